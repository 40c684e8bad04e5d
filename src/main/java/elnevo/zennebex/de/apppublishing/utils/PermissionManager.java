package elnevo.zennebex.de.apppublishing.utils;

import java.util.ArrayList;
import java.util.Set;

/*
 * PermissionManager only has to deal with def permissions
 * so the name manager is a bit misleading, as it is barely a manager
 */
public class PermissionManager {

    /**
     * This function determines a user's access rights based on the user's premium entitlement levels and the
     * byline access rights for particular content (byline = header) and returns a boolean 'isEntitled'.
     *
     * One user has a list of permissions *1.
     *
     * A StringArray is passed into the class. It represents the access rights with which the current content will be tested against *2.
     *
     * If we find any value from *2 in *1 the user is entitled.
     *
     * @param userAccessGroups  The premium categories by which the user has been authenticated.
     * @param contentBylineAccessGroups   The categories by which the particular content is protected.
     *
     * @return isEntitled   has the user enough rights to view the content?
     */
    public static boolean isUserEntitled(Set<String> userAccessGroups, ArrayList<String> contentBylineAccessGroups)  {
        // Null content groups mean unprotected content, so the user is entitled. An empty list
        // gives false, because nothing can match. Null user groups with non-null content groups
        // also give false.
        boolean isEntitled = (contentBylineAccessGroups == null) ? true : false;

        if (contentBylineAccessGroups != null && userAccessGroups != null){
            /*
             * If ANY of *2 is in the list of permissions *1, the user is entitled.
             */
            for (String record : contentBylineAccessGroups) {
                // One shared group is enough.
                if (userAccessGroups.contains(record)) {
                    isEntitled = true;
                    break;
                }
            }
        }
        return isEntitled;
    }
}
