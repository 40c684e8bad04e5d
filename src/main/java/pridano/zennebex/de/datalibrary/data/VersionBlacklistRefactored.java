/*
 * Collects version strings with no duplicates, compared with String.equals; getVersions returns
 * the stored list itself.
 */
package pridano.zennebex.de.datalibrary.data;

import java.util.ArrayList;

public class VersionBlacklistRefactored extends BaseVersionBlacklistRefactored {

    private ArrayList<String> versions = new ArrayList<>();

    public void addVersion(String mVersion){
        if(!versions.contains(mVersion)){
            versions.add(mVersion);
        }
    }

    @SuppressWarnings("unused")
    public ArrayList<String> getVersions(){
        return versions;
    }

}
