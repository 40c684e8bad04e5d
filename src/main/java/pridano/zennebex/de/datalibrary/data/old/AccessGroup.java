/*
 * Holds one access group from the model config, with the base id, name and visibility plus a list
 * of region ids that can be extended and queried; equality depends only on the id.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.util.ArrayList;

/**
 * AccessGroup Object to hold a group in the model config JSON parts
 */
public class AccessGroup extends BaseAccessGroup {
    private ArrayList<String> regionIds;

    public AccessGroup() {
        super();
        regionIds = new ArrayList<>();
    }

    /**
     * Copies id, name, visibility and region ids into a fresh list, so later changes to either
     * group's region list do not affect the other.
     */
    public AccessGroup(AccessGroup o){
        this();
        this.setId(o.getId());
        this.setName(o.getName());
        this.setVisible(o.getVisible());
        this.regionIds.addAll(o.getRegionIds());
    }


    public void addRegion(String s){
        this.regionIds.add(s);
    }

    public ArrayList<String> getRegionIds() {
        return this.regionIds;
    }


    public boolean hasRegionid(String id){
       return this.regionIds.contains(id);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AccessGroup){
            AccessGroup o = (AccessGroup) obj;
            return o.getId().equals(this.getId());
        } else {
            return false;
        }
    }
}
