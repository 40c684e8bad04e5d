/*
 * Drives a cover carousel whose items each carry a download state shown as an icon, plus a
 * one-time asynchronous status lookup per item. Three lists indexed by adapter position (items,
 * states, "check launched" flags) are rebuilt together in setData and must stay the same length.
 * Binding shows the cached state and, on an item's first bind, checkDownloadStatus resolves its
 * URL and suspends on a status query. Later pushes arrive through notifyItemWithDownloadData or
 * forceUpdateDownloadStateForItem, and all paths write states through the same compare-and-replace
 * rule. States are 0 unset, 1 nothing tracked, 2 downloading, 3 queued, 4 fully downloaded.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.CoverflowViewHolder
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CoverflowRecyclerAdapter(private val itemHolderClickListener: OnItemHolderClick) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Items in display order; the two lists below hold one entry per item at the same index.
     */
    private val dataToShow = ArrayList<DataObjectRefactored>()
    private val downloadStates = ArrayList<Int>()
    private val downloadJobsStarted = ArrayList<Boolean>()

    public interface OnItemHolderClick {
        fun onItemHolderClicked(dataObject: DataObjectRefactored, downloadState: Int?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val contentItem = LayoutInflater.from(parent.context).inflate(R.layout.kiosk_coverflow_item_fragment, parent, false)
        val coverflowViewHolder = CoverflowViewHolder(contentItem)

        // The position is read at click time, so the listener stays correct after the holder is
        // rebound; out-of-range positions are ignored.
        coverflowViewHolder.itemView.setOnClickListener {
            val position = coverflowViewHolder.layoutPosition
            if (position > -1 && position < dataToShow.size) {
                TrackingManager.getInstance().trackEventNew(it.context, "epaper_carousel", "cover_clicked", "", 0)
                // Can be null when the state list is shorter than the item list.
                val downloadState = getDownloadStateForPosition(position)
                itemHolderClickListener.onItemHolderClicked(dataToShow[position], downloadState)
            }
        }

        return coverflowViewHolder
    }

    override fun getItemCount(): Int {
        return dataToShow.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Skips binding entirely for positions without a state entry, so the content is not filled
        // either.
        if (position >= downloadStates.size) {
            return
        }

        (holder as? CoverflowViewHolder)?.updateDownloadStatus(downloadStates[position])

        // Each position starts at most one status check until setData resets the flags.
        if(!downloadJobsStarted[position]) {
            checkDownloadStatus(holder)
        }

        val normalizedItem = dataToShow[position]

        holder.fillWithContent(normalizedItem)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        (holder as? CoverflowViewHolder)?.onRecycled()
        super.onViewRecycled(holder)
    }

    /**
     * Copies the given items into the adapter's own list, resets every state to 0 and every flag
     * to false, then redraws everything.
     */
    fun setData(mData: ArrayList<DataObjectRefactored>) {
        dataToShow.clear()
        dataToShow.addAll(mData)

        downloadStates.clear()
        dataToShow.forEach {
            downloadStates.add(0)
        }

        downloadJobsStarted.clear()
        dataToShow.forEach {
            downloadJobsStarted.add(false)
        }
        notifyDataSetChanged()
    }

    fun getDownloadStateForPosition(position: Int): Int? {
        return if (position < downloadStates.size) downloadStates[position] else null
    }

    /*
     * this method iterates through all items to check whether the update for a DataObjectRefactored was meant for them and therefore
     * we should trigger a UI update with the info
     */
    fun notifyItemWithDownloadData(recyclerView: RecyclerView?, downloadStatusPair: Pair<String, HashMap<String, Int>?>) {
        dataToShow.forEachIndexed { index, item ->
            item.meta?.let {dataObjectMeta ->
                val offlinePdf = dataObjectMeta.offline_pdf
                val offlineUrl = dataObjectMeta.offline_url
                val url = dataObjectMeta.url

                var dataMatches = false
                if ((offlinePdf != null && downloadStatusPair.first.contains(offlinePdf)) || (offlineUrl != null && downloadStatusPair.first.contains(offlineUrl)) || (url != null && downloadStatusPair.first.contains(url))) {
                    dataMatches = true
                }

                if (dataMatches) {
                    // Pushed updates pass override true, so they replace any differing state, not
                    // only the unset 0.
                    val updateNecessary = updateDownloadStateForItem(index, downloadStatusPair, true)
                    if (updateNecessary) {
                        // Returns a holder only for attached items; items off screen show the new
                        // state when they are next bound.
                        val alteredHolder = recyclerView?.findViewHolderForAdapterPosition(index)
                        (alteredHolder as? CoverflowViewHolder)?.updateIcon(downloadStates[index])
                    }
                }
            }
        }
    }

    /**
     * Writes the state without the compare rule and refreshes the icon of a visible holder.
     */
    fun forceUpdateDownloadStateForItem(recyclerView: RecyclerView?, position: Int, downloadState: Int) {
        if(position >= downloadStates.size) {
            return
        }

        downloadStates[position] = downloadState

        val alteredHolder = recyclerView?.findViewHolderForAdapterPosition(position)
        (alteredHolder as? CoverflowViewHolder)?.updateIcon(downloadState)
    }

    /**
     * Returns true only when the stored state actually changed, which tells callers whether to
     * refresh the icon.
     */
    private fun updateDownloadStateForItem(index: Int, downloadStatusPair: Pair<String, HashMap<String, Int>?>, overrideIfAlreadyExists: Boolean): Boolean {
        // this means that we don't track anything for the DataObjectRefactored and thus don't have anything downloaded
        if (downloadStatusPair.second == null) {
            val newStateForDownload = 1
            // For example, stored 0 becomes 1 and returns true, while stored 2 stays 2 when
            // override is false.
            if (newStateForDownload != downloadStates[index] && (downloadStates[index] == 0 || overrideIfAlreadyExists)) {
                downloadStates[index] = newStateForDownload
                return true
            }
            return false

        } else {
            // Missing keys default to 0 done and 1 wanted, so an empty map counts as incomplete
            // and yields 2 or 3; for example, 3 of 3 yields 4.
            val downloadedParts = downloadStatusPair.second!!["alreadyDownloaded"] ?: 0
            val desiredDownloaded = downloadStatusPair.second!!["toBeDownloaded"] ?: 1

            val newStateForDownload: Int = if (downloadedParts < desiredDownloaded) {
                // check if still being downloaded or waiting for other downloads to finish before
                if (AccessorLiveDataIssueDownloadProgress.isDownloading(downloadStatusPair.first)) {
                    2 // currently downloading
                } else {
                    3 // not downloaded and not downloading -> queued (hopefully)
                }
            } else {
                // all parts of this DataObjectRefactored are downloaded
                4
            }

            // only replace the state if it changed and no state was set yet or overriding is requested
            if (newStateForDownload != downloadStates[index] && (downloadStates[index] == 0 || overrideIfAlreadyExists)) {
                downloadStates[index] = newStateForDownload
                return true
            } else {
                return false
            }
        }
    }

    /**
     * this function checks the current application state to determine whether a DataObjectRefactored is being downloaded at the moment - or might be queued.
     */
    private fun checkDownloadStatus(holder: BaseViewHolder) {
        // The position is captured now and reused after the coroutine resumes.
        val position = holder.adapterPosition
        val context = holder.itemView.context
        val dataObject = dataToShow[position]

        val textDatabase = DatabaseStandard.getInstance(context)
        val epaperOfflineViewFeature = textDatabase?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")

        val meta = dataObject.meta
        // With the debug resource or the enabled feature, offline_pdf is tried before offline_url
        // and url; otherwise only offline_url and then url are used.
        var urlMeta: String? = if (context.resources.getBoolean(R.bool.enable_debug_pdf_offline_view) || (epaperOfflineViewFeature != null && epaperOfflineViewFeature.enabled)) {
            meta?.offline_pdf ?: (meta?.offline_url ?: (meta?.url))
        } else {
            meta?.offline_url ?: meta?.url
        }

        urlMeta?.let { url ->
            var alternativeUrl = meta?.offline_url
            // The alternative is dropped when it equals the primary URL, so the same address is
            // not passed twice.
            if (alternativeUrl == url) {
                alternativeUrl = null
            }

            var fullAlternativeUrl: String? = alternativeUrl
            var fullUrl: String = url

            // Relative paths are resolved against the stored "currSchemeAndHost" entry; without
            // that entry both stay relative.
            if (!url.startsWith("http")) {
                val urlEntity = DatabaseStandard.getInstance(context)?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")
                urlEntity?.let {
                    fullAlternativeUrl = if (alternativeUrl != null && alternativeUrl != url) {
                        NetworkUtils.buildNetworkUri(it.value, alternativeUrl).toString()
                    } else null
                    fullUrl = NetworkUtils.buildNetworkUri(it.value, fullUrl).toString()
                }

            }

            // The flag is set before launching, so a rebind during the suspension does not start a
            // second check.
            downloadJobsStarted[position] = true
            GlobalScope.launch(Dispatchers.Main) {
                context?.run {
                    val downloadStateResult = AccessorLiveDataIssueDownloadProgress.checkDownloadStatusSuspending(fullUrl, fullAlternativeUrl, this)
                    // The result is applied only if the same object (by identity) still sits at
                    // that position, since setData may replace the list while the query is
                    // suspended.
                    downloadStateResult?.takeIf { position < dataToShow.size && dataToShow[position] === dataObject }?.let {
                        // Override false keeps any non-zero state already set, for example by a
                        // push that arrived first.
                        val updateAction = updateDownloadStateForItem(position, downloadStateResult, false)

                        // The holder may have been recycled for another position meanwhile, so its
                        // icon is updated only if it still shows this one.
                        if (holder.adapterPosition == position && updateAction) {
                            (holder as? CoverflowViewHolder)?.updateIcon(downloadStates[position])
                        }
                    }
                }
            }
        }
    }
}
