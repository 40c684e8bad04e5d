/*
 * Runs issue downloads and logins for clients bound through ContentServiceBinder.
 * fetchIssueFromRemote registers an IssueDownload in the shared downloads map, resolves the page
 * list on the IO dispatcher, then starts it on the main thread. The IssueDownload queues one
 * AsyncSinglePdfLoader per missing page on the shared single-thread executor, and it updates
 * progress as their messages arrive on the main looper. Each step checks that its IssueDownload is
 * still the one registered, which keeps out both duplicate downloads and stale results. Logins go
 * through AsyncLoginTask, whose results LoginHandler stores and broadcasts.
 */
package elnevo.zennebex.de.apppublishing

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import elnevo.zennebex.de.apppublishing.tasks.AsyncIssueDownloadTask
import elnevo.zennebex.de.apppublishing.tasks.AsyncLoginTask
import elnevo.zennebex.de.apppublishing.tasks.AsyncSinglePdfLoader
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.utils.viewModel.ContentServiceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Bound service behind ContentServiceInterface. An issue download fetches the issue JSON at the
 * offline URL (or, for a ".pdf" offline URL, that one file) and every page file the JSON names,
 * reporting progress through AccessorLiveDataIssueDownloadProgress under the offline URL. Downloads
 * outlive the binding.
 */
class ContentService : Service() {

    /**
     * Set by onCreate's injection; downloads, auto download and the login URL lookup all read it,
     * and a lateinit read before injection throws.
     */
    @Inject
    lateinit var database: DatabaseStandard

    private val binder = ContentServiceBinder()

    /**
     * Built on first use, which is the first startAutoDownload call. It creates the low-importance
     * channel when a NotificationManager is available and attaches its observers with
     * observeForever, so no lifecycle ever removes them.
     */
    private val viewModel: ContentServiceViewModel by lazy {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.createNotificationChannel(NotificationChannel(CHANNEL_ID,
            getString(R.string.pdf_autodownload_notification_channel_title), NotificationManager.IMPORTANCE_LOW))
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.stat_download_arrow_active)
            .setContentTitle(getString(R.string.pdf_autodownload_notification_title))
        val progressObserver = AutoDownloadProgressObserver<Any>(builder, manager)
        ContentServiceViewModel(application).apply {
            // An empty string progress value is skipped rather than passed to the notification
            // observer.
            autodownloadProgress.observeForever { if (it != "") progressObserver.onChanged(it) }
            autoDownloadError.observeForever(AutoDownloadErrorObserver<Any>(builder, manager))
            autodownloadSuccess.observeForever(AutoDownloadCompleteObserver<Any>(builder, manager))
        }
    }

    override fun onCreate() {
        super.onCreate()
        DaggerWrapper.getComponent(application)?.inject(this)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * data: "offline_url" names the issue; an issue already downloading is left alone, pages
     * already on disk are not fetched again.
     */
    fun fetchIssueFromRemote(data: HashMap<String, String>) {
        val offlineUrl = data["offline_url"] ?: return
        if (downloads.containsKey(offlineUrl)) return
        val download = IssueDownload(offlineUrl, database)
        // Registered before any work starts, so a second call for the same issue while its page
        // list is still loading returns at the check above.
        downloads[offlineUrl] = download
        val filesDir = filesDir.absolutePath
        val requestMethod = getString(R.string.server_preferred_request_method)
        val region = UserConfigurationManager.getPropertySerializable(this, "user_selected_region") as? RegionData
        GlobalScope.launch(Dispatchers.Main) {
            val pages = withContext(Dispatchers.IO) {
                if (offlineUrl.endsWith(".pdf")) listOf(offlineUrl to AppUtils.getRandomTempFileWithoutCreating(offlineUrl, filesDir))
                else loadPages(offlineUrl, requestMethod, region, filesDir)
            }
            // Starts only if this same object is still registered; a cancelDownload during the
            // page lookup removes it, and the fetched list is then dropped.
            if (downloads[offlineUrl] === download) download.start(pages)
        }
    }

    /**
     * Fetches and stores the issue JSON (falling back to the stored one) and returns each page's
     * URL with its file, named as the readers look it up: by the URL completed with the selected
     * region's host, or as it stands without a region.
     */
    private fun loadPages(offlineUrl: String, requestMethod: String, region: RegionData?, filesDir: String): List<Pair<String, String>> {
        val uri = Uri.parse(offlineUrl)
        // Only scheme and authority are kept, so stored access credentials and relative page URLs
        // are resolved per host, not per path.
        val baseUrl = "${uri.scheme}://${uri.authority}"
        val payload = HashMap<String, String>()
        database.daoHtAccessTable().getHtAccessByBaseUrl(baseUrl)?.let {
            payload["HT_ACCESS_USERNAME"] = it.username
            payload["HT_ACCESS_PASSWORD"] = it.password
        }
        // A fetched JSON is stored under the offline URL before use. Any exception falls back to
        // the stored copy, and with neither the result is an empty list, which start reports as a
        // failed download.
        val json = try {
            NetworkUtils.loadJsonFromRemote(offlineUrl, requestMethod, false, payload).also {
                database.daoContentTable().insertEntityContent(mutableListOf(EntityContent(null, offlineUrl, it)))
            }
        } catch (e: Exception) {
            database.daoContentTable().getOneEntityContentWithRequestUrl(offlineUrl)?.json
        } ?: return emptyList()
        // Pages are the children of the root object's first child; if any level is missing, the
        // result is also an empty list.
        val pages = JSONParser.transformJsonToDataObject(json)?.dataObject?.children?.firstOrNull()?.children ?: return emptyList()
        return pages.mapNotNull { AppUtils.findContentObjectByType(it, 11)?.url }.filter { it != "" }.map {
            // Relative URLs are completed with the selected region's scheme and host to form the
            // key, while absolute ones, or any URL when no region is stored, stay as they are. The
            // key both names the local file and is joined to the issue's base URL for the
            // download.
            val key = if (it.startsWith("http") || region == null) it else NetworkUtils.buildNetworkUri(region.currSchemeAndHost, it).toString()
            NetworkUtils.buildNetworkUri(baseUrl, key).toString() to AppUtils.getRandomTempFileWithoutCreating(key, filesDir)
        }
    }

    private fun loginUrl(): String {
        val login = database.daoUrlTable().getUrlWithKey("login")?.value ?: ""
        if (login.startsWith("http")) return login
        val base = database.daoUrlTable().getUrlWithKey("base")?.value ?: getString(R.string.base_url)
        return NetworkUtils.buildNetworkUri(base, login).toString()
    }

    /**
     * One issue's page downloads, run one after the other; receives each page loader's result.
     */
    private class IssueDownload(val offlineUrl: String, val database: DatabaseStandard) : Handler(Looper.getMainLooper()) {
        /**
         * Maps each loader to the local path it writes. Entries leave as their pages report
         * success, so what remains is what cancel must stop and delete.
         */
        private val pending = HashMap<AsyncSinglePdfLoader, String>()

        fun start(pages: List<Pair<String, String>>) {
            // File.length is 0 for a file that does not exist, so absent and empty files are both
            // fetched and any non-empty file counts as done.
            val missing = pages.filter { File(it.second).length() == 0L }
            // With nothing to fetch the download ends at once: an empty page list is reported as
            // failed, while a fully present issue reports nothing and is only unregistered.
            if (missing.isEmpty()) {
                if (pages.isEmpty()) AccessorLiveDataIssueDownloadProgress.downloadFailed(offlineUrl)
                downloads.remove(offlineUrl)
                return
            }
            // Progress starts from the files already present: with 10 pages of which 3 are on
            // disk, this reports 10 in all and 3 done, and 7 loaders follow.
            AccessorLiveDataIssueDownloadProgress.continueWith(pages.size, pages.size - missing.size, offlineUrl)
            for ((url, localPath) in missing) {
                val loader = AsyncSinglePdfLoader(this)
                pending[loader] = localPath
                // pageExecutor is one thread shared by every issue, so the pages of all downloads
                // are fetched one at a time in the order queued.
                loader.executeOnExecutor(pageExecutor, Bundle().apply {
                    putString("URL", url)
                    putString("localpath", localPath)
                })
            }
        }

        override fun handleMessage(msg: Message) {
            // Messages from loaders of a cancelled or replaced download are ignored, because
            // cancel unregisters the object first.
            if (downloads[offlineUrl] !== this) return
            // Only a what of 67 counts as a finished page; any other value cancels the whole issue
            // and reports it as failed.
            if (msg.what != 67) {
                cancel()
                AccessorLiveDataIssueDownloadProgress.downloadFailed(offlineUrl)
                return
            }
            val localPath = msg.data.getString("localpath")
            pending.values.remove(localPath)
            if (offlineUrl.endsWith(".pdf")) {
                database.daoOfflineCacheTable().getOneEntityOfflineCache(offlineUrl)?.let {
                    it.localPath = localPath
                    database.daoOfflineCacheTable().updateOneEntityOfflineCache(it)
                }
            }
            // After the last page the issue is unregistered, so a later fetch for it is no longer
            // turned away.
            if (pending.isEmpty()) downloads.remove(offlineUrl)
            AccessorLiveDataIssueDownloadProgress.finishedOneDownload(offlineUrl)
        }

        /**
         * Stops the loaders and removes the files of the pages not reported done.
         */
        fun cancel() {
            downloads.remove(offlineUrl)
            for ((loader, localPath) in pending) {
                loader.cancel(true)
                // Deleting matters because start treats any non-empty file as done: a partly
                // written page left behind would be skipped on resume.
                File(localPath).delete()
            }
            pending.clear()
        }
    }

    /**
     * Broadcasts each state of a login as the local "LOGIN_INTENT" and stores a successful one.
     */
    private class LoginHandler(val context: Context) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // LOGIN_OK stores the login before the broadcast goes out, with the password saved as
            // a SHA-512 hash (of an empty string when none came back). Any what other than
            // LOGIN_OK or LOGIN_ERROR is reported as progress.
            val status = when (msg.what) {
                AsyncLoginTask.LOGIN_OK -> {
                    UserConfigurationManager.setValidLogin(context, true)
                    UserConfigurationManager.setUsername(context, msg.data.getString("username"))
                    UserConfigurationManager.setPasswordHash(context, AppUtils.sha512(msg.data.getString("password") ?: ""))
                    msg.data.getStringArray("access_groups")?.let { UserConfigurationManager.addLoginPermission(context, *it) }
                    "login_ok"
                }
                AsyncLoginTask.LOGIN_ERROR -> "login_error"
                else -> "login_progress"
            }
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("LOGIN_INTENT").putExtras(msg.data).putExtra("login_status", status))
        }
    }

    inner class ContentServiceBinder : Binder(), ContentServiceInterface {

        override fun fetchIssueFromRemote(data: HashMap<String, String>) = this@ContentService.fetchIssueFromRemote(data)

        /**
         * Resuming is a fresh fetch: it is ignored while the issue is registered, and pages
         * already on disk are skipped.
         */
        override fun resumeDownload(offlineUrl: String) = fetchIssueFromRemote(hashMapOf("offline_url" to offlineUrl))

        override fun cancelDownload(offlineUrl: String) {
            downloads[offlineUrl]?.cancel()
            // Failure is reported even when no download is registered for the URL.
            AccessorLiveDataIssueDownloadProgress.downloadFailed(offlineUrl)
        }

        override fun checkIfIssueDownloadIsComplete(offlineUrl: String): Boolean {
            // Blocks the calling thread until the suspending status check returns. A null result
            // counts as incomplete; otherwise the issue is complete when alreadyDownloaded equals
            // toBeDownloaded.
            val counts = runBlocking {
                AccessorLiveDataIssueDownloadProgress.checkDownloadStatusSuspending(offlineUrl, null, this@ContentService)
            }?.second
            return counts != null && counts["alreadyDownloaded"] == counts["toBeDownloaded"]
        }

        override fun isDownloadRunning(offlineUrl: String): Boolean = AccessorLiveDataIssueDownloadProgress.isDownloading(offlineUrl)

        override fun performLogin(username: String, password: String) {
            val servers = resources.getStringArray(R.array.server)
            val url = loginUrl()
            // The salt is the salts entry at the index of the first server whose value, without a
            // trailing slash, begins the login URL. With no match, indexOfFirst gives -1,
            // getOrNull yields null and the salt is empty.
            val salt = resources.getStringArray(R.array.salts).getOrNull(servers.indexOfFirst { url.startsWith(it.trimEnd('/')) }) ?: ""
            AsyncLoginTask(LoginHandler(applicationContext)).execute(url, username, password, "POST", salt)
        }

        override fun hasValidLogin(): Boolean = UserConfigurationManager.hasValidLogin(this@ContentService)

        /**
         * Today's issue through AsyncIssueDownloadTask, once a day while auto download is on, and
         * the Repository's auto download of ContentServiceViewModel.
         */
        override fun startAutoDownload() {
            val today = GregorianCalendar.getInstance()
            // Year, zero-based month and day of month are joined without padding. The task runs
            // only when auto download is on and this value differs from the stored last run.
            val todayId = "" + today.get(Calendar.YEAR) + today.get(Calendar.MONTH) + today.get(Calendar.DAY_OF_MONTH)
            if (UserConfigurationManager.getAutoDownloadActive(this@ContentService) &&
                UserConfigurationManager.autoDownloadLastRun(this@ContentService) != todayId) {
                AsyncIssueDownloadTask(this@ContentService, resources, database, WeakReference(this@ContentService)).execute()
            }
            // Runs on every call, whatever the daily check decided; the first call also creates
            // the view model, its channel and its observers.
            viewModel.autoDownload()
        }
    }

    /**
     * These live for the process, not for one service instance, so a recreated service still sees
     * downloads started earlier.
     */
    companion object {
        private const val CHANNEL_ID = "AUTOMATIC DOWNLOAD CHANNEL"

        /** Running issue downloads by offline URL, kept for the whole process. */
        private val downloads = HashMap<String, IssueDownload>()

        private val pageExecutor = Executors.newSingleThreadExecutor()
    }
}
