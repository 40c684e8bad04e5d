/*
 * Empty Serializable class with no fields of its own to serialize.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;

public class BaseDataObjectContent implements Serializable {
}
