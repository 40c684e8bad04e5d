/*
 * Prefetches a navigation tree and the pages it links to, and stores each response that parses as
 * JSON in the content table under its request URL. doInBackground reads the "base" and
 * "navigation" entries from the URL table and fetches the navigation JSON. startTaskByNavigation
 * then walks that tree and passes each leaf URL to startTask, which fetches the page and follows
 * its children's URLs. All of this recursion shares baseUrl and fetchedData, and every counted
 * page posts a 501 message. onPostExecute sends one empty Message to the same handler at the end.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

import java.io.IOException

internal class AsyncPackAndGoTask(
        private val mProgressHandler: Handler,
        private val serverAppOutputParamKey: String, private val serverAppOutputParamValue: String,
        private val preferredRequestMethod: String,
        private val database: DatabaseStandard,
        mBaseUrl: String):AsyncTask<Any, Any, Any>(){

    /**
     * Starts as the constructor value and is replaced by the URL table's "base" entry when one
     * exists; startTask resolves relative links against it and drops absolute links outside it.
     */
    private var baseUrl = mBaseUrl
    /**
     * Counts startTask calls that passed the cancel and depth check, whether or not their fetch
     * succeeded.
     */
    private var fetchedData = 0
    private var cancelled = false



    override fun doInBackground(vararg params: Any?): Any? {

        this.database.daoUrlTable().getUrlWithKey("base")?.let {
            baseUrl = it.value
        }
        val navigationUrl = this.database.daoUrlTable().getUrlWithKey("navigation")?.value
        // The URL table must hold a "navigation" entry, otherwise the !! throws here; the output
        // parameter is appended, e.g. ".../nav?key=value".
        val url = NetworkUtils.buildNetworkUri(baseUrl, navigationUrl!!).buildUpon()
                .appendQueryParameter(serverAppOutputParamKey, serverAppOutputParamValue)
                .build()
        var navJson: String? = null
        // IO and server errors are swallowed and leave navJson null, so nothing is stored or
        // fetched, but onPostExecute still sends its final message.
        try {
            navJson = NetworkUtils.loadJsonFromRemote(url.toString(), preferredRequestMethod, false)
        }catch (e: IOException){

        }catch (e: ServerErrorException){

        }

        navJson?.let { json ->
            val responseObject = JSONParser.transformJsonToDataObject(json)
            // Only a body that parses into a data object is stored, keyed by the full navigation
            // URL including the appended parameter.
            responseObject?.let { responseObject_ ->
                database.daoContentTable().insertEntityContent(mutableListOf(EntityContent(null, url.toString(), json)))
                startTaskByNavigation(responseObject_.dataObject)
            }
        }

        return null
    }

    override fun onPostExecute(result: Any?) {
        mProgressHandler.sendMessage(Message())
    }

    /**
     * Depth-first walk: nodes with a non-empty children list are recursed into, and only leaves
     * with meta.url start a download, each at depth 0, so the depth limit applies per leaf; the
     * root must have a children list or the !! throws.
     */
    private fun startTaskByNavigation(navigation: DataObjectRefactored){
        navigation.children!!.forEach { navItem ->
            if(navItem.children != null && navItem.children!!.size > 0){
                //see if children has children
                startTaskByNavigation(navItem)
            }else{//normal url starts downloading
                navItem.meta?.let { meta ->
                    meta.url?.let { url ->
                        Uri.parse(url)?.let { uri ->
                            startTask(uri, 0)
                        }
                    }
                }
            }
        }
    }

    private fun publishProgress(){
        if(!cancelled){
            val publish = Message()
            // Sends the running page count as an Int under "progress".
            publish.what =  501
            val progressBundle = Bundle()
            progressBundle.putInt("progress", this.fetchedData)
            publish.data = progressBundle
            mProgressHandler.sendMessage(publish)
        }
    }

    /**
     * Example: a leaf page is fetched at depth 0, its children at 1 and theirs at 2; their
     * children are called at 3 and return without fetching or counting.
     */
    private fun startTask(uri: Uri, startDepth: Int){
        var depth = startDepth
        var cacheUriFinal: Uri
        var content: String? = null
        // Depth grows per level: every linked child runs one deeper than its parent, and a child
        // reaching 3 returns.
        if(!cancelled && depth < 3)
        {
            // A link such as "/a/b" is resolved against baseUrl, while an absolute link is kept
            // only if it begins with baseUrl; any other link returns without being counted.
            var cacheUri = if(!uri.toString().startsWith("http")){
                NetworkUtils.buildNetworkUri(baseUrl, uri.toString())
            }
            else{
                if(uri.toString().startsWith(baseUrl)){
                    uri
                }else return

            }

            cacheUriFinal = cacheUri


            // A failed fetch leaves content null, so nothing is stored or followed, yet the page
            // is still counted below.
            try {
                content = NetworkUtils.loadJsonFromRemote(cacheUriFinal.toString(), preferredRequestMethod, false)
            }catch (e: IOException){
                e.printStackTrace()
            }catch (e: ServerErrorException){
                e.printStackTrace()
            }
            content?.let {
                JSONParser.transformJsonToDataObject(it)?.let { it_ ->
                    database.daoContentTable().insertEntityContent(mutableListOf(EntityContent(null, cacheUriFinal.toString(), it)))
                    it_.dataObject?.let { data ->
                        data.children?.forEach { child ->
                            child.meta?.let { newMeta ->
                                newMeta.url?.let { newImageUrl ->
                                    var newAppUri = Uri.parse(newImageUrl)
                                    // A child link whose output parameter is missing or empty gets
                                    // "key=value" appended; a link with a non-empty value keeps
                                    // it.
                                    val serverModeString =
                                            newAppUri.getQueryParameter(serverAppOutputParamKey)
                                    if (serverModeString == "" || serverModeString == null) {
                                        newAppUri = newAppUri.buildUpon().appendQueryParameter(serverAppOutputParamKey, serverAppOutputParamValue).build()
                                    }
                                    startTask(newAppUri, depth + 1)
                                }
                            }

                        }
                    }
                }
            }
            // Counted after all descendants have run, so progress is posted in post-order: a
            // page's message follows those of its children.
            fetchedData++
            publishProgress()
        }
    }
}
