/*
 * Holds named string keys and integer codes (bundle, preference and JSON field names, URL slots,
 * trace labels, topic names and prefixes, row, navigation and message codes) so that the code
 * writing a value and the code reading it use one spelling. No method or state lives here. Several
 * groups are parallel tables matched by position: NAVIGATION_ITEM_TYPES against the
 * MAIN_NAVIGATION_TYPE_* codes, listTypes against the SLOT_* codes, MEDIA_ITEM_TYPES against the
 * MEDIA_ITEM_TYPE_* codes, and the eleven weatherIconMapping names against the eleven
 * drawableResId entries. The array fields are the only mutable parts: their references are final,
 * but any caller can overwrite an element, and every other reader then sees the change.
 */
package elnevo.zennebex.de.apppublishing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field of an interface is implicitly public, static and final. Each String or primitive
 * here that is set from a literal is a compile-time constant, which the compiler copies into every
 * class that uses it. After a value changes, each class that reads it must be recompiled;
 * otherwise it keeps the old value.
 */
@SuppressWarnings({"WeakerAccess", "unused", "PointlessArithmeticExpression"})
public interface Constants {
    // These two trace labels contain spaces, unlike the underscore-separated labels further down.
    // A search for a label as it appears in output has to use the value with its spaces.
    String AUTO_DOWNLOAD_PERFORMANCE_MEASURING = "AUTO PDF DOWNLOAD";
    String AUTO_DOWNLOAD_INITIALIZED = "AUTO DOWNLOAD INITIALIZED";

    // The URL_CONSTANT_* values are lower-case single words. A string lookup matches case and
    // spelling exactly, so "Search" would not find the slot stored under "search".
    String URL_CONSTANT_BASE = "base";
    String URL_CONSTANT_AUTH = "authenticate";
    String URL_CONSTANT_EPAPER = "epaper";
    String URL_CONSTANT_KIOSK = "kiosk";
    String URL_CONSTANT_LOGIN = "login";
    String URL_CONSTANT_NAVIGATION = "navigation";
    // The value "permissions" is shared with PERMISSIONS and JSON_CONSTANT_REGION_PERMISSIONS.
    // Since the strings are equal, any of the three finds the same entry in a map or JSON object.
    String URL_CONSTANT_PERMISSIONS = "permissions";
    String URL_CONSTANT_REGIONS = "regions";
    String URL_CONSTANT_REGISTER = "register";
    String URL_CONSTANT_SEARCH = "search";
    String URL_CONSTANT_SETTINGS = "settings";

    String CONDITION_PUSH_ENABLED = "push_enabled";
    String CONDITION_PUSH_DISABLED = "push_disabled";
    String CONDITION_UPDATE_AVAILABLE = "update_available";

    String ALL_AVAILABLE_REGIONS = "all_regions";

    //region CONFIG RELATED CONSTANTS
    String CONFIG_PAYLOAD_DATA = "CONFIG_PAYLOAD";
    // Most CONFIG_* values are upper-case, but CONFIG_AD and CONFIG_FEATURE_TOPICS_ENABLED are
    // lower-case. CONFIG_FEATURE_TOPICS_ENABLED is stored as "should_show_ressorts", so a search
    // for its wording in data has to use that value, not the constant's name.
    String CONFIG_PAYLOAD_ERROR = "CONFIG_ERROR";
    String CONFIG_AD = "config_ad";
    String CONFIG_DOWNLOAD_STATUS = "CONFIG_DOWNLOAD_STATUS";
    String CONFIG_PAYLOAD_NO_UPDATE = "CONFIG_NO_UPDATE";
    String CONFIG_PAYLOAD_SUCCESS = "CONFIG_SUCCESS";
    String CONFIG_CONNECTION_ERROR = "CONFIG_CONNECTION_ERROR";
    String CONFIG_FEATURE_TOPICS_ENABLED = "should_show_ressorts";
    String CONFIG_INTENT_FILTER = "CONFIG_DOWNLOAD_INTENT";

    //endregion

    //region DIALOG RELATED STRINGS
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_TITLE = "title";
    // The button position in the constant name and the stored word differ: UPPER maps to
    // "positive_button", MIDDLE to "negative_button" and LOWER to "neutral_button". Code that
    // builds the bundle and code that reads it must both go through these constants, or the texts
    // land on the wrong button.
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_UPPER_BUTTON_TEXT = "positive_button";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_MIDDLE_BUTTON_TEXT = "negative_button";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_LOWER_BUTTON_TEXT = "neutral_button";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_MESSAGE = "message";
    String BUNDLE_DIALOG_FRAGMENT_PAYLOAD_DATA = "data";
    String BUNDLE_DIALOG_FRAGMENT_REQUEST_CODE = "dialog_fragment_request_code_key";

    String AD_LAYOUT_INTERSTITIAL = "interstitial";
    String AD_PLACEHOLDER_ID = "placeholder_id";
    String AD_TYPE_DFP = "dfp";
    String BUNDLE_PAYLOAD_LOGIN_STATUS_KEY = "login_status";
    String BUNDLE_PAYLOAD_SHOULD_DO_CHECKSUM_REQUEST_KEY = "do_checksum";
    String BUNDLE_PAYLOAD_OFFLINE_URL_KEY = "offline_url";
    String BUNDLE_PAYLOAD_PRODUCTION_SHORTCUT = "productionshort";
    String BUNDLE_PAYLOAD_YEAR_KEY = "year";
    String BUNDLE_PAYLOAD_MONTH_KEY = "month";
    String BUNDLE_PAYLOAD_DAY_OF_MONTH_KEY = "day";
    String BUNDLE_PAYLOAD_LOAD_ID = "load_id";
    String BUNDLE_PAYLOAD_WAS_OFFLINE_KEY = "was_offline";
    // REGISTER_ENDPOINT_REGION_KEY is stored as "productshortcut", the same string as
    // JSON_CONSTANT_PRODUCT_SHORTCUT. BUNDLE_PAYLOAD_PRODUCTION_SHORTCUT is "productionshort",
    // which is a different key and does not match either.
    String REGISTER_ENDPOINT_USERNAME_KEY = "username";
    String REGISTER_ENDPOINT_SALUTATION_KEY = "salutation";
    String REGISTER_ENDPOINT_FIRST_NAME_KEY = "firstname";
    String REGISTER_ENDPOINT_LAST_NAME_KEY = "lastname";
    String REGISTER_ENDPOINT_REGION_KEY = "productshortcut";
    String REGISTER_ENDPOINT_NEWSLETTER_OPTIN_KEY = "optin_newsletter";
    String REGISTER_ENDPOINT_DATA_PROTECTION_OPTIN_KEY = "optin_privacy";
    String CONSTANT_PAYLOAD_SHORTCUT_CHOSEN = "shortcut";
    String BUNDLE_PAYLOAD_SELECTED_ITEM_DATA = "selected_item";
    String BUNDLE_PAYLOAD_IS_REGISTER = "is_register";
    int DOWNLOAD_ERROR = 563;
    int DOWNLOAD_OK = 67;
    // The login and register status values differ from BUNDLE_PAYLOAD_LOGIN_STATUS_KEY
    // ("login_status"). That constant is the key under which a status is stored; these two are the
    // values it can hold.
    String STATUS_LOGIN = "status_login";
    String STATUS_REGISTER = "status_register";
    String PREFERENCES_APP_VERSION = "preference_app_version";
    String PREFERENCES_PUSH_SCREEN_SHOWN = "preference_push_screen_shown";
    String TOPICS_PREFERENCES_KEY = "topicsPreferences";
    String TOPICS_FIRST_RUN_BOOLEAN_KEY = "firstRun";
    String ONBOARDING_STARTED = "onboarding_started";
    // The prefix is the plain key plus an underscore. A key built as "autodownloadRegion_" + "x"
    // therefore never equals the plain key "autodownloadRegion", so both can live in the same
    // preferences without clashing.
    String TOPICS_PREFERENCES_AUTODOWNLOAD_REGION_STRING_KEY = "autodownloadRegion";
    String TOPICS_AUTODOWNLOAD_REGION_PREFIX = "autodownloadRegion_";
    String JSON_CONSTANT_GDPR = "data_protection";
    String JSON_CONSTANT_PUSH_SCREEN = "push_screen";
    // The push-screen and GDPR groups use the same key strings: "text_headline", "text_main" and
    // "button_accept". Either constant reads the same field from whichever JSON object it is
    // applied to. Only the object being read decides which screen's text comes back.
    String JSON_CONSTANT_PUSH_SCREEN_HEADLINE = "text_headline";
    String JSON_CONSTANT_PUSH_SCREEN_MAIN_TEXT = "text_main";
    String JSON_CONSTANT_PUSH_SCREEN_BUTTON_ACCEPT = "button_accept";
    String JSON_CONSTANT_PUSH_SCREEN_BUTTON_DENY = "button_deny";
    String JSON_CONSTANT_GDPR_HEADLINE = "text_headline";
    String JSON_CONSTANT_GDPR_MAIN_TEXT = "text_main";
    String JSON_CONSTANT_GDPR_DATE = "date";
    String JSON_CONSTANT_GDPR_BOX_TEXT = "text_box";
    String JSON_CONSTANT_GDPR_BUTTON_TEXT = "button_accept";
    String JSON_CONSTANT_FEATURE_AB_TESTING_NUMBER = "ab_testing_number";
    String BUNDLE_OPTIN_NEWSLETTER = "newsletter";
    String BUNDLE_OPTIN_PRIVACY = "privacy";
    // The FEATURE_* values are lower-case snake_case names. FEATURE_CONSTANT_IN_APP_PURCHASES is
    // stored as "in_app_purchase_view", not "in_app_purchases", which is the NAVIGATION_ITEM_TYPES
    // entry.
    String FEATURE_CONSTANT_FORCE_UPDATE = "force_update";
    String FEATURE_CONSTANT_STATIC_REGISTRATION = "static_registration";
    String FEATURE_CONSTANT_CMP_WALL = "cmp_wall";
    String FEATURE_CONSTANT_IN_APP_PURCHASES = "in_app_purchase_view";
    String FEATURE_CONSTANT_OFFLINE_PDF_READER = "offline_pdf_reader";
    String FEATURE_PUSH_HEADER = "push_header";
    // The topic prefixes all end in an underscore, and the expired variants begin with "expired".
    // This keeps startsWith checks apart. For example,
    // "expiredLoginAccessGroup_7".startsWith("loginAccessGroup_") is false, and
    // "purchaseAccessGroup_7".startsWith("purchase_") is also false, because the character after
    // "purchase" is "A", not "_".
    String TOPICS_LOGIN_ACCESS_GROUP_PREFIX = "loginAccessGroup_";
    String TOPICS_PURCHASE_ACCESS_GROUP_PREFIX = "purchaseAccessGroup_";
    String TOPICS_EXPIRED_PURCHASE_ACCESS_GROUP_PREFIX = "expiredPurchaseAccessGroup_";
    String TOPICS_EXPIRED_LOGIN_ACCESS_GROUP_PREFIX = "expiredLoginAccessGroup_";
    String TOPICS_EXPIRED_LOGIN_RIGHTS = "expiredLoginRights";
    String TOPICS_PURCHASE_PREFIX = "purchase_";
    String TOPICS_EXPIRED_PURCHASE_PREFIX = "expiredPurchase_";
    String TOPICS_LOGGED_IN = "loggedIn";
    String TOPICS_LOGGED_OUT = "loggedOut";
    String TOPICS_LAST_USED_PREFIX = "lastUsed_";
    String FEATURE_CONSTANT_PUSH_RECEIVED_SHOULD_STAY_IN_APP = "push_received_stay_in_app";
    String FEATURE_ALTERNATE_PDF_VIEWER = "alternate_pdf_viewer";
    String FEATURE_ALTERNATE_PDF_VIEWER_PAGE_SCALE_CONFIG = "pdf_page_scale_mode";
    // CMP_WALL_STATUS names the stored entry; CMP_WALL_ACCEPTED, CMP_WALL_DECLINED and
    // CMP_WALL_EXIT are the three values it is compared against.
    String CMP_WALL_STATUS = "cmp_wall_status";
    String CMP_WALL_ACCEPTED = "accepted";
    String CMP_WALL_DECLINED = "declined";
    String CMP_WALL_EXIT = "exit";

    // REGIONIDS_KEY equals JSON_CONSTANT_REGION_IDS. ACCESSGROUP_KEY,
    // BUNDLE_PAYLOAD_ACCESSGROUP_KEY and JSON_CONSTANT_ACCESS_GROUPS are all "access_groups". If
    // two of these are written into one bundle, the later write replaces the earlier one.
    String REGIONIDS_KEY = "region_ids";
    String REGIONNAME_KEY = "region_names";
    String ACCESSGROUP_KEY = "access_groups";
    String BUNDLE_PAYLOAD_ACCESSGROUP_KEY = "access_groups";
    String BADGES_KEY = "badges";
    String KEYWORDS_KEY = "keywords";
    //endregion

    //region MISC
    String PERMISSIONS = "permissions";
    String LAYOUT_POSITION_KEY = "layout_position";
    //endregion

    //region JSON STRINGS
    String JSON_CONSTANT_MESSAGE = "message";
    // JSON keys here mix camelCase ("kioskUrl", "searchUrl") and snake_case ("image_sources").
    // JSONObject lookups are case-sensitive, so each value must match the payload spelling
    // exactly.
    String JSON_CONSTANT_CONTENT = "content";
    String JSON_CONSTANT_MEDIA = "media";
    String JSON_CONSTANT_HEADER = "header";
    String JSON_CONSTANT_SEARCH = "search";
    String JSON_CONSTANT_CHECKSUM = "checksum";
    String JSON_CONSTANT_KIOSK_URL = "kioskUrl";
    String JSON_CONSTANT_META = "meta";
    String JSON_CONSTANT_RESSORTS = "ressorts";
    String JSON_CONSTANT_ACCESS_GROUPS = "access_groups";
    String JSON_CONSTANT_ERROR = "error";
    String JSON_CONSTANT_DATA = "data";
    String JSON_CONSTANT_SUCCESS = "success";
    String JSON_CONSTANT_URL = "url";
    String JSON_CONSTANT_IMAGE_SOURCES = "image_sources";
    String JSON_CONSTANT_ROWS = "rows";
    String JSON_CONSTANT_GRID_LAYOUT = "grid_layout";
    String JSON_CONSTANT_LOGIN_LAYOUT = "";
    String JSON_CONSTANT_PURCHASE_LAYOUT = "";
    String JSON_CONSTANT_REGISTRATION_LAYOUT = "";
    String JSON_CONSTANT_GRID_TEMPLATE = "grid_template";
    String JSON_CONSTANT_GRID_DEFINITION = "grid_definition";
    String JSON_CONSTANT_GRID_SET = "grid_set";
    String JSON_CONSTANT_SEARCH_URL = "searchUrl";
    String JSON_CONSTANT_ADDITIONAL_DATA_SOURCE = "additional_datasources";
    String JSON_CONSTANT_FIRST_NAME = "firstname";
    String JSON_CONSTANT_LAST_NAME = "lastname";
    String JSON_CONSTANT_USER = "user";
    String JSON_CONSTANT_ITEMS = "items";
    // The access-group and purchase field keys are the same strings: "id", "visible",
    // "deactivated", "name" and "description". Which object is passed in decides which record is
    // read.
    String JSON_CONSTANT_ACCESS_GROUP_ID = "id";
    String JSON_CONSTANT_ACCESS_GROUP_VISIBLE = "visible";
    String JSON_CONSTANT_ACCESS_GROUP_DEACTIVATED = "deactivated";
    String JSON_CONSTANT_ACCESS_GROUP_NAME = "name";
    String JSON_CONSTANT_ACCESS_GROUP_DESCRIPTION = "description";
    String JSON_CONSTANT_PURCHASES = "purchases";
    String JSON_CONSTANT_PLENIGO = "plenigoid";
    String JSON_CONSTANT_PURCHASE_ID = "id";
    String JSON_CONSTANT_PURCHASE_VISIBLE = "visible";
    String JSON_CONSTANT_PURCHASE_DEACTIVATED = "deactivated";
    String JSON_CONSTANT_PURCHASE_NAME = "name";
    String JSON_CONSTANT_PURCHASE_DESCRIPTION = "description";
    String JSON_CONSTANT_PURCHASE_DURATION = "duration";
    String JSON_CONSTANT_DATA_PROTECTION_KEY = "dataProtection";
    String JSON_CONSTANT_AGB_KEY = "agb";
    // "version_blacklist" names the object; the constants below it name fields read from each
    // entry. Only the link URL carries an "_android" suffix, so the other fields share their
    // spelling with other platforms' keys in the same payload.
    String JSON_CONSTANT_KILL_SCREEN = "version_blacklist";
    String JSON_CONSTANT_KILL_SCREEN_VERSION = "version";
    String JSON_CONSTANT_KILL_SCREEN_DISPLAY_FREQUENCY = "display_freq";
    String JSON_CONSTANT_KILL_SCREEN_LINK_ACTIVE = "link";
    String JSON_CONSTANT_KILL_SCREEN_LINK_URL = "link_url_android";
    String JSON_CONSTANT_KILL_SCREEN_LINK_TEXT = "text";
    String JSON_CONSTANT_KILL_SCREEN_LINK_TITLE = "link_title";
    String JSON_CONSTANT_KILL_SCREEN_DEACTIVATE_APP = "deactivate_app";
    String JSON_CONSTANT_KILL_SCREEN_DATE_FROM = "date_from";
    String JSON_CONSTANT_KILL_SCREEN_DATE_TO = "date_to";
    String JSON_CONSTANT_PDF_ACTION_KEY = "pdf_action";
    String JSON_CONSTANT_PDF_ACTION_TYPE_KEY = "type";
    String JSON_CONSTANT_PDF_ACTION_PARAMETER_KEY = "parameter";
    String JSON_CONSTANT_PDF_ACTION_TITLE = "title";
    // The htaccess credential keys "user" and "pass" are short. JSON_CONSTANT_HT_ACCESS_USERNAME
    // has the same value as JSON_CONSTANT_USER, so only the object it is read from tells a user
    // record from a credential.
    String JSON_CONSTANT_HT_ACCESS = "htaccess";
    String JSON_CONSTANT_HT_ACCESS_USERNAME = "user";
    String JSON_CONSTANT_HT_ACCESS_PASSWORD = "pass";
    String JSON_CONSTANT_AUTH_PRODUCT_BUY_URL = "authProductBuyUrl";
    String JSON_CONSTANT_MIN_APP_VERSION_ANDROID = "min_app_version_android";
    String JSON_CONSTANT_PRODUCT_SHORTCUT = "productshortcut";
    String JSON_CONSTANT_SEARCH_TEMPLATE = "template";
    String JSON_CONSTANT_SEARCH_SET = "set";
    String JSON_CONSTANT_SEARCH_SOURCE_TYPE = "source_type";
    String JSON_CONSTANT_REGION_IDS = "region_ids";
    String JSON_CONSTANT_REGION_LABEL = "label";
    String JSON_CONSTANT_REGION_SUB_LABEL = "sublabel";
    String JSON_CONSTANT_REGION_IMAGE = "image";
    String JSON_CONSTANT_REGION_URL = "url";
    String JSON_CONSTANT_REGION_MAPPING = "region_mapping";
    String JSON_CONSTANT_REGION_ABO_ORDER_URL = "aboOrderUrl";
    String JSON_CONSTANT_REGION_AUTH_PERMISSION_URL = "authPermissionUrl";
    String JSON_CONSTANT_REGION_PERMISSIONS = "permissions";
    String JSON_CONSTANT_REGION_AUTH_LOGIN_URL = "authLoginUrl";
    String JSON_CONSTANT_REGION_AUTH_REGISTER_URL = "authRegisterUrl";
    String JSON_CONSTANT_RESTORE_PASSWORD = "restorePassword";
    String JSON_CONSTANT_NEWSTICKER_TARGET = "newsticker_target_urls";
    // JSON_CONSTANT_REGION_HOSTS_PREVIEW and EPAPER_TYPE_PREVIEW are both "preview". They are
    // equal strings used under different keys.
    String JSON_CONSTANT_REGION_CURR_SCHEME_AND_HOSTS = "currSchemeAndHost";
    String JSON_CONSTANT_REGION_HOSTS = "hosts";
    String JSON_CONSTANT_REGION_HOSTS_PREVIEW = "preview";
    String JSON_CONSTANT_REGION_BASE_URL = "baseUrl";
    // JSON_CONSTANT_FEATURES_CONFIG has the same value as JSON_CONSTANT_CONFIG.
    // JSON_CONSTANT_FEATURES_PUSH_SCREEN has the same value as JSON_CONSTANT_PUSH_SCREEN.
    String JSON_CONSTANT_FEATURES = "features";
    String JSON_CONSTANT_FEATURES_CONFIG = "config";
    String JSON_CONSTANT_FEATURES_ENABLED = "enabled";
    String JSON_CONSTANT_FEATURES_PUSH_SCREEN = "push_screen";
    String JSON_CONSTANT_FEATURES_ANNOTATED_BUTTON = "annotated_button";
    String JSON_CONSTANT_FEATURES_ANNOTATED_LINK = "annotated_link";
    String JSON_CONSTANT_RESSORT_DEFAULTS_ACTIVE = "defaults_to_active";
    String JSON_CONSTANT_EPAPER_DELETE_INTERVAL = "epaper_delete_interval";
    String JSON_CONSTANT_SUPPORTED_SERVERS = "supported_server";

    // The trace labels are upper-case. Several stored values differ from the constant names:
    // DATABASE_BULK_INSERT is "DATABASE_BULK_WRITING", DATABASE_READING_FILE_FOUND is
    // "DATABASE_READ_FILE_FOUND", and FILE_CACHE_CLEANUP is "CLEAN_FILECACHE". A search through
    // output has to use the value.
    String JSON_DOWNLOAD = "JSON_DOWNLOAD";
    String IMAGE_DOWNLOAD = "IMAGE_DOWNLOAD";
    String IMAGE_LOCAL_LOAD = "IMAGE_LOCAL_LOAD";
    String PARSE_JSON = "JSON_PARSING";
    String FILE_CACHE_MISS = "FILE_CACHE_MISS";
    String FILE_CACHE_HIT = "FILE_CACHE_HIT";
    String FILE_CACHE_CLEANUP_OCCURES = "CLEANUP_OCCURES";
    String LOAD_AD_RECTANGLE = "LOAD_AD_RECTANGLE";
    String LOAD_AD_BANNER = "LOAD_AD_BANNER";
    String FILE_CACHE = "FILE_CACHE";
    String DATABASE_WRITING = "DATABASE_WRITING";
    String DATABASE_READING = "DATABASE_READING";
    String DATABASE_UPDATE = "DATABASE_UPDATE";
    String DATABASE_BULK_INSERT = "DATABASE_BULK_WRITING";
    String DATABASE_READING_FILE_FOUND = "DATABASE_READ_FILE_FOUND";
    String DATABASE_READLING_FILE_NOT_FOUND = "DATABASE_READ_FILE_NOT_FOUND";
    String FILE_CACHE_CLEANUP = "CLEAN_FILECACHE";
    String DOWNLOAD_PUSH_RECEIVED = "DOWNLOAD_PUSH_RECEIVED";
    String GOOGLE_DFP_INTERSTITIAL_LOADING = "LOAD INTERSTITIAL";
    String GOOGLE_DFP_INTERSTITIAL_LOADING_ERROR = "LOAD INTERSTITIAL ERROR";
    String GOOGLE_DFP_INTERSTITIAL_LOADING_SUCCESS = "LOAD INTERSTITIAL SUCCESS";
    int IOEXCEPTION = 10;
    // UNDEFINED is 0, the value Java gives an int field that was never assigned. Reading such a
    // field therefore compares equal to UNDEFINED.
    int UNDEFINED = 0;
    //endregion

    //region REGION RELATED CONSTANTS
    String DATABASE_KEY_REGION_BASE_URL = "regionBaseUrl";
    String DATABASE_KEY_REGION_LIVE_URL = "live";
    //endregion

    //region EPAPER RELATED STRINGS
    String EPAPER_ISSUE = "epaper_issue";
    // The epaper type values are compared as exact lower-case strings. A type not in this list
    // matches none of them.
    String EPAPER_TYPE_REGULAR = "regular";
    String EPAPER_TYPE_FLYER = "flyer";
    String EPAPER_TYPE_PREVIEW = "preview";
    String EPAPER_TYPE_SUPPLEMENT = "supplement";
    String EPAPER_TYPE_SPECIAL = "special";
    // With SOURCE retention the compiler drops this annotation. It leaves no trace in class files
    // and cannot be seen through reflection at runtime, and it has no elements listing the allowed
    // values.
    @Retention(RetentionPolicy.SOURCE)
    @interface IssueDownloadState {}
    //endregion

    //region MAIN NAVIGATION
    String MAIN_NAVIGATION_TEMPLATE_CURRENT_DAY = "current_day";
    // MAIN_NAVIGATION_TEMPLATE_ARCHIVE is "archiv", while SHORTCUT_ARCHIVE is "archive". The
    // strings differ by one letter and are not interchangeable in equals checks.
    String MAIN_NAVIGATION_TEMPLATE_ARCHIVE = "archiv";
    // The codes run without gaps from 0 to 19. Each one is the index of its name in
    // NAVIGATION_ITEM_TYPES. Adding a type means using the next free number, 20, and appending its
    // name at that same position.
    int MAIN_NAVIGATION_TYPE_WEB = 0;
    int MAIN_NAVIGATION_TYPE_SETTINGS = 1;
    int MAIN_NAVIGATION_TYPE_PREMIUM = 2;
    int MAIN_NAVIGATION_TYPE_FEEDBACK = 3;
    int MAIN_NAVIGATION_TYPE_RATING = 4;
    int MAIN_NAVIGATION_TYPE_EXTERNAL = 5;
    int MAIN_NAVIGATION_TYPE_SCANNER = 6;
    int MAIN_NAVIGATION_TYPE_GRID = 7;
    int MAIN_NAVIGATION_TYPE_EXTERNAL_APP = 8;
    int MAIN_NAVIGATION_TYPE_PUSH_TOPICS = 9;
    int MAIN_NAVIGATION_TYPE_TOPICS = 10;
    int MAIN_NAVIGATION_TYPE_ACCOUNT_INFO = 11;
    int MAIN_NAVIGATION_TYPE_REGION_INFO = 12;
    int MAIN_NAVIGATION_TYPE_SETTINGS_REFACTORED = 13;
    int MAIN_NAVIGATION_TYPE_LOGOUT = 14;
    int MAIN_NAVIGATION_TYPE_SEGMENTED_GRID = 15;
    int MAIN_NAVIGATION_TYPE_EPAPER_KIOSK_ARCHIVE = 16;
    int MAIN_NAVIGATION_TYPE_EPAPER_KIOSK_CURRENT_DAY = 17;
    int MAIN_NAVIGATION_TYPE_MY_DOWNLOADS_SEGMENTED = 18;
    int MAIN_NAVIGATION_TYPE_IN_APP_PURCHASES = 19;
    // OS_TARGET_IOS is "ios", and OS_TARGET further down is "android". The shortcut values are
    // lower-case snake_case, and none of them equals an entry of NAVIGATION_ITEM_TYPES.
    String SHORTCUT_ARCHIVE = "archive";
    String SHORTCUT_MY_DOWNLOADS = "my_downloads";
    String SHORTCUT_CURRENT_ISSUE = "current_issue";
    String OS_TARGET_IOS = "ios";

    // The entry at index i is the name for MAIN_NAVIGATION_TYPE_* value i. For example, "logout"
    // sits at index 14, which is MAIN_NAVIGATION_TYPE_LOGOUT, and "in_app_purchases" at 19. A name
    // maps to its code through its position, so inserting an entry anywhere but the end shifts
    // every later code.
    String[] NAVIGATION_ITEM_TYPES = new String[]{
            "web",
            "settings",
            "premium",
            "feedback",
            "rating",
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
            "epaper_downloads_segmented",
            "in_app_purchases"
    };
    // These bundle keys are plain lower-case strings. Bundle keys are compared by exact string, so
    // a reader must use the same constant as the writer.
    String BUNDLE_ACCESS_GROUP_CHOOSER_POSITION = "access_group_chooser_position";
    String BUNDLE_ACCESS_GROUP_CHOOSER_DATA = "access_group_chooser_data";
    String BUNDLE_HIDE_BROWSER_CONTROLS = "hide_browser_controls";
    String BUNDLE_REGIO_DATA = "regio_data";
    String BUNDLE_REGIO_ACTIVE = "regio_active";
    String BUNDLE_HTML_PAYLOAD_KEY = "HTML_PAYLOAD";
    String LOGIN_INTENT_FILTER = "LOGIN_INTENT";
    String AUTH_ADAPTER_APP_VERSION = "appversion";
    String AUTH_ADAPTER_SYSTEM_VERSION = "systemversion";
    String ACTIVITY_START_STATUS = "activity_status";

    //endregion

    String TEXTURE_MAX_SIZE = "texture_max_size";
    String TEXTURE_VALUES = "texture";

    //region MISC
    String BUNDLE_PAYLOAD_URL_KEY = "URL";
    String BUNDLE_PAYLOAD_URL_LIST_KEY = "urls_list";
    String BUNDLE_TIMESTAMP_KEY = "timestamp";
    String BUNDLE_PAYLOAD_CAPTION_KEY = "caption";
    String BUNDLE_SHOULD_LOCK_ORIENTATION = "lock_orientation";
    String BUNDLE_BOOLEAN_IS_TABLET = "is_tablet";
    String BUNDLE_PAYLOAD_REGION_KEY = "region_key";
    String BUNDLE_LIST_FRAGMENT_TYPE = "list_type";
    String BUNDLE_PAYLOAD_IMAGE_URL_KEY = "image_url";
    String BUNDLE_PAYLOAD_LOCAL_PATH_KEY = "localpath";
    String BUNDLE_PAYLOAD_DATE_KEY = "bundle_date";
    String BUNDLE_PAYLOAD_OVERLINE_KEY = "overline";
    String BUNDLE_PAYLOAD_HEADLINE_KEY = "headline";
    String BUNDLE_PAYLOAD_BASE_URL_KEY = "base_url";
    String BUNDLE_PAYLOAD_PROGRESS_KEY = "progress";
    // BUNDLE_PAYLOAD_USERNAME_KEY and REGISTER_ENDPOINT_USERNAME_KEY are both "username". If both
    // are written into one map, the second write replaces the first.
    String BUNDLE_PAYLOAD_USERNAME_KEY = "username";
    String BUNDLE_PAYLOAD_PASSWORD_KEY = "password";
    String BUNDLE_PAYLOAD_VIEW_ID_KEY = "view_id";
    String BUNDLE_PAYLOAD_ERROR_CODE_KEY = "errorcode";
    String BUNDLE_PAYLOAD_ERROR_MESSAGE_KEY = "error_message";
    String BUNDLE_PAYLOAD_RESSORT_FILTER_ACTIVE = "ressort_filter";
    String BUNDLE_PAYLOAD_CALLER = "caller_name";
    String BUNDLE_PAYLOAD_HAS_BEEN_ADDED_TO_FRAGMENT_MANAGER_KEY = "added_to_fm";
    String BUNDLE_PAYLOAD_POPUP_SAVE_KEY = "popup_save_key";
    String BUNDLE_PAYLOAD_DOWNLOAD_SUCCESS = "download_success";
    String BUNDLE_PAYLOAD_SHOULD_START_EXTERNAL_INTENT = "boolean";
    String BUNDLE_PAYLOAD_ITEM_KEY = "serializable_item";
    String BUNDLE_PAYLOAD_LOGIN_ERROR = "login_error";
    String BUNDLE_PAYLOAD_LOGIN_OK = "login_ok";
    String BUNDLE_PAYLOAD_LOGIN_PROGRESS_UPDATE = "login_progress";
    String BUNDLE_PAYLOAD_THUMBNAIL_URL = "thumbnail_url";
    String BUNDLE_PAYLOAD_VIEW_EXPANDED_STATUS = "expanded";
    String BUNDLE_RECYCLER_POSITION = "recycler_position";
    String BUNDLE_PAYLOAD_SHOULD_SHOW_REVIEW_ALERT = "show_review_alert";
    String BUNDLE_PAYLOAD_GEOMETRY_DATA = "geometry_data";
    String BUNDLE_PAYLOAD_HEADVIEW_EXPANDED = "headview_expanded";
    String BUNDLE_DISABLE_SWIPE_REFRESH = "disable_swipe_refresh";
    String BUNDLE_PAYLOAD_JSON_KEY = "json";
    String RESSORT_TITLE = "ressort_title";
    // The stored key is "excluded_days", which does not follow the constant's name. Any reader
    // needs the constant itself, not a key guessed from the name.
    String BUNDLE_PAYLOAD_DATE_WITH_REGULAR_ISSUE = "excluded_days";
    String BUNDLE_DOWNLOAD_RUNNING = "download_running";
    String BUNDLE_PAYLOAD_POPUP_DATA = "popup_data";
    String WIDGET_ACTIVE = "widget_active";
    String WIDGET_SOURCE_URL = "widget_source_url";
    String WIDGET_CONFIGURATION = "widget_configuration";
    String EXTERNAL_KEY = "external";
    String REMAINING_SUBSCRIPTION_DAYS = "remaining_subscription_days";
    String USER_IS_ON_BLACKLIST = "user_is_on_blacklist";
    String USER_INFO_CACHE_FILE = "sd";
    String MESSAGE_CONNECTION_ERROR = "meesage_connection_error";
    String SHOULD_OPEN_CONTENT_ACTIVITY = "should_open_content_activity";
    String BUNDLE_PAYLOAD_USER_SHOULD_BE_SHOWN_ALL_REGIONS = "show_user_all_regions";
    String USER_SELECTED_REGION = "user_selected_region";
    String PAGE_INDEX = "page_index";
    String SHOULD_START_NEXT_ACTIVITY = "should_start_next_activity";
    String SELECTED_PAGE_INDEX = "selected_page_index";
    // There are three separate boolean switches, each with its own preference key. Enabling one
    // leaves the other two unchanged. AUTO_DOWNLOAD_DIALOG_SHOWN is a separate key.
    String AUTO_DOWNLOAD_ENABLED = "scheduled_autodownload_enabled";
    String P2D_DOWNLOAD_ENABLED = "p2d_autodownload_enabled";
    String STARTUP_DOWNLOAD_ENABLED = "startup_autodownload_enabled";
    String AUTO_DOWNLOAD_DIALOG_SHOWN = "auto_download_dialog_shown";
    String USER_PERMISSIONS = "user_selected_permissions";
    String PAGE_ACTION = "page_action";
    String OPEN_PAGE = "open_page";
    String OPEN_ARTICLE = "open_article";
    String PAGE_OFFLINE_DATA = "offline_data";
    String FAST_BLUR = "BLUR";
    String FBM_TOKEN_PREFERENCES_KEY = "fbmtoken";
    // FIREBASE_ALL_DEVICES_TOPIC and TOPICS_ALL_DEVICES are both "allDevices", so either names the
    // same topic.
    String FIREBASE_ALL_DEVICES_TOPIC = "allDevices";

    String TWEET_EXTERNAL_DATA = "tweet_id";
    // The modes are consecutive from 0. MODE_NORMAL equals the default of an unassigned int field.
    int MODE_NORMAL = 0;
    int MODE_MEASURE_FIRST = 1;
    int MODE_MEASURE_FIND_TALLEST_ITEM = 2;
    int MODE_MEASURE_ALL_AND_RESIZE = 3;
    // The swipe directions start at 1, so 0, the default int, means neither direction.
    int SWIPE_LEFT = 1;
    int SWIPE_RIGHT = 2;
    //endregion

    String BUNDLE_SOURCE_TYPE_PAYLOAD_KEY = "SOURCE_TYPE";
    // BUNDLE_TITLE_PAYLOAD_KEY ("title") equals BUNDLE_DIALOG_FRAGMENT_PAYLOAD_TITLE, and
    // BUNDLE_DATA_PAYLOAD_KEY ("data") equals BUNDLE_DIALOG_FRAGMENT_PAYLOAD_DATA. Keys with the
    // same value overwrite each other in one bundle. By contrast, "LAYOUT" and "FORMAT" are
    // upper-case, unlike the rest of this group.
    String BUNDLE_TITLE_PAYLOAD_KEY = "title";
    String BUNDLE_TYPE_PAYLOAD_KEY = "type";
    String BUNDLE_SUB_TITLE_PAYLOAD_KEY = "subTitle";
    String BUNDLE_TEMPLATE_PAYLOAD_KEY = "template";
    String BUNDLE_LAYOUT_PAYLOAD_KEY = "LAYOUT";
    String BUNDLE_SET_PAYLOAD_KEY = "set";
    String BUNDLE_EDITION_PAYLOAD_KEY = "edition";
    String BUNDLE_FORMAT_PAYLOAD_KEY = "FORMAT";
    String BUNDLE_DATA_PAYLOAD_KEY = "data";
    String BUNDLE_HT_ACCESS_USERNAME = "HT_ACCESS_USERNAME";
    String BUNDLE_HT_ACCESS_PASSWORD = "HT_ACCESS_PASSWORD";
    String BUNDLE_THE_DATA = "Q#]x]!] y2>:6[ |2J `fE9[ a_`_ \\ yF?6 `dE9[ a_`gQ";
    String TEST_DATA = "y2>:6[ |2J `fE9[ a_`_ \\ yF?6";
    // These register-form bundle keys are the same strings as the REGISTER_ENDPOINT_* keys above:
    // "salutation", "firstname" and "lastname".
    String BUNDLE_PAYLOAD_SALUTATION_NAME = "salutation";
    String BUNDLE_PAYLOAD_FIRST_NAME = "firstname";
    String BUNDLE_PAYLOAD_LAST_NAME = "lastname";
    String DOWNLOAD_TYPE = "download_type";
    // Success, error and cancel have separate labels, and PDF_DOWNLOAD covers the whole download.
    String PDF_DOWNLOAD_SUCCESS = "PDF_DOWNLOAD_SUCCESS";
    String PDF_DOWNLOAD_ERROR = "PDF_DOWNLOAD_ERROR";
    String PDF_DOWNLOAD_CANCELLED = "PDF_DOWNLOAD_CANCELLED";
    String PDF_DOWNLOAD = "PDF_DOWNLOAD";
    String PACK_AND_GO_DOWNLOAD_TRACE = "PACK_AND_GO_DOWNLOAD";
    String PACK_AND_GO_DOWNLOAD_TRACE_DOWNLOADED_DATASET = "PACK_AND_GO_DOWNLOADED_DATASET";
    String TOPICS_WAS_LOGGED_IN = "wasLoggedIn";
    // Like the other prefixes, "manual_" ends in an underscore. An appended suffix stays separated
    // from it, for example "manual_" + "sport" yields "manual_sport".
    String TOPICS_MANUAL_PREFIX = "manual_";

    String SELECTED_MEDIA_ITEM_SUFFIX = "_selected";
    String TYPE_TABBAR = "tabbar";
    // START_DOWNLOAD has the same value, 300, as MESSAGE_BITMAP_DOWNLOAD_ERROR. The number alone
    // does not tell the two apart; only the constant it is compared with does.
    int START_DOWNLOAD = 300;
    int DELETE = 100;

    long CACHE_EXPIRATION = 3600L;
    String JSON_CONSTANT_AD = "ad";
    // TOPICS_OS_VERSION_PREFIX is TOPICS_ANDROID plus an underscore. A versioned topic such as
    // "android_13" never equals the plain "android" topic, and "android" does not start with
    // "android_".
    String TOPICS_ANDROID = "android";
    String TOPIC_COMPANION_APP = "companion_app";
    String TOPICS_DEVICE_MODEL_PREFIX = "device_";
    String TOPICS_HAS_NEVER_BEEN_PAYING_USER = "hasNeverBeenPayingUser";
    String TOPICS_OS_VERSION_PREFIX = "android_";
    String TOPICS_HAS_ACTIVE_PURCHASES = "hasActivePurchases";
    String TOPICS_HAD_IN_APP_PURCHASE = "hadInAppPurchase";
    String TOPICS_HAS_ACTIVE_ACCESS_GROUP = "hasAccessGroups";
    String TOPICS_HAS_NO_ACTIVE_ACCESS_GROUP = "noAccessGroups";
    String TOPICS_ALL_DEVICES = "allDevices";

    String PREFERENCES_STAGED_ROLLOUT_CONSTANT = "staged_rollout_constant";
    String PREFERENCES_STAGED_ROLLOUT_APP_VERSION = "staged_rollout_app_version";
    String PREFERENCES_FOR_MISCELLANEOUS = "miscellaneous_preferences";

    // SETTINGS_FIRST_NAME and SETTINGS_LAST_NAME are "first_name" and "last_name", with
    // underscores. BUNDLE_PAYLOAD_FIRST_NAME and JSON_CONSTANT_FIRST_NAME are "firstname", so the
    // settings keys and the bundle or JSON keys are not interchangeable.
    String SETTINGS_USERNAME = "username_set";
    String SETTINGS_REGION_NAME = "regio_plain";
    String SETTINGS_REGION_KEY = "regio_key";
    String SETTINGS_FIRST_NAME = "first_name";
    String SETTINGS_LAST_NAME = "last_name";
    String SETTINGS_PLENIGO_ID = "plenigo_id";
    String SETTINGS_REGION_OBJECT_NAME = "regio_object";
    String SETTINGS_PDF_VIEW_CONSTANT = "epaper_use_offline_pdf";

    //region DATABASE CONSTANTS
    int DB_VERSION = 31;

    // The 56 names are in the same order as the SLOT_* codes 0 to 55. The name at index i is the
    // row type for code i: "slot_detail_header" is 0 (SLOT_DETAIL_HEADER), "slot_kiosk" is 43
    // (SLOT_KIOSK), and "teaser" is 55 (SLOT_TYPE_TEASER). A new row type has to be appended here
    // and given the next code, 56. Inserting a name elsewhere renumbers every later slot.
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
            "input",
            "teaser"
    };

    // This table holds the single name "slot_teaser_small", which is listTypes[6] and so
    // SLOT_TEASER_SMALL.
    String[] SLOTS_OCCURING_TWO_IN_ONE_LINE = {
            "slot_teaser_small"
    };
    //endregion

    //region WEATHER PLUGIN CONSTANTS
    String URL_CONSTANT_WEATHER = "weather";
    // JSON_CONSTANT_ANDROID has the same value as OS_TARGET and TOPICS_ANDROID, so all three equal
    // "android".
    String JSON_CONSTANT_CONFIG = "config";
    String JSON_CONSTANT_ANDROID = "android";

    //endregion

    int TYPE_HEADER = 0;

    //region TYPES FOR AUTOMATIC AND MANUAL SLOT
    int TYPE_SUB = 1;
    //endregion

    int TYPE_WEATHER = 2;
    // The item type codes share values with row codes. TYPE_SEPARATOR (33) equals
    // SLOT_MEDIA_ITEM_YOUTUBE, TYPE_SEARCH (34) equals SLOT_DATETIME, and TYPE_VERSION_INFO (49)
    // equals SLOT_TEASER_LARGE_IMAGE_LEFT. Likewise TYPE_HEADER, TYPE_SUB and TYPE_WEATHER equal
    // SLOT codes 0, 1 and 2, so a number on its own does not say which set it comes from.
    int TYPE_SEPARATOR = 33;
    int TYPE_SEARCH = 34;
    int TYPE_VERSION_INFO = 49;

    //region ROW TYPES
    int SLOT_DETAIL_HEADER = 0;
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
    int SLOT_TWITTER = 38;
    int SLOT_BOX_OPINION = 39;
    int SLOT_BOX_TIMELINE = 40;
    int SLOT_BOX_ITEM = 41;
    int SLOT_MAP_LINK = 42;
    int SLOT_KIOSK = 43;
    int SLOT_GALLERY = 44;
    int SLOT_KIOSK_ITEM = 45;
    int TWITTER = 46;
    int SLOT_TEASER_GROUP = 47;
    int SLOT_SEPARATOR_ARROW = 48;
    int SLOT_TEASER_LARGE_IMAGE_LEFT = 49;
    int SLOT_TEASER_GROUP_SMALL_IMAGE_LEFT = 50;
    int SLOT_TIMELINE = 51;
    int SLOT_SEPARATOR_NORMAL = 52;
    int SLOT_ARTICLE_FULL_WIDTH_YOUTUBE = 53;
    int SLOT_TYPE_INPUT = 54;
    int SLOT_TYPE_TEASER = 55;
    //endregion

    //region DOWNLOAD STATES
    int NOT_DOWNLOADED = 1;

    // The download states start at 1 and rise in step: 1 not downloaded, 2 downloading, 3
    // incomplete, 4 downloaded. A value of 0 is none of these four.
    int DOWNLOADING = 2;
    int DOWNLOAD_INCOMPLETE = 3;

    int DOWNLOADED = 4;

    //endregion

    int MESSAGE_BITMAP_DOWNLOAD_OK = 200;
    // The message codes are all distinct from each other: 200, 300, 400, 403, 404, 417, 500, 501,
    // 600, 700 and 800. Any of them can be told apart in one switch. Some values repeat constants
    // outside this group, such as START_DOWNLOAD (300) and SHOW_READER (200).
    int MESSAGE_BITMAP_DOWNLOAD_ERROR = 300;
    int MESSAGE_BITMAP_LOCAL_LOAD_OK = 400;
    int MESSAGE_PROGRESS_UPDATE = 501;
    int MESSAGE_PDF_DOWNLOAD_ERROR = 600;
    int MESSAGE_PDF_DOWNLOAD_START = 700;
    int MESSAGE_PDF_DOWNLOAD_FINISHED = 800;
    int MESSAGE_INTERNAL_SERVER_ERROR = 500;
    int MESSAGE_UNTRUSTED_CERTIFICATE = 417;
    int MESSAGE_ACCESS_DENIED = 403;
    int MESSAGE_RESOURCE_NOT_FOUND = 404;

    //region INTERFRAGMENT CONSTANTS
    String BUNDLE_NAVIGATION_ITEM_PAYLOAD_KEY = "navigation_item_payload";
    //endregion
    String OS_TARGET = "android";

    // These codes 0 to 2 are the indexes of "youtube", "image" and "vimeo" in MEDIA_ITEM_TYPES.
    int MEDIA_ITEM_TYPE_YOUTUBE = 0;
    int MEDIA_ITEM_TYPE_IMAGE = 1;
    int MEDIA_ITEM_TYPE_VIMEO = 2;

    //region AUTO DOWNLOAD CONSTANTS
    String DISPLAY_CONDITIONS = "display_conditions";
    //endregion
    /**
     * NOT thread safe, only use in one thread!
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


    //region MENU DRAWABLE RESOURCE IDS
    /**
     * not thread safe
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
     * not thread safe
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
    // The menu tables line up by position for their first 29 entries. strMenuIconDrawables[i]
    // names the icon at menuIconsDrawable[i], and menuIconsDrawableChosen[i] is its chosen
    // variant; at index 13 both tables hold the same sunday icon. menuIconsDrawable has 32
    // entries, while the other two have 29. An index of 29 or more is valid only in
    // menuIconsDrawable and throws ArrayIndexOutOfBoundsException in the other two.
    String[] strMenuIconDrawables = new String[]{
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
    //endregion

    String weatherIconMapping[] = {
            "weather_icon_foggy",
            "weather_icon_rain",
            "weather_icon_rain-snow-ice",
            "weather_icon_snow",
            "weather_icon_sunny",
            "weather_icon_sunny-cloudy",
            "weather_icon_sunny-cloudy-thunder",
            "weather_icon_sunny-foggy",
            "weather_icon_sunny-rainy",
            "weather_icon_sunny_snow",
            "weather_icon_thunder"
    };

    //region SINGLE POINT PERMISSION CONSTANTS
    int MY_PERMISSION_REQUEST_CAMERA = 45123;
    //endregion

    int BUY_PAYLOAD_REQUEST_CODE = 2349;

    // SHOW_READER is 200, the same number as MESSAGE_BITMAP_DOWNLOAD_OK. Only the constant
    // compared against tells which meaning a received 200 has.
    int CUSTOM_DIALOG_REQUEST_CODE = 202;
    int SHOW_READER = 200;

    // Index i is the name for MEDIA_ITEM_TYPE_* code i: "youtube" is 0, "image" is 1 and "vimeo"
    // is 2. Looking up the index of a name gives its code, and a name not listed has no code.
    String[] MEDIA_ITEM_TYPES = {"youtube", "image", "vimeo"};
}
