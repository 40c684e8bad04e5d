/*
 * Content part of a data object that adds its own meta reference and a string map of external data
 * to the base content.
 */
package pridano.zennebex.de.datalibrary.data;

import java.util.HashMap;

public class DataObjectContentRefactored extends BaseDataObjectContentRefactored {
    private HashMap<String, String> externalData = new HashMap<String, String>();
    private DataObjectMetaRefactored meta;

    public DataObjectMetaRefactored getMeta() {
        return meta;
    }

    public void setMeta(DataObjectMetaRefactored meta) {
        this.meta = meta;
    }

    public String getExternalData(String key) {
        // Returns null for a key that was never added.
        return this.externalData.get(key);
    }

    public void addExternalData(String key, String value) {
        this.externalData.put(key, value);
    }

}
