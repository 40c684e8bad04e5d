/*
 * Turns app events and screen views into analytics hits for Google Analytics and Firebase
 * Analytics. An event from trackEvent has empty caller values filled from the trackingdefaults
 * XML, then takes its fields from the event's entry in the trackingmap XML, with placeholders
 * replaced by the caller's values, and is sent by sendEvent. trackEventNew skips the XML and sends
 * the given fields directly. Screen names come from AppHelper, get the same placeholder
 * replacement and go only to Google Analytics. Google Analytics hits are sent only when the app
 * has an XML resource named global_tracker.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;
import android.os.Bundle;

import elnevo.zennebex.de.apppublishing.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class TrackingManager {
    /**
     * Created lazily by getInstance; every caller then shares this one instance and its cached
     * Firebase handle.
     */
    private static TrackingManager _manager;
    /**
     * Fetched on the first event send and reused afterwards, so later calls need no context to
     * look it up.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public static TrackingManager getInstance() {
        if (_manager == null) {
            _manager = new TrackingManager();
        }
        return _manager;
    }

    /**
     * Defaults are applied before formatting, so placeholders in the mapped event can pick up
     * default values for keys the caller left empty.
     */
    public void trackEvent(Context applicationContext, String event, HashMap<String, String> values) {
        HashMap<String, String> standardValues = setDefaults(applicationContext, values);
        HashMap<String, Object> formattedValues = getValuesForEvent(applicationContext, event, standardValues);
        sendEvent(applicationContext, formattedValues);
    }

    /**
     * The Google Analytics hit always carries 0 as its value, while the Firebase bundle carries
     * the given value.
     */
    public void trackEventNew(Context context, String category, String action, String label, int value) {
        if (context == null) {
            return;
        }
        // getIdentifier returns 0 when no resource of that name and type exists, which skips the
        // Google Analytics part but still logs to Firebase.
        int globalTrackerResourceId = context.getResources().getIdentifier("global_tracker", "xml", context.getPackageName());
        if (globalTrackerResourceId > 0) {
            GoogleAnalytics gAnalytics = GoogleAnalytics.getInstance(context);
            Tracker tracker = gAnalytics.newTracker(globalTrackerResourceId);

            //send an event
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(0).build());
        }
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, action);
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
        firebaseBundle.putInt(FirebaseAnalytics.Param.VALUE, value);
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        firebaseAnalytics.logEvent("select_content", firebaseBundle);
    }

    public void trackScreen(Context applicationContext, String screen, HashMap<String, String> values) {
        String screenString = AppHelper.getStringForScreen(applicationContext, screen);
        String newString = replaceTextInScreen(screenString, values);
        sendScreen(applicationContext, newString);
    }

    /**
     * Expects the map to hold String entries under "category", "action" and "label"; the same
     * three fields go to both services, and Firebase gets them as item category, id and name.
     */
    private void sendEvent(Context applicationContext, HashMap<String, Object> eventInfo) {
        int globalTrackerResourceId = applicationContext.getResources().getIdentifier("global_tracker", "xml", applicationContext.getPackageName());
        if (globalTrackerResourceId > 0) {
            GoogleAnalytics gAnalytics = GoogleAnalytics.getInstance(applicationContext);
            Tracker tracker = gAnalytics.newTracker(globalTrackerResourceId);

            //send an event
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory((String) eventInfo.get("category"))
                    .setAction((String) eventInfo.get("action"))
                    .setLabel((String) eventInfo.get("label"))
                    .setValue(0).build());
        }
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        }
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, (String) eventInfo.get("category"));
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, (String) eventInfo.get("action"));
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, (String) eventInfo.get("label"));
        firebaseAnalytics.logEvent("select_content", firebaseBundle);
    }

    /**
     * Only Google Analytics receives screen views; no Firebase call is made here.
     */
    private void sendScreen(Context applicationContext, String screen) {
        int globalTrackerResourceId = applicationContext.getResources().getIdentifier("global_tracker", "xml", applicationContext.getPackageName());
        if (globalTrackerResourceId > 0) {
            GoogleAnalytics gAnalytics = GoogleAnalytics.getInstance(applicationContext);
            Tracker tracker = gAnalytics.newTracker(globalTrackerResourceId);

            tracker.setScreenName(screen);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    /**
     * Takes the entry stored under the event name in the trackingmap XML and keeps only its String
     * keys. If that entry is missing or not a map, the result is empty and an event with null
     * fields is sent.
     */
    private HashMap<String, Object> getValuesForEvent(Context applicationContext, String event, HashMap<String, String> values) {
        HashMap<String, Object> standardValues = AppHelper.getMapFromXML(R.xml.trackingmap, applicationContext);
        Object eventMap = standardValues.get(event);
        HashMap<String, Object> formattedMap = new HashMap<>();
        if (eventMap instanceof HashMap) {
            for (Object objectKey : ((HashMap) eventMap).keySet()) {
                if (objectKey instanceof String) {
                    formattedMap.put((String) objectKey, ((HashMap) eventMap).get(objectKey));
                }
            }
        }

        return replaceTextInEvent(formattedMap, values);
    }

    /**
     * Each field is turned into a String and gets at most one kind of placeholder replaced,
     * checked in the order #text, #article_headline, #article_url. For example "Read #text at
     * #article_url" becomes "Read Foo at #article_url" when text is "Foo". The values map must
     * hold the key for whichever placeholder is found, since String.replace throws on a null
     * replacement.
     */
    private HashMap<String, Object> replaceTextInEvent(HashMap<String, Object> event, HashMap<String, String> values) {
        for (String key : event.keySet()) {
            String itemObject = event.get(key).toString();
            if (itemObject.contains("#text")) {
                itemObject = itemObject.replace("#text", values.get("text"));
            } else if (itemObject.contains("#article_headline")) {
                itemObject = itemObject.replace("#article_headline", values.get("article_headline"));
            } else if (itemObject.contains("#article_url")) {
                itemObject = itemObject.replace("#article_url", values.get("article_url"));
            }
            // Replaces the value of a key that is already present, which leaves the key set
            // unchanged during the loop.
            event.put(key, itemObject);
        }
        return event;
    }

    /**
     * Uses the same single-placeholder rule as replaceTextInEvent.
     */
    private String replaceTextInScreen(String screen, HashMap<String, String> values) {
        if (screen.contains("#text")) {
            screen = screen.replace("#text", values.get("text"));
        } else if (screen.contains("#article_headline")) {
            screen = screen.replace("#article_headline", values.get("article_headline"));
        } else if (screen.contains("#article_url")) {
            screen = screen.replace("#article_url", values.get("article_url"));
        }
        return screen;
    }

    /**
     * Changes and returns the caller's own map. Only keys already in it whose value is an empty
     * string are filled; missing keys are not added and null values stay null. For example
     * {"label": ""} with a default label "none" becomes {"label": "none"}.
     */
    private HashMap<String, String> setDefaults(Context applicationContext, HashMap<String, String> values) {
        HashMap<String, Object> defualts = AppHelper.getMapFromXML(R.xml.trackingdefaults, applicationContext);
        HashMap<String, Object> formattedMap = new HashMap<>();
        Object defaults = defualts.get("defaults");
        if (defaults instanceof HashMap) {
            for (Object objectKey : ((HashMap) defaults).keySet()) {
                if (objectKey instanceof String)
                    formattedMap.put((String) objectKey, ((HashMap) defaults).get(objectKey));

            }
        }

        for (String key : values.keySet()) {
            String value = values.get(key);

            if (value != null) {
                if (value.equals("") && formattedMap.get(key) != null) {
                    values.put(key, formattedMap.get(key).toString());
                }
            }
        }
        return values;
    }
}
