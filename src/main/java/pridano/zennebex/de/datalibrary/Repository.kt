/*
 * Fetches JSON from the server through the web service's POST call and writes it into the Room
 * database, partly through DAOs and partly through raw SQL inserts; screens read it back through
 * the LiveData fields and plain getters. The config load comes first: it fills the url table that
 * urlValue and urlFor read, so most other calls build their urls from it, and afterwards it hands
 * on a magic link or geometry url that was left pending. User, region choice, permissions and the
 * user config JSON, which holds small keys such as the A/B bucket, the auto-download day and the
 * migration policy, also live in the database. Requests go either through request, which throws,
 * or through fetch, which runs callbacks on the main thread and returns null.
 */
package pridano.zennebex.de.datalibrary

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import androidx.core.content.contentValuesOf

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.db.SupportSQLiteDatabase

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.ProgressPublisher
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions

import pridano.zennebex.de.datalibrary.constants.Constants
import pridano.zennebex.de.datalibrary.contracts.ConfigContract
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.LoginResponse
import pridano.zennebex.de.datalibrary.data.RequestObject
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.EntityGeneralConfig
import pridano.zennebex.de.datalibrary.database.standard.RelationFeatureWithConfig
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAppInfo
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityConditionalMessage
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityKillScreen
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPushScreen
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUrl
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException
import pridano.zennebex.de.datalibrary.exceptions.DataMigrationException
import pridano.zennebex.de.datalibrary.parser.JSONParser
import pridano.zennebex.de.datalibrary.webservice.WebService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's data source: loads config, regions, user data and content from the publisher's server
 * through the web service and keeps them in the Room tables the screens read.
 */
@Singleton
class Repository @Inject constructor(
    val db: DatabaseStandard,
    val webService: WebService,
    regionsDB: DatabaseRegions
) {

    val badgesAndIcons = HashMap<String, LiveData<EntityMedia>>()
    val magicLinkStart = MutableLiveData<Boolean>()
    val magicLinkSuccess = MutableLiveData<Boolean>()
    val magicLinkError = MutableLiveData<String>()
    internal val _requestError = HashMap<String, MutableLiveData<String>>()
    /**
     * Reset to an empty string by resetUserAutoChangeText through postValue, so the reset may come
     * from any thread.
     */
    val _userSelectedRegionAutoChangeText = MutableLiveData<String>()

    /**
     * Observed list of all stored regions; getRegionData replaces them in one transaction, so
     * observers get the old or the new set, never the moment between delete and insert.
     */
    @Suppress("UNCHECKED_CAST")
    val regions = db.daoRegions().getRegionsLiveData() as LiveData<List<EntityRegion>>
    /**
     * Emits the user config JSON string that getUserConfigData parses and setUserConfigData
     * rewrites.
     */
    val userConfig: LiveData<String> = db.daoAppInfo().getUserConfig()

    internal val _navigationJson = MutableLiveData<EntityContent>()
    internal val staticLayout = MutableLiveData<ResponseObject?>()
    /**
     * SupervisorJob keeps one failing badge download from cancelling the scope or the other
     * downloads launched in it; IO because the downloads block.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A magic link that arrived while no verification url was stored; only read and written inside
     * synchronized(this).
     */
    private var pendingMagicLink: Pair<Uri, String?>? = null
    /**
     * Set before each geometry fetch and cleared only after a success, so a failed download is
     * kept for downloadGeometry(null, ...) or for the resume call at the end of getConfig.
     */
    private var pendingGeometryUrl: String? = null

    // ---------------------------------------------------------------- config and content

    /**
     * Loads the app config from baseUrl + entryPoint and replaces the config tables with it.
     */
    suspend fun getConfig(baseUrl: String, entryPoint: String) {
        // The full url is also the key the general config row is stored under at the end of
        // storeConfig.
        val url = buildNetworkUri(baseUrl, entryPoint).toString()
        // request already throws ConnectionErrorException when the server cannot be reached; an
        // error status and an unreadable body or missing config object are turned into the same
        // type here, so callers handle one exception.
        val config = try {
            JSONObject(request(url)).getJSONObject(Constants.JSON_CONSTANT_CONFIG)
        } catch (e: ServerErrorException) {
            throw ConnectionErrorException(e.requestCode, "")
        } catch (e: JSONException) {
            throw ConnectionErrorException(e.message ?: "")
        }
        // One transaction: readers never see the tables that storeConfig empties before their new
        // rows arrive, and an exception midway rolls every change back and leaves getConfig.
        db.runInTransaction { storeConfig(url, config) }
        // An empty value means no bucket yet, which also covers a missing or unreadable user
        // config; the bucket is drawn once, from 0 to 99, and kept across later config loads.
        if (getUserConfigData(Constants.USER_CONFIG_AB_TEST_CONSTANT) == "") {
            setUserConfigData(Constants.USER_CONFIG_AB_TEST_CONSTANT, (0..99).random().toString())
        }
        // Checked only after the config is stored, because a link parked by executeMagicLink waits
        // for the verification url this load provides.
        if (synchronized(this) { pendingMagicLink != null }) executeMagicLinkResume(this)
        if (pendingGeometryUrl != null) downloadGeometryResume(this)
    }

    /**
     * Writes the config (format: stubs/server/CONFIG.md) into its tables; each table the config
     * names is replaced whole.
     */
    private fun storeConfig(url: String, config: JSONObject) {
        // Runs inside getConfig's transaction; the raw SQL handle and the DAOs write to the same
        // database, so both take part in it.
        val sql = db.openHelper.writableDatabase
        // Only the tables of sections present in the answer are cleared; a config without the
        // features section, for example, keeps the stored feature and feature_config rows.
        CONFIG_TABLES.filterKeys { config.has(it) }.values.flatten().forEach { sql.delete(it, null, null) }
        // Static layouts go into the url table with the prefix static_layouts_, the keys
        // loadStaticLayout asks for; the e-paper delete interval is stored there under its own
        // name when present.
        val urls = pairs(config.optJSONObject("urls")) +
            pairs(config.optJSONObject(Constants.JSON_CONSTANT_STATIC_LAYOUTS_KEY)).map { (key, value) -> "static_layouts_$key" to value } +
            listOfNotNull(config.optString(Constants.JSON_CONSTANT_EPAPER_DELETE_INTERVAL, null)?.let { Constants.JSON_CONSTANT_EPAPER_DELETE_INTERVAL to it })
        db.daoUrlTable().insertEntityUrl(urls.map<Pair<String, String>, EntityUrl?> { (key, value) -> EntityUrl(null, key, value) }.toMutableList())
        keyValues(sql, ConfigContract.AdditionalDataSourcesEntry.TABLE_NAME, pairs(config.optJSONObject(Constants.JSON_CONSTANT_ADDITIONAL_DATA_SOURCE)))
        keyValues(sql, ConfigContract.RegionIdEntry.TABLE_NAME, pairs(config.optJSONObject(Constants.JSON_CONSTANT_REGION_MAPPING)))
        val grid = config.optJSONObject(Constants.JSON_CONSTANT_GRID_TEMPLATE) ?: JSONObject()
        // Each grid row holds a one-key JSON object as its value: key "a" with value [1,2] is
        // stored as {"a":[1,2]}.
        keyValues(sql, ConfigContract.GridEntry.TABLE_NAME, grid.keys().asSequence().map { it to JSONObject().put(it, grid.get(it)).toString() }.toList())
        pairs(config.optJSONObject(Constants.JSON_CONSTANT_NEWSTICKER_TARGET)).forEach { (key, value) ->
            sql.put("newsticker_urls", "key" to key, "value" to value)
        }
        objects(config.optJSONArray(Constants.JSON_CONSTANT_HT_ACCESS)).forEach {
            // getString throws JSONException when url, username or password is missing, which
            // rolls back the whole config load; the other required fields below behave the same.
            db.daoHtAccessTable().insertHtAccess(EntityHtAccess(null, it.getString(Constants.JSON_CONSTANT_URL),
                it.getString(Constants.JSON_CONSTANT_HT_ACCESS_USERNAME), it.getString(Constants.JSON_CONSTANT_HT_ACCESS_PASSWORD)))
        }
        // A server without salt is stored with an empty one.
        objects(config.optJSONArray(Constants.JSON_CONSTANT_SUPPORTED_SERVERS)).forEach {
            sql.put(ConfigContract.SupportedServersEntry.TABLE_NAME, "server_adress" to it.getString(Constants.JSON_CONSTANT_URL),
                "salt" to it.optString("salt"))
        }
        // Group id to the row id of its insert, filled before purchases are read, so access groups
        // must be stored ahead of purchases.
        val groupRows = HashMap<String, Long>()
        objects(config.optJSONArray(Constants.JSON_CONSTANT_ACCESS_GROUPS)).forEach { group ->
            groupRows[group.getString("id")] = sql.put(ConfigContract.AccessGroupsEntry.TABLE_NAME, "id" to group.getString("id"), "name" to group.getString("name"),
                "description" to group.optString("description"), "visible" to group.optInt("visible"),
                "deactivated" to group.optInt("deactivated"))
            strings(group.optJSONArray(Constants.JSON_CONSTANT_REGION_IDS)).forEach {
                sql.put(ConfigContract.AccessGroupRegionIdMappingEntry.TABLE_NAME,
                    ConfigContract.AccessGroupRegionIdMappingEntry.ACCESSGROUP_ID to group.getString("id"),
                    ConfigContract.AccessGroupRegionIdMappingEntry.REGION_ID to it)
            }
        }
        // The mapping links the rows' _ids, as InAppPurchaseActivity reads it.
        objects(config.optJSONArray(Constants.JSON_CONSTANT_PURCHASES)).forEach { purchase ->
            val purchaseRow = sql.put(ConfigContract.PurchaseEntry.TABLE_NAME, "id" to purchase.getString("id"), "name" to purchase.getString("name"),
                "description" to purchase.optString("description"),
                "duration" to if (purchase.isNull("duration")) null else purchase.getInt("duration"),
                "visible" to purchase.optInt("visible"), "deactivated" to purchase.optInt("deactivated"))
            // Group ids that match no stored group are dropped rather than linked.
            strings(purchase.optJSONArray(Constants.JSON_CONSTANT_ACCESS_GROUPS)).mapNotNull { groupRows[it] }.forEach {
                sql.put(ConfigContract.PurchaseAccessGroupMappingEntry.TABLE_NAME,
                    ConfigContract.PurchaseAccessGroupMappingEntry.PURCHASE_ID to purchaseRow,
                    ConfigContract.PurchaseAccessGroupMappingEntry.ACCESSGROUP_ID to it)
            }
        }
        // A row keeps its _id across config loads: the kill screen's display frequency is stored under it.
        objects(config.optJSONArray(Constants.JSON_CONSTANT_KILL_SCREEN)).forEachIndexed { index, it ->
            sql.put(ConfigContract.KillScreenEntry.TABLE_NAME, "_id" to index + 1, "version" to it.getString("version"),
                "link_url" to it.optString("link_url_android"), "link_title" to it.optString("link_title"),
                "link_text" to it.optString("text"), "link_active" to it.optInt("link"),
                "deactivate_app" to it.optInt("deactivate_app"), "display_freq" to it.optString("display_freq"),
                "date_from" to it.optString("date_from"), "date_to" to it.optString("date_to"))
        }
        // The date is required here; the texts default to empty strings.
        config.optJSONObject(Constants.JSON_CONSTANT_GDPR)?.let {
            sql.put(ConfigContract.DataProtectionEntry.TABLE_NAME, "headline" to it.optString("text_headline"),
                "maintext" to it.optString("text_main"), "boxtext" to it.optString("text_box"),
                "buttontext" to it.optString("button_accept"), "date" to it.getString("date"))
        }
        config.optJSONObject(Constants.JSON_CONSTANT_PUSH_SCREEN)?.let {
            db.daDaoPushScreenTable().insertEntityPushScreen(EntityPushScreen(it.optString("text_headline"),
                it.optString("text_main"), it.optString("button_accept"), it.optString("button_deny")))
        }
        val features = config.optJSONObject(Constants.JSON_CONSTANT_FEATURES) ?: JSONObject()
        for (label in features.keys()) {
            val feature = features.getJSONObject(label)
            db.daoFeatureTable().insertFeatures(EntityFeature(label, feature.optBoolean("enabled"),
                feature.optString("ab_testing_number"), feature.optString("min_app_version_android")))
            // Each config pair is stored with its feature's label, the link getFeatureConfig
            // follows back.
            pairs(feature.optJSONObject(Constants.JSON_CONSTANT_FEATURES_CONFIG)).forEach { (key, value) ->
                db.daoFeatureConfigTable().insertFeatureConfigs(EntityFeatureConfig(key, value, label))
            }
        }
        objects(config.optJSONArray(Constants.JSON_CONSTANT_AD)).forEach {
            db.daoAdConfig().insertAppInfo(EntityAd(null, it.optString("id"), it.optString("unit_id"), it.optString("layout"),
                it.optString("time"), it.optString("touches"), it.optString("type")))
        }
        objects(config.optJSONArray(Constants.JSON_CONSTANT_RESSORTS)).forEach {
            sql.put(ConfigContract.RessortEntry.TABLE_NAME, "KEY" to it.getString("key"), "VALUE" to it.optString("value"),
                "default_active" to it.optString("default_active"))
        }
        config.optJSONObject(Constants.JSON_CONSTANT_SEARCH)?.let {
            sql.put(ConfigContract.SearchEntry.TABLE_NAME, "source_type" to it.optString("source_type"),
                "template" to it.optString("template"), "my_set" to it.optString("set"))
        }
        // Each message is stored as its whole JSON text, numbered by its position in the array.
        objects(config.optJSONArray("conditional_messages")).forEachIndexed { position, message ->
            db.daoConditionalMessages().insertConditionalMessage(EntityConditionalMessage(position, message.toString()))
        }
        objects(config.optJSONArray(Constants.JSON_CONSTANT_MEDIA)).forEach {
            sql.put(ConfigContract.MediaEntry.TABLE_NAME, "name" to it.getString("name"), "type" to it.getString("type"),
                "checksum" to it.optString("checksum"))
        }
        // The row is added once per entry url: loading the same url again adds nothing, while a
        // different entry url adds a second row.
        if (db.daoGeneralConfig().getGeneralConfigPlain().orEmpty().none { it.urlAppEntryPoint == url }) {
            db.daoGeneralConfig().insertGeneralConfig(EntityGeneralConfig(url))
        }
    }

    suspend fun getNavigationJson(params: HashMap<String, String>, slugData: HashMap<String, String>) {
        val url = urlFor(Constants.URL_CONSTANT_NAVIGATION)
        // The load finishes on IO before updateNavigationJson(url) runs on the main thread.
        withContext(Dispatchers.IO) {
            loadContentJsonGeneric(url, params, String::class.java, buildJsonRequestString(false, slugData))
        }
        withContext(Dispatchers.Main) { updateNavigationJson(url) }
    }

    fun get_navigationJson(): MutableLiveData<EntityContent> = _navigationJson

    suspend fun getSettings(token: String) {
        val url = urlFor(Constants.URL_CONSTANT_SETTINGS)
        withContext(Dispatchers.IO) {
            loadContentJsonGeneric(url, hashMapOf("authtoken" to token), String::class.java,
                buildJsonRequestString(false, HashMap()))
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getContentJsonGeneric(url: String, headers: HashMap<String, String>, payload: String,
                                          returnClass: Class<T>): T? =
        withContext(Dispatchers.IO) { loadContentJsonGeneric(url, headers, returnClass, payload) as T? }

    fun getStaticLayout(): MutableLiveData<ResponseObject?> = staticLayout

    suspend fun getStaticLayoutLayout() = loadStaticLayout("static_layouts_registration")

    suspend fun getLoginLayout() = loadStaticLayout("static_layouts_login")

    /**
     * Only a successful answer with a body replaces the stored layout; an error status is neither
     * stored nor reported, and only a thrown exception reaches reportRequestError.
     */
    private suspend fun loadStaticLayout(key: String) {
        val url = urlFor(key)
        try {
            val response = withContext(Dispatchers.IO) { fetchStaticLayoutResponse(url, HashMap()) }
            val body = response.body()
            if (response.isSuccessful && body != null) {
                storeContent(url, body)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { reportRequestError(url, e) }
        }
        // Runs whether or not the fetch above succeeded, so a failed fetch still ends with
        // publishStaticLayout.
        val layout = loadContentJson(url, HashMap(), "")
        withContext(Dispatchers.Main) { publishStaticLayout(layout) }
    }

    /**
     * A label without a feature row gives an empty list.
     */
    fun getFeatureConfig(label: String): List<EntityFeatureConfig> =
        (db.daoFeatureConfigTable().getFeatureWithConfigWithLabel(label) as RelationFeatureWithConfig?)?.configList
            ?: emptyList()

    /**
     * Unknown labels count as disabled.
     */
    fun isFeatureEnabled(label: String): Boolean = db.daoFeatureTable().getIsFeatureWithLabelEnabled(label) ?: false

    fun getKillScreenById(id: Int): EntityKillScreen? = db.daoKillScreen().getKillScreenById(id)

    @Suppress("UNCHECKED_CAST")
    fun getAdConfig(): LiveData<List<EntityAd>> =
        db.daoAdConfig().getAllAdEntitiesLiveData() as LiveData<List<EntityAd>>

    fun getAllRessortEntities(): MutableList<EntityRessort>? =
        db.daoPushRessort().getAllPushRessorts()?.filterNotNull()?.toMutableList()

    /**
     * A missing key, a missing app info row and unreadable JSON all give an empty string.
     */
    fun getUserConfigData(key: String): String =
        try {
            JSONObject(db.daoAppInfo().getAppInfoPlain().firstOrNull()?.userConfig ?: "{}").optString(key)
        } catch (e: JSONException) {
            ""
        }

    /**
     * Creates the app info row when absent, then writes back the whole JSON with the one key set;
     * an unreadable stored value is replaced by a new object holding only this key.
     */
    fun setUserConfigData(key: String, value: String) {
        val dao = db.daoAppInfo()
        val stored = dao.getAppInfoPlain().firstOrNull()
        if (stored == null) dao.insertAppInfo(EntityAppInfo())
        val config = try { JSONObject(stored?.userConfig ?: "{}") } catch (e: JSONException) { JSONObject() }
        dao.setUserConfig(config.put(key, value).toString())
    }

    // ---------------------------------------------------------------- regions

    /**
     * Loads the regions from url + path (the config's base url and regions path where empty) and
     * replaces the stored ones; a region keeps its row id, so the user's choice stays valid.
     */
    suspend fun getRegionData(url: String, path: String) {
        // Unlike getConfig, an error status leaves as ServerErrorException from request and a bad
        // body as JSONException.
        val json = JSONObject(request(buildNetworkUri(url.ifEmpty { urlValue(Constants.URL_CONSTANT_BASE) },
            path.ifEmpty { urlValue(Constants.URL_CONSTANT_REGIONS) }).toString()))
        val loaded = ArrayList<EntityRegion>()
        val list = json.getJSONArray("regions")
        for (i in 0 until list.length()) {
            val entry = list.getJSONObject(i)
            // Each array entry is an object keyed by region id, and one entry may hold several
            // regions.
            for (key in entry.keys()) {
                val r = entry.getJSONObject(key)
                // Permissions are kept as a JSON array string, "[]" when the region has none.
                loaded.add(EntityRegion(key, r.optString("currSchemeAndHost"), r.optString("label"),
                    r.optString("sublabel"), r.optString("url"), r.optString("aboOrderUrl"), r.optString("baseUrl"),
                    r.optString("kioskUrl"), r.optString("searchUrl"), r.optString("authLoginUrl"),
                    r.optString("authPermissionUrl"), r.optString("authRegisterUrl"), r.optString("authProductBuyUrl"),
                    r.optString("epaperNewsUrl"), r.optString("image"), (r.optJSONArray("permissions") ?: JSONArray()).toString()
                ))
            }
        }
        // Read in the transaction, so that fetches running at once (the splash's, the picker's) store each region once
        db.runInTransaction {
            val stored = db.daoRegions().getRegions()
            // Regions are matched by idString and keep the old _id; e.g. stored A with _id 3,
            // loaded A and B: A keeps 3 and B gets 0.
            loaded.forEach { region -> region._id = stored.firstOrNull { it.idString == region.idString }?._id ?: 0 }
            // Every stored row is deleted, so regions missing from the answer disappear; a
            // selected id that no longer matches makes region() fall back to the first region.
            db.daoRegions().deleteRegions(stored)
            db.daoRegions().addRegions(loaded)
        }
    }

    fun getRegionsPlain(): MutableList<EntityRegion> = db.daoRegions().getRegions()

    /**
     * Asks for id -1 when there is no user row or no region is chosen.
     */
    fun getUserSelectedRegion(): EntityRegion = db.daoRegions().getRegionById(db.daoUser().getUserRegionId() ?: -1)

    fun setUserSelectedRegioId(id: Int) {
        // Without a user row an empty one is created, so a region can be chosen before any login;
        // an existing user keeps all other fields.
        val user = getUserPlain() ?: EntityUser("", "", "", "", null, null)
        user.selected_region = id
        db.daoUser().insertUser(user)
    }

    fun resetUserAutoChangeText() {
        _userSelectedRegionAutoChangeText.postValue("")
    }

    // ---------------------------------------------------------------- user

    fun getUser(): LiveData<EntityUser> = db.daoUser().getUser()

    fun getUserPlain(): EntityUser? = db.daoUser().getUserPlain() as EntityUser?

    fun getPermissionsPlain(): List<EntityPermission> = db.daoPermissions().getPermissionsPlain() ?: ArrayList()

    /**
     * With no list: whether the user holds any permission. With a list: whether the user holds one
     * of the permissions in it.
     */
    fun checkUserPermissions(permissions: List<EntityPermission>?): Boolean {
        // e.g. held [a] with list [b, a] gives true; held [] with a null list gives false.
        val held = getPermissionsPlain().map { it.permission_key }
        return if (permissions.isNullOrEmpty()) held.isNotEmpty() else permissions.any { it.permission_key in held }
    }

    /**
     * Logs in at url (the selected region's login url when empty); a refused login throws
     * ConnectionErrorException with the server's message.
     */
    suspend fun login(url: String, headers: HashMap<String, String>, body: HashMap<String, String>): Boolean {
        // An error status becomes ConnectionErrorException with a fixed user message; malformed
        // JSON leaves as JSONException.
        val json = JSONObject(serverErrorAsConnectionError {
            request(url.ifEmpty { authUrl(Constants.JSON_CONSTANT_REGION_AUTH_LOGIN_URL) }, headers, body)
        })
        val id = json.optString(Constants.JSON_CONSTANT_PLENIGO)
        // Success needs both the flag and a non-empty user id; a true flag without id still fails,
        // with the server's message, which may be empty.
        if (!json.optBoolean(Constants.JSON_CONSTANT_SUCCESS) || id.isEmpty()) {
            throw ConnectionErrorException(json.optString(Constants.JSON_CONSTANT_MESSAGE))
        }
        // The username comes from the submitted form, not from the answer; the session id is
        // stored as the user's token, which logout sends back.
        storeUser(body[Constants.JSON_CONSTANT_USERNAME] ?: "", id, json, json.optString(Constants.JSON_CONSTANT_SESSION_ID))
        storePermissions(json.optJSONArray(Constants.JSON_CONSTANT_PERMISSIONS))
        return true
    }

    /**
     * Keeps a login of the static login screen (its answer as LiveDataRegisterLogin gets it) as login keeps its own;
     * the answer's "key=value" entries (remaining_subscription_days) are no access groups.
     */
    fun storeLogin(username: String, answer: LoginResponse) {
        // No session id comes with this answer, so the stored token is null and logout sends an
        // empty session id.
        storeUser(username, answer.plenigoId, JSONObject().put(Constants.JSON_CONSTANT_FIRST_NAME, answer.firstname)
            .put(Constants.JSON_CONSTANT_LAST_NAME, answer.lastname), null)
        // e.g. ["group1", "remaining_subscription_days=12"] stores only group1.
        storePermissions(JSONArray(answer.permission.filterNot { it.contains("=") }))
    }

    /**
     * Registers the form at url (the selected region's register url when empty); a refused
     * registration throws IllegalArgumentException with the server's message.
     */
    suspend fun register(url: String, headers: HashMap<String, String>, form: HashMap<String, String>): Boolean {
        val json = JSONObject(serverErrorAsConnectionError {
            request(url.ifEmpty { authUrl(Constants.JSON_CONSTANT_REGION_AUTH_REGISTER_URL) }, headers, form)
        })
        if (!json.optBoolean(Constants.JSON_CONSTANT_SUCCESS)) {
            throw IllegalArgumentException(json.optString(Constants.JSON_CONSTANT_MESSAGE))
        }
        // Kept so resendVerificationEmail can name the account later.
        setUserConfigData(REGISTERED_USERNAME, form[Constants.REGISTER_ENDPOINT_USERNAME_KEY] ?: "")
        return true
    }

    suspend fun resendVerificationEmail(token: String): Boolean {
        // Sends the username register kept, or an empty one when no registration was stored.
        val json = JSONObject(request(urlFor(Constants.RESEND_VERIFICATION_URL_KEY), hashMapOf("authtoken" to token),
            hashMapOf(Constants.JSON_CONSTANT_USERNAME to getUserConfigData(REGISTERED_USERNAME))))
        return json.optBoolean(Constants.JSON_CONSTANT_SUCCESS)
    }

    /**
     * Replaces the user's permissions with the ones the server grants now. HTTP 400 (the login is
     * no longer valid) drops them and is thrown as ServerErrorException(400).
     */
    suspend fun updateUserPermissionFromRemote(token: String) {
        val user = getUserPlain()
        // No user, or a user without id as logout leaves it, skips the call and changes nothing.
        if (user == null || user.hash_id == "") return
        val answer = try {
            request(authUrl(Constants.JSON_CONSTANT_REGION_AUTH_PERMISSION_URL), hashMapOf("authtoken" to token),
                hashMapOf(Constants.JSON_CONSTANT_PLENIGO to user.hash_id, Constants.JSON_CONSTANT_USERNAME to user.username))
        } catch (e: ServerErrorException) {
            // Other error statuses keep the current permissions; all of them are rethrown.
            if (e.requestCode == 400) storePermissions(null)
            throw e
        }
        storePermissions(JSONObject(answer).optJSONArray(Constants.JSON_CONSTANT_PERMISSIONS))
    }

    /**
     * Tells the server and forgets the login in any case; the chosen region stays.
     */
    suspend fun logout(token: String) {
        // Without a user row nothing is sent and nothing is cleared.
        val user = getUserPlain() ?: return
        // Any failure of the server call is swallowed, so the local logout below happens even
        // offline.
        try {
            request(urlFor(Constants.JSON_CONSTANT_LOGOUT_URL), hashMapOf("authtoken" to token),
                hashMapOf(Constants.JSON_CONSTANT_PLENIGO to user.hash_id, Constants.JSON_CONSTANT_SESSION_ID to (user.token ?: "")))
        } catch (e: Exception) {
        }
        storePermissions(null)
        // Empty name, id and token make updateUserPermissionFromRemote skip from now on, while the
        // selected region is carried over.
        db.daoUser().insertUser(EntityUser("", "", "", "", user.selected_region, null))
    }

    /**
     * Logs in with the token of a magic link. A link that comes before the config is kept and
     * followed once getConfig has loaded it.
     */
    suspend fun executeMagicLink(uri: Uri?, token: String?) {
        val link: Pair<Uri, String?>
        val url: String
        // Reading the url and parking the link under the lock getConfig takes for its check means
        // a link is either seen by that check or finds the stored url itself.
        synchronized(this) {
            // A null uri resumes the parked link, and the call returns when none is parked.
            link = if (uri != null) Pair(uri, token) else pendingMagicLink ?: return
            url = urlValue(Constants.VERIFICATION_URL_SEND)
            if (url.isEmpty()) {
                pendingMagicLink = link
                return
            }
            pendingMagicLink = null
        }
        withContext(Dispatchers.Main) {
            setMagicLinkStart(this@Repository)
            clearMagicLinkSuccess(this@Repository)
        }
        val response = try {
            withContext(Dispatchers.IO) {
                // The registration token comes from the link's query; the optional token goes as
                // the authtoken header, empty when null.
                requestMagicLink(this@Repository, buildNetworkUri(urlValue(Constants.URL_CONSTANT_BASE), url).toString(),
                    hashMapOf("authtoken" to (link.second ?: "")),
                    hashMapOf(Constants.PAYLOAD_REGISTRATION_TOKEN to (link.first.getQueryParameter(Constants.PAYLOAD_REGISTRATION_TOKEN) ?: "")))
            }
        } catch (t: Throwable) {
            withContext(Dispatchers.Main) { requestMagicLinkFailure(this@Repository, t) }
            return
        }
        try {
            // The error body is parsed too, so an error status can still carry a message to
            // setMagicLinkError; an empty or non-JSON body throws into the catch below.
            val json = JSONObject((if (response.isSuccessful) response.body() else response.errorBody()?.string()) ?: "")
            if (!json.optBoolean(Constants.JSON_CONSTANT_SUCCESS)) {
                withContext(Dispatchers.Main) { setMagicLinkError(this@Repository, json.optString(Constants.JSON_CONSTANT_MESSAGE)) }
                return
            }
            // A success without a user object or its id throws and ends in requestMagicLinkError.
            val user = json.getJSONObject(Constants.JSON_CONSTANT_USER)
            storeUser(user.optString(Constants.JSON_CONSTANT_USERNAME), user.getString(Constants.JSON_CONSTANT_PLENIGO), user,
                json.optString(Constants.JSON_CONSTANT_SESSION_ID))
            storePermissions(json.optJSONArray(Constants.JSON_CONSTANT_PERMISSIONS))
            withContext(Dispatchers.Main) { setMagicLinkDone(this@Repository) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { requestMagicLinkError(this@Repository, e) }
        }
    }

    // ---------------------------------------------------------------- issues

    fun getGeometryOfPdf(url: String): LiveData<EntityContent> =
        db.daoContentTable().getOneEntityContentWithRequestUrlLiveData(url)

    /**
     * Loads the geometry at url into the content table, where getGeometryOfPdf(url) shows it. A
     * failed url is kept and loaded again by the next getConfig or by a call with a null url.
     */
    suspend fun downloadGeometry(url: String?, progressDownload: ((String) -> Unit)?, downloadError: ((String) -> Unit)?) {
        val geometryUrl = url ?: pendingGeometryUrl ?: return
        val error = downloadError ?: {}
        withContext(Dispatchers.Main) { downloadGeometrySync(progressDownload ?: {}) }
        // Marked before the fetch, so any failure leaves it pending; a success for any url clears
        // it.
        pendingGeometryUrl = geometryUrl
        // Both callbacks send the same text; fetch runs them on the main thread.
        val geometry = fetch(geometryUrl, { downloadGeometryRequestFailure(error) }, { downloadGeometryRequestError(error) })
            ?: return
        pendingGeometryUrl = null
        storeContent(geometryUrl, geometry)
    }

    /**
     * Loads the page list of an issue (its offline url) for the reader, with the geometry beside it.
     */
    suspend fun getSinglePageIssueFromRemote(url: String) {
        withContext(Dispatchers.IO) {
            loadContentJsonGeneric(url, HashMap(), String::class.java, buildJsonRequestString(false, HashMap()))
        }
        // Starts only after the page list load has finished; with null callbacks, a failed
        // geometry only stays pending.
        downloadGeometry(geometryUrl(url), null, null)
    }

    suspend fun downloadPreviewIssue(url: String, token: String): DataObjectRefactored? {
        val json = withContext(Dispatchers.IO) {
            loadContentJsonGeneric(url, hashMapOf("authtoken" to token), String::class.java,
                buildJsonRequestString(false, HashMap())) as String?
        } ?: return null
        return JSONParser.transformJsonToDataObject(json)?.dataObject
    }

    /**
     * Compares with the day that autoDownload writes after a complete run, in the same format from
     * today().
     */
    fun autodownloadAllreadyRan(): Boolean = getUserConfigData(AUTODOWNLOAD_DAY) == today()

    /**
     * Downloads today's regular issue of the user's region (pages, page list and geometry) when the
     * user holds one of its access groups. Returns true when the user lacks them.
     */
    suspend fun autoDownload(app: Application, downloadDone: () -> Unit, downloadError: (String) -> Unit,
                             progressDownload: (String) -> Unit): Boolean {
        val region = region()
        val base = region?.currSchemeAndHost ?: urlValue(Constants.URL_CONSTANT_BASE)
        // The region's kiosk path joined to its host, else the config's url stored under "kiosk".
        val kioskUrl = if (region != null && region.kioskUrl != "") buildNetworkUri(base, region.kioskUrl).toString()
        else urlFor("kiosk")
        // The user id is sent with the kiosk and geometry requests, empty when logged out.
        val user = hashMapOf(Constants.JSON_CONSTANT_PLENIGO to (getUserPlain()?.hash_id ?: ""))
        val kiosk = fetch(kioskUrl, { RepositoryAutoDownloadResponseFailure(downloadError).invokeSuspend() },
            { RepositoryAutoDownloadResponseError(downloadError).invokeSuspend() }, user) ?: return false
        // Only the children of the first child are searched; the issue must be of type regular and
        // published today.
        val issue = JSONParser.transformJsonToDataObject(kiosk)?.dataObject?.children?.firstOrNull()?.children?.firstOrNull {
            it.meta?.type == "regular" && AppUtils.isDateStringEqualsToToday(it.meta?.publication_timestamp ?: "")
        }
        if (issue == null) {
            withContext(Dispatchers.Main) { RepositoryAutoDownloadNoIssueToday(downloadError).invokeSuspend() }
            return false
        }
        val groups = issue.meta.access_Groups
        val held = getPermissionsPlain().map { it.permission_key }
        // An issue that lists no access groups is downloaded for every user; otherwise one of its
        // groups must be among the stored permissions.
        if (!groups.isNullOrEmpty() && groups.none { it in held }) {
            withContext(Dispatchers.Main) { RepositoryAutoDownloadNoAccessGroup(downloadError).invokeSuspend() }
            return true
        }
        // With the offline PDF reader feature on, offline_pdf is used unless it is null, then
        // offline_url.
        val offlinePath = if (isFeatureEnabled(Constants.FEATURE_CONSTANT_OFFLINE_PDF_READER)) issue.meta.offline_pdf else null
        val offlineUrl = buildNetworkUri(base, offlinePath ?: issue.meta.offline_url ?: "").toString()
        val pageList = fetch(offlineUrl, { RepositoryAutoDownloadPdfJsonRequestFailure(downloadError).invokeSuspend() },
            { RepositoryAutoDownloadPdfJsonRequestError(downloadError).invokeSuspend() }) ?: return false
        val pages = pageUrls(pageList, base)
        if (pages.isEmpty()) {
            withContext(Dispatchers.Main) { RepositoryAutoDownloadNoPages(downloadError).invokeSuspend() }
            return false
        }
        // Stored under offlineUrl, the key deleteIssue later uses to find the page list and its
        // page files.
        storeContent(offlineUrl, pageList)
        try {
            pages.forEachIndexed { index, page ->
                withContext(Dispatchers.Main) { progressDownload("Seite ${index + 1} von ${pages.size}") }
                // deleteIssue calls the same helper on the same page urls to find the files it
                // removes; the first failing page ends the run.
                writeFromRemoteToFile(page, File(getRandomTempFileWithoutCreating(page, app.filesDir.absolutePath)), null)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { RepositoryAutoDownloadPageFailed(downloadError).invokeSuspend() }
            return false
        }
        val geometry = fetch(geometryUrl(offlineUrl), { RepositoryAutoDownloadGeometryRequestFailure(downloadError).invokeSuspend() },
            { RepositoryAutoDownloadGeometryRequestError(downloadError).invokeSuspend() }, user) ?: return false
        storeContent(geometryUrl(offlineUrl), geometry)
        // Records the download for the downloads list with issue url, offline url, the url of the
        // issue's content object found like the pages', and the region's names and id.
        db.daoOfflineCacheTable().insertEntitiesOfflineCache(EntityOfflineCache(null,
            buildNetworkUri(base, issue.meta.url ?: "").toString(), offlineUrl,
            buildNetworkUri(base, AppUtils.findContentObjectByType(issue, 11)?.url ?: "").toString(),
            region?.label, region?.subLabel, Date(), region?.idString, null, Date(), issue.meta.type))
        // Written only after every step succeeded, so after any failure autodownloadAllreadyRan
        // stays false and a later run tries again.
        setUserConfigData(AUTODOWNLOAD_DAY, today())
        withContext(Dispatchers.Main) { downloadDone() }
        return false
    }

    /**
     * Deletes a downloaded issue or PDF: its files (pages under basePath, the PDF at its entry's
     * local path), its stored JSON and its entry in the downloads.
     */
    suspend fun deleteIssue(sourceUrl: String, basePath: String) {
        // Runs before the rows below are deleted, since the local path and the page list are read
        // from them.
        db.daoOfflineCacheTable().getOneEntityOfflineCache(sourceUrl)?.localPath?.let { File(it).delete() }
        val pageList = (db.daoContentTable().getOneEntityContentWithRequestUrl(sourceUrl) as EntityContent?)?.json
        // Page urls are rebuilt the way autoDownload built them, from the stored page list and the
        // region's host or else the base url.
        pageUrls(pageList, region()?.currSchemeAndHost ?: urlValue(Constants.URL_CONSTANT_BASE)).forEach {
            File(getRandomTempFileWithoutCreating(it, basePath)).delete()
        }
        // The page list, the geometry beside it and the download entry matched by offline url go
        // in one transaction.
        db.runInTransaction {
            db.daoContentTable().deleteContentByUrl(sourceUrl)
            db.daoContentTable().deleteContentByUrl(geometryUrl(sourceUrl))
            db.openHelper.writableDatabase.delete(ConfigContract.OfflineDocumentCache.TABLE_NAME,
                ConfigContract.OfflineDocumentCache.OFFLINE_URL + " = ?", arrayOf(sourceUrl))
        }
    }

    // ---------------------------------------------------------------- badges and icons

    suspend fun getBadgeOrIcon(mediaName: String): LiveData<EntityMedia> =
        pridano.zennebex.de.datalibrary.getBadgeOrIcon(this, mediaName)

    fun downloadBadgeOrIcon(media: EntityMedia, cacheDirAbsolutePath: String) {
        // Launched in the repository's own scope, so the call returns at once and the download
        // does not end with the caller.
        scope.launch { RepositoryDownloadBadgeOrIcon(this@Repository, media, cacheDirAbsolutePath).invokeSuspend() }
    }

    // ---------------------------------------------------------------- migration

    fun checkIfMigrationIsNeeded(policy: String): Boolean = getUserConfigData(MIGRATION_POLICY) != policy

    /**
     * Policy "1" takes over the account of a login stored by the former login screens (shared
     * preferences) when no user is logged in here; its permissions come with the next permission
     * update from the server.
     */
    suspend fun applyMigrationPolicies(versionCode: Long, versionName: String, policy: String, app: Application): Boolean {
        // Any other policy fails as DataMigrationException.
        if (policy != "1") throw DataMigrationException()
        try {
            val id = UserConfigurationManager.getProperty(app, "plenigo_id", "")
            // Only when the former screens stored an id and no user id is stored here; an existing
            // login is not overwritten and the chosen region is carried over.
            if (id != "" && getUserPlain()?.hash_id.isNullOrEmpty()) {
                db.daoUser().insertUser(EntityUser(UserConfigurationManager.getProperty(app, "username_set", ""), id,
                    UserConfigurationManager.getProperty(app, "first_name", ""),
                    UserConfigurationManager.getProperty(app, "last_name", ""), getUserPlain()?.selected_region, null))
            }
            // Stored only after the takeover, so a failure keeps checkIfMigrationIsNeeded true for
            // the next start.
            setUserConfigData(MIGRATION_POLICY, policy)
        } catch (e: Exception) {
            throw DataMigrationException()
        }
        return true
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The request envelope of the app (see RequestObject) with the payload added to its data part.
     */
    fun buildJsonRequestString(checksumRequest: Boolean, payload: HashMap<String, String>): String {
        val request = RequestObject("", "POST")
        if (checksumRequest) request.setRequestToChecksumRequest()
        request.buildRequestParameter()
        // A missing "data" parameter falls back to {}, and the getJSONObject below then throws
        // JSONException.
        val json = JSONObject(request.requestParameters["data"] ?: "{}")
        val data = json.getJSONObject(Constants.JSON_CONSTANT_DATA)
        // Payload keys overwrite envelope keys of the same name.
        payload.forEach { (key, value) -> data.put(key, value) }
        return json.toString()
    }

    fun buildNetworkUri(base: String, path: String): Uri = NetworkUtils.buildNetworkUri(base, path)

    fun getRandomTempFileWithoutCreating(filename: String, cacheDir: String): String =
        AppUtils.getRandomTempFileWithoutCreating(filename, cacheDir)

    fun writeFromRemoteToFile(url: String, file: File, publisher: ProgressPublisher?) =
        NetworkUtils.writeFromRemoteToFile(url, file, publisher)

    /**
     * POSTs the envelope with payload and returns the body. Throws ConnectionErrorException when
     * the server cannot be reached and ServerErrorException(status) for an error status.
     */
    private suspend fun request(url: String, headers: HashMap<String, String> = HashMap(),
                                payload: HashMap<String, String> = HashMap()): String =
        withContext(Dispatchers.IO) {
            val response = try {
                webService.getJsonFromUrl(url, headers, buildJsonRequestString(false, payload)).execute()
            } catch (e: IOException) {
                throw ConnectionErrorException(e.message ?: "")
            }
            // A successful answer without a body gives an empty string, which JSONObject callers
            // reject as JSONException.
            if (!response.isSuccessful) throw ServerErrorException(response.code())
            response.body() ?: ""
        }

    private suspend fun <T> serverErrorAsConnectionError(block: suspend () -> T): T =
        try {
            block()
        } catch (e: ServerErrorException) {
            // Keeps the status code but replaces the message with a fixed user text.
            throw ConnectionErrorException(e.requestCode, "Server nicht erreichbar, versuchen Sie es später erneut.")
        }

    /**
     * Empty when the key is missing, which is how executeMagicLink tells that no config is stored
     * yet.
     */
    private fun urlValue(key: String): String = (db.daoUrlTable().getUrlWithKey(key) as EntityUrl?)?.value ?: ""

    /**
     * The url stored under key; a relative one is joined to the config's base url.
     */
    private fun urlFor(key: String): String = buildNetworkUri(urlValue(Constants.URL_CONSTANT_BASE), urlValue(key)).toString()

    /**
     * The user's region, or the first one when none is chosen.
     */
    private fun region(): EntityRegion? {
        val regions = db.daoRegions().getRegions()
        val id = db.daoUser().getUserRegionId()
        // A null id matches no region.
        return regions.firstOrNull { it._id == id } ?: regions.firstOrNull()
    }

    /**
     * The region's url of the given kind joined to its scheme and host, else the config's url of
     * that name.
     */
    private fun authUrl(kind: String): String {
        val region = region()
        // Any kind other than login and register maps to the permission url.
        val path = when (kind) {
            Constants.JSON_CONSTANT_REGION_AUTH_LOGIN_URL -> region?.authLoginUrl
            Constants.JSON_CONSTANT_REGION_AUTH_REGISTER_URL -> region?.authRegisterUrl
            else -> region?.authPermissionUrl
        }
        // The fallback uses kind itself as the url key, so each config auth url must be stored
        // under the same name as the region field constant.
        return if (region != null && !path.isNullOrEmpty()) buildNetworkUri(region.currSchemeAndHost, path).toString()
        else urlFor(kind)
    }

    private fun storeUser(username: String, id: String, data: JSONObject, token: String?) {
        // Keeps the selected region of the current row; first and last name are empty when the
        // data lacks them.
        db.daoUser().insertUser(EntityUser(username, id, data.optString(Constants.JSON_CONSTANT_FIRST_NAME),
            data.optString(Constants.JSON_CONSTANT_LAST_NAME), getUserPlain()?.selected_region, token))
    }

    /**
     * Replaces the permissions that come from the login with keys (none when null).
     */
    private fun storePermissions(keys: JSONArray?) {
        val dao = db.daoPermissions()
        // Only permissions from the login source are replaced, other sources stay; one
        // transaction, so observers never see the empty state between delete and insert.
        db.runInTransaction {
            dao.delete(getPermissionsPlain().filter { it.permission_source == Constants.PERMISSION_SOURCE_LOGIN }
                .toMutableList<EntityPermission?>())
            dao.insert((0 until (keys?.length() ?: 0)).map<Int, EntityPermission?> {
                EntityPermission(keys!!.getString(it), Constants.PERMISSION_SOURCE_LOGIN, null)
            }.toMutableList())
        }
    }

    /**
     * The body at url, or null after onFailure (error status) or onError (no answer) ran on the main
     * thread.
     */
    private suspend fun fetch(url: String, onFailure: suspend () -> Unit, onError: suspend () -> Unit,
                              payload: HashMap<String, String> = HashMap()): String? {
        // Any exception, not only IOException, counts as no answer and runs onError.
        val response = try {
            withContext(Dispatchers.IO) {
                webService.getJsonFromUrl(url, HashMap(), buildJsonRequestString(false, payload)).execute()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { onError() }
            return null
        }
        val body = response.body()
        // A successful answer without a body also runs onFailure and yields null.
        if (!response.isSuccessful || body == null) withContext(Dispatchers.Main) { onFailure() }
        return if (response.isSuccessful) body else null
    }

    /**
     * With CONFLICT_REPLACE, a row that clashes on a unique or primary key replaces the old one;
     * the new row id is returned.
     */
    private fun SupportSQLiteDatabase.put(table: String, vararg values: Pair<String, Any?>): Long =
        insert(table, SQLiteDatabase.CONFLICT_REPLACE, contentValuesOf(*values))

    private fun keyValues(sql: SupportSQLiteDatabase, table: String, values: List<Pair<String, String>>) =
        values.forEach { (key, value) -> sql.put(table, "KEY" to key, "VALUE" to value) }

    /**
     * getString gives non-string values as their text; a null object gives an empty list.
     */
    private fun pairs(values: JSONObject?): List<Pair<String, String>> =
        values?.keys()?.asSequence()?.map { it to values.getString(it) }?.toList().orEmpty()

    /**
     * Throws JSONException when an element is not an object.
     */
    private fun objects(values: JSONArray?): List<JSONObject> = (0 until (values?.length() ?: 0)).map { values!!.getJSONObject(it) }

    private fun strings(values: JSONArray?): List<String> = (0 until (values?.length() ?: 0)).map { values!!.getString(it) }

    private fun storeContent(url: String, json: String) {
        db.daoContentTable().insertEntityContent(arrayListOf(EntityContent(null, url, json)))
    }

    /**
     * The page PDFs of an issue's page list, joined to base.
     */
    private fun pageUrls(pageList: String?, base: String): List<String> =
        JSONParser.transformJsonToDataObject(pageList ?: "")?.dataObject?.children?.firstOrNull()?.children.orEmpty()
            .mapNotNull { AppUtils.findContentObjectByType(it, 11)?.url }
            .map { buildNetworkUri(base, it).toString() }

    /**
     * The geometry of an issue sits beside its offline url: ".../42/offline_pdf" -> ".../42_geometry".
     */
    private fun geometryUrl(offlineUrl: String): String = offlineUrl.substringBeforeLast('/') + "_geometry"

    /**
     * Fixed pattern and locale keep the stored and compared text identical; the day follows the
     * device's time zone.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).format(Date())

    companion object {
        const val REGISTERED_USERNAME = "registered_username"
        private const val AUTODOWNLOAD_DAY = "autodownload_day"
        private const val MIGRATION_POLICY = "migration_policy"
        // Section key to the tables storeConfig clears before refilling; a section with two tables
        // clears both, e.g. features clears feature_config and feature.
        private val CONFIG_TABLES = mapOf(
            "urls" to listOf(ConfigContract.UrlEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_ADDITIONAL_DATA_SOURCE to listOf(ConfigContract.AdditionalDataSourcesEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_HT_ACCESS to listOf(ConfigContract.HTAccessEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_SUPPORTED_SERVERS to listOf(ConfigContract.SupportedServersEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_ACCESS_GROUPS to listOf(ConfigContract.AccessGroupsEntry.TABLE_NAME,
                ConfigContract.AccessGroupRegionIdMappingEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_PURCHASES to listOf(ConfigContract.PurchaseEntry.TABLE_NAME,
                ConfigContract.PurchaseAccessGroupMappingEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_REGION_MAPPING to listOf(ConfigContract.RegionIdEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_KILL_SCREEN to listOf(ConfigContract.KillScreenEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_GDPR to listOf(ConfigContract.DataProtectionEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_PUSH_SCREEN to listOf("push_screen"),
            Constants.JSON_CONSTANT_FEATURES to listOf("feature_config", "feature"),
            Constants.JSON_CONSTANT_AD to listOf("ad_config"),
            Constants.JSON_CONSTANT_RESSORTS to listOf(ConfigContract.RessortEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_SEARCH to listOf(ConfigContract.SearchEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_GRID_TEMPLATE to listOf(ConfigContract.GridEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_MEDIA to listOf(ConfigContract.MediaEntry.TABLE_NAME),
            Constants.JSON_CONSTANT_NEWSTICKER_TARGET to listOf("newsticker_urls"),
            "conditional_messages" to listOf("conditional_messages"))
    }
}
