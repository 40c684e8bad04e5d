/*
 * Ad configuration that adds a string-to-string map of external properties to the base ad; adding
 * an existing key replaces its value.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;
import java.util.HashMap;

public class AdRefactored extends BaseAdRefactored implements Serializable {
    private HashMap<String, String> external = new HashMap<>();

    public HashMap<String, String> getExternal() {
        return external;
    }

    public void addExternalProperty(String key, String value) {
        external.put(key, value);
    }
}
