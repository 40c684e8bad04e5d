package pridano.zennebex.de.datalibrary.data.old;

import java.util.ArrayList;

/**
 * The purchase item contains all information of a in app purchasable item
 */
public class Purchase extends BasePurchase {
    /**
     * Access group strings of this purchase. Unlike UserLogin.addUserGroup, duplicates are not
     * filtered.
     */
    private ArrayList<String> accessGroups;

    public Purchase() {
        this.accessGroups = new ArrayList<>();
    }

    public ArrayList<String> getAccessGroups() {
        return this.accessGroups;
    }
    public void addAccessGroup(String s){
        this.accessGroups.add(s);
    }


}
