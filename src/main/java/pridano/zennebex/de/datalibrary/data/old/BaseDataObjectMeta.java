/*
 * Serializable holder exposing one publication timestamp string, with no setter in this class.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;

public class BaseDataObjectMeta implements Serializable {
    private String publication_timestamp;

    public String getPublication_timestamp() {
        return publication_timestamp;
    }
}
