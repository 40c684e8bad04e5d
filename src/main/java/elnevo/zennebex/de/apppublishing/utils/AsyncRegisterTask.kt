/*
 * Posts a registration form to a server on a background thread and hands the parsed result to a
 * listener on the main thread. The constructor captures the form fields, the extra payload and the
 * app info. doInBackground builds the request map, calls NetworkUtils.loadJsonFromRemote, and
 * reduces the JSON reply to a RegisterResponse. onPostExecute then passes that object to
 * RegisterListener.onFinished.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.content.pm.PackageInfo
import android.os.AsyncTask
import android.os.Build

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException

import pridano.zennebex.de.datalibrary.data.RegisterResponse

import org.json.JSONException
import org.json.JSONObject

class AsyncRegisterTask(
    private val username: String,
    private val salutation: String,
    private val firstname: String,
    private val lastname: String,
    private val productshortcut: String,
    private val optinPrivacy: String,
    private val optinNewsletter: String,
    private val pInfo: PackageInfo?,
    private val appName: String,
    private val registerUrl: String,
    private val technicalError: String,
    private val listener: RegisterListener,
    private val payload: HashMap<String, String>,
) : AsyncTask<Any, Any, RegisterResponse>() {

    override fun doInBackground(vararg params: Any?): RegisterResponse {
        var success = false
        // hasSuccess records whether the reply had a success key at all, so a caller can tell an
        // explicit false from a missing answer.
        var hasSuccess = false
        var message = ""

        val ntfData: HashMap<String, String> = HashMap()
        ntfData["username"] = username
        ntfData["salutation"] = salutation
        ntfData["firstname"] = firstname
        ntfData["lastname"] = lastname
        ntfData["productshortcut"] = productshortcut
        ntfData["optin_privacy"] = optinPrivacy
        ntfData["optin_newsletter"] = optinNewsletter
        // The payload is merged after the fixed form fields, so a payload key with the same name
        // replaces that field. systemversion and appversion are written afterwards and cannot be
        // overridden by the payload.
        ntfData.putAll(payload)
        ntfData["systemversion"] = "ANDROID_" + Build.VERSION.SDK_INT
        // For example, SDK 30 gives ANDROID_30, and an app name MyApp with versionCode 12 gives
        // MyApp_12. A null PackageInfo gives MyApp_0.
        ntfData["appversion"] = appName + "_" + (pInfo?.versionCode ?: 0)

        // A ServerErrorException or an IOException (no network) becomes an empty response.
        val response = try {
            NetworkUtils.loadJsonFromRemote(registerUrl, "POST", false, ntfData)
        } catch (serverErrorException: ServerErrorException) {
            serverErrorException.requestCode
            "" //server error exception
        } catch (e: java.io.IOException) {
            ""
        }!!

        var jsonObj: JSONObject? = null
        // An empty response stands for a failed request, and it returns success false, hasSuccess
        // false and an empty message.
        if (response != "") {
            try {
                jsonObj = JSONObject(response)
            } catch (e: JSONException) {
                // invalid JSON is handled like a response without success and message
            }
            if (jsonObj != null && jsonObj.has("success")) {
                success = jsonObj.getBoolean("success")
                hasSuccess = true
            }
            if (jsonObj != null && jsonObj.has("message")) {
                message = jsonObj.getString("message")
            } else {
                // Any non-empty reply without a message key, including one that is not valid JSON,
                // reports technicalError as its message.
                message = technicalError
            }
        }

        return RegisterResponse(success, message, hasSuccess)
    }

    override fun onPostExecute(response: RegisterResponse) {
        // Runs on the main thread after doInBackground returns, so the listener can update the UI
        // directly.
        listener.onFinished(response)
    }

    interface RegisterListener {
        fun onFinished(result: RegisterResponse)
    }
}
