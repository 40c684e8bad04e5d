/*
 * Holds a user's credentials, paying and pass flags, the last error message and a list of
 * access-group ids. addUserGroup skips ids already present; the getter returns the list itself, so
 * callers adding to it directly bypass that check. UserLoginRefactored.migrate reads username,
 * password and the paying flag from this class.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *
 *
 * Class to map User login data. For user login and in App purchases
 *
 * */
public class UserLogin implements Serializable {

    /**
     * SendableUser Info, for sending to the Server
     */
    private String username;
    private String password;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean payingUser = false;
    private boolean passActive = false;

    private String lastErrorMessage;

    private ArrayList<String> accessGroups = new ArrayList<>();

    @SuppressWarnings("unused")
    public ArrayList<String> getUserAccessGroups(){

        return accessGroups;
    }


    public void addUserGroup(String mGroupId){
        // contains uses String.equals, so ids differing only in case count as distinct, and a null
        // id is also added at most once.
        if(!accessGroups.contains(mGroupId)){
            accessGroups.add(mGroupId);
        }
    }

    public boolean isPayingUser() {
        return payingUser;
    }

    public void setPayingUser(boolean payingUser) {
        this.payingUser = payingUser;
    }


    public void setUsername(String theUsername) {
        this.username = theUsername;
    }

    public void setPassword(String thePassword) {
        this.password = thePassword;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @SuppressWarnings("unused")
    public boolean isPassActive() {
        return passActive;
    }

    public void setPassActive(boolean isActive) {
        this.passActive = isActive;
    }



    /**
     * App login/authentication information
     */

    @SuppressWarnings("unused")
    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setLastErrorMessage(String theLastErrorMessage) {
        this.lastErrorMessage = theLastErrorMessage;
    }

}
