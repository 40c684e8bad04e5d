/*
 * Lists downloaded issues and PDF supplements from the offline cache table, grouped by release
 * time, and lets the user open an entry or swipe it away with an undo option. onCreateView sets up
 * the view models, the swipe handler and a binding to ContentService, then calls updateData;
 * onResume calls updateData again. updateData rebuilds the adapter's groups and watches download
 * progress, using the service binder to decide when to refresh the list. A swipe removes the row
 * from the adapter at once, but the stored data is deleted only when the snackbar is dismissed
 * without undo. onDestroyView dismisses a pending snackbar, which runs that deletion, then unbinds
 * the service.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.ContentService
import elnevo.zennebex.de.apppublishing.ContentServiceInterface
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.SimplePdfReader
import elnevo.zennebex.de.apppublishing.accessibilityEnabled
import elnevo.zennebex.de.apppublishing.adapter.MyDownloadsAdapter
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.utils.viewModel.MyDownloadViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelDeleteIssueOrPdf

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyDownloadsRefactored : BaseFragment(), MyDownloadsAdapter.OnItemHolderClick {

    /**
     * Copies the "title" argument into title before handing the bundle to the superclass; a
     * missing key gives "", and null args leave title unchanged.
     */
    override fun setArguments(args: Bundle?) {
        args?.getString("title", "")?.let {
            title = it
        }
        super.setArguments(args)
    }

    /**
     * Entries whose offline URL ends in ".pdf" go to openSupplement; any other URL opens an issue
     * reader. The reader gets the offline URL under "offline_url" and the online URL under "URL".
     */
    override fun onItemHolderClicked(
        offlineUrl: String,
        onlineUrl: String,
        region: String,
        coverTitle: String?,
        coverSubtitle: String?,
        releaseDate: Date?
    ) {
        if (offlineUrl.endsWith(".pdf")) {
            openSupplement(offlineUrl)
        } else {
            TrackingManager.getInstance().trackEventNew(context, "epaper_downloads", "click", offlineUrl, 0)
            val intent = Intent(Intent.ACTION_VIEW)
            val bundle = Bundle()
            bundle.putString("offline_url", offlineUrl)
            bundle.putString("URL", onlineUrl)
            intent.putExtras(bundle)

            // Enabled spoken-feedback services are looked up so the first one's description can be
            // logged when accessibility is on.
            val accessibilityManager = activity!!.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val serviceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)

            if (accessibilityEnabled(context)) {
                if (context != null) {
                    val params = Bundle()
                    params.putString("description", serviceList[0].loadDescription(context!!.packageManager))
                    FirebaseAnalytics.getInstance(context!!).logEvent("screen_readder_active", params)
                }
                val packageName = activity!!.packageName
                // The reader is chosen by class name within this app's package: an accessibility
                // reader when accessibilityEnabled is true, the single-page reader otherwise.
                intent.component = ComponentName(packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityEnabledReader")
            } else {
                val packageName = activity!!.packageName
                intent.component = ComponentName(packageName, "elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderActivity")
            }

            startActivity(intent)
        }
    }

    /**
     * Looks up the cache row for the URL. Tracking and opening SimplePdfReader happen only when
     * the row has a non-empty localPath and the fragment still has a context; otherwise the click
     * does nothing.
     */
    private fun openSupplement(offlineUrl: String) {
        val db = DatabaseStandard.getInstance(context)
        var localPath: String? = null
        var type = ""
        db?.daoOfflineCacheTable()?.getOneEntityOfflineCache(offlineUrl)?.let {
            localPath = it.localPath
            // A null type becomes "", so tracking always gets a non-null label.
            type = it.type ?: ""
        }
        if (localPath != null && localPath?.isNotEmpty() == true) {
            if (context != null) {
                // The tracked title is the part after the last slash, e.g. "dir/supplement.pdf"
                // gives "supplement.pdf"; a URL without a slash is used whole.
                val title = if (offlineUrl.lastIndexOf("/") != -1) {
                    offlineUrl.substring(offlineUrl.lastIndexOf("/") + 1)
                } else {
                    offlineUrl
                }
                TrackingManager.getInstance().trackEventNew(context, "epaper_usage", type, title, 0)

                val intent = Intent(this.activity, SimplePdfReader::class.java)
                val bundle = Bundle()
                bundle.putString("localpath", localPath)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    var title = ""

    /**
     * Root view of this fragment, used as the anchor for the delete snackbar.
     */
    lateinit var container: View
    lateinit var viewModel: MyDownloadViewModel
    var deleteIssueOrPdfModel: ViewModelDeleteIssueOrPdf? = null

    /**
     * Offline URLs of every listed entry, with null URLs stored as ""; progress events for any
     * other URL are ignored.
     */
    val dataToShow: ArrayList<String> = arrayListOf()
    /**
     * Created with the fragment, so the same adapter is reused when the view is recreated and in
     * every updateData call.
     */
    val adapter = MyDownloadsAdapter(this)

    var latestSnackbar: Snackbar? = null
    /**
     * Tracks undo only for the most recent snackbar; each swipe also keeps its own flag inside
     * preDeleteItem.
     */
    var latestSnackbarActionTaken = false
    var mostRecentlyDeletedDownloadObject: EntityOfflineCache? = null

    var recycler: RecyclerView? = null
    /**
     * Null until the service connection is made and again after a disconnect, so every use goes
     * through a safe call.
     */
    private var binder: ContentServiceInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Both view models are scoped to this fragment and provide the delete operations used
        // after a swipe.
        deleteIssueOrPdfModel = ViewModelProviders.of(this as Fragment).get(ViewModelDeleteIssueOrPdf::class.java)
        viewModel = ViewModelProvider(this).get(MyDownloadViewModel::class.java)

        val view = inflater.inflate(R.layout.my_downloads_refactored, container, false)
        this.container = view
        recycler = view.findViewById(R.id.my_downloads_refactored_recycler_view)
        // Swipe is allowed only to the left and drag directions are 0, so rows are never reordered
        // by dragging.
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                preDeleteItem(viewHolder)
            }

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // only items of view type 1 can be swiped away
                if (viewHolder.itemViewType != 1) {
                    // Returning 0 disables swiping for this row.
                    return 0
                }
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            // Paints a red strip from the row's right edge back by dX, which is negative when
            // swiping left: right 1080 and dX -200 give a strip from 880 to 1080.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                val background = ColorDrawable(Color.RED)
                background.setBounds((viewHolder.itemView.right + dX).toInt(), viewHolder.itemView.top, viewHolder.itemView.right, viewHolder.itemView.bottom)
                background.draw(c)

                val icon = if (context != null) {
                    ContextCompat.getDrawable(context!!, R.drawable.ic_baseline_close_white_24)
                } else {
                    null
                }
                // The close icon is a 48-pixel square centred half a row height in from the right
                // edge and at mid-height: a row 200 high centres it at right-100, top+100.
                icon?.setBounds(
                    viewHolder.itemView.right - (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 - 24,
                    viewHolder.itemView.top + (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 - 24,
                    viewHolder.itemView.right - (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 + 24,
                    viewHolder.itemView.bottom - (viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 + 24
                )
                icon?.draw(c)
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return true
            }
        }
        ItemTouchHelper(swipeHandler).attachToRecyclerView(recycler)
        // The binding arrives asynchronously, so progress events seen before onServiceConnected
        // find binder still null and cause no refresh.
        activity?.let {
            it.bindService(Intent(it, ContentService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
        updateData()
        return view
    }

    /**
     * Reloads on every resume so downloads or deletions made elsewhere show up.
     */
    override fun onResume() {
        updateData()
        super.onResume()
    }


    /**
     * Reads all cache rows synchronously; if the database or DAO is null, nothing changes. Keys
     * are release times in milliseconds: an issue released at 1000 goes under 1000, a PDF or
     * URL-less row at 1000 under -1000, and any row without a release date under 0, so undated
     * issues and PDFs share one group.
     */
    private fun updateData() {
        DatabaseStandard.getInstance(context)?.daoOfflineCacheTable()?.allEntityOfflineCache?.let {
            val sortedHashMap = HashMap<Long, ArrayList<EntityOfflineCache>>()
            dataToShow.clear()
            for (entityOfflineCache in it.filterNotNull()) {
                // issues are keyed by their release time, PDFs and entries without url by its negation
                if (entityOfflineCache.offlineUrl != null && !entityOfflineCache.offlineUrl!!.endsWith(".pdf")) {
                    entityOfflineCache.releaseDate?.let { date ->
                        val sublist = sortedHashMap[date.time] ?: arrayListOf()
                        // An entry equal to one already in the group is not added twice.
                        if (!sublist.contains(entityOfflineCache)) sublist.add(entityOfflineCache)
                        sortedHashMap[date.time] = sublist
                    } ?: run {
                        val sublist = sortedHashMap[0L] ?: arrayListOf()
                        if (!sublist.contains(entityOfflineCache)) sublist.add(entityOfflineCache)
                        sortedHashMap[0L] = sublist
                    }
                } else {
                    entityOfflineCache.releaseDate?.let { date ->
                        val modifiedTimestamp = -date.time
                        val sublist = sortedHashMap[modifiedTimestamp] ?: arrayListOf()
                        if (!sublist.contains(entityOfflineCache)) sublist.add(entityOfflineCache)
                        sortedHashMap[modifiedTimestamp] = sublist
                    } ?: run {
                        val sublist = sortedHashMap[0L] ?: arrayListOf()
                        if (!sublist.contains(entityOfflineCache)) sublist.add(entityOfflineCache)
                        sortedHashMap[0L] = sublist
                    }
                }
                // Every row is added here, even one that was skipped as a duplicate above.
                dataToShow.add(entityOfflineCache.offlineUrl ?: "")
            }
            adapter.setData(sortedHashMap)
            if (recycler != null) {
                recycler!!.setHasFixedSize(true)
            }
            // Layout manager and adapter are set again on each call, so the rebuilt groups are
            // shown.
            recycler?.layoutManager = LinearLayoutManager(context)
            recycler?.adapter = adapter
            var isAlreadyNotified = false
            // Observers from an earlier call are removed first, so repeated calls from onResume do
            // not stack observers.
            AccessorLiveDataIssueDownloadProgress.data.removeObservers(viewLifecycleOwner)
            // Each event pairs a URL with progress data; only URLs currently listed are
            // considered.
            AccessorLiveDataIssueDownloadProgress.data.observe(viewLifecycleOwner, Observer<Pair<String, HashMap<String, Int>?>> {
                if (dataToShow.contains(it.first)) {
                    // Because && binds tighter than ||, this refreshes while the download is
                    // running until completion has been seen, and on every event once the download
                    // is complete.
                    if (!isAlreadyNotified && binder?.isDownloadRunning(it.first) == true || binder?.checkIfIssueDownloadIsComplete(it.first) == true) {
                        // After completion is seen the flag stays true, which stops further
                        // refreshes based only on the running state.
                        isAlreadyNotified = binder?.checkIfIssueDownloadIsComplete(it.first) == true
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    /**
     * actionTakenLocal belongs to this swipe, so each snackbar's dismiss callback checks its own
     * undo even when a newer snackbar has replaced latestSnackbar.
     */
    private fun preDeleteItem(viewHolder: RecyclerView.ViewHolder) {
        var actionTakenLocal = false
        // Null only when recycler is null; then no row is removed and the dismiss callback deletes
        // nothing.
        val position = recycler?.getChildAdapterPosition(viewHolder.itemView)
        latestSnackbar = Snackbar.make(container, R.string.issue_deleted, Snackbar.LENGTH_LONG)
        latestSnackbarActionTaken = false
        val deletedDownloadObject = if (position != null) {
            adapter.removeItem(position)
        } else {
            null
        }
        mostRecentlyDeletedDownloadObject = deletedDownloadObject
        latestSnackbar?.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // Deletion runs when the snackbar closes by timeout, swipe or explicit dismiss,
                // unless undo was pressed, and only for an entry with both an offline URL and a
                // region.
                if (!actionTakenLocal) {
                    if (position != null) {
                        val offlineUrl = deletedDownloadObject?.offlineUrl
                        if (offlineUrl != null && deletedDownloadObject!!.region != null) {
                            // A missing or differently typed region setting leaves key, sublabel
                            // and host as "".
                            val user_selected_region = UserConfigurationManager.getPropertySerializable(context, "user_selected_region") as? RegionData
                            val regionKey = user_selected_region?.regionKey ?: ""//region
                            val regionSublabel = user_selected_region?.regionSubLabel ?: ""//citys_country
                            val currSchemeAndHost = user_selected_region?.currSchemeAndHost ?: ""//scheme and host

                            // Content rows are stored under the host plus the online URL with
                            // "_geometry" appended; this path selects the row to delete below.
                            val directoryPath = NetworkUtils.buildNetworkUri(
                                currSchemeAndHost,
                                deletedDownloadObject.onlineUrl + "_geometry"
                            ).toString()
                            // The tracking label is key_sublabel_time with spaces replaced by
                            // hyphens; a missing release date uses the current time.
                            val epaperTime = SimpleDateFormat(
                                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                                Locale.GERMAN
                            ).format(deletedDownloadObject.releaseDate ?: Date())
                            TrackingManager.getInstance().trackEventNew(
                                context,
                                "epaper_delete",
                                "classic_mode",
                                (regionKey + "_" + regionSublabel + "_" + epaperTime).replace(" ", "-"),
                                0
                            )
                            // Removal happens in three places: the download view model, the
                            // issue-or-PDF view model and the content table.
                            viewModel.deleteIssue(offlineUrl)
                            deleteIssueOrPdfModel?.deleteIssueOrPdf(
                                offlineUrl,
                                deletedDownloadObject.region ?: "", this@MyDownloadsRefactored as Fragment
                            )
                            DatabaseStandard.getInstance(context)?.daoContentTable()?.deleteContentByUrl(directoryPath)
                        }
                    }
                }
            }
        })
        // Undo puts the entry back in the adapter and sets both flags, so the dismissal that
        // follows skips deletion.
        latestSnackbar?.setAction(R.string.issue_deleted_undo) { v: View? ->
            actionTakenLocal = true
            latestSnackbarActionTaken = true
            adapter.addItem(deletedDownloadObject)
        }
        latestSnackbar?.show()
    }

    override fun onDestroyView() {
        // Dismissing a still-visible snackbar without undo fires onDismissed, so the pending
        // deletion runs before the view is torn down.
        if (latestSnackbar != null && latestSnackbar!!.isShown && !latestSnackbarActionTaken) {
            latestSnackbar?.dismiss()
            latestSnackbar = null
        }
        AccessorLiveDataIssueDownloadProgress.data.removeObservers(this)
        // Pairs with the bindService call in onCreateView.
        activity?.unbindService(connection)
        super.onDestroyView()
    }

    /**
     * Stores the service's binder on connect and clears it on disconnect; updateData's observer
     * reads it to check download state.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(className: ComponentName?) {
            binder = null
        }

        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            binder = service as ContentServiceInterface
        }
    }

    companion object {
        /**
         * Puts the title into the arguments; the setArguments override then copies it into title.
         */
        fun newInstance(title: String): MyDownloadsRefactored {
            return MyDownloadsRefactored().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                }
            }
        }
    }
}
