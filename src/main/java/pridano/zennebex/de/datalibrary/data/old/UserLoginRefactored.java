/*
 * Keeps a user's credentials and paying flag along with two separate lists of access groups: those
 * attached to the login and those added from in-app purchases. Callers fill the in-app list with
 * the add and remove methods and the login list with addLoginAccessGroup. Both lists are read
 * together through getAllAccessGroups, which puts the login groups first. migrate copies
 * credentials and the paying flag from a UserLogin, and each clear method empties one list without
 * touching the other.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the login credentials together with the access groups granted by the login
 * and those granted by in-app purchases. Values can be taken over from a {@link UserLogin}.
 */
public class UserLoginRefactored implements Serializable {
    //access groups belonging to the login
    private ArrayList<AccessGroup> mLoginAccessGroups = new ArrayList<>();
    //access groups from in-app purchases
    private ArrayList<AccessGroup> mAccessGroups = new ArrayList<>();
    private String username;
    private String password;
    private String lastErrorMessage;
    private boolean isPayingUser;

    /**
     * Skips the group when an equal one is already present, so this path adds no duplicates by
     * equals.
     */
    public void addAccessGroup(AccessGroup mAccessGroup) {
        if(!mAccessGroups.contains(mAccessGroup)) {
            mAccessGroups.add(mAccessGroup);
        }
    }

    public void removeAccessGroup(AccessGroup mAccessGroup) {
        if(mAccessGroups.contains(mAccessGroup)) {
            mAccessGroups.remove(mAccessGroup);
        }
    }

    /**
     * Each id is wrapped in a fresh AccessGroup that carries only that id and is used as the
     * probe, so matching depends on AccessGroup's equals; ids with no match are ignored, and an
     * empty list changes nothing.
     */
    public void removeAllAccessGroups(ArrayList<String> mAccessGroupsToRemove) {
        for(String s_groupAccess : mAccessGroupsToRemove) {
            AccessGroup mAccessGroup = new AccessGroup();
            mAccessGroup.setId(s_groupAccess);
            if(mAccessGroups.contains(mAccessGroup)) {
                mAccessGroups.remove(mAccessGroup);
            }
        }
    }

    /**
     * Replaces rather than extends the in-app list: it is cleared first, then one AccessGroup per
     * id is appended with no duplicate check, so ["a","a"] yields two entries.
     */
    public void addAllAccessGroups(ArrayList<String> mAccessGroupsToAdd) {
        if(mAccessGroups == null) {
            mAccessGroups = new ArrayList<>();
        }
        mAccessGroups.clear();
        for(String s_groupAccess : mAccessGroupsToAdd) {
            AccessGroup mAccessGroup = new AccessGroup();
            mAccessGroup.setId(s_groupAccess);
            mAccessGroups.add(mAccessGroup);
        }
    }

    /**
     * Unlike addAllAccessGroups, this keeps the current entries and appends only groups not
     * already present.
     */
    public void addAllAccessGroupsByList(ArrayList<AccessGroup> mAccessGroupsToAdd) {
        if(mAccessGroups == null) {
            mAccessGroups = new ArrayList<>();
        }
        for(AccessGroup mAccessGroup : mAccessGroupsToAdd) {
            if(!mAccessGroups.contains(mAccessGroup)) {
                mAccessGroups.add(mAccessGroup);
            }
        }
    }

    //login access groups first, then the in-app purchase ones
    public ArrayList<AccessGroup> getAllAccessGroups() {
        // Builds a new list on each call, so adding to or removing from the result leaves both
        // fields alone; a group held in both lists appears twice.
        ArrayList<AccessGroup> listAccessGroupsUsing = new ArrayList<>();
        if(mLoginAccessGroups != null) {
            listAccessGroupsUsing.addAll(mLoginAccessGroups);
        }
        if(mAccessGroups != null) {
            listAccessGroupsUsing.addAll(mAccessGroups);
        }
        return listAccessGroupsUsing;
    }

    public void migrate(UserLogin mUserLoginBefore) {
        // Copies only when both username and password are present; otherwise every field stays as
        // it was. Access groups and the last error message are never taken over.
        if(mUserLoginBefore != null && mUserLoginBefore.getUsername() != null && mUserLoginBefore.getPassword() != null) {
            this.username = mUserLoginBefore.getUsername();
            this.password = mUserLoginBefore.getPassword();
            this.isPayingUser = mUserLoginBefore.isPayingUser();
        }
    }

    public void addLoginAccessGroup(AccessGroup mAccessGroup) {
        if(mLoginAccessGroups == null) {
            mLoginAccessGroups = new ArrayList<>();
        }
        // There is no duplicate check here, and the paying flag is turned on after every add;
        // clearing the login list later does not turn it off again.
        mLoginAccessGroups.add(mAccessGroup);
        if(mLoginAccessGroups.size() > 0) {
            isPayingUser = true;
        }
    }

    public void clearLoginAccessGroup() {
        if(mLoginAccessGroups == null) {
            mLoginAccessGroups = new ArrayList<>();
        }
        mLoginAccessGroups.clear();
    }

    public void clearInAppPurchases() {
        if(mAccessGroups == null) {
            mAccessGroups = new ArrayList<>();
        }
        mAccessGroups.clear();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setLastErrorMessage(String lastErrorMessage) {
        this.lastErrorMessage = lastErrorMessage;
    }

    public boolean getIsPayingUser() {
        return isPayingUser;
    }

    public void setIsPayingUser(boolean isPayingUser) {
        this.isPayingUser = isPayingUser;
    }

}
