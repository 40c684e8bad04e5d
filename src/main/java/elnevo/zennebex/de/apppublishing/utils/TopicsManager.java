package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.PurchaseRefactored;

import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Process-wide singleton that keeps FCM topic subscriptions in step with app state, all bookkept
 * in the "topicsPreferences" file.
 */
public class TopicsManager {
    private static TopicsManager instance = null;
    private boolean topicsActivated = false;

    private TopicsManager() {
    }


    /**
     * The topics_enabled flag is read only when the instance is first created; if that first call
     * passes a null context, topics stay off for the life of the process.
     */
    public static TopicsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TopicsManager();
            if (context != null) {
                if (context.getResources().getBoolean(R.bool.topics_enabled))
                {
                    instance.topicsActivated = true;
                }

            }
        }
        return instance;
    }


    /**
     * Subscribes the base topics. A non-empty edition adds "autodownloadRegion_<edition>" and
     * stores the edition as the current region.
     */
    public void initializeInitialTopics(Context context) {
        if (topicsActivated && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String editionIdentifier = UserConfigurationManager.readPreferredEdition(context);
            Set<String> subTopics = new HashSet<>();
            subTopics.add("android");
            subTopics.add("allDevices");
            if (!editionIdentifier.equals("")) {
                subTopics.add("autodownloadRegion_" + editionIdentifier);
                editor.putString("autodownloadRegion", editionIdentifier.replaceAll("[^a-zA-Z0-9-_.~%]", "_"));
            }
            subTopics.add("device_" + Build.MODEL);
            // This apply() commits the whole editor, so the region string put above is saved
            // together with firstRun.
            editor.putBoolean("firstRun", false).apply();
            subscribe(context, subTopics);
        }
    }

    /**
     * Keeps exactly one "android_<release>" topic, e.g. release "8.1.0" gives "android_8.1.0". An
     * unchanged version does nothing.
     */
    public void updateOSVersion(Context context) {
        if (topicsActivated && context != null) {
            Set<String> changesToSubTopics = new HashSet<>();
            Set<String> changesToUnsubTopics = new HashSet<>();
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            String oldVersion = prefs.getString("osVersion", "");
            String currentVersion = Build.VERSION.RELEASE;
            // First run: nothing to unsubscribe, so only record and subscribe the current release.
            if (oldVersion.equals("")) {
                prefs.edit().putString("osVersion", currentVersion).apply();
                changesToSubTopics.add("android_" + currentVersion);
                changesToSubTopics.add("android_" + currentVersion);
            } else if (!oldVersion.equals(currentVersion)) {
                // The old and new topics differ here, so subscribing before unsubscribing cannot
                // cancel the new subscription.
                changesToUnsubTopics.add("android_" + oldVersion);
                changesToSubTopics.add("android_" + currentVersion);
                changesToUnsubTopics.add("android_" + oldVersion);
                changesToSubTopics.add("android_" + currentVersion);
                prefs.edit().putString("osVersion", currentVersion).apply();
            }
            if (!changesToSubTopics.isEmpty())
                subscribe(context, changesToSubTopics);
            if (!changesToUnsubTopics.isEmpty())
                unsubscribe(context, changesToUnsubTopics);
        }
    }

    /**
     * Null or empty regions are ignored, so an existing region subscription is never dropped
     * without a replacement.
     */
    public void updateAutodownloadRegion(Context context, String newAutodownloadRegion) {
        if (topicsActivated && context != null && newAutodownloadRegion != null && !newAutodownloadRegion.equals("")) {
            // Topic names may only use these characters; others become "_", e.g. "North West"
            // gives "North_West".
            newAutodownloadRegion = newAutodownloadRegion.replaceAll("[^a-zA-Z0-9-_.~%]", "_");
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            String oldAutodownloadRegion = prefs.getString("autodownloadRegion", "");
            if (oldAutodownloadRegion.equals("")) {
                // Calls Firebase directly, so this topic is not added to savedSubs or savedUnsubs.
                FirebaseMessaging.getInstance().subscribeToTopic("autodownloadRegion_" + newAutodownloadRegion);
                prefs.edit().putString("autodownloadRegion", newAutodownloadRegion).apply();
            } else if (!newAutodownloadRegion.equals(oldAutodownloadRegion)) {
                // Subscribe to the new region before leaving the old one. The stored value is then
                // replaced with the new region.
                FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                firebaseMessaging.subscribeToTopic("autodownloadRegion_" + newAutodownloadRegion);
                firebaseMessaging.unsubscribeFromTopic("autodownloadRegion_" + oldAutodownloadRegion);
                prefs.edit().putString("autodownloadRegion", newAutodownloadRegion).apply();
            }
        }
    }


    /**
     * Compares the current purchases with the stored ones and moves each purchase ID and access
     * group between the active and expired topic families. Example: stored active {a,b}, current
     * {b,c}. Then a leaves "purchase_a" for "expiredPurchase_a", and c joins "purchase_c". If c
     * was stored as inactive, it also leaves "expiredPurchase_c".
     */
    public void updateAllPurchaseTopics(Context context, Set<PurchaseRefactored> currentActivePurchases) {
        if (topicsActivated && context != null && currentActivePurchases != null) {
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            // Sets returned by getStringSet must not be modified, so they are copied before
            // editing.
            Set<String> activePurchases = new HashSet<>(prefs.getStringSet("activePurchases", new HashSet<String>()));
            Set<String> inactivePurchases = new HashSet<>(prefs.getStringSet("inactivePurchases", new HashSet<String>()));
            // the sets that will be edited and saved
            Set<String> subTopics = new HashSet<>();
            Set<String> unsubTopics = new HashSet<>();
            // get the IDs of the current purchases
            Set<String> currentIds = new HashSet<>();
            for (PurchaseRefactored purchase : currentActivePurchases) {
                currentIds.add(purchase.getId());
            }
            // Expired IDs are collected first because removing them from activePurchases while
            // looping over it would throw ConcurrentModificationException.
            Set<String> expiredProducts = new HashSet<>();
            // collect the stored active products that are no longer current
            for (String shownActiveProduct : activePurchases) {
                if (!currentIds.contains(shownActiveProduct)) {
                    expiredProducts.add(shownActiveProduct);
                }
            }
            // expired products have been added in the above loop, now they are removed from one set and added to the other
            for (String expiredProduct : expiredProducts) {
                activePurchases.remove(expiredProduct);
                inactivePurchases.add(expiredProduct);
                unsubTopics.add("purchase_" + expiredProduct);
                subTopics.add("expiredPurchase_" + expiredProduct);

            }
            // at this point in the code the new expired purchases have been added to "inactivePurchases" and at the same time removed from "activePurchases"
            // now the ids of the current purchases are added to "activePurchases"
            for (String currentId : currentIds) {
                // Only IDs not yet active produce topic changes, so repeated calls with the same
                // purchases subscribe nothing new.
                if (!activePurchases.contains(currentId)) {
                    // add the current purchase id to active purchases
                    activePurchases.add(currentId);
                    subTopics.add("purchase_" + currentId);
                    // ensure that this ids is not in the inactive purchases anymore
                    if (inactivePurchases.contains(currentId)) {
                        inactivePurchases.remove(currentId);
                        unsubTopics.add("expiredPurchase_" + currentId);
                    }
                }
            }

            // do the same with access Groups
            Set<String> currentAccessGroups = new HashSet<>();
            // Access groups are the union over all current purchases, so a group stays active
            // while any purchase still grants it.
            Set<String> activeAccessGroups = new HashSet<>(prefs.getStringSet("activePurchaseAccessGroupIds", new HashSet<String>()));
            Set<String> inactiveAccessGroups = new HashSet<>(prefs.getStringSet("inactivePurchaseAccessGroupIds", new HashSet<String>()));

            for (PurchaseRefactored purchase : currentActivePurchases) {
                currentAccessGroups.addAll(purchase.getAccessGroups());
            }

            // The set is reused for expired access groups and must be emptied of purchase IDs
            // first.
            expiredProducts.clear();
            for (String shownAccessGroup : activeAccessGroups) {
                if (!currentAccessGroups.contains(shownAccessGroup)) {
                    expiredProducts.add(shownAccessGroup);
                }
            }

            for (String expiredProduct : expiredProducts) {
                activeAccessGroups.remove(expiredProduct);
                inactiveAccessGroups.add(expiredProduct);
                unsubTopics.add("purchaseAccessGroup_" + expiredProduct);
                subTopics.add("expiredPurchaseAccessGroup_" + expiredProduct);
            }

            for (String currentAccessGroup : currentAccessGroups) {
                if (!activeAccessGroups.contains(currentAccessGroup)) {
                    activeAccessGroups.add(currentAccessGroup);
                    subTopics.add("purchaseAccessGroup_" + currentAccessGroup);
                    // Unsubscribing is harmless when the expired topic was never subscribed,
                    // because unsubscribe() skips topics missing from savedSubs.
                    unsubTopics.add("expiredPurchaseAccessGroup_" + currentAccessGroup);
                    inactiveAccessGroups.remove(currentAccessGroup);
                }
            }

            // check if there are any valid purchases at all
            if (activePurchases.isEmpty()) {
                // no tracks of valid purchases
                unsubTopics.add("hasActivePurchases");
                // now check if any purchases have been in the inactive list
                if (!inactivePurchases.isEmpty()) {
                    // "hadInAppPurchase" only while no purchase is active but at least one has
                    // expired. "hasActivePurchases" only while one is active.
                    subTopics.add("hadInAppPurchase");
                }
                else {
                    unsubTopics.add("hadInAppPurchase");
                }
            } else {
                // there is at least one purchase in the active purchases
                subTopics.add("hasActivePurchases");
                unsubTopics.add("hadInAppPurchase");
            }

            // now subscribe and unsubscribe to all the topics
            subscribe(context, subTopics);
            // Runs after subscribe(), so a topic present in both sets ends up unsubscribed.
            unsubscribe(context, unsubTopics);
            // update the topics dependent on purchase
            updateVariousTopics(context, activePurchases, inactivePurchases, null, null, null);

            // The sets are saved last. Until then, prefs still hold the previous purchase state;
            // updateVariousTopics above gets the new sets as arguments instead.
            prefs.edit()
                    .putStringSet("activePurchaseAccessGroupIds", activeAccessGroups)
                    .putStringSet("inactivePurchaseAccessGroupIds", inactiveAccessGroups)
                    .putStringSet("activePurchases", activePurchases)
                    .putStringSet("inactivePurchases", inactivePurchases)
                    .apply();
        }
    }

    // there are certain topics that are dependent on various factors. these topics can be updated using this function
    private void updateVariousTopics(Context context, Set<String> activePurchases, Set<String> inactivePurchases, Boolean isLoggedIn, Set<String> inactiveLoginAccessGroups, Set<String> activeLoginAccessGroups) {
        // Null arguments are filled from prefs in groups. If either purchase set is null, both are
        // reloaded. If any of the three login arguments is null, all three are reloaded and the
        // passed ones are discarded. Callers must pass a non-null context.
        if (!topicsActivated) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
        // fill in the missing parameters
        if (activePurchases == null || inactivePurchases == null) {
            activePurchases = new HashSet<>(prefs.getStringSet("activePurchases", new HashSet<String>()));
            inactivePurchases = new HashSet<>(prefs.getStringSet("inactivePurchases", new HashSet<String>()));
        }
        if (isLoggedIn == null || inactiveLoginAccessGroups == null || activeLoginAccessGroups == null) {
            isLoggedIn = prefs.getBoolean("isLoggedIn", false);
            inactiveLoginAccessGroups = new HashSet<>(prefs.getStringSet("inactiveLoginAccessGroups", new HashSet<String>()));
            activeLoginAccessGroups = new HashSet<>(prefs.getStringSet("activeLoginAccessGroups", new HashSet<String>()));
        }

        Set<String> toBeSubbed = new HashSet<>();
        Set<String> toBeUnsubbed = new HashSet<>();

        // "hasNeverBeenPayingUser" only when not logged in and there is neither an active or
        // expired purchase nor an expired login group.
        if (!isLoggedIn && inactiveLoginAccessGroups.isEmpty() && activePurchases.isEmpty() && inactivePurchases.isEmpty()) {
            // this means that the user is not logged in and there are neither purchases or login access used that have expired. the user can not be a payer
            toBeSubbed.add("hasNeverBeenPayingUser");
        } else {
            toBeUnsubbed.add("hasNeverBeenPayingUser");
        }
        // Exactly one of "hasAccessGroups" and "noAccessGroups" is kept subscribed.
        if (activePurchases.isEmpty() && activeLoginAccessGroups.isEmpty()) {
            toBeSubbed.add("noAccessGroups");
            toBeUnsubbed.add("hasAccessGroups");
        } else {
            toBeSubbed.add("hasAccessGroups");
            toBeUnsubbed.add("noAccessGroups");
        }

        subscribe(context, toBeSubbed);
        unsubscribe(context, toBeUnsubbed);
    }

    /**
     * currentActiveAccessGroups must not be null. Stored active groups missing from it move to
     * "expiredLoginAccessGroup_" topics.
     */
    public void setLoginAccessGroupTopics(Context context, Set<String> currentActiveAccessGroups) {
        if (topicsActivated && context != null) {
            Set<String> changesToSubTopics = new HashSet<>();
            Set<String> changesToUnsubTopics = new HashSet<>();
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            // get all stored access groups
            Set<String> activeLoginAccessGroups = new HashSet<>(prefs.getStringSet("activeLoginAccessGroups", new HashSet<String>()));
            Set<String> inactiveLoginAccessGroups = new HashSet<>(prefs.getStringSet("inactiveLoginAccessGroups", new HashSet<String>()));
            boolean isLoggedIn = prefs.getBoolean("isLoggedIn", false);

            Set<String> inactiveToBeDeletedFromActiveSet = new HashSet<>();
            // remove all the active access groups that have expired and add them to the expired list
            for (String activeAccessGroup : activeLoginAccessGroups) {
                if (!currentActiveAccessGroups.contains(activeAccessGroup)) {
                    // this access group has expired. add it and remove it from the active access groups list
                    changesToUnsubTopics.add("loginAccessGroup_" + activeAccessGroup);
                    changesToSubTopics.add("expiredLoginAccessGroup_" + activeAccessGroup);
                    inactiveLoginAccessGroups.add(activeAccessGroup);
                    inactiveToBeDeletedFromActiveSet.add(activeAccessGroup);
                }
            }
            // Removal happens after the loop so the set is not modified while being iterated.
            for (String deletable : inactiveToBeDeletedFromActiveSet) {
                activeLoginAccessGroups.remove(deletable);
            }
            // add all of the new access groups
            for (String newActiveAccessGroup : currentActiveAccessGroups) {
                // Every current group is re-added on each call. subscribe() skips topics already
                // in savedSubs, so Firebase is called only for new ones.
                activeLoginAccessGroups.add(newActiveAccessGroup);
                changesToSubTopics.add("loginAccessGroup_" + newActiveAccessGroup);
                changesToUnsubTopics.add("expiredLoginAccessGroup_" + newActiveAccessGroup);
                inactiveLoginAccessGroups.remove(newActiveAccessGroup);
            }
            // check if the user is logged at all and has ho rights any more
            if (isLoggedIn && activeLoginAccessGroups.isEmpty()) {
                // add the topic for the user not having the rights to login anymore
                changesToSubTopics.add("expiredLoginRights");
            } else if (isLoggedIn) {
                // "expiredLoginRights" is changed only while logged in. A logged-out user keeps
                // whatever state it had.
                changesToUnsubTopics.add("expiredLoginRights");
            }

            subscribe(context, changesToSubTopics);
            unsubscribe(context, changesToUnsubTopics);
            // update the topics dependent on login and purchase access groups
            updateVariousTopics(context, null, null, isLoggedIn, inactiveLoginAccessGroups, activeLoginAccessGroups);

            prefs.edit().putStringSet("activeLoginAccessGroups", activeLoginAccessGroups)
                    .putStringSet("inactiveLoginAccessGroups", inactiveLoginAccessGroups)
                    .apply();
        }
    }

    /**
     * Switches between "loggedIn" and "loggedOut". A logout also subscribes "wasLoggedIn", and a
     * login drops it again.
     */
    public void setLoggedInTopics(Context context, boolean newLoggedIn) {
        if (topicsActivated && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            boolean oldLoggedIn = prefs.getBoolean("isLoggedIn", false);

            // check whether the login status has changed and subscribe to the according topics if it has
            Set<String> changesToSubTopics = new HashSet<>();
            Set<String> changesToUnsubTopics = new HashSet<>();
            if (oldLoggedIn != newLoggedIn) {
                if (newLoggedIn) {
                    changesToSubTopics.add("loggedIn");
                    changesToUnsubTopics.add("loggedOut");
                    // just to be safe unsubscribe from "expiredLoginRights" as the user should either never have been or not be logged in anymore
                    changesToUnsubTopics.add("expiredLoginRights");
                    changesToUnsubTopics.add("wasLoggedIn");
                }
                // the user has forcefully logged out or the access have expired, in either case the user was logged in before
                else {
                    changesToSubTopics.add("loggedOut");
                    changesToUnsubTopics.add("loggedIn");
                    changesToSubTopics.add("wasLoggedIn");
                }
            } else {
                // A user who stays logged out asks for "loggedOut" every call. subscribe() makes
                // repeats no-ops.
                if (newLoggedIn) {
                    // no topic are changed. don't do anything
                } else {
                    // this will be called when no login has been performed while the user gets to the view displaying this. just subscribe to "loggedOut"
                    changesToSubTopics.add("loggedOut");
                }
            }

            subscribe(context, changesToSubTopics);
            unsubscribe(context, changesToUnsubTopics);
            // update the topics dependent on login and purchase access groups
            updateVariousTopics(context, null, null, newLoggedIn,
                    new HashSet<>(prefs.getStringSet("inactiveLoginAccessGroups", new HashSet<String>())),
                    new HashSet<>(prefs.getStringSet("activeLoginAccessGroups", new HashSet<String>())));

            // Saved after updateVariousTopics, which reads "isLoggedIn" from prefs when its sets
            // are null.
            prefs.edit().putBoolean("isLoggedIn", newLoggedIn).apply();
        }
    }

    /**
     * Keeps one "lastUsed_yy_MM" topic for the month of the latest use. Months already left are
     * gathered in oldDatesSet.
     */
    public void setTopicForLastUsage(Context context) {
        if (topicsActivated && context != null) {
            // time stamp
            SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
            String dateString = "";
            // Two-digit year, underscore, two-digit month. Underscore is a valid topic character,
            // so no sanitizing is needed. The month comes from the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yy_MM", Locale.GERMANY);
            Calendar cal = Calendar.getInstance(Locale.GERMANY);
            dateString = df.format(cal.getTime());
            String oldString = prefs.getString("currentDate", "");

            // check if the topic for the current month is already subscribed to
            if (oldString.equals("")) {
                prefs.edit().putString("currentDate", dateString).apply();
                // Direct Firebase calls bypass savedSubs/savedUnsubs, so subscribe() and
                // unsubscribe() do not track these topics.
                FirebaseMessaging.getInstance().subscribeToTopic("lastUsed_" + dateString);
            } else {
                if (!oldString.equals(dateString)) {
                    // change the current month subscription
                    Set<String> oldDatesSet = new HashSet<>();
                    // Copy because the set returned by getStringSet must not be modified. Each
                    // month left is added, so the set only grows.
                    Set<String> workingSet = new HashSet<>(prefs.getStringSet("oldDatesSet", new HashSet<String>()));
                    oldDatesSet.addAll(workingSet);
                    oldDatesSet.add(oldString);

                    FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                    // subscribe to "lastUsed_" + dateString and unsubscribe from "lastUsed_" + oldString
                    firebaseMessaging.subscribeToTopic("lastUsed_" + dateString);
                    firebaseMessaging.unsubscribeFromTopic("lastUsed_" + oldString);
                    prefs.edit().putString("currentDate", dateString).putStringSet("oldDatesSet", oldDatesSet).apply();
                }
            }
        }
    }

    /**
     * Subscribes only topics missing from savedSubs, moves them out of savedUnsubs and saves both
     * sets if anything changed. Null or empty input does nothing.
     */
    private void subscribe(Context context, Set<String> topicsToSubTo) {
        if (!topicsActivated) {
            return;
        }
        Boolean firebaseNeedsUpdate = false;
        SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
        Set<String> storedFirebaseSubTopics = new HashSet<>(prefs.getStringSet("savedSubs", new HashSet<String>()));
        Set<String> storedFirebaseUnsubTopics = new HashSet<>(prefs.getStringSet("savedUnsubs", new HashSet<String>()));
        if (topicsToSubTo != null && !topicsToSubTo.isEmpty()) {
            FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            // iterate through all the new topics. the ones that are new are subscribed to. the sets are updated accordingly
            for (String newTopic : topicsToSubTo) {
                // Sanitized before the lookup, so the stored names and the Firebase names are
                // always the sanitized form.
                newTopic = newTopic.replaceAll("[^a-zA-Z0-9-_.~%]", "_");
                if (!storedFirebaseSubTopics.contains(newTopic)) {
                    storedFirebaseSubTopics.add(newTopic);
                    firebaseMessaging.subscribeToTopic(newTopic);
                    storedFirebaseUnsubTopics.remove(newTopic);
                    if (!firebaseNeedsUpdate)
                        firebaseNeedsUpdate = true;
                }
            }

            if (firebaseNeedsUpdate) {
                prefs.edit().putStringSet("savedSubs", storedFirebaseSubTopics).putStringSet("savedUnsubs", storedFirebaseUnsubTopics).apply();
            }
        }
    }

    /**
     * Unsubscribes only topics recorded in savedSubs. Others are skipped without a Firebase call.
     */
    private void unsubscribe(Context context, Set<String> topicsToUnsubFrom) {
        if (!topicsActivated) {
            return;
        }
        Boolean firebaseNeedsUpdate = false;
        SharedPreferences prefs = context.getSharedPreferences("topicsPreferences", Context.MODE_PRIVATE);
        Set<String> unsubTopics = new HashSet<>(prefs.getStringSet("savedUnsubs", new HashSet<String>()));
        Set<String> subTopics = new HashSet<>(prefs.getStringSet("savedSubs", new HashSet<String>()));

        if (topicsToUnsubFrom != null) {
            FirebaseMessaging firebaseUn = FirebaseMessaging.getInstance();
            for (String topic : topicsToUnsubFrom) {
                topic = topic.replaceAll("[^a-zA-Z0-9-_.~%]", "_");
                if (subTopics.contains(topic)) {
                    // unsubscribe, remove it from savesSub and add it in savedUnsubs
                    unsubTopics.add(topic);
                    subTopics.remove(topic);
                    firebaseUn.unsubscribeFromTopic(topic);
                    if (!firebaseNeedsUpdate)
                        firebaseNeedsUpdate = true;
                }
            }

            if (firebaseNeedsUpdate) {
                prefs.edit().putStringSet("savedUnsubs", unsubTopics).putStringSet("savedSubs", subTopics).apply();
            }
        }
    }
}
