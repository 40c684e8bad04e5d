/*
 * Runs a database check for downloaded content in the background and publishes its result to
 * observers. checkForDownloadedContent passes the database, resources, two shared-preference files
 * and the files directory to AsyncCheckForDownloadedContentInDatabaseTask, with this object as the
 * callback. message stores whatever the task reports, including null.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AsyncCheckForDownloadedContentInDatabaseTask
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class LiveDataCheckForDownloadedContent(private val applicationContext : Context) : LiveData<Pair<Int, Boolean>?>(), AsyncCheckForDownloadedContentInDatabaseTask.ContentCheckMessageInterface {

    fun checkForDownloadedContent(dataPair : Pair<Int, String>){

        // THREAD_POOL_EXECUTOR lets several checks run in parallel instead of queuing one after
        // another on AsyncTask's default serial executor.
        AsyncCheckForDownloadedContentInDatabaseTask(this,
            DatabaseStandard.getInstance(applicationContext),
            applicationContext.resources,
            applicationContext.getSharedPreferences("texture", Context.MODE_PRIVATE),
            applicationContext.getSharedPreferences(applicationContext.getString(R.string.shared_prefs_file_name), Context.MODE_PRIVATE),
            applicationContext.filesDir.absolutePath)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataPair)

    }
    override fun message(result: Pair<Int, Boolean>?) {

        value = result

    }

}
