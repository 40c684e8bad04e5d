package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Extension to Base Adjects to add a HashMap which will be filled by "uknown" External tags in the Json Data.
 */
public class Ad extends BaseAd implements Serializable {
    /**
     * Later puts for the same key replace the earlier value. The getter returns this live map.
     */
    private HashMap<String, String> external = new HashMap<>();

    public HashMap<String, String> getExternal() {
        return external;
    }

    public void addExternalProperty(String key, String value) {
        this.external.put(key, value);
    }
}
