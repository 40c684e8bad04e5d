/*
 * Access group that adds a database id and a list of region ids to the base group data, with
 * copying, region lookup and id-based equality.
 */
package pridano.zennebex.de.datalibrary.data;

import java.util.ArrayList;

public class AccessGroupRefactored extends BaseAccessGroupRefactored {
    private String dbId;
    private ArrayList<String> regionIds = new ArrayList<>();

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public AccessGroupRefactored() {
        super();
    }

    /**
     * Copies id, name, visibility and region ids but not dbId; region ids are copied element by
     * element, so the two lists are independent afterwards.
     */
    public AccessGroupRefactored(AccessGroupRefactored another) {
        super();
        setId(another.getId());
        setName(another.getName());
        setVisible(another.getVisible());
        regionIds.addAll(another.getRegionIds());
    }

    public void addRegion(String region) {
        regionIds.add(region);
    }

    public ArrayList<String> getRegionIds() {
        return regionIds;
    }

    public boolean hasRegionid(String regionid) {
        return regionIds.contains(regionid);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AccessGroupRefactored) {
            // Groups count as equal when their ids match, whatever their names, regions or dbId.
            return ((AccessGroupRefactored) o).getId().equals(getId());
        } else {
            return false;
        }
    }
}
