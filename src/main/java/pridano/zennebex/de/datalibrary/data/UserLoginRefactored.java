/*
 * Keeps a user's credentials, paying flag and last error together with two lists of AccessGroup
 * objects: login groups, and a second list changed by the add and remove methods and emptied by
 * clearInAppPurchases. getAllAccessGroups joins both into a new list, login groups first, without
 * removing duplicates. Adding a login group sets the paying flag, and migrate copies credentials
 * from an older UserLogin.
 */
package pridano.zennebex.de.datalibrary.data;

import pridano.zennebex.de.datalibrary.data.old.AccessGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLoginRefactored implements Serializable {

    /**
     * SendableUser Info, for sending to the Server
     */
    private String username;
    private String password;
    private boolean isPayingUser;

    private String lastErrorMessage;

    private ArrayList<AccessGroup> mLoginAccessGroups = new ArrayList<>();
    private ArrayList<AccessGroup> mAccessGroups = new ArrayList<>();

    /**
     * App login/authentication information
     */

    public void addAccessGroup(AccessGroup mGroupIdToAdd){
        // Duplicate detection here, and the id-based removals below, depend on AccessGroup.equals.
        if(!mAccessGroups.contains(mGroupIdToAdd)){
            mAccessGroups.add(mGroupIdToAdd);
        }
    }

    public void removeAccessGroup(AccessGroup mGroupIdToRemove){
        if(mAccessGroups.contains(mGroupIdToRemove)){
            // ArrayList.remove(Object) drops only the first equal element.
            mAccessGroups.remove(mGroupIdToRemove);
        }
    }

    public void removeAllAccessGroups(ArrayList<String> mAccessGroupsToRemove){
        for(String accessGroupId: mAccessGroupsToRemove){
            // A fresh AccessGroup with only its id set serves as the probe for contains and
            // remove.
            AccessGroup mAccessGroup = new AccessGroup();
            mAccessGroup.setId(accessGroupId);
            if(mAccessGroups.contains(mAccessGroup)){
                mAccessGroups.remove(mAccessGroup);
            }
        }
    }

    public void addAllAccessGroups(ArrayList<String> mAccessGroupsToAdd){
        if (mAccessGroups == null) {
            mAccessGroups = new ArrayList<>();
        }
        // Replaces rather than merges: the list is cleared first, and no duplicate check runs, so
        // input ["a","a"] yields two groups with id "a".
        mAccessGroups.clear();
        for(String accessGroupId: mAccessGroupsToAdd){
            AccessGroup mAccessGroup = new AccessGroup();
            mAccessGroup.setId(accessGroupId);
            mAccessGroups.add(mAccessGroup);
        }
    }


    public void addAllAccessGroupsByList(ArrayList<AccessGroup> mAccessGroupsToAdd){
        if (mAccessGroups == null) {
            mAccessGroups = new ArrayList<>();
        }

        // Merges into the existing entries, skipping any already present.
        for(AccessGroup accessGroup: mAccessGroupsToAdd){
            if(!mAccessGroups.contains(accessGroup)){
                mAccessGroups.add(accessGroup);
            }
        }
    }



    public ArrayList<AccessGroup> getAllAccessGroups(){
        // The local list shadows the field and is new, so changing the result leaves this user's
        // groups untouched.
        ArrayList<AccessGroup> mAccessGroups = new ArrayList<>();
        if(this.mLoginAccessGroups != null){
            mAccessGroups.addAll(this.mLoginAccessGroups);
        }
        if(this.mAccessGroups != null){
            mAccessGroups.addAll(this.mAccessGroups);
        }
        return mAccessGroups;
    }




    public void migrate(UserLogin mLogin) {
        if(mLogin != null) {
            // Copies only when both username and password are non-null; otherwise this object
            // keeps its current values. Access groups and the pass flag are not copied.
            if(mLogin.getUsername() != null && mLogin.getPassword() != null){
                this.username = mLogin.getUsername();
                this.password = mLogin.getPassword();
                this.isPayingUser = mLogin.isPayingUser();
            }
        }
    }

    public void addLoginAccessGroup(AccessGroup mAccessGroup) {
        if(mLoginAccessGroups == null){
            mLoginAccessGroups = new ArrayList<>();
        }
        mLoginAccessGroups.add(mAccessGroup);
        // Always true right after the add, so any login group marks the user as paying;
        // clearLoginAccessGroup does not reset the flag.
        if(mLoginAccessGroups.size() > 0){
            isPayingUser = true;
        }
    }

    public void clearLoginAccessGroup() {
        if(mLoginAccessGroups == null){
            mLoginAccessGroups = new ArrayList<>();
        }
        mLoginAccessGroups.clear();
    }
    /**
     * Empties mAccessGroups, the list changed by the add and remove methods, and leaves the login
     * groups alone.
     */
    public void clearInAppPurchases() {
        if(mAccessGroups == null){
            mAccessGroups = new ArrayList<>();
        }
        mAccessGroups.clear();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String theUsername) {
        this.username = theUsername;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String thePassword) {
        this.password = thePassword;
    }

    @SuppressWarnings("unused")
    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setLastErrorMessage(String theLastErrorMessage) {
        this.lastErrorMessage = theLastErrorMessage;
    }

    public boolean getIsPayingUser() {
        return isPayingUser;
    }

    public void setIsPayingUser(boolean isPayingUser) {
        this.isPayingUser = isPayingUser;
    }
}
