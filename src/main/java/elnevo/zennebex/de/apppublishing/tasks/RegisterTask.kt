/*
 * Sends a registration request as a POST to a URL taken from the loader's Bundle and turns the
 * JSON reply into a RegisterResponse. onStartLoading first copies the Bundle values into the
 * fields, then either re-delivers cachedResponse or calls forceLoad. loadInBackground reads those
 * fields, adds OS and app version, calls NetworkUtils and parses the reply. deliverResult stores
 * each result, so later starts reuse it instead of sending again.
 */
package elnevo.zennebex.de.apppublishing.tasks

import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.RegisterResponse

import org.json.JSONException
import org.json.JSONObject

class RegisterTask(c: Context, val args: Bundle?) : AsyncTaskLoader<RegisterResponse>(c) {

    /***
     * Registration URL
     */
    var registerUrl = ""

    /***
     * user data
     */
    var username = ""
    var salutation = ""
    var firstname = ""
    var lastname = ""
    var productshortcut = ""
    /**
     * If args is null these initial values are sent as they are, so optinNewsletter goes out as an
     * empty string rather than "false".
     */
    var optinPrivacy = "false"
    var optinNewsletter = ""

    /**
     * Set only in deliverResult and never cleared here, so once one result exists every later
     * start re-delivers it.
     */
    private var cachedResponse: RegisterResponse? = null

    override fun deliverResult(data: RegisterResponse?) {
        cachedResponse = data
        super.deliverResult(data)
    }


    override fun onStartLoading() {
        // A missing key falls back to the given default, so an absent optin key still sends
        // "false".
        args?.let {
            registerUrl = args.getString("URL","")
            username = args.getString("username","")
            salutation = args.getString("salutation","")
            firstname = args.getString("firstname","")
            lastname = args.getString("lastname","")
            productshortcut = args.getString("productshortcut","")
            optinPrivacy = args.getString("optin_privacy","false")
            optinNewsletter = args.getString("optin_newsletter","false")
        }

        // Loads only once; a restart delivers the cached response instead of re-sending.
        val cached = cachedResponse
        if (cached != null) deliverResult(cached) else forceLoad()
        super.onStartLoading()
    }


    override fun loadInBackground(): RegisterResponse {
        var success = false
        var message = ""
        var payload = ""

        val dataObj = HashMap<String,String>()


        dataObj["username"] = username
        dataObj["salutation"] = salutation
        dataObj["firstname"] = firstname
        dataObj["lastname"] = lastname

        dataObj["productshortcut"] = productshortcut
        dataObj["optin_privacy"] = optinPrivacy
        dataObj["optin_newsletter"] = optinNewsletter
        // On SDK level 33 this sends "ANDROID_33".
        dataObj["systemversion"] = "ANDROID_" + Build.VERSION.SDK_INT

        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)


        // An app named "App" with versionCode 12 sends "App_12".
        dataObj["appversion"] = context.resources.getString(R.string.app_name) + "_" + packageInfo.versionCode

        try {
            // Server and IO failures both leave payload empty, which skips all parsing below and
            // returns success false with an empty message.
            payload = NetworkUtils.loadJsonFromRemote(registerUrl,"POST",false, dataObj)
        } catch (e: ServerErrorException) {
            // a server error is treated like an empty response
            payload = ""
        } catch (e: java.io.IOException) {
            payload = ""
        }

        var success_available = false



        if (payload != "") {

            var jsonObject: JSONObject? = null

            try {
                jsonObject = JSONObject(payload)
            } catch (e: JSONException) {

            }

            if (jsonObject != null) {
                // The stored region is reset whenever the reply has a "success" key, whatever its
                // value.
                if (jsonObject.has("success")) {

                    //reset Region
                    UserConfigurationManager.setPropertySerializable(context,"user_selected_region",null)


                    success = jsonObject.getBoolean("success")
                    // Lets callers tell a real answer from the server apart from a reply that
                    // could not be used.
                    success_available = true
                }
            }

            // A non-empty payload that is not valid JSON, or has no "message" key, gets the
            // technical error text instead.
            message = if (jsonObject != null && jsonObject.has("message")) {
                jsonObject.getString("message")
            } else {
                context.getString(R.string.technical_error)
            }

        }

        return RegisterResponse(success,message,success_available)
    }
}
