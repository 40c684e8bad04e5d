/*
 * Holds a node's layout and targeting meta: layout positions by layout name, region ids, keywords,
 * access groups and region names. Each collection is created on its first add, so the getters
 * return null until then.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Meta information of a DataObject in the JSON model, will be used to handle layout
 */
public class DataObjectMeta extends BaseDataObjectMeta {
    private HashMap<String, String> layoutPositions;
    private ArrayList<String> region_ids;
    private ArrayList<String> keywords;
    private ArrayList<String> access_groups;
    private ArrayList<String> region_names;


    /**
     * Skips a keyword already present, so the list stays free of duplicates; addAccess_Group and
     * addRegion_name follow the same rule.
     */
    public void addKeyword(String keyword) {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        if (!this.keywords.contains(keyword))
            this.keywords.add(keyword);
    }

    public ArrayList<String> getKeywords() {
        return this.keywords;
    }

    public void addAccess_Group(String access_group) {
        if (this.access_groups == null) {
            this.access_groups = new ArrayList<>();
        }
        if (!this.access_groups.contains(access_group))
            this.access_groups.add(access_group);
    }

    public ArrayList<String> getAccess_Groups() {
        return this.access_groups;
    }

    @SuppressWarnings("unused")
    public void addRegion_name(String e) {
        if (this.region_names == null) {
            this.region_names = new ArrayList<>();
        }
        if (!this.region_names.contains(e))
            this.region_names.add(e);
    }

    /**
     * A second call with the same layout name replaces the earlier position.
     */
    public void addLayoutPosition(String layoutName, String layoutPosition) {
        if (this.layoutPositions == null) {
            this.layoutPositions = new HashMap<>();
        }
        this.layoutPositions.put(layoutName, layoutPosition);
    }

    /**
     * Returns "" when no position was ever added, but null when other layouts exist and this name
     * is missing, so callers must handle both.
     */
    public String getLayoutPosition(String layoutName) {
        return this.layoutPositions != null ? this.layoutPositions.get(layoutName) : "";
    }

    public boolean hasLayoutParams() {
        return (this.layoutPositions != null && this.layoutPositions.size() > 0) ? true : false;
    }

    /**
     * Unlike the other lists, region ids are appended without a duplicate check.
     */
    public void addRegion_id(String s) {
        if (this.region_ids == null) {
            this.region_ids = new ArrayList<>();
        }
        this.region_ids.add(s);
    }

    public ArrayList<String> getRegion_ids() {
        return this.region_ids;
    }


}
