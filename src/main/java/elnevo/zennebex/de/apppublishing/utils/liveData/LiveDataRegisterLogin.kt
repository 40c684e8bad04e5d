/*
 * Sends registration and login requests on a private thread pool and publishes each response, a
 * RegisterResponse or a LoginResponse, as the single value of this LiveData, so observers must
 * check its type. Both methods first derive scheme and host from the request URL. They look up
 * stored ht access credentials for that host in the standard database and pass them to the task as
 * headers. Each listener writes user data to UserConfigurationManager or the Repository before it
 * sets the value, so observers find that state already stored.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.Context
import android.content.pm.PackageInfo

import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.utils.AsyncAuthAdapterLoginTask
import elnevo.zennebex.de.apppublishing.utils.AsyncRegisterTask
import elnevo.zennebex.de.apppublishing.utils.TopicsManager
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.data.LoginResponse
import pridano.zennebex.de.datalibrary.data.RegisterResponse
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess

import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LiveDataRegisterLogin(private val repo: Repository) : MutableLiveData<Any>() {
    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    private val KEEP_ALIVE_TIME = 10
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

    private val mTaskQueue = LinkedBlockingQueue<Runnable>()
    private val mRegisterLoginExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            NUMBER_OF_CORES shr 1,
            NUMBER_OF_CORES,
            KEEP_ALIVE_TIME.toLong(),
            KEEP_ALIVE_TIME_UNIT, mTaskQueue
    )

    fun register(username:String,salutation:String,firstname:String,lastname:String,productshortcut:String,optinPrivacy:String,optinNewsletter:String,pInfo: PackageInfo?,appName:String,registerUrl:String,technicalError:String,context:Context) {
        //local database access to find baseurl to the hard ht access userdata
        var requestUrl = registerUrl
        // For URLs starting with http, a slash must follow the host. The search starts at index
        // eight, just past an https scheme, and a missing slash gives -1, which makes substring
        // throw. The result keeps scheme and host and drops the path, and any other string is used
        // whole.
        val baseHost = if(registerUrl.startsWith("http")){
            requestUrl.substring(0,requestUrl.indexOf('/',8,false))
        } else requestUrl

        var htAccessEntity: EntityHtAccess?
        val accessDatabase = DatabaseStandard.getInstance(context)
        val daoAccess = accessDatabase?.daoHtAccessTable()

        // If getInstance returns null or no row matches the host, htAccessEntity stays null and
        // the request is sent without ht access headers.
        htAccessEntity = daoAccess?.getHtAccessByBaseUrl(baseHost)

        val htAccessHeaders = HashMap<String,String>()
        if(htAccessEntity != null){
            htAccessHeaders["HT_ACCESS_USERNAME"] = htAccessEntity.username
            htAccessHeaders["HT_ACCESS_PASSWORD"] = htAccessEntity.password
        }
        // The listener captures context and username, so both stay reachable until the task
        // finishes.
        val registerTask = AsyncRegisterTask(username,salutation,firstname,lastname,productshortcut,optinPrivacy,optinNewsletter,pInfo,appName,requestUrl,technicalError,object :AsyncRegisterTask.RegisterListener{
            override fun onFinished(result: RegisterResponse) {
                // The stored region choice is cleared for every result before observers see it.
                UserConfigurationManager.setPropertySerializable(context,"user_selected_region", null)
                // The registration done screen resends the link to this address.
                if (result.success) repo.setUserConfigData(Repository.REGISTERED_USERNAME, username)
                this@LiveDataRegisterLogin.value = result
            }
        },htAccessHeaders)
        // Registration and login tasks share this pool, so a register and a login started together
        // can run at once and finish in either order; the one that finishes last sets the value.
        registerTask.executeOnExecutor(mRegisterLoginExecutor)
    }
    /**
     * Unlike register, this method requires a non-null pInfo.
     */
    fun login(url:String, username:String,password:String,pInfo:PackageInfo,appName:String, context: Context) {

        //local database access to find baseurl to the hard ht access userdata
        var requestUrl = url
        val baseHost = if(url.startsWith("http")){
            requestUrl.substring(0,requestUrl.indexOf('/',8,false))
        } else requestUrl

        var htAccessEntity: EntityHtAccess?
        val accessDatabase = DatabaseStandard.getInstance(context)
        val daoAccess = accessDatabase?.daoHtAccessTable()

        htAccessEntity = daoAccess?.getHtAccessByBaseUrl(baseHost)

        val htAccessHeaders = HashMap<String,String>()
        if(htAccessEntity != null){
            htAccessHeaders["HT_ACCESS_USERNAME"] = htAccessEntity.username
            htAccessHeaders["HT_ACCESS_PASSWORD"] = htAccessEntity.password
        }

        val loginTask = AsyncAuthAdapterLoginTask(url,username,password,pInfo,appName,object :AsyncAuthAdapterLoginTask.LoginListener{
            override fun onFinished(result: LoginResponse) {
                // Full success needs both success and a non-empty plenigoId. If success is true
                // but plenigoId is empty, control falls to the last branch, which tracks no_rights
                // only when permission is empty. When permissions are present in that case,
                // nothing is tracked or stored.
                if(result.success && result.plenigoId != ""){
                    TrackingManager.getInstance().trackEventNew(context,"premium","login_user_successfull","",0)
                    TopicsManager.getInstance(context).setLoggedInTopics(context,true)
                    TopicsManager.getInstance(context).setLoginAccessGroupTopics(context,result.permission.toMutableSet())
                    UserConfigurationManager.setProperty(context, "username_set", username)
                    UserConfigurationManager.setProperty(context, "plenigo_id", result.plenigoId)
                    // The routing and the permission checks read the login from the Repository.
                    repo.storeLogin(username, result)

                    UserConfigurationManager.setProperty(
                        context,
                        "first_name",
                        result.firstname
                    )
                    UserConfigurationManager.setProperty(
                        context,
                        "last_name",
                        result.lastname
                    )
                    // Permissions are saved only when the list is non-empty. An empty list leaves
                    // any earlier saved value in place and is tracked as login_user_no_rights.
                    if(result.permission.isNotEmpty())
                        UserConfigurationManager.setPropertySerializable(context,"user_selected_permissions", result.permission as Serializable)
                    else
                        TrackingManager.getInstance().trackEventNew(context, "premium","login_user_no_rights","",0)
                }
                else if(!result.success){
                    TrackingManager.getInstance().trackEventNew(context, "premium","login_user_failed","",0)
                }
                else if(result.permission.isEmpty()){
                    TrackingManager.getInstance().trackEventNew(context, "premium","login_user_no_rights","",0)
                }
                // The value is set for every outcome, failures included, and only after all the
                // stores above.
                this@LiveDataRegisterLogin.value = result
            }
        },htAccessHeaders)
        loginTask.executeOnExecutor(mRegisterLoginExecutor)
    }
}
