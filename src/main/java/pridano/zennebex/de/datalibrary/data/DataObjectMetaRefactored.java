/*
 * Metadata for a data object: region ids and names, access groups, layout positions per layout,
 * badges, display conditions, rules and keywords. Each collection starts as null and is created on
 * its first add, so most getters return null until something has been added; getBadges instead
 * creates an empty list.
 */
package pridano.zennebex.de.datalibrary.data;

import java.util.ArrayList;
import java.util.HashMap;

public class DataObjectMetaRefactored extends BaseDataObjectMetaRefactored {
    private ArrayList<String> region_ids;
    private ArrayList<String> region_names;
    private ArrayList<String> access_groups;
    private HashMap<String, String> layoutPositions;
    private ArrayList<HashMap<String, HashMap<String, String>>> badges;
    private ArrayList<String> displayConditions;
    private ArrayList<RuleObject> rules;
    private ArrayList<String> keywords;

    /**
     * Keywords, access groups and region names are checked with contains before adding, while
     * region ids, rules, display conditions and badges accept repeats.
     */
    public void addKeyword(String keyword) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        if (!keywords.contains(keyword)) {
            keywords.add(keyword);
        }
    }

    public void addRule(RuleObject rule) {
        if (rules == null) {
            rules = new ArrayList<>();
        }
        rules.add(rule);
    }

    public ArrayList<RuleObject> getRules() {
        return rules;
    }

    public void addDisplayCondition(String condition) {
        if (displayConditions == null) {
            displayConditions = new ArrayList<>();
        }
        displayConditions.add(condition);
    }

    public ArrayList<String> getDisplayConditions() {
        return displayConditions;
    }

    public void addBadge(HashMap<String, HashMap<String, String>> badge) {
        if (badges == null) {
            badges = new ArrayList<>();
        }
        badges.add(badge);
    }

    public ArrayList<HashMap<String, HashMap<String, String>>> getBadges() {
        if (badges == null) {
            badges = new ArrayList<>();
        }
        return badges;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void addAccess_Group(String access_group) {
        if (access_groups == null) {
            access_groups = new ArrayList<>();
        }
        if (!access_groups.contains(access_group)) {
            access_groups.add(access_group);
        }
    }

    public ArrayList<String> getAccess_Groups() {
        return access_groups;
    }

    public void addRegion_name(String name) {
        if (region_names == null) {
            region_names = new ArrayList<String>();
        }
        if (!region_names.contains(name)) region_names.add(name);
    }

    /**
     * A repeated layout name overwrites its earlier position.
     */
    public void addLayoutPosition(String layoutName, String layoutPosition) {
        if (layoutPositions == null) {
            layoutPositions = new HashMap<String, String>();
        }
        layoutPositions.put(layoutName, layoutPosition);
    }

    /**
     * Returns an empty string while no position has ever been added, but null once the map exists
     * and the name is missing; for example getLayoutPosition("x") gives "" at first, and null
     * after addLayoutPosition("a", "1").
     */
    public String getLayoutPosition(String layoutName) {
        if (layoutPositions != null) {
            return layoutPositions.get(layoutName);
        } else {
            return "";
        }

    }

    /**
     * True only after at least one layout position has been added, since no method removes
     * entries.
     */
    public boolean hasLayoutParams() {
        return (layoutPositions != null && layoutPositions.size() > 0);
    }

    public void addRegion_id(String id) {
        if (region_ids == null) {
            region_ids = new ArrayList<String>();
        }
        region_ids.add(id);
    }

    public ArrayList<String> getRegion_ids() {
        return region_ids;
    }
}
