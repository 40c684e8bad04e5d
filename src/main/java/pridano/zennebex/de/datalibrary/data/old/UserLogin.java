/*
 * Holds a user's login state: username and password as given, the last error message, pass and
 * paying flags that both start false, and a list of access groups.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLogin implements Serializable {
    private String username;
    private String password;
    private String lastErrorMessage;
    private boolean passActive;
    private boolean payingUser;
    private ArrayList<String>  accessGroups;


    public UserLogin(){
        this.payingUser = false;
        this.passActive = false;
        this.accessGroups = new ArrayList<>();
    }

    public ArrayList<String> getUserAccessGroups(){
        return this.accessGroups;
    }
    /**
     * Ignores a group already present, so getUserAccessGroups lists each group once unless callers
     * add to the returned live list directly.
     */
    public void  addUserGroup(String s){
        if(!this.accessGroups.contains(s)){
            this.accessGroups.add(s);
        }
    }



    public boolean isPayingUser() {
        return this.payingUser;
    }

    public void setPayingUser(boolean payingUser) {
        this.payingUser = payingUser;
    }


    public void setUsername(String user) {
        this.username = user;

    }

    public void setPassword(String pass){
        this.password = pass;

    }

    public String getUsername(){
        return this.username;

    }

    public String getPassword(){
        return this.password;

    }
    public boolean isPassActive(){
        return this.passActive;
    }




    public void setPassActive(boolean b) {
        this.passActive = b;
    }

    public String getLastErrorMessage() {
        return this.lastErrorMessage;
    }
    /**
     * Stored as given, null included; nothing here clears it after a later success.
     */
    public void setLastErrorMessage(String message){
        this.lastErrorMessage = message;
    }

}
