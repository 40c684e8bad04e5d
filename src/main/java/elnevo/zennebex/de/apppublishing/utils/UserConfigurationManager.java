/*
 * Stores the app's user settings in one private SharedPreferences file, whose name comes from a
 * string resource, and keeps static fields as a process-wide cache of many of them. Some getters
 * load their field once and then return it from memory; others reread the file on every call that
 * has a Context. Setters generally update both the field and the file. User and login access
 * groups are kept as sorted TreeSets, and login changes are passed on to TopicsManager. Turning
 * auto-download on or off binds ContentService, whose connection callback keeps the binder and
 * starts the download; initAll loads the main cached values up front.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import elnevo.zennebex.de.apppublishing.ContentService;
import elnevo.zennebex.de.apppublishing.ContentServiceInterface;
import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.data.RegionData;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static, so the cached fields are shared by all callers in the process and the
 * class is never instantiated.
 */
public class UserConfigurationManager  {

	private static boolean ratingHasBeenDone;
	/**
	 * Null means "not loaded yet": getUsername reads the file only while this is null, and
	 * setUsername writes only when the value differs.
	 */
	private static String strUsername;
	private static String strPasswordHash;
	private static final String USERNAME = "username";
	private static final String PASSWORDHASH = "password_hash";
	public static final String USER_CACHE_SIZE = "CACHE_SIZE_USER";
    private static final String RATING_DONE = "rating_done";
    private static final String SHOULD_SHOW_TARGETING = "TARGETING";
    private static final String THE_TARGET = "the_target";
    /**
     * -1 marks the size as unread; readUserCacheSize treats any negative value as unloaded and
     * goes back to the file.
     */
    private static int cacheSize = -1;
    private static Set<String> setUserPermissions;
    private static Set<String> setLoginPermissions;
    private static final String USER_VALID_LOGIN = "user_valid_login";
    /**
     * Starts true to match the default getShouldShowAd uses when no value is stored.
     */
    private static boolean shouldShowAd = true;
    private static boolean autoDownloadActive;
    private static boolean autoDownloadWifiOnly;
    private static boolean analyticsEnabled;
    private static final String SHOW_AD = "should_shown_ad";
    private static final String AUTO_DOWNLOAD_ACTIVE = "auto_download_active";
    private static final String AUTO_DOWNLOAD_WIFI_ONLY = "auto_download_wifi_only";
    private static final String ANALYTICS_ENABLED = "analytics_enabled";
    private static final String USER_ACCESS_GROUPS = "user_access_groups";
    private static final String AUTODOWNLOAD_LAST_RUN = "autodownload_last_run";
    private static final String USER_LOGIN_ACCESS_GROUPS = "user_login_access_groups";
    private static final String USER_ACCEPT_GDPR = "gdpr_acepted";
    private static String userPreferredEdition;
    private static String userLastLocalEdition;
    private static String userAgent;
    private static final String LAST_LOCAL_EDITION = "pref_last_local_edition";
    private static final String PREFERRED_LOCAL_EDITION = "pref_local_edition";


    /**
     * Kept only in memory and never persisted; stays -1 until setCurrentConnectionType is called.
     */
    private static int CURRENT_CONNECTION_TYPE = -1;
    /**
     * Null until the service connects and reset to null on disconnect; initAutoDownload does
     * nothing while it is null.
     */
    private static ContentServiceInterface mBinder;
    /**
     * This single connection object is reused by every bindService call in setAutoDownloadActive.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes ContentService returns a binder that implements
            // ContentServiceInterface; any other binder makes it throw ClassCastException.
            mBinder = (ContentServiceInterface) service;
            try {
                // Starting here covers the case where setAutoDownloadActive ran before a binder
                // existed, because initAutoDownload is a no-op then.
                mBinder.startAutoDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    /**
     * Generic string lookup in the shared file; returns strDefaultValue when the key is absent.
     */
    public static String getProperty(Context context, String strKey, String strDefaultValue) {
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        return settings.getString(strKey, strDefaultValue);
    }

	/**
	 * Always stores strValue as a string under strKey. Some keys also update a typed setting
	 * first. For example, ("epaper_auto_download", "true") stores boolean true under
	 * AUTO_DOWNLOAD_ACTIVE and also the string "true" under "epaper_auto_download".
	 */
	public static void setProperty(Context context, String strKey, String strValue) {
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        //Wert in Einstellungen setzen
        if ("epaper_auto_download".equals(strKey)) {
            // Writes the boolean directly instead of calling setAutoDownloadActive. No service is
            // bound, and the cached autoDownloadActive keeps its old value until
            // getAutoDownloadActive rereads it. commit writes synchronously.
            SharedPreferences settingsAutoDownload = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editorAutoDownload = settingsAutoDownload.edit();
            // Boolean.parseBoolean yields true only for "true" (case-insensitive); null or any
            // other text gives false.
            editorAutoDownload.putBoolean(AUTO_DOWNLOAD_ACTIVE, Boolean.parseBoolean(strValue));
            editorAutoDownload.commit();
        } else if ("config_ad".equals(strKey)) {
            setShouldShowAd(context, Boolean.parseBoolean(strValue));
        } else if ("allow_push".equals(strKey)) {

        } else if ("allowedAnalyticsTracking".equals(strKey)) {
            setGoogleAnalytics(context, Boolean.parseBoolean(strValue));
        } else if ("epaper_only_wlan".equals(strKey) || "epaper_download_only_wlan".equals(strKey)) {
            setAutoDownloadWifiOnly(context, Boolean.parseBoolean(strValue));
        } else if ("epaper_delete_interval".equals(strKey)) {

        }
        // Reached for every key, including those handled above, so the file ends up holding both
        // the string form and the typed form.
        editor.putString(strKey, strValue);
        editor.apply();
    }

    /**
     * Stores the object as Base64 text from objectToString. If serialization fails that text is
     * null, and putString with null removes the key.
     */
    public static void setPropertySerializable(Context context, String strKey, Serializable serializable) {
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(strKey, objectToString(serializable));
        editor.apply();

    }

    /**
     * For "user_selected_region" the value is built from the database rather than the file. Every
     * other key, and that key when no matching region is found, is decoded from the stored Base64
     * string.
     */
    public static Serializable getPropertySerializable(Context context, String strKey) {
        if(context == null || strKey == null) {
            return null;
        } else if(strKey.equals("user_selected_region")) {
            EntityUser user = DatabaseStandard.Companion.getInstance(context).daoUser().getUserPlain();
            List<EntityRegion> regions = DatabaseStandard.Companion.getInstance(context).daoRegions().getRegions();

            if(user != null) {
                // Looks for the region whose _id equals the user's selected region. With no user,
                // a null selection or no match, control falls through to the preference lookup
                // below.
                for(EntityRegion region: regions) {
                    Integer intSelectedRegion = user.getSelected_region();
                    if(intSelectedRegion != null) {
                        if(intSelectedRegion.intValue() == region.get_id()) {

                            ArrayList<String> listPermission = new ArrayList<String>();
                            try {
                                // A region's permissions are stored as a JSON array string. A
                                // parse failure leaves the list holding only the entries read
                                // before the failure, usually none, and the region is still
                                // returned.
                                JSONArray jsonArrayCat = new JSONArray(region.getPermissions());
                                for (int intIndex = 0; intIndex < jsonArrayCat.length(); intIndex++) {
                                    listPermission.add(jsonArrayCat.getString(intIndex));
                                }
                            } catch (JSONException e) {
                                //Fail
                            }

                            // The region is returned with an empty map for the extra-values
                            // argument, and the remaining values are copied straight from the
                            // entity.
                            return new RegionData(region.getIdString(), region.getLabel(), region.getImage(), region.getSubLabel(), listPermission, region.getUrl(), new HashMap<String, String>(),
                                    region.getCurrSchemeAndHost(), region.getKioskUrl(),region.getSearchUrl(), region.getBaseUrl(), region.getAuthLoginUrl(), region.getAuthLoginUrl(), region.getAuthRegisterUrl(), region.getAuthProductBuyUrl(), region.getAboOrderUrl());
                        }
                    }
                }
            }
        }

        // A missing key yields the empty default, which decodes to no bytes. ObjectInputStream
        // then fails on the missing stream header, so null is returned.
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        return stringToObject(settings.getString(strKey, ""));
    }

    /**
     * Java-serializes the object and Base64-encodes the bytes; returns null if writing fails.
     */
    private static String objectToString(Serializable serializable){
        String encodedObject = null;
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(serializable);
            // close flushes the object stream's buffered data, so toByteArray sees the complete
            // serialized form.
            objectOutputStream.close();
            // Base64.DEFAULT inserts line breaks, which Base64.decode in stringToObject accepts.
            encodedObject = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }catch (IOException e){
            e.printStackTrace();
        }
        return encodedObject;
    }

    /**
     * The inverse of objectToString. A stream error, an unknown class or a non-Serializable result
     * all yield null instead of an exception.
     */
    public static Serializable stringToObject(String strEncodedObject) {
        byte[] bytesEncoded = Base64.decode(strEncodedObject, Base64.DEFAULT);
        Serializable decodedObject = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytesEncoded));
            decodedObject = (Serializable) ois.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {

        }
        return decodedObject;
    }

    /**
     * Loads the preferred edition once and then serves it from the cache;
     * savePrefferedLocalEdition keeps that cache current. If the cache is unset and context is
     * null, the result is null.
     */
    public static String readPreferredEdition(Context context) {

        if(userPreferredEdition == null && context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            userPreferredEdition = settings.getString(PREFERRED_LOCAL_EDITION, "");

            // An unset preference is replaced by whatever setDefaultPreferredLocalEdition returns.
            if(userPreferredEdition.equals("")) {
                userPreferredEdition = setDefaultPreferredLocalEdition(context);
            }
        }
        return userPreferredEdition;
    }

    /**
     * Only shows targeting when the target_chooser resource is true. It then stays true until
     * setTargetingDone stores false.
     */
    public static boolean shouldShowTargeting(Context context) {
        if(context.getResources().getBoolean(R.bool.target_chooser)) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            return settings.getBoolean(SHOULD_SHOW_TARGETING, true);
        }
        return false;
    }

    public static void setTarget(Context context, String strTarget) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(THE_TARGET, strTarget);
            editor.apply();
        }
    }

    /**
     * Returns "" when no target has been stored.
     */
    public static String getTarget(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        return settings.getString(THE_TARGET, "");
    }

    public static void setTargetingDone(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SHOULD_SHOW_TARGETING, false);
        editor.apply();
    }

    /**
     * The cache is updated even when context is null; in that case the new name lives only in
     * memory until another call persists it.
     */
    public static void setUsername(Context context, String strNewUsername) {
        if(strUsername == null || !strUsername.equals(strNewUsername)) {
            strUsername = strNewUsername;
            if(context != null) {
                SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(USERNAME, strUsername);
                editor.apply();
            }
        }
    }

    /**
     * The caller supplies the key, so several separate consents can be tracked. Returns false when
     * the key is unset or context is null.
     */
    public static boolean hasGdprAccepted(Context context, String strKey) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            return settings.getBoolean(strKey, false);
        }
        return false;
    }

    /**
     * Returns the string last stored by setAutodownloadLastRun, or "" if none has been stored.
     */
    public static String autoDownloadLastRun(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        return settings.getString(AUTODOWNLOAD_LAST_RUN, "");
    }

    public static void setAutodownloadLastRun(Context context, String strIdentifierForDay) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AUTODOWNLOAD_LAST_RUN, strIdentifierForDay);
        editor.apply();
    }

    /**
     * Can only record acceptance (true); this class offers no call that stores false again.
     */
    public static void setGdprAccepted(Context context, String strKey) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(strKey, true);
            editor.apply();
        }
    }

    /**
     * The first call needs a non-null context; it caches "" when nothing is stored, so later calls
     * do not go back to the file.
     */
    public static String getUsername(Context context) {
        if(strUsername == null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            strUsername = settings.getString(USERNAME, "");
        }
        return strUsername;
    }

    /**
     * Same change-only write as setUsername, but without a null check, so a null context throws
     * here when the hash changes.
     */
    public static void setPasswordHash(Context context, String strNewPasswordHash) {
        if(strPasswordHash == null || !strPasswordHash.equals(strNewPasswordHash)) {
            strPasswordHash = strNewPasswordHash;
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PASSWORDHASH, strPasswordHash);
            editor.apply();
        }
    }

    public static String getPasswordHash(Context context) {
        if(strPasswordHash == null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            strPasswordHash = settings.getString(PASSWORDHASH, "");
        }
        return strPasswordHash;
    }

    /**
     * Replaces the cached set's contents rather than the set object, so references obtained from
     * getUserPermissions see the new contents. A null argument leaves the set empty.
     */
    public static void setUserPermissions(Context context, Set<String> userPermissions) {
        if(setUserPermissions == null) {
            setUserPermissions = new TreeSet<>();
        }
        setUserPermissions.clear();
        if(userPermissions != null) {
            setUserPermissions.addAll(userPermissions);
        }
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putStringSet(USER_ACCESS_GROUPS, setUserPermissions);
            editor.apply();
        }
    }

    /**
     * Returns the live cached set, not a copy. The file is read only while the cache is empty, so
     * an empty permission set causes a reread on every call.
     */
    public static Set<String> getUserPermissions(Context context) {
        if(setUserPermissions == null) {
            setUserPermissions = new TreeSet<>();
        }
        if(setUserPermissions.size() == 0 && context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            Set<String> storedPermissions = settings.getStringSet(USER_ACCESS_GROUPS, null);
            if(storedPermissions != null) {
                // Copies the entries into the TreeSet instead of keeping the set returned by
                // SharedPreferences.
                setUserPermissions.addAll(storedPermissions);
            }
        }
        return setUserPermissions;
    }

    /**
     * True when onboarding is switched off by resource or has already been flagged as started.
     */
    public static boolean onboardingAllreadyStarted(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        return !context.getResources().getBoolean(R.bool.onboarding_active) || settings.getBoolean("onboarding_started", false);
    }

    public static void setOnboardingStarted(Context context, boolean blnHasBeenStarted) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
        if(settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("onboarding_started", blnHasBeenStarted);
            editor.apply();
        }
    }

    /**
     * Unlike getUserPermissions, this merges the stored set into the cache on every call with a
     * context, so entries only accumulate. For example, a cache of {a} and a stored set of {b}
     * gives {a, b}.
     */
    public static Set<String> getLoginPermissions(Context context) {
        if(setLoginPermissions == null) {
            setLoginPermissions = new TreeSet<>();
        }
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            Set<String> storedPermissions = settings.getStringSet(USER_LOGIN_ACCESS_GROUPS, null);
            if(storedPermissions != null) {
                setLoginPermissions.addAll(storedPermissions);
            }
        }
        return setLoginPermissions;
    }

    /**
     * Adds the given groups to the cached set and hands the whole set to TopicsManager. Only the
     * groups passed in this call are written to the file. For example, with cache {a}, adding b
     * gives cache {a, b} and stored {b}.
     */
    public static void addLoginPermission(Context context, String... permissions) {
        if(setLoginPermissions == null) {
            setLoginPermissions = getLoginPermissions(context);
        }
        // A null varargs array is treated as "no permissions" rather than failing in
        // Arrays.asList.
        if(permissions == null) {
            permissions = new String[0];
        }
        if(setLoginPermissions == null) {
            setLoginPermissions = new TreeSet<>();
        }
        setLoginPermissions.addAll(Arrays.asList(permissions));
        if(context != null) {
            TopicsManager.getInstance(context).setLoginAccessGroupTopics(context, setLoginPermissions);
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putStringSet(USER_LOGIN_ACCESS_GROUPS, new TreeSet<>(Arrays.asList(permissions)));
            editor.apply();
        }
    }

    /**
     * Returns a new TreeSet holding the union, so changing it does not touch either cached set.
     */
    public static Set<String> getAllUserAccessGroups(Context context) {
        TreeSet<String> setAllGroups = new TreeSet<>();
        setAllGroups.addAll(getLoginPermissions(context));
        setAllGroups.addAll(getUserPermissions(context));
        return setAllGroups;
    }

    public static boolean hasValidLogin(Context context) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            return settings.getBoolean(USER_VALID_LOGIN, false);
        }
        return false;
    }

    /**
     * Updates the logged-in topic subscription through TopicsManager before persisting the flag; a
     * null context does neither.
     */
    public static void setValidLogin(Context context, boolean blnIsValid) {
        if(context != null) {
            TopicsManager.getInstance(context).setLoggedInTopics(context, blnIsValid);
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(USER_VALID_LOGIN, blnIsValid);
            editor.apply();
        }
    }

    /**
     * Removes from the cache every group currently stored, then stores what is left. For example,
     * cache {a, b} and stored {b} become cache {a} and stored {a}. Nothing happens if nothing is
     * stored or context is null.
     */
    public static void removeLoginPermission(Context context) {
        if(setLoginPermissions == null) {
            setLoginPermissions = getLoginPermissions(context);
        }
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            Set<String> storedPermissions = settings.getStringSet(USER_LOGIN_ACCESS_GROUPS, null);
            if(storedPermissions != null) {
                setLoginPermissions.removeAll(storedPermissions);
                TopicsManager.getInstance(context).setLoginAccessGroupTopics(context, setLoginPermissions);
                SharedPreferences.Editor editor = settings.edit();
                editor.putStringSet(USER_LOGIN_ACCESS_GROUPS, setLoginPermissions);
                editor.apply();
            }
        }
    }

    /**
     * Loads the cache if needed and adds the groups. It then persists through setUserPermissions.
     */
    public static void addUserPermission(Context context, String... permissions) {
        if(setUserPermissions == null) {
            getUserPermissions(context);
        }
        if(setUserPermissions != null) {
            setUserPermissions.addAll(Arrays.asList(permissions));
        }
        // A copy is passed because setUserPermissions clears its own cached set before adding the
        // argument; passing that same set would empty it.
        setUserPermissions(context, new TreeSet<>(setUserPermissions));
    }

    public static void removeUserPermission(Context context, String... permissions) {
        if(setUserPermissions == null) {
            getUserPermissions(context);
        }
        if(setUserPermissions != null) {
            // Groups that are not present are ignored by removeAll.
            setUserPermissions.removeAll(Arrays.asList(permissions));
        }
        setUserPermissions(context, new TreeSet<>(setUserPermissions));
    }

    /**
     * Builds "appName/versionName/model/release" once and keeps it for getUserAgent. The version
     * part is empty when the package lookup fails.
     */
    public static void buildStaticUserAgent(Context context) {
        String strAppName = context.getResources().getString(R.string.app_name);
        String strModel = Build.MODEL;
        String strRelease = Build.VERSION.RELEASE;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        userAgent = strAppName + "/" + (packageInfo != null ? packageInfo.versionName : "") + "/" + strModel + "/" + strRelease;
    }

    /**
     * Until buildStaticUserAgent has run, the platform's default http.agent system property is
     * returned instead.
     */
    public static String getUserAgent() {
        if(userAgent == null) {
            return System.getProperty("http.agent");
        }
        return userAgent;
    }

    public static int getCurrentConnectionType() {
        return CURRENT_CONNECTION_TYPE;
    }

    public static void setCurrentConnectionType(int currentConnectionType) {
        CURRENT_CONNECTION_TYPE = currentConnectionType;
    }

    /**
     * Warms the caches: the edition strings, the cache size (which may write the default of 25)
     * and the analytics and auto-download flags. The return values are ignored; only the static
     * fields matter.
     */
    public static void initAll(Context context) {
        readLastLocalEdition(context);
        readPreferredEdition(context);
        readUserCacheSize(context);
        getGoogleAnalyticsActive(context);
        getAutoDownloadActive(context);
        getAutoDownloadWifiOnly(context);
    }

    /**
     * Uses the same logic and cache field as readPreferredEdition, so both always return the same
     * value.
     */
    public static String getEpaperLocalEdition(Context context) {

        if(userPreferredEdition == null && context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            userPreferredEdition = settings.getString(PREFERRED_LOCAL_EDITION, "");

            if(userPreferredEdition.equals("")) {
                userPreferredEdition = setDefaultPreferredLocalEdition(context);
            }
        }
        return userPreferredEdition;
    }

    private static String setDefaultPreferredLocalEdition(Context context) {
        return "";
    }

    public static void saveEpaperLocalEdition(Context context, String strLocalEdition) {

    }

    /**
     * Reads the size once. When nothing is stored, getInt yields -1, the default of 25 is saved,
     * and later calls return 25 from the cache.
     */
    public static int readUserCacheSize(Context context) {
        if(cacheSize < 0) {
            // The application context is used so no short-lived Context is needed for the read.
            cacheSize = context.getApplicationContext().getSharedPreferences(context.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE).getInt(USER_CACHE_SIZE, -1);
            if(cacheSize == -1) {
                //Add default call value
                cacheSize = 25;
                saveUserCacheSize(context.getApplicationContext(), cacheSize);
            }
        }
        return cacheSize;
    }

    /**
     * Loads once and caches "" when unset; returns null if called with a null context before the
     * first load.
     */
    public static String readLastLocalEdition(Context context) {

        if(userLastLocalEdition == null && context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            userLastLocalEdition = settings.getString(LAST_LOCAL_EDITION, "");
        }

        return userLastLocalEdition;
    }

    /**
     * Updates the cache together with the file, so readPreferredEdition and getEpaperLocalEdition
     * return the new value immediately.
     */
    public static void savePrefferedLocalEdition(Context context, String strPreferredEdition) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(PREFERRED_LOCAL_EDITION, strPreferredEdition);
            userPreferredEdition = strPreferredEdition;

            editor.apply();
            editor.commit();
        }
    }


    /**
     * Keeps userLastLocalEdition in step with the stored value, just as the preferred-edition save
     * does.
     */
    public static void saveLastLocalEdition(Context context, String strLastEdition) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(LAST_LOCAL_EDITION, strLastEdition);
            userLastLocalEdition = strLastEdition;

            editor.apply();
            editor.commit();
        }
    }


    /**
     * Setting cacheSize here skips the file read in readUserCacheSize. Saving a negative value
     * makes the next read go back to the file, and a stored -1 is turned back into 25.
     */
    public static void saveUserCacheSize(Context context, int userCacheSize) {
        if(context != null) {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putInt(USER_CACHE_SIZE, userCacheSize);
            cacheSize = userCacheSize;

            editor.apply();
            editor.commit();
        }
    }

    public static void setRatingHasBeenDone(Context context, boolean blnRatingHasBeenDone) {
        if(context != null) {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(RATING_DONE, blnRatingHasBeenDone);
            ratingHasBeenDone = blnRatingHasBeenDone;

            editor.apply();
            editor.commit();
        }
    }

    /**
     * Rereads the file on every call with a context. The cached field is returned only for a null
     * context, and starts as false.
     */
    public static boolean getRatingHasBeenDone(Context context) {
        if(context != null) {
            ratingHasBeenDone = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE).getBoolean(RATING_DONE, false);
        }
        return ratingHasBeenDone;
    }

    /**
     * Also reached from setProperty with the "config_ad" key.
     */
    public static void setShouldShowAd(Context context, boolean blnShouldShowAd) {
        if(context != null) {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(SHOW_AD, blnShouldShowAd);
            shouldShowAd = blnShouldShowAd;

            editor.apply();
            editor.commit();
        }
    }

    /**
     * Treats an unset preference as true, so ads show until they are turned off.
     */
    public static boolean getShouldShowAd(Context context) {
        if(context != null) {
            shouldShowAd = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE).getBoolean(SHOW_AD, true);
        }
        return shouldShowAd;
    }

    /**
     * Binds ContentService on every call, whether enabling or disabling. When online and already
     * connected, it starts the download at once; otherwise onServiceConnected starts it once the
     * binding completes.
     */
    public static void setAutoDownloadActive(Context context, boolean blnAutoDownloadIsActive) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(AUTO_DOWNLOAD_ACTIVE, blnAutoDownloadIsActive);
            autoDownloadActive = blnAutoDownloadIsActive;

            // Binding through the application context ties the service connection to the app
            // rather than to the calling component.
            context.getApplicationContext().bindService(new Intent(context, ContentService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

            // The network check gates only this immediate start; the connection callback starts
            // the download without checking the network.
            if (AppUtils.INSTANCE.isNetworkOnline(context)) {
                initAutoDownload();
            }

            editor.apply();
            editor.commit();
        }
    }

    private static void initAutoDownload() {
        if(mBinder != null) {
            try {
                mBinder.startAutoDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats an unset preference as false, so auto-download is off by default.
     */
    public static boolean getAutoDownloadActive(Context context) {
        if(context != null) {
            autoDownloadActive = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE).getBoolean(AUTO_DOWNLOAD_ACTIVE, false);
        }
        return autoDownloadActive;
    }


    /**
     * The flag is persisted and then pushed to both analytics SDKs: Google Analytics receives it
     * inverted as an opt-out, and Firebase receives it as the collection switch.
     */
    public static void setGoogleAnalytics(Context context, boolean blnAutoDownloadIsActive) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(ANALYTICS_ENABLED, blnAutoDownloadIsActive);
            analyticsEnabled = blnAutoDownloadIsActive;

            editor.apply();
            editor.commit();

            //Apply the tracking choice to Google Analytics and Firebase Analytics
            GoogleAnalytics.getInstance(context).setAppOptOut(!blnAutoDownloadIsActive);
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(blnAutoDownloadIsActive);
        }
    }

    /**
     * Treats an unset preference as true. Reading only refreshes the cached field; the SDKs are
     * changed only by setGoogleAnalytics.
     */
    public static boolean getGoogleAnalyticsActive(Context context) {
        if(context != null) {
            analyticsEnabled = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE).getBoolean(ANALYTICS_ENABLED, true);
        }
        return analyticsEnabled;
    }

    /**
     * Treats an unset preference as false.
     */
    public static boolean getAutoDownloadWifiOnly(Context context) {
        if(context != null) {
            autoDownloadWifiOnly = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE).getBoolean(AUTO_DOWNLOAD_WIFI_ONLY, false);
        }
        return autoDownloadWifiOnly;
    }

    /**
     * Also reached from setProperty under either Wi-Fi key spelling.
     */
    public static void setAutoDownloadWifiOnly(Context context, boolean blnAutoDownloadWifiOnly) {
        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(AUTO_DOWNLOAD_WIFI_ONLY, blnAutoDownloadWifiOnly);
            autoDownloadWifiOnly = blnAutoDownloadWifiOnly;

            editor.apply();
            editor.commit();
        }
    }

}
