/*
 * Deletes a downloaded PDF or issue identified by its source URL. A URL ending in .pdf is looked
 * up in the offline document cache so that its local file can be deleted. Any other URL is treated
 * as an issue, and its content and images are removed through AppUtils using the scheme and host
 * of the region whose key matches. In both cases the cache row for the URL is deleted afterwards.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.Context
import android.database.Cursor
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import pridano.zennebex.de.datalibrary.data.RegionData
import java.io.File
import java.util.ArrayList

class LiveDataDeleteIssueOrPdf(private val applicationContext : Context?) : LiveData<Pair<Boolean, String>>() {

    fun deleteIssueOrPdf(sourceUrl : String, regionKey : String){

        val cursorDocument : Cursor?

        if(sourceUrl.endsWith(".pdf")){

            // Only the local path column is requested; despite its name, cursor here is the
            // projection array, not a Cursor.
            val cursor = arrayOf(ConfigContract.OfflineDocumentCache.LOCAL_PATH)

            val selection = ConfigContract.OfflineDocumentCache.OFFLINE_URL + " = ?"
            val selectionArgs = arrayOf(sourceUrl)
            cursorDocument = applicationContext?.contentResolver?.query(ConfigContract.OfflineDocumentCache.CONTENT_URI, cursor, selection, selectionArgs, null)

            if(cursorDocument != null){
                // With no matching row nothing on disk is deleted, but the cursor is still closed
                // and the cache row delete at the end still runs.
                if(cursorDocument.count > 0){

                    cursorDocument.moveToFirst()

                    // Only the first matching row is used; a null path, or a file that no longer
                    // exists, is skipped without error.
                    val localPath = cursorDocument.getString(cursorDocument.getColumnIndex(ConfigContract.OfflineDocumentCache.LOCAL_PATH))

                    if(localPath != null) {

                        val currentDocument = File(localPath)
                        if (currentDocument.exists()) {
                            currentDocument.delete()
                        }

                    }

                }
                cursorDocument.close()
            }

        } else {

            // The region list is read as a serialized property; anything other than an ArrayList,
            // including null when there is no context, leaves the issue content untouched.
            val allRegions = applicationContext?.let { UserConfigurationManager.getPropertySerializable(it, "all_regions") }

            if(allRegions is ArrayList<*>){
                for(region in allRegions){

                    if(region is RegionData){

                        // Issue content is only deleted once the matching region is found
                        if(region.regionKey == regionKey){

                            applicationContext?.let { AppUtils.deleteIssueContentAndImages(it, applicationContext.contentResolver, sourceUrl, region.currSchemeAndHost) }

                            // Stopping at the first region with this key means that, if keys
                            // repeat, only the first region's scheme and host are used.
                            break

                        }

                    }

                }

            }

        }

        // Runs after both branches, so the cache entry is removed even when no file or region was
        // found; with a null context nothing is deleted.
        applicationContext?.contentResolver?.delete(ConfigContract.OfflineDocumentCache.CONTENT_URI, ConfigContract.OfflineDocumentCache.OFFLINE_URL + " = ?", arrayOf(sourceUrl))

    }

}
