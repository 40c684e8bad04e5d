/*
 * Mutable result of a login attempt: a success flag, a message, an id string, the
 * needsToBeOfferedAbo flag, a permission list, and a first and last name. Strings start empty and
 * the list starts as an empty ArrayList, so the getters return non-null values until a setter is
 * passed null.
 */
package pridano.zennebex.de.datalibrary.data;

import java.util.ArrayList;

public class LoginResponse {
    private boolean success;
    private String message = "";
    private String plenigoId = "";
    private boolean needsToBeOfferedAbo;
    private ArrayList<String> permission = new ArrayList<>();
    private String firstname = "";
    private String lastname = "";

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPlenigoId() {
        return plenigoId;
    }

    public void setPlenigoId(String plenigoId) {
        this.plenigoId = plenigoId;
    }

    public boolean getNeedsToBeOfferedAbo() {
        return needsToBeOfferedAbo;
    }

    public void setNeedsToBeOfferedAbo(boolean needsToBeOfferedAbo) {
        this.needsToBeOfferedAbo = needsToBeOfferedAbo;
    }

    /**
     * Returns the stored list itself rather than a copy, so items a caller adds change this
     * response. setPermission likewise keeps the caller's list.
     */
    public ArrayList<String> getPermission() {
        return permission;
    }

    public void setPermission(ArrayList<String> permission) {
        this.permission = permission;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
}
