/*
 * Holds string keys and a few fixed values shared across the library. By their names they are JSON
 * field names, bundle and payload keys, database keys, URL segments and feature names. Every
 * member is a const val, so the compiler inlines each value where it is used. After changing one,
 * every module that reads it must be recompiled, or it keeps the old text. The object has no
 * mutable state and no methods, so no call order applies.
 */
package pridano.zennebex.de.datalibrary.constants

/**
 * Members are read as Constants.NAME. Because each is a compile-time constant, reading one does
 * not need the object instance to be initialised.
 */
object Constants {
    /**
     * Both DATABASE_ values are short key names, not URLs themselves.
     */
    const val DATABASE_KEY_REGION_LIVE_URL =  "live"
    const val DATABASE_KEY_REGION_BASE_URL = "regionBaseUrl"
    /**
     * The value "user" is also held by JSON_CONSTANT_USER. These are separate constants with equal
     * text, so changing one leaves the other as it was.
     */
    const val JSON_CONSTANT_HT_ACCESS_USERNAME =  "user"
    const val JSON_CONSTANT_HT_ACCESS_PASSWORD =  "pass"
    const val JSON_CONSTANT_HT_ACCESS =  "htaccess"

    /**
     * The same credentials use upper-case bundle keys here, distinct from the short JSON keys
     * "user" and "pass" above. The key to use depends on which container is read.
     */
    const val BUNDLE_HT_ACCESS_USERNAME = "HT_ACCESS_USERNAME"
    const val BUNDLE_HT_ACCESS_PASSWORD = "HT_ACCESS_PASSWORD"

    const val VERIFICATION_URL_SEND = "verificationurl"
    const val PERSONAL_DATA_BY_SESSION_ID_URL_KEY = "personalDataBySession"


    const val JSON_CONSTANT_SEARCH_URL = "searchUrl"
    const val JSON_CONSTANT_KIOSK_URL = "kioskUrl"

    // static layout json parse
    const val JSON_CONSTANT_STATIC_LAYOUTS_KEY = "static_layouts"
    const val JSON_CONSTANT_USER = "user"
    const val JSON_CONSTANT_USERNAME = "username"
    const val JSON_CONSTANT_HEADER = "header"
    const val JSON_CONSTANT_MESSAGE = "message"

    const val JSON_CONSTANT_META = "meta"
    const val JSON_CONSTANT_DATA = "data"
    const val JSON_CONSTANT_ITEMS = "items"
    const val JSON_CONSTANT_MEDIA = "media"

    //payload constant
    const val BUNDLE_PAYLOAD_URL_KEY = "URL"
    /**
     * Each payload key is a separate string. Only the first of the set, on the unnumbered line
     * before this one, is upper case ("URL"), which matters because keys are compared as exact
     * text.
     */
    const val BUNDLE_PAYLOAD_BASE_URL_KEY = "base_url"
    const val BUNDLE_PAYLOAD_OFFLINE_URL_KEY = "offline_url"
    const val BUNDLE_PAYLOAD_REGISTRATION_LAYOUT_URL = "registration_layout"
    const val BUNDLE_SOURCE_TYPE_PAYLOAD_KEY = "SOURCE_TYPE"
    const val PAYLOAD_REGISTRATION_TOKEN = "token"

    //Registration
    const val REGISTER_ENDPOINT_USERNAME_KEY = "username"
    /**
     * The first and last name keys have the same text as JSON_CONSTANT_FIRST_NAME and
     * JSON_CONSTANT_LAST_NAME further down, yet stay independent constants.
     */
    const val REGISTER_ENDPOINT_SALUTATION_KEY = "salutation"
    const val REGISTER_ENDPOINT_FIRST_NAME_KEY ="firstname"
    const val REGISTER_ENDPOINT_LAST_NAME_KEY = "lastname"
    /**
     * Although listed under registration, the name ends in URL_KEY, and the value is only the key
     * "registrationResend".
     */
    const val RESEND_VERIFICATION_URL_KEY = "registrationResend"

    const val JSON_CONSTANT_ERROR = "error"
    const val JSON_CONSTANT_SUCCESS = "success"

    //gdpr json parse constants
    const val JSON_CONSTANT_GDPR = "data_protection"
    /**
     * The GDPR group and the push screen group reuse the child keys "text_main", "text_headline"
     * and "button_accept". Only the parent keys, "data_protection" and "push_screen", tell them
     * apart.
     */
    const val JSON_CONSTANT_GDPR_BOX_TEXT = "text_box"
    const val JSON_CONSTANT_GDPR_MAIN_TEXT = "text_main"
    const val JSON_CONSTANT_GDPR_BUTTON_TEXT = "button_accept"
    const val JSON_CONSTANT_GDPR_HEADLINE = "text_headline"
    const val JSON_CONSTANT_GDPR_DATE = "date"

    //push permission json parse constants
    const val JSON_CONSTANT_PUSH_SCREEN = "push_screen"
    /**
     * The parent key "push_screen" of this group has the same text as
     * JSON_CONSTANT_FEATURES_PUSH_SCREEN in the features group.
     */
    const val JSON_CONSTANT_PUSH_SCREEN_MAIN_TEXT = "text_main"
    const val JSON_CONSTANT_PUSH_SCREEN_HEADLINE = "text_headline"
    const val JSON_CONSTANT_PUSH_SCREEN_BUTTON_ACCEPT ="button_accept"
    const val JSON_CONSTANT_PUSH_SCREEN_BUTTON_DENY = "button_deny"


    // kill screen
    const val JSON_CONSTANT_KILL_SCREEN = "version_blacklist"
    /**
     * Of the kill screen link keys, only the URL key carries an android suffix. The title, text
     * and active keys have none.
     */
    const val JSON_CONSTANT_KILL_SCREEN_VERSION = "version"
    const val JSON_CONSTANT_KILL_SCREEN_DEACTIVATE_APP = "deactivate_app"
    const val JSON_CONSTANT_KILL_SCREEN_LINK_URL = "link_url_android"
    const val JSON_CONSTANT_KILL_SCREEN_LINK_ACTIVE = "link"
    const val JSON_CONSTANT_KILL_SCREEN_LINK_TITLE = "link_title"
    const val JSON_CONSTANT_KILL_SCREEN_LINK_TEXT = "text"

    //json parse constants
    const val JSON_CONSTANT_ANDROID = "android"
    const val JSON_CONSTANT_BASE_URL = "base"
    /**
     * These two constants hold identical text, so either name yields the same key.
     * SETTINGS_PLENIGO_ID below holds it as well.
     */
    const val JSON_CONSTANT_HASH_ID = "plenigoid"
    const val JSON_CONSTANT_PLENIGO = "plenigoid"

    const val JSON_CONSTANT_APP_ID = "appid"
    const val JSON_CONSTANT_RESTORE_PASSWORD = "restorePassword"
    const val JSON_CONSTANT_DATA_PROTECTION_KEY = "dataProtection"

    const val PERMISSION_SOURCE_PURCHASE = "purchase"
    const val PERMISSION_SOURCE_LOGIN = "login"

    const val JSON_CONSTANT_CONSTRAINT_LAYOUTS = "constraint_layouts"
    const val JSON_CONSTANT_GRID_TEMPLATE = "grid_template"
    const val JSON_CONSTANT_GRID_LAYOUT = "grid_layout"
    const val JSON_CONSTANT_GRID_DEFINITION = "grid_definition"
    const val JSON_CONSTANT_GRID_SET = "grid_set"
    const val JSON_CONSTANT_ROWS = "rows"


    const val JSON_CONSTANT_LOGOUT_URL = "logout"

    const val JSON_CONSTANT_AD = "ad"
    const val JSON_CONSTANT_FIRST_NAME = "firstname"
    const val JSON_CONSTANT_LAST_NAME = "lastname"

    const val JSON_CONSTANT_AUTH_PRODUCT_BUY_URL = "authProductBuyUrl"
    const val JSON_CONSTANT_SESSION_ID = "sessionid"

    const val JSON_CONSTANT_SUPPORTED_SERVERS = "supported_server"
    const val JSON_CONSTANT_ADDITIONAL_DATA_SOURCE = "additional_datasources"

    const val JSON_CONSTANT_PERMISSIONS = "permissions"
    const val JSON_CONSTANT_CHECKSUM = "checksum"
    const val JSON_CONSTANT_CONFIG = "config"
    const val JSON_CONSTANT_REGION_MAPPING = "region_mapping"
    const val JSON_CONSTANT_REGION_LABEL = "label"
    const val JSON_CONSTANT_REGION_SUB_LABEL = "sublabel"
    const val JSON_CONSTANT_REGION_IMAGE = "image"
    const val JSON_CONSTANT_REGION_URL = "url"
    const val JSON_CONSTANT_REGION_HOSTS = "hosts"
    const val JSON_CONSTANT_REGION_CURR_SCHEME_AND_HOSTS = "currSchemeAndHost"
    /**
     * The value "permissions" equals JSON_CONSTANT_PERMISSIONS. The two names point at the same
     * text under different groupings.
     */
    const val JSON_CONSTANT_REGION_PERMISSIONS = "permissions"
    const val JSON_CONSTANT_REGION_IDS = "region_ids"
    const val JSON_CONSTANT_RESSORTS = "ressorts"
    const val JSON_CONSTANT_REGION_HOSTS_PREVIEW = "preview"
    const val JSON_CONSTANT_REGION_BASE_URL ="baseUrl"
    const val JSON_CONSTANT_NEWSTICKER_TARGET ="newsticker_target_urls"
    const val JSON_CONSTANT_REGION_AUTH_PERMISSION_URL = "authPermissionUrl"
    const val JSON_CONSTANT_REGION_AUTH_LOGIN_URL = "authLoginUrl"
    const val JSON_CONSTANT_REGION_ABO_ORDER_URL = "aboOrderUrl"
    const val JSON_CONSTANT_REGION_AUTH_REGISTER_URL = "authRegisterUrl"

    /**
     * ACCESSGROUP_KEY further down holds the same "access_groups" text, as REGIONIDS_KEY does for
     * JSON_CONSTANT_REGION_IDS.
     */
    const val JSON_CONSTANT_ACCESS_GROUPS = "access_groups"
    const val JSON_CONSTANT_ACCESS_GROUP_ID = "id"
    const val JSON_CONSTANT_ACCESS_GROUP_DEACTIVATED = "deactivated"
    const val JSON_CONSTANT_ACCESS_GROUP_VISIBLE = "visible"
    const val JSON_CONSTANT_ACCESS_GROUP_NAME = "name"
    const val JSON_CONSTANT_ACCESS_GROUP_DESCRIPTION = "description"

    const val JSON_CONSTANT_PURCHASES = "purchases"
    const val JSON_CONSTANT_PRODUCT_SHORTCUT = "productshortcut"
    /**
     * The purchase fields share "id", "deactivated", "visible", "name" and "description" with the
     * access group fields above. Only the group constant names differ.
     */
    const val JSON_CONSTANT_PURCHASE_ID = "id"
    const val JSON_CONSTANT_PURCHASE_DURATION = "duration"
    const val JSON_CONSTANT_PURCHASE_DEACTIVATED = "deactivated"
    const val JSON_CONSTANT_PURCHASE_VISIBLE = "visible"
    const val JSON_CONSTANT_PURCHASE_NAME = "name"
    const val JSON_CONSTANT_PURCHASE_DESCRIPTION = "description"

    const val JSON_CONSTANT_PDF_ACTION_KEY = "pdf_action"
    const val JSON_CONSTANT_PDF_ACTION_TYPE_KEY = "type"
    const val JSON_CONSTANT_PDF_ACTION_PARAMETER_KEY = "parameter"
    const val JSON_CONSTANT_PDF_ACTION_TITLE = "title"

    const val JSON_CONSTANT_CONTENT = "content"

    const val JSON_CONSTANT_FEATURES = "features"
    const val JSON_CONSTANT_FEATURES_ENABLED = "enabled"
    const val JSON_CONSTANT_FEATURES_PUSH_SCREEN = "push_screen"
    const val JSON_CONSTANT_FEATURES_ANNOTATED_LINK = "annotated_link"
    const val JSON_CONSTANT_FEATURES_ANNOTATED_BUTTON = "annotated_button"
    /**
     * Same text as JSON_CONSTANT_CONFIG; both resolve to "config".
     */
    const val JSON_CONSTANT_FEATURES_CONFIG ="config"
    const val JSON_CONSTANT_EPAPER_DELETE_INTERVAL = "epaper_delete_interval"

    const val ACCESSGROUP_KEY = "access_groups"
    const val OPERATOR_KEY = "operator"
    const val SUCCESS_KEY = "succeeded"
    const val RULE_KEY = "rules"
    const val LAYOUT_POSITION_KEY = "layout_position"
    const val IDS_KEY = "ids"
    const val BADGES_KEY = "badges"
    const val KEYWORDS_KEY = "keywords"
    const val EXTERNAL_KEY = "external"
    const val FAILED_KEY = "failed"
    const val REGIONIDS_KEY = "region_ids"
    const val REGIONNAME_KEY = "region_names"
    /**
     * URL_CONSTANT_BASE and JSON_CONSTANT_BASE_URL both hold "base", though their prefixes differ.
     */
    const val URL_CONSTANT_BASE = "base"
    const val URL_CONSTANT_NAVIGATION = "navigation"
    const val URL_CONSTANT_REGIONS = "regions"
    const val URL_CONSTANT_SETTINGS = "settings"
    const val JSON_CONSTANT_IMAGE_SOURCES = "image_sources"
    const val VERIFICATION_URL_CONSTANT = "verification"
    const val JSON_CONSTANT_URL = "url"


    //region
    const val USER_SELECTED_REGION = "user_selected_region"
    /**
     * Both "search" keys and the source type and template keys that follow are plain strings, with
     * no shared prefix inside the values themselves.
     */
    const val JSON_CONSTANT_SEARCH = "search"
    const val JSON_CONSTANT_SEARCH_SET = "set"

    const val JSON_CONSTANT_SEARCH_SOURCE_TYPE = "source_type"
    const val JSON_CONSTANT_SEARCH_TEMPLATE = "template"

    const val JSON_CONSTANT_AGB_KEY = "agb"


    /**
     * One of the few non-String members. As a const Int it is inlined like the rest, so a changed
     * value only takes effect where callers are recompiled.
     */
    const val DB_VERSION = 31

    const val USER_CONFIG_SEGMENT_SUBSCRIBED = "segment_subscribed"
    const val USER_CONFIG_AB_TEST_CONSTANT = "ab_test_value"

    const val SETTINGS_PLENIGO_ID= "plenigoid"
    /**
     * This version is a String, not a number, so any numeric comparison with it needs it parsed
     * first.
     */
    const val INTERNAL_APP_VERSION = "1"

    //feature strings
    const val FEATURE_CONSTANT_FORCE_UPDATE = "force_update"
    /**
     * Feature names are exact strings. A single character difference yields a different name, so
     * edits here must match the text they are compared against.
     */
    const val FEATURE_CONSTANT_PUSH_RECEIVED_SHOULD_STAY_IN_APP = "push_received_stay_in_app"
    const val FEATURE_CONSTANT_IN_APP_PURCHASES = "in_app_purchase_view"
    const val FEATURE_CONSTANT_OFFLINE_PDF_READER = "offline_pdf_reader"

    /**
     * These three use a FEATURE_ prefix without CONSTANT_, yet sit in the same feature string
     * group as the FEATURE_CONSTANT_ entries above.
     */
    const val FEATURE_SWIPE_MODE_ARTICLE_ONLINE_VIEW = "online_detail_pages_swipe"
    const val FEATURE_CONSTANT_CMP_WALL = "cmp_wall"
    const val FEATURE_SWIPEABLE_PREVIEW = "enhanced_paging_preview"
}
