/*
 * Holds the app's shared string keys and int codes in one interface: JSON field names, Bundle and
 * preference keys, topic names, log tags, message codes and layout type numbers. Several groups
 * work as parallel tables, where a string array lists names in the position equal to the matching
 * int constant, so a string's index gives its numeric type. Many keys repeat the same text under
 * different names, which matters when two of them meet in one Bundle or one JSON object. Interface
 * fields are implicitly public static final, and the String and int ones are compile-time
 * constants inlined into the classes that use them, so changing a value needs those classes
 * rebuilt.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import elnevo.zennebex.de.apppublishing.R;

/**
 * Global Constants of the Application
 */
public interface Constants {

    /**
     * The value show_user_all_regions differs from ALL_AVAILABLE_REGIONS (all_regions), so the two
     * keys address different entries and can't stand in for each other.
     */
    String BUNDLE_PAYLOAD_USER_SHOULD_BE_SHOWN_ALL_REGIONS = "show_user_all_regions";

    String LOAD_AD_BANNER = "LOAD_AD_BANNER";
    String LOAD_AD_RECTANGLE = "LOAD_AD_RECTANGLE";

    String AD_PLACEHOLDER_ID = "placeholder_id";

    /**
     * The stored text is CONFIG_PAYLOAD, without the _DATA of the name, so lookups must go through
     * this constant rather than a literal spelled after the field name.
     */
    String CONFIG_PAYLOAD_DATA = "CONFIG_PAYLOAD";

    String USER_SELECTED_REGION = "user_selected_region";

    /**
     * Flag marking a user as being on the blacklist
     */
    String USER_IS_ON_BLACKLIST = "user_is_on_blacklist";

    /**
     * Uses the camel-case style of the TOPICS_ values further down, not the snake_case style of
     * the bundle keys around it.
     */
    String TOPICS_HAS_NEVER_BEEN_PAYING_USER = "hasNeverBeenPayingUser";

    String AD_LAYOUT_INTERSTITIAL = "interstitial";
    /**
     * Activity Stati
     */
    String ACTIVITY_START_STATUS = "activity_status";

    /**
     * Login status
     */
    String STATUS_LOGIN = "status_login";


    /**
     * Registration status
     */
    String STATUS_REGISTER = "status_register";

    /**
     * Keys for the operating system version and the app version, spelled as the single lowercase
     * words systemversion and appversion.
     */
    String AUTH_ADAPTER_SYSTEM_VERSION = "systemversion";
    String AUTH_ADAPTER_APP_VERSION = "appversion";

    /**
     * This is the OS TARGET to differ between ANDROID/IOS/other API results
     */
    String OS_TARGET = "android";

    /**
     * This is the OS TARGET to differ between ANDROID/IOS/other API results
     */
    String OS_TARGET_IOS = "ios";


    /**
     * Feature flag for the static registration
     */
    String FEATURE_CONSTANT_STATIC_REGISTRATION = "static_registration";

    /**
     * Feature flag for a forced app update
     */
    String FEATURE_CONSTANT_FORCE_UPDATE = "force_update";

    /**
     * Global flag to determine if in-app purchases will be enabled in the app
     */
    String FEATURE_CONSTANT_IN_APP_PURCHASES = "in_app_purchase_view";

    /**
     * Feature flag for the offline pdf reader
     */
    String FEATURE_CONSTANT_OFFLINE_PDF_READER = "offline_pdf_reader";

    /**
     * Feature flag to stay in the app when a push notification has been received
     */
    String FEATURE_CONSTANT_PUSH_RECEIVED_SHOULD_STAY_IN_APP = "push_received_stay_in_app";

    /**
     * Download states of an epaper issue
     */
    int NOT_DOWNLOADED = 1;
    /**
     * The numeric order is not downloaded 1, downloading 2, incomplete 3, downloaded 4, which
     * differs from the declaration order here. None of the states is 0, so an int field left at
     * Java's default of 0 matches no state.
     */
    int DOWNLOAD_INCOMPLETE = 3;
    int DOWNLOADING = 2;
    int DOWNLOADED = 4;


    /**
     * epaper types defined in api
     */
    String EPAPER_TYPE_REGULAR = "regular";
    /**
     * These five strings are the epaper type values. preview has the same text as
     * JSON_CONSTANT_REGION_HOSTS_PREVIEW, which is a JSON key, not a type value.
     */
    String EPAPER_TYPE_SUPPLEMENT = "supplement";
    String EPAPER_TYPE_FLYER = "flyer";
    String EPAPER_TYPE_PREVIEW = "preview";
    String EPAPER_TYPE_SPECIAL = "special";

    /**
     * These bundle keys reuse the exact strings of the JSON and register-endpoint name keys
     * (lastname, firstname, salutation), so a name can pass from a parsed field to a Bundle and on
     * to a register request under one spelling.
     */
    String BUNDLE_PAYLOAD_LAST_NAME = "lastname";
    String BUNDLE_PAYLOAD_FIRST_NAME = "firstname";
    String BUNDLE_PAYLOAD_SALUTATION_NAME = "salutation";

    /**
     * Appending it to a base name gives, for example, menu_icon_scanner plus _selected as
     * menu_icon_scanner_selected, a name present among the chosen menu icon drawables.
     */
    String SELECTED_MEDIA_ITEM_SUFFIX = "_selected";

    String DOWNLOAD_TYPE = "download_type";

    String ALL_AVAILABLE_REGIONS = "all_regions";

    String EPAPER_ISSUE = "epaper_issue";

    /**
     * Permission Identifier
     */
    String PERMISSIONS = "permissions";

    /**
     * Keys for the json parameters
     */
    String JSON_CONSTANT_GRID_TEMPLATE = "grid_template";
    /**
     * JSON lookups match keys by exact, case-sensitive text. Snake_case names such as
     * grid_template sit beside camel-case ones such as authProductBuyUrl further down, so each key
     * must follow the spelling the API returns, not a common convention.
     */
    String JSON_CONSTANT_GRID_DEFINITION = "grid_definition";
    String JSON_CONSTANT_GRID_SET = "grid_set";
    String JSON_CONSTANT_HEADER = "header";
    String JSON_CONSTANT_ROWS = "rows";
    String JSON_CONSTANT_ITEMS = "items";
    String JSON_CONSTANT_SEARCH = "search";
    String JSON_CONSTANT_CONTENT = "content";
    String JSON_CONSTANT_AD = "ad";
    String JSON_CONSTANT_GRID_LAYOUT = "grid_layout";
    String JSON_CONSTANT_USER = "user";
    String JSON_CONSTANT_SUCCESS = "success";
    String JSON_CONSTANT_ERROR = "error";
    String JSON_CONSTANT_MESSAGE = "message";
    String JSON_CONSTANT_DATA = "data";
    String JSON_CONSTANT_FIRST_NAME = "firstname";
    String JSON_CONSTANT_LAST_NAME = "lastname";
    String JSON_CONSTANT_CHECKSUM = "checksum";
    String JSON_CONSTANT_META = "meta";
    String JSON_CONSTANT_CONFIG = "config";
    String JSON_CONSTANT_URL = "url";
    /**
     * Same text, user, as JSON_CONSTANT_USER, so the two can only coexist when they are looked up
     * in different JSON objects; the password partner is pass.
     */
    String JSON_CONSTANT_HT_ACCESS_USERNAME = "user";
    String JSON_CONSTANT_HT_ACCESS_PASSWORD = "pass";
    String JSON_CONSTANT_MEDIA = "media";
    String JSON_CONSTANT_SUPPORTED_SERVERS = "supported_server";
    String JSON_CONSTANT_AUTH_PRODUCT_BUY_URL = "authProductBuyUrl";
    String JSON_CONSTANT_RESTORE_PASSWORD = "restorePassword";
    String JSON_CONSTANT_KIOSK_URL = "kioskUrl";
    String JSON_CONSTANT_SEARCH_URL = "searchUrl";
    String JSON_CONSTANT_ADDITIONAL_DATA_SOURCE = "additional_datasources";
    String JSON_CONSTANT_IMAGE_SOURCES = "image_sources";
    String JSON_CONSTANT_RESSORTS = "ressorts";
    String JSON_CONSTANT_NEWSTICKER_TARGET = "newsticker_target_urls";

    /**
     * url has the same text as JSON_CONSTANT_URL and permissions the same as PERMISSIONS, so these
     * region keys differ from those only by the object they are read from.
     */
    String JSON_CONSTANT_REGION_IMAGE = "image";
    String JSON_CONSTANT_REGION_URL = "url";
    String JSON_CONSTANT_REGION_BASE_URL = "baseUrl";
    String JSON_CONSTANT_REGION_LABEL = "label";
    String JSON_CONSTANT_REGION_SUB_LABEL = "sublabel";
    String JSON_CONSTANT_REGION_MAPPING = "region_mapping";
    String JSON_CONSTANT_REGION_IDS = "region_ids";
    String JSON_CONSTANT_REGION_CURR_SCHEME_AND_HOSTS = "currSchemeAndHost";
    String JSON_CONSTANT_REGION_HOSTS = "hosts";
    /**
     * preview is also the text of EPAPER_TYPE_PREVIEW; here it is a key inside the hosts data, not
     * a type value.
     */
    String JSON_CONSTANT_REGION_HOSTS_PREVIEW = "preview";
    String JSON_CONSTANT_REGION_PERMISSIONS = "permissions";
    String JSON_CONSTANT_REGION_AUTH_LOGIN_URL = "authLoginUrl";
    String JSON_CONSTANT_REGION_AUTH_REGISTER_URL = "authRegisterUrl";
    String JSON_CONSTANT_REGION_AUTH_PERMISSION_URL = "authPermissionUrl";
    String JSON_CONSTANT_REGION_ABO_ORDER_URL = "aboOrderUrl";

    /**
     * Access group json keys
     */
    String JSON_CONSTANT_ACCESS_GROUPS = "access_groups";
    /**
     * Access group and purchase entries share the field names id, name, description, visible and
     * deactivated; only the enclosing array, access_groups or purchases, tells them apart.
     */
    String JSON_CONSTANT_ACCESS_GROUP_ID = "id";
    String JSON_CONSTANT_ACCESS_GROUP_NAME = "name";
    String JSON_CONSTANT_ACCESS_GROUP_DESCRIPTION = "description";
    String JSON_CONSTANT_ACCESS_GROUP_VISIBLE = "visible";
    String JSON_CONSTANT_ACCESS_GROUP_DEACTIVATED = "deactivated";

    /**
     * Purchase json keys
     */
    String JSON_CONSTANT_PURCHASES = "purchases";
    String JSON_CONSTANT_PURCHASE_ID = "id";
    String JSON_CONSTANT_PURCHASE_NAME = "name";
    String JSON_CONSTANT_PURCHASE_DESCRIPTION = "description";
    String JSON_CONSTANT_PURCHASE_DURATION = "duration";
    String JSON_CONSTANT_PURCHASE_VISIBLE = "visible";
    String JSON_CONSTANT_PURCHASE_DEACTIVATED = "deactivated";

    /**
     * Feature json keys
     */
    String JSON_CONSTANT_FEATURES = "features";
    /**
     * config has the same text as JSON_CONSTANT_CONFIG, so the feature config and the top-level
     * config differ only by the object holding them.
     */
    String JSON_CONSTANT_FEATURES_ENABLED = "enabled";
    String JSON_CONSTANT_FEATURES_CONFIG = "config";
    /**
     * Same value as JSON_CONSTANT_PUSH_SCREEN, the key whose block carries the headline, main text
     * and button fields defined further down.
     */
    String JSON_CONSTANT_FEATURES_PUSH_SCREEN = "push_screen";
    String JSON_CONSTANT_FEATURES_ANNOTATED_BUTTON = "annotated_button";
    String JSON_CONSTANT_FEATURES_ANNOTATED_LINK = "annotated_link";

    /**
     * Bundle payload keys
     */
    String BUNDLE_PAYLOAD_USERNAME_KEY = "username";
    /**
     * username is also the text of REGISTER_ENDPOINT_USERNAME_KEY, so the bundle key and the
     * register request key coincide.
     */
    String BUNDLE_PAYLOAD_PASSWORD_KEY = "password";
    /**
     * region_key differs from SETTINGS_REGION_KEY (regio_key), so the bundle entry and the stored
     * setting are separate keys.
     */
    String BUNDLE_PAYLOAD_REGION_KEY = "region_key";

    /**
     * The bundle opt-in keys privacy and newsletter lack the optin_ prefix of
     * REGISTER_ENDPOINT_DATA_PROTECTION_OPTIN_KEY and REGISTER_ENDPOINT_NEWSLETTER_OPTIN_KEY, so
     * values must be copied across key by key rather than by reusing one name.
     */
    String BUNDLE_OPTIN_PRIVACY = "privacy";
    String BUNDLE_OPTIN_NEWSLETTER = "newsletter";

    /**
     * Bundle Constants
     */
    String BUNDLE_BOOLEAN_IS_TABLET = "is_tablet";

    String BUNDLE_SHOULD_LOCK_ORIENTATION = "lock_orientation";

    String BUNDLE_DOWNLOAD_RUNNING = "download_running";
    String BUNDLE_EDITION_PAYLOAD_KEY = "edition";
    String BUNDLE_SET_PAYLOAD_KEY = "set";
    String BUNDLE_TEMPLATE_PAYLOAD_KEY = "template";
    /**
     * regio_active and regio_data use the shortened regio spelling of the SETTINGS_REGION_ keys,
     * unlike region_key above.
     */
    String BUNDLE_REGIO_ACTIVE = "regio_active";
    String BUNDLE_REGIO_DATA = "regio_data";

    /**
     * Payload keys for login-/registration reques
     */
    String REGISTER_ENDPOINT_SALUTATION_KEY = "salutation";
    String REGISTER_ENDPOINT_USERNAME_KEY = "username";
    String REGISTER_ENDPOINT_LAST_NAME_KEY = "lastname";
    String REGISTER_ENDPOINT_FIRST_NAME_KEY = "firstname";
    /**
     * The region travels under productshortcut, the same text as JSON_CONSTANT_PRODUCT_SHORTCUT,
     * not under region_key.
     */
    String REGISTER_ENDPOINT_REGION_KEY = "productshortcut";
    String REGISTER_ENDPOINT_NEWSLETTER_OPTIN_KEY = "optin_newsletter";
    String REGISTER_ENDPOINT_DATA_PROTECTION_OPTIN_KEY = "optin_privacy";

    /**
     * Database keys for region specific values
     */
    String DATABASE_KEY_REGION_BASE_URL = "regionBaseUrl";
    /**
     * regionBaseUrl is camel-case while the live URL sits under the bare word live.
     */
    String DATABASE_KEY_REGION_LIVE_URL = "live";

    /**
     * Topic which addresses all devices
     */
    String FIREBASE_ALL_DEVICES_TOPIC = "allDevices";

    /**
     * external is also the navigation item type string at index 7 of NAVIGATION_ITEM_TYPES, which
     * is MAIN_NAVIGATION_TYPE_EXTERNAL.
     */
    String EXTERNAL_KEY = "external";

    /**
     * Result keys for bundles: login_ok and login_error are separate keys, so code checking a
     * login outcome has to probe the one it expects rather than reading a single status value.
     */
    String BUNDLE_PAYLOAD_WAS_OFFLINE_KEY = "was_offline";
    String BUNDLE_PAYLOAD_LOGIN_STATUS_KEY = "login_status";
    String BUNDLE_PAYLOAD_LOAD_ID = "load_id";
    String BUNDLE_PAYLOAD_SHOULD_SHOW_REVIEW_ALERT = "show_review_alert";
    String BUNDLE_PAYLOAD_LOGIN_ERROR = "login_error";
    String BUNDLE_PAYLOAD_LOGIN_OK = "login_ok";
    String BUNDLE_PAYLOAD_LOGIN_PROGRESS_UPDATE = "login_progress";
    String BUNDLE_PAYLOAD_DOWNLOAD_SUCCESS = "download_success";
    String BUNDLE_PAYLOAD_PROGRESS_KEY = "progress";

    String REMAINING_SUBSCRIPTION_DAYS = "remaining_subscription_days";

    /**
     * texture_max_size is a separate key from TEXTURE_VALUES (texture).
     */
    String TEXTURE_MAX_SIZE = "texture_max_size";
    String ONBOARDING_STARTED = "onboarding_started";

    /**
     * Flag list of all media item types
     */
    int MEDIA_ITEM_TYPE_YOUTUBE = 0;
    /**
     * MEDIA_ITEM_TYPES holds each type string at the index equal to its int, so
     * MEDIA_ITEM_TYPES[MEDIA_ITEM_TYPE_IMAGE] gives image, and the index of a received string
     * gives its int type.
     */
    int MEDIA_ITEM_TYPE_IMAGE = 1;
    int MEDIA_ITEM_TYPE_VIMEO = 2;

    /**
     * Order is fixed by the MEDIA_ITEM_TYPE_ values; a new type is appended here and its int is
     * set to the next index, 3.
     */
    String[] MEDIA_ITEM_TYPES = {
            "youtube",
            "image",
            "vimeo"
    };

    /** Perimssions **/
    int MY_PERMISSION_REQUEST_CAMERA = 45123;

    String BUNDLE_PAYLOAD_SHOULD_DO_CHECKSUM_REQUEST_KEY = "do_checksum";

    /**
     * Preferences api constants
     */
    String STARTUP_DOWNLOAD_ENABLED = "startup_autodownload_enabled";
    /**
     * Preference keys for the startup, P2D and scheduled auto-download switches; changing a value
     * leaves settings saved under the old key unread.
     */
    String P2D_DOWNLOAD_ENABLED = "p2d_autodownload_enabled";
    String AUTO_DOWNLOAD_ENABLED = "scheduled_autodownload_enabled";


    /*************JSON constants which should be used to parse for specific api results **************/

    /**
     * Plenigo Id
     */
    String JSON_CONSTANT_PLENIGO = "plenigoid";

    /**
     * HT Access Row
     */
    String JSON_CONSTANT_HT_ACCESS = "htaccess";

    /**
     * Region Constants JSON KEY
     */
    String JSON_CONSTANT_PRODUCT_SHORTCUT = "productshortcut";
    /**
     * android is also the text of OS_TARGET and TOPICS_ANDROID, so the three names carry one
     * string in different roles.
     */
    String JSON_CONSTANT_ANDROID = "android";


    /**
     * PDF action json constants
     */
    String JSON_CONSTANT_PDF_ACTION_KEY = "pdf_action";
    /**
     * Keys inside the pdf_action object: type, title and parameter.
     */
    String JSON_CONSTANT_PDF_ACTION_TYPE_KEY = "type";
    String JSON_CONSTANT_PDF_ACTION_TITLE = "title";
    String JSON_CONSTANT_PDF_ACTION_PARAMETER_KEY = "parameter";

    /**
     * Config and Cahce
     */
    long CACHE_EXPIRATION = 3600;

    /**
     * Keys of the version_blacklist object; only the link URL key carries an _android suffix,
     * while link_title, link and text are plain names.
     */
    String JSON_CONSTANT_KILL_SCREEN = "version_blacklist";
    String JSON_CONSTANT_KILL_SCREEN_DEACTIVATE_APP = "deactivate_app";
    String JSON_CONSTANT_KILL_SCREEN_VERSION = "version";
    String JSON_CONSTANT_KILL_SCREEN_LINK_TITLE = "link_title";
    String JSON_CONSTANT_KILL_SCREEN_LINK_URL = "link_url_android";
    String JSON_CONSTANT_KILL_SCREEN_LINK_ACTIVE = "link";
    String JSON_CONSTANT_KILL_SCREEN_LINK_TEXT = "text";

    /**
     * Push Screen Data protection flag
     */
    String JSON_CONSTANT_PUSH_SCREEN = "push_screen";

    /**
     * The push screen and GDPR blocks use the identical keys text_headline, text_main and
     * button_accept, so these key constants read either block; the GDPR block adds text_box and
     * date.
     */
    String JSON_CONSTANT_PUSH_SCREEN_HEADLINE = "text_headline";
    String JSON_CONSTANT_PUSH_SCREEN_MAIN_TEXT = "text_main";
    String JSON_CONSTANT_PUSH_SCREEN_BUTTON_ACCEPT = "button_accept";
    String JSON_CONSTANT_PUSH_SCREEN_BUTTON_DENY = "button_deny";

    /**
     * GDPR Json concatante
     */
    String JSON_CONSTANT_GDPR = "data_protection";

    String JSON_CONSTANT_GDPR_HEADLINE = "text_headline";
    String JSON_CONSTANT_GDPR_MAIN_TEXT = "text_main";
    String JSON_CONSTANT_GDPR_BOX_TEXT = "text_box";
    String JSON_CONSTANT_GDPR_BUTTON_TEXT = "button_accept";
    String JSON_CONSTANT_GDPR_DATE = "date";


    /**
     * This flag should determine whether a user is being asked for accepting push notifications inside the app content
     */
    String PREFERENCES_PUSH_SCREEN_SHOWN = "preference_push_screen_shown";
    String AD_TYPE_DFP = "dfp";

    String SHOULD_START_NEXT_ACTIVITY = "should_start_next_activity";
    String SHOULD_OPEN_CONTENT_ACTIVITY = "should_open_content_activity";

    /**
     * archiv and current_day are template values and differ from the item type strings
     * epaper_kiosk_archive and epaper_kiosk_current_day at indexes 18 and 19 of
     * NAVIGATION_ITEM_TYPES.
     */
    String MAIN_NAVIGATION_TEMPLATE_ARCHIVE = "archiv";
    String MAIN_NAVIGATION_TEMPLATE_CURRENT_DAY = "current_day";
    /**
     * The position of each string equals the value of the matching MAIN_NAVIGATION_TYPE_ constant,
     * for example scanner at index 8 and MAIN_NAVIGATION_TYPE_SCANNER = 8. Inserting or reordering
     * an entry shifts every later pairing.
     */
    String[] NAVIGATION_ITEM_TYPES = {
            "web",
            "epaper_kiosk",
            "settings",
            "premium",
            "feedback",
            "rating",
            "epaper_downloads",
            "external",
            "scanner",
            "grid",
            "external_app",
            "my_push_topics",
            "my_topics",
            "account_info",
            "region_info",
            "settings_refactored",
            "logout",
            "grid_segmented_control",
            "epaper_kiosk_archive",
            "epaper_kiosk_current_day",
            "epaper_downloads_segmented"
    };
    /**
     * Runs without gaps from web at 0 to epaper_downloads_segmented at 20, 21 entries in all; a
     * new type needs its string appended to NAVIGATION_ITEM_TYPES and its int set to 21.
     */
    int MAIN_NAVIGATION_TYPE_WEB = 0;
    int MAIN_NAVIGATION_TYPE_KIOSK = 1;
    int MAIN_NAVIGATION_TYPE_SETTINGS = 2;
    int MAIN_NAVIGATION_TYPE_PREMIUM = 3;
    int MAIN_NAVIGATION_TYPE_FEEDBACK = 4;
    int MAIN_NAVIGATION_TYPE_RATING = 5;
    int MAIN_NAVIGATION_TYPE_MY_DOWNLOADS = 6;
    int MAIN_NAVIGATION_TYPE_EXTERNAL = 7;
    int MAIN_NAVIGATION_TYPE_SCANNER = 8;
    int MAIN_NAVIGATION_TYPE_GRID = 9;
    int MAIN_NAVIGATION_TYPE_EXTERNAL_APP = 10;
    int MAIN_NAVIGATION_TYPE_PUSH_TOPICS = 11;
    int MAIN_NAVIGATION_TYPE_TOPICS = 12;
    int MAIN_NAVIGATION_TYPE_ACCOUNT_INFO = 13;
    int MAIN_NAVIGATION_TYPE_REGION_INFO = 14;
    int MAIN_NAVIGATION_TYPE_SETTINGS_REFACTORED = 15;
    int MAIN_NAVIGATION_TYPE_LOGOUT = 16;
    int MAIN_NAVIGATION_TYPE_SEGMENTED_GRID = 17;
    int MAIN_NAVIGATION_TYPE_EPAPER_KIOSK_ARCHIVE = 18;
    int MAIN_NAVIGATION_TYPE_EPAPER_KIOSK_CURRENT_DAY = 19;
    int MAIN_NAVIGATION_TYPE_MY_DOWNLOADS_SEGMENTED = 20;


    /** Firebase analytics parameter constants **/
    String ACCESSGROUP_KEY = "access_groups";
    /**
     * access_groups and region_ids repeat the text of JSON_CONSTANT_ACCESS_GROUPS and
     * JSON_CONSTANT_REGION_IDS, so analytics parameters and JSON fields share names.
     */
    String REGIONIDS_KEY = "region_ids";
    String REGIONNAME_KEY = "region_names";
    String BADGES_KEY = "badges";
    String KEYWORDS_KEY = "keywords";



    /***************************************************************************
     * Responses of the network queries
     **************************************************************************/
    int MESSAGE_BITMAP_DOWNLOAD_OK = 200;
    /**
     * 300 is also START_DOWNLOAD, so the two codes can't be told apart if they arrive on the same
     * handler.
     */
    int MESSAGE_BITMAP_DOWNLOAD_ERROR = 300;
    int MESSAGE_BITMAP_LOCAL_LOAD_OK = 400;

    /**
     * The PDF codes do not follow their step order: start is 700, error 600, finished 800.
     */
    int MESSAGE_PDF_DOWNLOAD_START=700;
    int MESSAGE_PDF_DOWNLOAD_ERROR=600;
    int MESSAGE_PDF_DOWNLOAD_FINISHED = 800;


    /**
     * 417 is distinct from every other MESSAGE_ code here, so a handler can branch on it directly.
     */
    int MESSAGE_UNTRUSTED_CERTIFICATE = 417;

    /**
     * Unlike the numeric MESSAGE_ codes, this one is a String, so it can't be compared against
     * them in a switch over int codes.
     */
    String MESSAGE_CONNECTION_ERROR = "meesage_connection_error";
    /**
     * 501 sits next to 500 (MESSAGE_INTERNAL_SERVER_ERROR); both must stay distinct so a progress
     * update is never read as a server error.
     */
    int MESSAGE_PROGRESS_UPDATE = 501;

    /**
     * 403, 404 and 500 equal the HTTP status codes Forbidden, Not Found and Internal Server Error,
     * and 200 above equals HTTP OK, so a response status can be forwarded directly as one of these
     * codes.
     */
    int MESSAGE_ACCESS_DENIED = 403;
    int MESSAGE_RESOURCE_NOT_FOUND = 404;
    int MESSAGE_INTERNAL_SERVER_ERROR = 500;


    /***************************************************************************
     * These are tha parameters for the api calls
     **************************************************************************/
    String URL_CONSTANT_BASE = "base";
    /**
     * Plain lowercase API call names; permissions and search repeat the text of PERMISSIONS and
     * JSON_CONSTANT_SEARCH.
     */
    String URL_CONSTANT_LOGIN = "login";
    String URL_CONSTANT_REGISTER = "register";
    String URL_CONSTANT_SETTINGS = "settings";
    String URL_CONSTANT_AUTH = "authenticate";
    String URL_CONSTANT_SEARCH = "search";
    String URL_CONSTANT_KIOSK = "kiosk";
    String URL_CONSTANT_EPAPER = "epaper";
    String URL_CONSTANT_PERMISSIONS = "permissions";
    String URL_CONSTANT_REGIONS = "regions";

    /**
     * url constant for weather information
     */
    String URL_CONSTANT_WEATHER = "weather";

    /**
     * url constant for the navigation
     */
    String URL_CONSTANT_NAVIGATION = "navigation";

    /***************************************************************************
     * Miscellaneous constants
     **************************************************************************/
    String PREFERENCES_FOR_MISCELLANEOUS = "miscellaneous_preferences";
    /**
     * Texture values key
     */
    String TEXTURE_VALUES ="texture";
    /**
     * 563 and 67 share no value with the other result codes in this file.
     */
    int DOWNLOAD_ERROR = 563;
    int DOWNLOAD_OK = 67;
    /**
     * Request code 2349 fits within 16 bits; it must differ from any other request code checked in
     * the same result callback.
     */
    int BUY_PAYLOAD_REQUEST_CODE = 2349;

    String TOPICS_LOGGED_IN = "loggedIn";
    String TOPICS_LOGGED_OUT = "loggedOut";
    /**
     * The prefix ends in an underscore for building topic names, so a region id of 7 gives
     * autodownloadRegion_7; the preference key on the next line is the bare autodownloadRegion.
     */
    String TOPICS_AUTODOWNLOAD_REGION_PREFIX = "autodownloadRegion_";
    String TOPICS_PREFERENCES_AUTODOWNLOAD_REGION_STRING_KEY = "autodownloadRegion";
    String TOPICS_PREFERENCES_KEY = "topicsPreferences";
    String TOPICS_FIRST_RUN_BOOLEAN_KEY = "firstRun";
    String TOPICS_HAD_IN_APP_PURCHASE = "hadInAppPurchase";
    String TOPICS_HAS_ACTIVE_ACCESS_GROUP = "hasAccessGroups";
    String TOPICS_HAS_NO_ACTIVE_ACCESS_GROUP = "noAccessGroups";
    String TOPICS_HAS_ACTIVE_PURCHASES = "hasActivePurchases";
    /**
     * Active and expired prefixes pair up: for id 12 they give purchase_12 and expiredPurchase_12.
     */
    String TOPICS_PURCHASE_PREFIX = "purchase_";
    String TOPICS_EXPIRED_PURCHASE_PREFIX  = "expiredPurchase_";
    /**
     * Same text, allDevices, as FIREBASE_ALL_DEVICES_TOPIC, so both names address one topic.
     */
    String TOPICS_ALL_DEVICES = "allDevices";
    String TOPICS_ANDROID = "android";
    String TOPICS_LAST_USED_PREFIX = "lastUsed_";
    /**
     * device_ plus a model name, or android_ plus an OS version such as 13, giving android_13;
     * TOPICS_ANDROID without the underscore is the plain android topic.
     */
    String TOPICS_DEVICE_MODEL_PREFIX = "device_";
    String TOPICS_OS_VERSION_PREFIX = "android_";
    String TOPICS_MANUAL_PREFIX = "manual_";
    String TOPICS_WAS_LOGGED_IN = "wasLoggedIn";
    String TOPICS_EXPIRED_LOGIN_RIGHTS = "expiredLoginRights";
    /**
     * Login and purchase access group prefixes each have an expired counterpart, so access group 5
     * gives loginAccessGroup_5 and expiredLoginAccessGroup_5, or purchaseAccessGroup_5 and
     * expiredPurchaseAccessGroup_5.
     */
    String TOPICS_LOGIN_ACCESS_GROUP_PREFIX = "loginAccessGroup_";
    String TOPICS_EXPIRED_LOGIN_ACCESS_GROUP_PREFIX = "expiredLoginAccessGroup_";
    String TOPICS_PURCHASE_ACCESS_GROUP_PREFIX = "purchaseAccessGroup_";
    String TOPICS_EXPIRED_PURCHASE_ACCESS_GROUP_PREFIX = "expiredPurchaseAccessGroup_";
    String TEST_DATA = "y2>:6[ |2J `fE9[ a_`_ \\ yF?6";

    /**
     * Peformance measuring
     */
    String PARSE_JSON = "JSON_PARSING";


    String CONFIG_DOWNLOAD_STATUS = "CONFIG_DOWNLOAD_STATUS";

    /***************************************************************************
     * Download of Ressources
     **************************************************************************/
    int START_DOWNLOAD = 300;


    String FAST_BLUR = "BLUR";

    /**
     * 49 is also SLOT_TEASER_LARGE_IMAGE_LEFT, so a view type switch mixing both sets can't tell
     * them apart.
     */
    int TYPE_VERSION_INFO = 49;

    String SETTINGS_PLENIGO_ID = "plenigo_id";

    String TWEET_EXTERNAL_DATA = "tweet_id";

    /***************************************************************************
     * Logcat Tags
     **************************************************************************/
    String PDF_DOWNLOAD = "PDF_DOWNLOAD";
    /**
     * Tag and trace names; changing a value changes what existing log filters match.
     */
    String PDF_DOWNLOAD_SUCCESS = "PDF_DOWNLOAD_SUCCESS";
    String PDF_DOWNLOAD_ERROR = "PDF_DOWNLOAD_ERROR";
    String PDF_DOWNLOAD_CANCELLED = "PDF_DOWNLOAD_CANCELLED";
    String FILE_CACHE = "FILE_CACHE";
    String FILE_CACHE_HIT = "FILE_CACHE_HIT";
    String FILE_CACHE_MISS = "FILE_CACHE_MISS";
    String FILE_CACHE_CLEANUP_OCCURES = "CLEANUP_OCCURES";
    String FILE_CACHE_CLEANUP = "CLEAN_FILECACHE";

    /**
     * These values contain spaces, unlike the underscore-joined tags above.
     */
    String AUTO_DOWNLOAD_PERFORMANCE_MEASURING = "AUTO PDF DOWNLOAD";
    String PACK_AND_GO_DOWNLOAD_TRACE = "PACK_AND_GO_DOWNLOAD";
    String AUTO_DOWNLOAD_INITIALIZED = "AUTO DOWNLOAD INITIALIZED";
    String PACK_AND_GO_DOWNLOAD_TRACE_DOWNLOADED_DATASET = "PACK_AND_GO_DOWNLOADED_DATASET";
    String DOWNLOAD_PUSH_RECEIVED = "DOWNLOAD_PUSH_RECEIVED";
    String JSON_DOWNLOAD = "JSON_DOWNLOAD";
    String DATABASE_BULK_INSERT = "DATABASE_BULK_WRITING";
    String DATABASE_UPDATE = "DATABASE_UPDATE";
    String USER_INFO_CACHE_FILE = "sd";
    /**
     * 10 is a plain result code that shares no value with other codes in this file.
     */
    int IOEXCEPTION = 10;
    /**
     * Preference keys for the stored app version and the staged rollout values; renaming a value
     * leaves earlier saved entries unread.
     */
    String PREFERENCES_APP_VERSION = "preference_app_version";
    String PREFERENCES_STAGED_ROLLOUT_APP_VERSION = "staged_rollout_app_version";
    String PREFERENCES_STAGED_ROLLOUT_CONSTANT = "staged_rollout_constant";
    String CONFIG_AD = "config_ad";
    /**
     * 0 is Java's default int value, so an int field never assigned reads as UNDEFINED; 0 is also
     * MODE_NORMAL, TYPE_HEADER, SLOT_DETAIL_HEADER and MAIN_NAVIGATION_TYPE_WEB.
     */
    int UNDEFINED = 0;
    String IMAGE_DOWNLOAD = "IMAGE_DOWNLOAD";
    String DATABASE_WRITING = "DATABASE_WRITING";
    String IMAGE_LOCAL_LOAD ="IMAGE_LOCAL_LOAD";
    String DATABASE_READING ="DATABASE_READING";
    /**
     * The four config outcomes CONFIG_ERROR, CONFIG_SUCCESS, CONFIG_NO_UPDATE and
     * CONFIG_CONNECTION_ERROR are distinct strings, so a receiver can branch on exact equality.
     */
    String CONFIG_PAYLOAD_ERROR = "CONFIG_ERROR";
    String CONFIG_PAYLOAD_SUCCESS = "CONFIG_SUCCESS";
    /**
     * Intent actions match by identical string, so a receiver registered for
     * CONFIG_DOWNLOAD_INTENT or LOGIN_INTENT only gets intents carrying that exact text.
     */
    String CONFIG_INTENT_FILTER = "CONFIG_DOWNLOAD_INTENT";
    String LOGIN_INTENT_FILTER = "LOGIN_INTENT";
    String CONFIG_PAYLOAD_NO_UPDATE = "CONFIG_NO_UPDATE";
    String CONFIG_CONNECTION_ERROR = "CONFIG_CONNECTION_ERROR";
    String DATABASE_READING_FILE_FOUND = "DATABASE_READ_FILE_FOUND";
    String DATABASE_READLING_FILE_NOT_FOUND = "DATABASE_READ_FILE_NOT_FOUND";

    String GOOGLE_DFP_INTERSTITIAL_LOADING = "LOAD INTERSTITIAL";
    String GOOGLE_DFP_INTERSTITIAL_LOADING_ERROR = "LOAD INTERSTITIAL ERROR";
    String GOOGLE_DFP_INTERSTITIAL_LOADING_SUCCESS = "LOAD INTERSTITIAL SUCCESS";


    /**
     * Json keys of the data protection and agb texts
     */
    String JSON_CONSTANT_DATA_PROTECTION_KEY = "dataProtection";
    /**
     * dataProtection here is camel-case, while JSON_CONSTANT_GDPR is data_protection, so the two
     * name different fields.
     */
    String JSON_CONSTANT_AGB_KEY = "agb";

    /**
     * Search json keys
     */
    String JSON_CONSTANT_SEARCH_TEMPLATE = "template";
    /**
     * template and set have the same text as BUNDLE_TEMPLATE_PAYLOAD_KEY and
     * BUNDLE_SET_PAYLOAD_KEY, and source_type is the lowercase form of
     * BUNDLE_SOURCE_TYPE_PAYLOAD_KEY.
     */
    String JSON_CONSTANT_SEARCH_SET = "set";
    String JSON_CONSTANT_SEARCH_SOURCE_TYPE = "source_type";

    String TYPE_TABBAR = "tabbar";


    /**
     * EPAPER DELETE INTERVAL CONSTNATS
     */
    String JSON_CONSTANT_EPAPER_DELETE_INTERVAL = "epaper_delete_interval";

    /**
     * Each slot name sits at the index equal to its SLOT_ constant, from slot_detail_header at 0
     * to input at 54, 55 entries in all; for example slot_teaser_small is at 6, which is
     * SLOT_TEASER_SMALL. Reordering shifts every later pairing.
     */
    String[] listTypes = {
            "slot_detail_header",
            "slot_epaper_note",
            "slot_rating",
            "slot_slider",
            "slot_teaser_large",
            "slot_mediagallery",
            "slot_teaser_small",
            "slot_ad_dfp_smart_banner",
            "slot_separator",
            "slot_parallax_image",
            "slot_share_bar",
            "share_bar_auto_fill",
            "slot_ad_dfp_rectangle",
            "slot_teaser_group_small",
            "slot_article",
            "slot_media_item",
            "slot_credits",
            "slot_button",
            "slot_teaser_large_image",
            "slot_relatedcontent_automatic",
            "slot_teaser_small_image_right",
            "slot_relatedcontent_manual",
            "slot_teaser_small_image_left",
            "slot_media_item_article_full_width",
            "maintext",
            "overline",
            "headline",
            "slot_separator_related_content_automatic",
            "slot_separator_related_content_manual",
            "slot_media_item_article",
            "slot_teaser_foto_credit",
            "slot_separator_automatic",
            "slot_separator_manual",
            "slot_media_item_youtube",
            "datetime",
            "slot_media_item_article_image",
            "slot_media_item_article_vimeo",
            "slot_media_item_article_youtube",
            "slot_twitter",
            "slot_box_opinion",
            "slot_box_timeline",
            "slot_box_item",
            "slot_map_link",
            "slot_kiosk",
            "slot_gallery",
            "slot_kiosk_item",
            "twitter",
            "slot_teaser_group",
            "slot_separator_arrow",
            "slot_teaser_large_image_left",
            "slot_teaser_group_small_image_left",
            "slot_timeline",
            "slot_separator_normal",
            "slot_media_article_full_width_youtube",
            "input"
    };



    /**************************************************************************************
     * The slot type occurence TWO IN ONE LINE ist responsible for handling the view builder
     * The view builder will use this constant to build the cards
     **************************************************************************************/
    String[] SLOTS_OCCURING_TWO_IN_ONE_LINE = {
            "slot_teaser_small"
    };

    /**
     * Mode MODE_NORMAL
     * Do nothing
     */
    int MODE_NORMAL = 0;
    /**
     * Mode Measure first
     * if included in the rows list , the views will be viewed. dummy default texts will be set and the textviews will be measured
     */
    int MODE_MEASURE_FIRST = 1;

    /**
     * Mode Measure all and take the tallest
     */
    int MODE_MEASURE_FIND_TALLEST_ITEM = 2;

    /**
     * Mode Measure all and resize
     * This mode should take ALL view heights and resizes them after the recyclerview filled all
     */
    int MODE_MEASURE_ALL_AND_RESIZE = 3;


    /**
     * Menu item representation
     */
    String BUNDLE_TITLE_PAYLOAD_KEY = "title";
    /**
     * title is also BUNDLE_DIALOG_FRAGMENT_PAYLOAD_TITLE, and Bundle keys are unique, so putting
     * both into one Bundle keeps only the last value.
     */
    String BUNDLE_SUB_TITLE_PAYLOAD_KEY = "subTitle";
    String BUNDLE_TYPE_PAYLOAD_KEY = "type";

    /**
     * Bundle Layout Payload Key for the representation of the menu layout types
     */
    String BUNDLE_LAYOUT_PAYLOAD_KEY = "LAYOUT";
    String BUNDLE_TIMESTAMP_KEY = "timestamp";


    /**
     * Next Activity BPundle payload keys
     */
    String BUNDLE_PAYLOAD_BASE_URL_KEY = "base_url";

    /**
     * productionshort is a different string from productshortcut, so this key can't read a value
     * stored under the JSON or register key.
     */
    String BUNDLE_PAYLOAD_PRODUCTION_SHORTCUT = "productionshort";

    String BUNDLE_PAYLOAD_JSON_KEY = "json";

    /**
     * This key is the title identifier
     */
    String BUNDLE_PAYLOAD_HEADLINE_KEY = "headline";
    String BUNDLE_PAYLOAD_OVERLINE_KEY = "overline";
    String BUNDLE_PAYLOAD_CAPTION_KEY = "caption";
    String BUNDLE_PAYLOAD_THUMBNAIL_URL = "thumbnail_url";

    /**
     * URL is uppercase, unlike the lowercase url JSON keys; Bundle keys are case-sensitive.
     */
    String BUNDLE_PAYLOAD_URL_KEY = "URL";
    String BUNDLE_PAYLOAD_OFFLINE_URL_KEY = "offline_url";

    String BUNDLE_PAYLOAD_URL_LIST_KEY = "urls_list";

    /**
     * SOURCE_TYPE is uppercase and so is a different key from the JSON field source_type.
     */
    String BUNDLE_SOURCE_TYPE_PAYLOAD_KEY = "SOURCE_TYPE";

    String BUNDLE_LIST_FRAGMENT_TYPE = "list_type";

    /**
     * Payload key of bundle representing a epaper date paylod file
     */
    String BUNDLE_PAYLOAD_DATE_KEY = "bundle_date";
    /**
     * The stored key is excluded_days, so callers must use this constant, not a literal built from
     * its name.
     */
    String BUNDLE_PAYLOAD_DATE_WITH_REGULAR_ISSUE = "excluded_days";
    /**
     * The date parts travel under three separate keys, day, month and year, beside
     * BUNDLE_PAYLOAD_DATE_KEY (bundle_date).
     */
    String BUNDLE_PAYLOAD_DAY_OF_MONTH_KEY = "day";
    String BUNDLE_PAYLOAD_MONTH_KEY = "month";
    String BUNDLE_PAYLOAD_YEAR_KEY = "year";
    String BUNDLE_PAYLOAD_LOCAL_PATH_KEY = "localpath";
    /**
     * FORMAT is uppercase like LAYOUT and SOURCE_TYPE, unlike most bundle keys here.
     */
    String BUNDLE_FORMAT_PAYLOAD_KEY = "FORMAT";

    /**
     * popup_data carries the popup content and popup_save_key a separate key string, so the two
     * entries are read independently.
     */
    String BUNDLE_PAYLOAD_POPUP_DATA = "popup_data";
    String BUNDLE_PAYLOAD_POPUP_SAVE_KEY = "popup_save_key";


    /**
     * Bundle payload key for a bundle including a HTML string
     */
    String BUNDLE_HTML_PAYLOAD_KEY = "HTML_PAYLOAD";

    /**
     * The key text is literally boolean, so any other entry using that word as a key in the same
     * Bundle overwrites it.
     */
    String BUNDLE_PAYLOAD_SHOULD_START_EXTERNAL_INTENT = "boolean";

    /**
     * data is also BUNDLE_DIALOG_FRAGMENT_PAYLOAD_DATA and JSON_CONSTANT_DATA; in one Bundle the
     * first two would overwrite each other.
     */
    String BUNDLE_DATA_PAYLOAD_KEY = "data";

    String BUNDLE_RECYCLER_POSITION = "recycler_position";

    String BUNDLE_THE_DATA = "Q#]x]!] y2>:6[ |2J `fE9[ a_`_ \\ yF?6 `dE9[ a_`gQ";

    String BUNDLE_PAYLOAD_IMAGE_URL_KEY = "image_url";

    String BUNDLE_PAYLOAD_ITEM_KEY = "serializable_item";
    String BUNDLE_PAYLOAD_HAS_BEEN_ADDED_TO_FRAGMENT_MANAGER_KEY = "added_to_fm";
    /**
     * headview_expanded and expanded are separate keys, so saving one doesn't restore the other.
     */
    String BUNDLE_PAYLOAD_HEADVIEW_EXPANDED = "headview_expanded";
    String BUNDLE_PAYLOAD_VIEW_EXPANDED_STATUS = "expanded";
    String BUNDLE_PAYLOAD_RESSORT_FILTER_ACTIVE = "ressort_filter";


    String BUNDLE_NAVIGATION_ITEM_PAYLOAD_KEY = "navigation_item_payload";


    /*************** *******************************************************************
     * Enumeration of the FragmentTypes for differing between news_list_fragment and fragment_ad_layout
     **************************************************************************** ***/
    int TYPE_HEADER = 0;
    /**
     * The values jump from 2 to 33 and 34, which are also SLOT_MEDIA_ITEM_YOUTUBE and
     * SLOT_DATETIME, so the two sets must not share one view type switch.
     */
    int TYPE_SUB = 1;
    int TYPE_WEATHER = 2;
    int TYPE_SEPARATOR = 33;
    int TYPE_SEARCH = 34;


    /**
     * Menu Icon Array
     */
    int[] menuIconsDrawable = {
            R.drawable.menu_icon_euro,
            R.drawable.menu_icon_home,
            R.drawable.menu_icon_letter,
            R.drawable.menu_icon_page,
            R.drawable.menu_icon_page_3d,
            R.drawable.menu_icon_saarland,
            R.drawable.menu_icon_world,
            R.drawable.menu_icon_logo_hom,
            R.drawable.menu_icon_logo_mzg,
            R.drawable.menu_icon_logo_nk,
            R.drawable.menu_icon_logo_sb,
            R.drawable.menu_icon_logo_sls,
            R.drawable.menu_icon_logo_wnd,
            R.drawable.menu_icon_sunday,
            R.drawable.menu_icon_downloads,
            R.drawable.menu_icon_kiosk,
            R.drawable.menu_icon_lock,
            R.drawable.menu_icon_news,
            R.drawable.menu_icon_region,
            R.drawable.menu_icon_settings,
            R.drawable.menu_icon_sport,
            R.drawable.menu_icon_ticker,
            R.drawable.menu_icon_scanner,
            R.drawable.menu_icon_video,
            R.drawable.menu_icon_mourning,
            R.drawable.menu_icon_noise,
            R.drawable.menu_icon_feedback,
            R.drawable.menu_icon_event,
            R.drawable.blumen_pos,
            R.drawable.menu_icon_horizontal,
            R.drawable.menu_icon_gears,
            R.drawable.menu_icon_power
    };
    /**
     * DRAWABLE ARRAY
     */

    int[] menuIconsDrawableChosen = {
            R.drawable.menu_icon_euro_white,
            R.drawable.menu_icon_home_white,
            R.drawable.menu_icon_letter_white,
            R.drawable.menu_icon_page_white,
            R.drawable.menu_icon_page_3d_white,
            R.drawable.menu_icon_saarland_white,
            R.drawable.menu_icon_world_white,
            R.drawable.menu_icon_logo_hom_white,
            R.drawable.menu_icon_logo_mzg_white,
            R.drawable.menu_icon_logo_nk_white,
            R.drawable.menu_icon_logo_sb_white,
            R.drawable.menu_icon_logo_sls_white,
            R.drawable.menu_icon_logo_wnd_white,
            R.drawable.menu_icon_sunday,
            R.drawable.menu_icon_downloads_white,
            R.drawable.menu_icon_kiosk_white,
            R.drawable.menu_icon_lock_wite,
            R.drawable.menu_icon_news_white,
            R.drawable.menu_icon_region_white,
            R.drawable.menu_icon_settings_white,
            R.drawable.menu_icon_sport_white,
            R.drawable.menu_icon_ticker_white,
            R.drawable.menu_icon_scanner_selected,
            R.drawable.menu_icon_video_selected,
            R.drawable.menu_icon_mourning_selected,
            R.drawable.menu_icon_noise_selected,
            R.drawable.menu_icon_feedback_selected,
            R.drawable.menu_icon_event_selected,
            R.drawable.blumen_neg
    };


    /**
     * Menu Icons which are in use right now
     */
    String[] strMenuIconDrawables = {
            "menu_icon_euro",
            "menu_icon_home",
            "menu_icon_letter",
            "menu_icon_page",
            "menu_icon_page_3d",
            "menu_icon_saarland",
            "menu_icon_world",
            "menu_icon_logo_hom",
            "menu_icon_logo_mzg",
            "menu_icon_logo_nk",
            "menu_icon_logo_sb",
            "menu_icon_logo_sls",
            "menu_icon_logo_wnd",
            "menu_icon_sunday",
            "menu_icon_downloads",
            "menu_icon_kiosk",
            "menu_icon_lock",
            "menu_icon_news",
            "menu_icon_region",
            "menu_icon_settings",
            "menu_icon_sport",
            "menu_icon_ticker",
            "menu_icon_scanner",
            "menu_icon_video",
            "menu_icon_mourning",
            "menu_icon_noise",
            "menu_icon_feedback",
            "menu_icon_event",
            "menu_icon_flowers"
    };


    /**
     * Swipe to the left (preceeding) view
     */
    int SWIPE_LEFT = 1;
    /**
     * Swipe to the right (sucessing) view
     */
    int SWIPE_RIGHT = 2;
    /**
     * enum-representation of item layout types *
     */
    int SLOT_DETAIL_HEADER = 0;
    /**
     * Each value equals the index of its name in listTypes, for example SLOT_ARTICLE_PAGE_SLIDER 3
     * with slot_slider and SLOT_FULL_TEASER 4 with slot_teaser_large.
     */
    int SLOT_EPAPER_NOTE = 1;
    int SLOT_RATING = 2;
    int SLOT_ARTICLE_PAGE_SLIDER = 3;
    int SLOT_FULL_TEASER = 4;
    int SLOT_ARTICLE_MEDIA_ITEM = 5;
    int SLOT_TEASER_SMALL = 6;
    int SLOT_AD_DFP_SMART_BANNER = 7;
    int SLOT_RESSORT_SEPARATOR = 8;
    int SLOT_PARALLAX_IMAGE = 9;
    int SLOT_SHARE_BAR = 10;
    int SLOT_SHARE_BAR_AUTO_FILL = 11;
    int SLOT_AD_DFP_RECTANGLE = 12;
    int SLOT_TEASER_GROUP_SMALL = 13;
    int SLOT_ARTICLE = 14;
    int SLOT_MEDIA_ITEM = 15;
    int SLOT_CREDITS = 16;
    int SLOT_BUTTON = 17;
    int SLOT_TEASER_LARGE_IMAGE = 18;
    int SLOT_RELATED_CONTENT_AUTOMATIC = 19;
    int SLOT_TEASER_SMALL_IMAGE_RIGHT = 20;
    int SLOT_RELATED_CONTENT_MANUAL = 21;
    int SLOT_TEASER_SMALL_IMAGE_LEFT = 22;
    int SLOT_MEDIA_ITEM_ARTICLE_FULL_WIDTH = 23;
    int SLOT_MAIN_TEXT = 24;
    int SLOT_OVERLINE = 25;
    int SLOT_HEADLINE = 26;
    int SLOT_SEPARATOR_RELATED_CONTENT_AUTOMATIC = 27;
    int SLOT_SEPARATOR_RELATED_CONTENT_MANUAL = 28;
    int SLOT_MEDIA_ITEM_DETAIL = 29;
    int SLOT_CREDITS_TEASER = 30;
    int SLOT_SEPARATOR_AUTOMATIC = 31;
    int SLOT_SEPARATOR_MAUAL = 32;
    int SLOT_MEDIA_ITEM_YOUTUBE = 33;
    int SLOT_DATETIME = 34;
    int SLOT_MEDIA_ITEM_DETAIL_IMAGE = 35;
    int SLOT_MEDIA_ITEM_DETAIL_VIMEO = 36;
    int SLOT_MEDIA_ITEM_DETAIL_YOUTUBE = 37;

    /**
     * SLOT_TWITTER is declared after these, but its value 38 fills the place between 37 and 39, so
     * the run 0 to 54 has no gap and a new slot type takes 55.
     */
    int SLOT_BOX_OPINION = 39;
    int SLOT_BOX_TIMELINE = 40;
    int SLOT_BOX_ITEM = 41;
    int SLOT_TWITTER = 38;
    int SLOT_MAP_LINK = 42;
    int SLOT_KIOSK = 43;
    int SLOT_GALLERY = 44;
    int SLOT_KIOSK_ITEM = 45;
    /**
     * 46 pairs with the listTypes entry twitter, while SLOT_TWITTER 38 pairs with slot_twitter.
     */
    int TWITTER = 46;
    int SLOT_TEASER_GROUP = 47;
    int SLOT_SEPARATOR_ARROW = 48;
    int SLOT_TEASER_LARGE_IMAGE_LEFT = 49;
    int SLOT_TEASER_GROUP_SMALL_IMAGE_LEFT = 50;
    int SLOT_TIMELINE = 51;
    int SLOT_SEPARATOR_NORMAL = 52;
    int SLOT_ARTICLE_FULL_WIDTH_YOUTUBE = 53;
    /**
     * The last slot value, 54, pairs with input, the last entry of listTypes.
     */
    int SLOT_TYPE_INPUT = 54;

    /**
     * 200 is also MESSAGE_BITMAP_DOWNLOAD_OK, so DELETE and SHOW_READER must not reach a handler
     * that receives bitmap messages.
     */
    int DELETE = 100;
    int SHOW_READER = 200;

    /**
     * Custom drawn callouts
     */
    int CUSTOM_DIALOG_REQUEST_CODE = 202;


    /**
     * Weather icon list
     */

    int[] drawableResId = {
            R.drawable.weather_icon_foggy,
            R.drawable.weather_icon_rain,
            R.drawable.weather_icon_rain_snow_ice,
            R.drawable.weather_icon_snow,
            R.drawable.weather_icon_sunny,
            R.drawable.weather_icon_sunny_cloudy,
            R.drawable.weather_icon_sunny_cloudy_thunder,
            R.drawable.weather_icon_sunny_foggy,
            R.drawable.weather_icon_sunny_rainy,
            R.drawable.weather_icon_sunny_snow,
            R.drawable.weather_icon_thunder,
    };
    /**
     * these are the different types of icon string payload , which we get from the json
     */
    String[] weatherIconMapping = {
            "weather_icon_foggy",
            "weather_icon_rain",
            "weather_icon_rain-snow-ice",
            "weather_icon_snow",
            "weather_icon_sunny",
            /* cloudy */
            "weather_icon_sunny-cloudy",
            "weather_icon_sunny-cloudy-thunder",
            "weather_icon_sunny-foggy",
            "weather_icon_sunny-rainy",
            "weather_icon_sunny_snow",
            "weather_icon_thunder",
    };


    /***************************************************************************
     * global preferences constants
     **************************************************************************/
    String SETTINGS_REGION_KEY = "regio_key";
    /**
     * Region settings use the shortened regio spelling: regio_key, regio_plain and regio_object;
     * changing any value leaves settings saved under the old key unread.
     */
    String SETTINGS_REGION_NAME = "regio_plain";
    String SETTINGS_REGION_OBJECT_NAME = "regio_object";
    String SETTINGS_USERNAME = "username_set";
    String SETTINGS_LAST_NAME = "last_name";
    /**
     * epaper_use_offline_pdf is the stored setting key, separate from the feature flag
     * offline_pdf_reader.
     */
    String SETTINGS_PDF_VIEW_CONSTANT = "epaper_use_offline_pdf";
    String SETTINGS_FIRST_NAME = "first_name";

    String BUNDLE_PAYLOAD_VIEW_ID_KEY = "view_id";


    /**
     * preferences specific keys and values
     */
    String USER_PERMISSIONS = "user_selected_permissions";
    String BUNDLE_PAYLOAD_IS_REGISTER = "is_register";

    /**
     * Identifier for generic dialog fragment data
     */
    String BUNDLE_DIALOG_FRAGMENT_REQUEST_CODE = "dialog_fragment_request_code_key";
    /**
     * title, message and data are also used by other bundle keys in this file, so a dialog Bundle
     * must not carry those other entries too.
     */
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_TITLE = "title";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_MESSAGE = "message";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_DATA = "data";
    /**
     * Upper maps to positive_button, middle to negative_button, lower to neutral_button.
     */
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_UPPER_BUTTON_TEXT ="positive_button";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_MIDDLE_BUTTON_TEXT ="negative_button";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_LOWER_BUTTON_TEXT ="neutral_button";

    /**
     * Layout position
     */
    String LAYOUT_POSITION_KEY = "layout_position";

    /**
     * Which item has been chosen
     */
    String BUNDLE_PAYLOAD_SELECTED_ITEM_DATA = "selected_item";


    /**
     * htaccess credentials
     */
    String BUNDLE_HT_ACCESS_USERNAME = "HT_ACCESS_USERNAME";
    String BUNDLE_HT_ACCESS_PASSWORD = "HT_ACCESS_PASSWORD";

    /**
     * error_message and errorcode are separate keys, so a failed login can carry both a text and a
     * code.
     */
    String BUNDLE_PAYLOAD_ERROR_MESSAGE_KEY = "error_message";
    /**
     * This key represenst an errorcode for faild logins "errorcode"
     */
    String BUNDLE_PAYLOAD_ERROR_CODE_KEY = "errorcode";

    /**
     * Access group bundle keys
     */
    String BUNDLE_PAYLOAD_ACCESSGROUP_KEY = "access_groups";
    String BUNDLE_ACCESS_GROUP_CHOOSER_DATA = "access_group_chooser_data";
    String BUNDLE_ACCESS_GROUP_CHOOSER_POSITION = "access_group_chooser_position";

    /**
     * Marks the download states of an epaper issue
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface IssueDownloadState {}
}
