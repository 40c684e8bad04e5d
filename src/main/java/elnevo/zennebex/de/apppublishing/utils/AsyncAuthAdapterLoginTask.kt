/*
 * Posts login credentials to loginUrl on a background thread and turns the JSON reply into a
 * LoginResponse, which onPostExecute hands to the LoginListener on the main thread. doInBackground
 * merges any extra payload with the username, password, system version and app version fields. It
 * then reads the success flag, message, id, names, permissions and subscription fields from the
 * reply. On a network failure the JSON stays empty and the response keeps its defaults. A server
 * error or malformed JSON sets a fixed failure message with success false.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.content.pm.PackageInfo
import android.os.AsyncTask
import android.os.Build
import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import pridano.zennebex.de.datalibrary.data.LoginResponse
import org.json.JSONException
import org.json.JSONObject
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AsyncAuthAdapterLoginTask(
        private val loginUrl: String,
        private val username: String,
        private val password: String,
        private val pInfo: PackageInfo,
        private val appName: String,
        private val listener: LoginListener) : AsyncTask<Unit, Unit, LoginResponse>() {
    /**
     * Extra form fields sent with every request; it stays empty when the primary constructor is
     * used.
     */
    private val payload = HashMap<String, String>()

    constructor(loginUrl: String, username: String, password: String, pInfo: PackageInfo, appName: String, listener: LoginListener, payload: HashMap<String, String>) : this(loginUrl, username, password, pInfo, appName, listener) {
        this.payload.putAll(payload)
    }

    override fun doInBackground(vararg params: Unit?): LoginResponse {
        // Copying keeps payload unchanged. The fixed keys are written after putAll, so they
        // replace any payload entries with the same names, such as a payload "username".
        val postData = HashMap<String, String>()
        postData.putAll(payload)
        val response = LoginResponse()
        // Credentials are trimmed, so " user1 " is sent as "user1".
        postData["username"] = username.trim()
        postData["password"] = password.trim()
        // For example, SDK level 30 gives "ANDROID_30", and appName "Reader" with versionCode 42
        // gives "Reader_42".
        postData["systemversion"] = "ANDROID_" + Build.VERSION.SDK_INT
        postData["appversion"] = "${appName}_${pInfo.versionCode}"
        val permissions = ArrayList<String>()
        var json = ""
        try {
            // Only the four exception types below are caught; any other exception thrown here ends
            // doInBackground.
            json = NetworkUtils.loadJsonFromRemote(loginUrl, "POST", false, postData)
        } catch (e: UnknownHostException) {
            json = ""
        } catch (e: SocketException) {
            json = ""
        } catch (e: SocketTimeoutException) {
            json = ""
        } catch (e: ServerErrorException) {
            json = ""
            response.message = "Server nicht erreichbar."
            response.success = false
        }
        var firstname: String? = null
        var lastname: String? = null
        // An empty reply skips parsing, but names and permissions are still assigned below, as
        // null and an empty list.
        if (json != "") {
            try {
                val jsonObject = JSONObject(json)
                // Every key is optional; a missing key leaves the matching field at its default.
                if (jsonObject.has("success")) {
                    response.success = jsonObject.getBoolean("success")
                }
                if (jsonObject.has("message")) {
                    response.message = jsonObject.getString("message")
                }
                if (jsonObject.has("plenigoid")) {
                    response.plenigoId = jsonObject.getString("plenigoid")
                }
                if (jsonObject.has("firstname")) {
                    firstname = jsonObject.getString("firstname")
                }
                if (jsonObject.has("lastname")) {
                    lastname = jsonObject.getString("lastname")
                }
                if (jsonObject.has("permissions")) {
                    val jsonArray = jsonObject.getJSONArray("permissions")
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        permissions.add(jsonArray.getString(i))
                    }
                    // needsToBeOfferedAbo is set only when the permissions array exists and is
                    // empty and user_is_on_blacklist is explicitly false. A missing flag, true, or
                    // a value that is not a boolean (caught as a JSONException, which yields null)
                    // leaves it unset.
                    if (jsonArray.length() == 0 && jsonObject.has("user_is_on_blacklist")) {
                        var userIsOnBlacklist: Boolean? = null
                        try {
                            userIsOnBlacklist = jsonObject.getBoolean("user_is_on_blacklist")
                        } catch (e: JSONException) {
                            userIsOnBlacklist = null
                        }
                        if (userIsOnBlacklist != null && !userIsOnBlacklist) {
                            response.needsToBeOfferedAbo = true
                        }
                    }
                }
                if (jsonObject.has("remaining_subscription_days")) {
                    var remainingSubscriptionDays: String? = null
                    try {
                        // getString also converts non-string values, so a number 14 becomes the
                        // entry "remaining_subscription_days=14".
                        remainingSubscriptionDays = jsonObject.getString("remaining_subscription_days")
                    } catch (e: JSONException) {
                        remainingSubscriptionDays = null
                    }
                    if (remainingSubscriptionDays != null) {
                        // Remaining days are passed on as an entry of the permission list
                        permissions.add("remaining_subscription_days=${remainingSubscriptionDays}")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                response.message = "Server nicht erreichbar."
                response.success = false
            }
        }
        // Assigned on every path, so permission is never left unset by this task.
        response.permission = permissions
        response.firstname = firstname
        response.lastname = lastname
        return response
    }

    override fun onPostExecute(result: LoginResponse) {
        // Runs on the main thread once doInBackground returns, so the listener can update the UI
        // directly.
        listener.onFinished(result)
    }

    interface LoginListener {
        fun onFinished(result: LoginResponse)
    }
}
