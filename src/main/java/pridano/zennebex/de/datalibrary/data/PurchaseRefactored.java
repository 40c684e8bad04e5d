package pridano.zennebex.de.datalibrary.data;

import java.util.ArrayList;

/**
 *
 *
 *
 * Class to map all In-App Products purchased by the user.
 *
 * */
public class PurchaseRefactored extends BasePurchaseRefactored {
    private ArrayList<String> accessGroups = new ArrayList<>();

    /**
     * Returns the live list, so changes made by callers alter this purchase.
     */
    @SuppressWarnings("unused")
    public ArrayList<String> getAccessGroups(){
        return accessGroups;
    }

    /**
     * Duplicates are kept and the order of adding is preserved.
     */
    public void addAccessGroup(String mGroupId){
        accessGroups.add(mGroupId);
    }

}
