package elnevo.zennebex.de.apppublishing

import android.content.ContentValues
import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract

import pridano.zennebex.de.datalibrary.data.ResponseObject

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

class RefreshContentWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * This always reports success, whether or not new content was fetched and stored.
     */
    override fun doWork(): Result {
        refreshWidgetContent()
        return Result.success()
    }

    /**
     * Starts the refresh process if the widget source url is available and not empty.
     */
    protected fun refreshWidgetContent(){
        val widgetUrl = applicationContext.getString(R.string.widget_teaser_url)
        // An empty widget URL resource turns the refresh off entirely.
        if(widgetUrl != "") {
            val preferences = applicationContext.getSharedPreferences("widget_configuration", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString("widget_source_url", widgetUrl)
            // commit writes synchronously, so the source URL is stored before the fetch starts.
            editor.commit()
            fetchJson(widgetUrl)
        }
        else{
            Timber.d("No widget refresh. Widget URL not set.")
        }
    }

    /**
     * Loads the json from the remote source, adds a headline with the current date and stores it
     * @param url The url for the source
     */
    protected fun fetchJson(url: String) {
        var json: String? = null
        // On a network or server error json stays null. Nothing is stored and no broadcast is
        // sent.
        try {
            json = NetworkUtils.loadJsonFromRemote(url, "GET", false)
        } catch (e: IOException) {
        } catch (e: ServerErrorException) {
        }
        val currentDate = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY)
        val currentTimeString = dateFormat.format(currentDate.time)
        val dateFormatDay = SimpleDateFormat("EEEE", Locale.GERMANY)
        val dayDate = Date()
        val currentDayString = "${dateFormatDay.format(dayDate)}, "
        // The title reads "<German weekday>, dd.MM.yyyy HH:mm:ss Uhr".
        val titleString = "$currentDayString$currentTimeString Uhr"
        var result: ResponseObject? = null
        if (json!=null){

            // Every occurrence of "rows":[ gets an extra leading row with a single headline item
            // holding the title. If the JSON has no such key, it stays unchanged.
            json =
                json.replace("\"rows\":[","\"rows\":[{\"slot\": {\"items\": [{\"headline\": {\"content\": {\"text\": \"$titleString\"}}}]}},")
            // A null parse result means nothing is stored.
            result = JSONParser.transformJsonToDataObject(json)
        }
        if (result != null) {
            val contentValues = ContentValues()
            contentValues.put(ContentContract.ContentData.REQUEST_URL, url)
            // The stored JSON includes the injected title row.
            contentValues.put(ContentContract.ContentData.JSON_CONTENT, json)
            applicationContext.contentResolver.insert(
                ContentContract.ContentData.CONTENT_URI,
                contentValues
            )
            // The widget is told to refresh only after the content has been inserted.
            WidgetTeaser.sendRefreshBroadcast(applicationContext)
        }

    }

    /**
     * Handler for the repository request. Does nothing.
     * @param url The url for the source
     * @param requestId The requests id
     * @param requestType The requests type
     * @param result The result. Can be ResponseObject or String
     */
    protected fun handleFetchedJson(url: String, requestId: Int, requestType: Int, result: Any?) {
    }
}
