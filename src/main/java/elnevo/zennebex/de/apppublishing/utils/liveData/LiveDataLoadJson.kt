/*
 * Loads JSON through background tasks, either from a remote URL with extra request headers or
 * locally, and publishes each result Bundle as the LiveData value. loadJsonFromRemote derives the
 * headers from a resource flag, the feature table and the stored user configuration, resolves the
 * app name, and starts the remote task only while the network is online. Both task kinds share one
 * thread pool and the MyLoadHandler type, which sets the value and, for error codes above 200,
 * sends a local config-error broadcast.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.tasks.AsyncLoadJsonFromRemoteTask
import elnevo.zennebex.de.apppublishing.tasks.AsyncLoadJsonLocallyTask
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class LiveDataLoadJson(private val applicationContext: Context?) : MutableLiveData<Bundle>() {

    private val numberOfCores = Runtime.getRuntime().availableProcessors()
    private val keepAliveTimeUnit = TimeUnit.SECONDS
    private val keepAliveTime = 30

    private val mLocalTaskQueue = LinkedBlockingQueue<Runnable>()
    private val mJsonLocalLoadExecutor = ThreadPoolExecutor(
        numberOfCores shr 1,
        numberOfCores, keepAliveTime.toLong(),
        keepAliveTimeUnit,
        mLocalTaskQueue
    )


    fun loadJsonFromRemote(remoteUrl: String,returnType:Int,doChecksumCheck:Boolean,id:Int, payload:HashMap<String,String>){

        val appNameStringResourceId = applicationContext?.applicationInfo?.labelRes
        var messagingCustomHeaders: HashMap<String,String> = HashMap()

        if(applicationContext?.resources!=null && applicationContext.resources.getBoolean(R.bool.enable_force_preview)) messagingCustomHeaders["IR-X-FORCE-PREVIEW"] = "1"

        //Look if cmp wall enabled
        var isCmpWallEnabled = DatabaseStandard.getInstance(applicationContext)?.daoFeatureTable()?.getFeatureWithLabel("cmp_wall")?.enabled ?: false
        var userConfigurationJson = DatabaseStandard.getInstance(applicationContext)?.daoAppInfo()?.getUserConfigPlain() ?: "{}"


        // A stored configuration that is not valid JSON is treated as empty, so no cmp or topics
        // headers are added.
        val userConfigurationJsonObject = try{
            JSONObject(userConfigurationJson)
        } catch (e:JSONException){
            JSONObject("{}")
        }

        // Each of the statuses "declined", "accepted" and "exit" adds its own header with the
        // value "0"; any other status adds none.
        if(isCmpWallEnabled && userConfigurationJsonObject.has("cmp_wall_status")){
            userConfigurationJsonObject.getString("cmp_wall_status")?.apply {
                when(this){
                    "declined"-> messagingCustomHeaders["IR-X-DECLINE"] = "0"
                    "accepted"-> messagingCustomHeaders["IR-X-ACCEPT"] = "0"
                    "exit"-> messagingCustomHeaders["IR-X-EXIT"] = "0"
                }
            }
        }

        //Look if messaging enabled
        var isCloudMessagingEnabled = DatabaseStandard.getInstance(applicationContext)?.daoFeatureTable()?.getFeatureWithLabel("push_header")?.enabled ?: false
        // The push token header is sent only while the push_header feature is on and a token is
        // already available. The topics header is added once the topic defaults have been set.
        if(isCloudMessagingEnabled){
            // The token is used only if the task has already succeeded; nothing waits here, so a
            // pending token request means this request goes out without the push-token header.
            FirebaseMessaging.getInstance().token.takeIf { it.isSuccessful }?.result?.let { messagingCustomHeaders["IR-X-PUSHTOKEN"] = it }

            if(userConfigurationJsonObject.has("topics_defaults_has_been_set")){
                messagingCustomHeaders["IR-X-PUSHTOPICS"] = "0"
            }
        }


        // A labelRes of 0 means the label is a plain string, so nonLocalizedLabel is read instead
        // of a string resource.
        val appName:String? = if(appNameStringResourceId == 0) applicationContext?.applicationInfo?.nonLocalizedLabel?.toString()
        else applicationContext?.getString(appNameStringResourceId!!)


        // An offline call returns without starting a task or changing the value, so observers
        // receive nothing for it.
        if(AppUtils.isNetworkOnline(applicationContext)){

            val loadJsonFromRemoteTask = AsyncLoadJsonFromRemoteTask(
                MyLoadHandler(
                    this
                ), remoteUrl, applicationContext?.contentResolver,returnType,doChecksumCheck, applicationContext?.getString(R.string.server_preferred_request_method) ?: "",UserConfigurationManager.getTarget(applicationContext) ,id, appName ?: "", payload, messagingCustomHeaders)
            loadJsonFromRemoteTask.executeOnExecutor(mJsonLocalLoadExecutor)
        }
    }

    fun loadJsonLocally(remoteUrl: String,returnType: Int,id:Int){

        val loadJsonLocallyTask = AsyncLoadJsonLocallyTask(
            MyLoadHandler(
                this
            ), remoteUrl, applicationContext?.contentResolver,returnType,id)
        loadJsonLocallyTask.executeOnExecutor(mJsonLocalLoadExecutor)
    }



    /**
     * The local load is submitted first, but both tasks run on the same pool and post to the same
     * LiveData. When the pool has more than one thread, observers may receive either result first.
     */
    fun loadJsonFromRemoteAndLocally(remoteUrl: String,returnType: Int,doChecksumCheck:Boolean,id: Int, payload:HashMap<String,String>){

        loadJsonLocally(remoteUrl,returnType,id)
        loadJsonFromRemote(remoteUrl,returnType,doChecksumCheck,id,payload)

    }

    /**
     * MyLoadHandler calls this on its Looper thread, which must be the main thread for setValue to
     * succeed.
     */
    fun setTheValue(data:Bundle){

        value = data
    }

    class MyLoadHandler(parent: LiveDataLoadJson) : Handler(){

        /**
         * The constructor receives a strong reference, but only this weak one is stored, so queued
         * messages do not keep the LiveData alive.
         */
        val parent:WeakReference<LiveDataLoadJson> = WeakReference(parent)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val data: Bundle? = msg.data
            if(data!=null){
                parent.get()?.setTheValue(data)

                // getInt returns 0 for a missing key, so only codes above 200 trigger a broadcast.
                // For example, 404 first sets the value and then sends CONFIG_ERROR 404. The key
                // spelling must match what the tasks put into the bundle.
                if(msg.data.getInt("meesage_connection_error")>200) parent.get()?.onConfigLoadingError(msg.data.getInt("meesage_connection_error"))
            }
        }
    }

    /**
     * Nothing is sent when applicationContext is null; receivers filter on the action string and
     * read the CONFIG_DOWNLOAD_STATUS and CONFIG_ERROR extras.
     */
    private fun onConfigLoadingError(errorCode:Int){
        val broadCastIntent = Intent()
        broadCastIntent.action = "CONFIG_DOWNLOAD_INTENT"
        var configErrorBundle = Bundle()
        configErrorBundle.putString("CONFIG_DOWNLOAD_STATUS","CONFIG_ERROR")
        configErrorBundle.putInt("CONFIG_ERROR",errorCode)
        broadCastIntent.putExtras(configErrorBundle)

        applicationContext?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(broadCastIntent) }
    }
}
