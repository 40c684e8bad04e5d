/*
 * Loader that logs a user in against an endpoint and returns a LoginResponse. The constructor
 * copies URL, username and password out of args, and onStartLoading forces a fresh load on every
 * start. loadInBackground builds the form data: trimmed credentials, a Basic auth entry when an
 * htaccess row exists for the URL's base, and system and app versions. It posts this and copies
 * the JSON reply into the response and local variables. It then tracks the outcome and, on a valid
 * login, stores the user's details and permissions through UserConfigurationManager.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Base64

import androidx.loader.content.AsyncTaskLoader

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.LoginResponse
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import java.io.Serializable
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

class EndpointLoginTask : AsyncTaskLoader<LoginResponse> {

    /**
     * Holds the same Context the superclass keeps; the loading code uses context, not this field.
     */
    val c: Context
    val args: Bundle?
    var loginUrl = ""
    var username = ""
    var password = ""


    /**
     * Forcing a load on each start means every restart sends a new login request instead of
     * delivering a cached result.
     */
    override fun onStartLoading() {
        forceLoad()
        super.onStartLoading()
    }


    constructor(c: Context, args: Bundle?) : super(c) {
        this.c = c
        this.args = args
        if (args != null) {
            this.loginUrl = args.getString("URL", "")
            this.username = args.getString("username", "")
            this.password = args.getString("password", "")
        }
    }

    override fun loadInBackground(): LoginResponse? {
        val data = hashMapOf<String, String>()
        val loginResponse = LoginResponse()
        data.put("username", username.trim())
        data.put("password", password.trim())
        // The base URL ends before the first "/" after any scheme; without such a slash the whole
        // loginUrl is used. For example, "example.com/api/login" gives "example.com".
        val schemeIdx = loginUrl.indexOf("://")
        val hostStart = if (schemeIdx >= 0) schemeIdx + 3 else 0
        val slashIdx = loginUrl.indexOf("/", hostStart)
        val baseUrl = if (slashIdx >= 0) loginUrl.substring(0, slashIdx) else loginUrl

        // Without a database instance or a matching row the chain yields null and no Authorization
        // entry is added; when a row exists, the value goes into the same data map as the form
        // fields.
        val basicAuth = DatabaseStandard.getInstance(context)?.daoHtAccessTable()?.getHtAccessByBaseUrl(baseUrl)
        basicAuth?.let {
            val authValue = it.username + ":" + it.password
            val bytes = authValue.toByteArray(Charset.forName("UTF-8"))
            // Base64.DEFAULT ends the encoded text with a newline, and that newline stays in the
            // value.
            data.put("Authorization", "Basic " + Base64.encodeToString(bytes, Base64.DEFAULT))
        }
        data.put("systemversion", "ANDROID_" + Build.VERSION.SDK_INT)
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The integer versionCode is used here, so with a code of 42 appversion becomes the app
        // name followed by "_42".
        val versionName = pInfo.versionCode

        data.put("appversion", context.resources.getString(R.string.app_name) + "_" + versionName)
        var result: String? = null
        var jsonExc: JSONException? = null
        val userChosenPermissions = ArrayList<String>()
        var firstName: String? = null
        var lastName: String? = null
        try {
            result = NetworkUtils.loadJsonFromRemote(loginUrl, "POST", false, data)
            var json: JSONObject? = null

            // If the reply is null, nothing is parsed and loginResponse keeps its initial values.
            if (result != null) {
                try {
                    json = JSONObject(result)
                    if (json.has("success")) {
                        loginResponse.success = json.getBoolean("success")
                    }
                    if (json.has("message")) {
                        loginResponse.message = json.getString("message")
                    }
                    if (json.has("plenigoid")) {
                        loginResponse.plenigoId = json.getString("plenigoid")
                    }
                    if (json.has("firstname")) {
                        firstName = json.getString("firstname")
                    }
                    if (json.has("lastname")) {
                        lastName = json.getString("lastname")
                    }

                    if (json.has("permissions")) {
                        val permissions = json.getJSONArray("permissions")
                        var checkBlacklistedDirectly: Boolean?

                        for (i in 0..permissions.length() - 1) {
                            userChosenPermissions.add(permissions.getString(i))
                        }
                        // The abo offer is set only when the permissions array is empty and
                        // "user_is_on_blacklist" is present and explicitly false; a missing or
                        // unreadable flag leaves it unset.
                        if (permissions.length() == 0) {
                            if (json.has("user_is_on_blacklist")) {
                                try {
                                    checkBlacklistedDirectly = json.getBoolean("user_is_on_blacklist")
                                } catch (e: JSONException) {
                                    checkBlacklistedDirectly = null
                                }
                                if (checkBlacklistedDirectly != null && checkBlacklistedDirectly == false) {
                                    loginResponse.needsToBeOfferedAbo = true
                                }
                            }
                        }
                    }
                    if (json.has("remaining_subscription_days")) {
                        var remainingDays: String? = null
                        try {
                            remainingDays = json.getString("remaining_subscription_days")
                        } catch (e: JSONException) {
                            //ignore exceptions here.
                        }
                        // The remaining days go into the permissions list as an entry such as
                        // "remaining_subscription_days=30". A user with no permissions but a day
                        // count therefore still has a non-empty list below.
                        remainingDays?.let { userChosenPermissions.add("remaining_subscription_days=" + it) }
                    }
                } catch (e: JSONException) {
                    // Parsing stops at the first bad field, and fields already copied remain; the
                    // block after the request then overrides message and success.
                    jsonExc = e
                }

            }
        } catch (e: ServerErrorException) {
            // An unreachable server and a malformed reply both end with the same message and
            // success false.
            loginResponse.message = "Server nicht erreichbar."
            loginResponse.success = false
        }
        if (jsonExc != null) {
            jsonExc.printStackTrace()
            loginResponse.message = "Server nicht erreichbar."
            loginResponse.success = false
        }
        // A valid login needs success and a non-empty plenigoId. With success but an empty
        // plenigoId, only the no-rights event is tracked when the list is empty, and nothing is
        // tracked or stored otherwise.
        if (loginResponse.success && loginResponse.plenigoId != "") {
            TrackingManager.getInstance().trackEventNew(context, "premium", "login_user_successfull", "", 0)
            //valid login
            UserConfigurationManager.setProperty(context, "username_set", username)
            UserConfigurationManager.setProperty(context, "plenigo_id", loginResponse.plenigoId)
            // firstName and lastName are null when the reply lacks them, and they are stored as
            // such.
            UserConfigurationManager.setProperty(context, "first_name", firstName)
            UserConfigurationManager.setProperty(context, "last_name", lastName)
            // An empty list is not written; the no-rights event is tracked instead.
            if (userChosenPermissions.size > 0) {
                UserConfigurationManager.setPropertySerializable(context, "user_selected_permissions", userChosenPermissions as Serializable)
            } else {
                TrackingManager.getInstance().trackEventNew(context, "premium", "login_user_no_rights", "", 0)
            }

        } else if (!loginResponse.success) {
            TrackingManager.getInstance().trackEventNew(context, "premium", "login_user_failed", "", 0)
        } else if (userChosenPermissions.isEmpty()) {//can login, but has no rights...
            TrackingManager.getInstance().trackEventNew(context, "premium", "login_user_no_rights", "", 0)
        }
        return loginResponse
    }

}
