/*
 * Holds one node's content with its own meta reference and a map of extra string key-value data;
 * getExternalData returns null for unknown keys, and addExternalData overwrites existing ones.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.util.HashMap;

/**
 * Holds the content information of one DataObject JSON part
 */
public class DataObjectContent extends BaseDataObjectContent {

    private DataObjectMeta meta;
    private HashMap<String, String> externalData;

    public DataObjectContent() {
        this.externalData = new HashMap<>();
    }

    public DataObjectMeta getMeta() {
        return meta;
    }

    public void setMeta(DataObjectMeta meta) {
        this.meta = meta;
    }

    public String getExternalData(String key) {
        return(this.externalData.get(key));
    }

    public void addExternalData(String key, String value) {
        this.externalData.put(key, value);
    }


}
