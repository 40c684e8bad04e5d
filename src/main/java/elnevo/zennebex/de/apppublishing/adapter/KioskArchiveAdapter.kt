/*
 * Drives a RecyclerView for a kiosk archive: row 0 is a segmented control, and the rows below show
 * the issues of the selected segment, or a single placeholder row when that segment is empty.
 * filterData sorts the incoming objects into three segment lists by meta type. It also builds two
 * lists per segment that must stay index-aligned with the issue list: a download state and a flag
 * for whether a status check was started. Binding fills the cover image, headline and overline
 * from each issue's children, shows the stored state icon and, once per item, launches a coroutine
 * that asks AccessorLiveDataIssueDownloadProgress for the download status. Callers push later
 * state changes through notifyItemWithDownloadData and forceUpdateDownloadStateForItem, and issue
 * rows map to list index position - 1 because of the header row.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.KioskArchiveViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import info.hoang8f.android.segmented.SegmentedGroup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("PrivatePropertyName")
class KioskArchiveAdapter(data: ArrayList<DataObjectRefactored>, private val liveUrl: String, private val iconCheck: Bitmap?, private val itemHolderClickListener: OnItemHolderClick) : RecyclerView.Adapter<KioskArchiveViewHolder>() {
    companion object {
        /**
         * Kept in the companion object, so the chosen segment is shared by all instances and is
         * kept when a new adapter is created. 0 is regular, 1 special, 2 supplement and flyer,
         * matching the list order in filterData.
         */
        private var selectedSegmentIndex = 0
    }

    /**
     * View type of the header row at position 0; onCreateViewHolder also uses it to decide which
     * layout, icon and listeners a holder gets.
     */
    private var SEGMENTED_CONTROL_ELEMENT = 0
    /**
     * Unfiltered copy of the data in its original order, including objects that filterData leaves
     * out of every segment; forceUpdateDownloadStateForItem reads its position argument against
     * this list.
     */
    private val fullEpaperList = ArrayList<DataObjectRefactored>()
    /**
     * Issues split by meta type: index 0 regular, 1 special, 2 supplement or flyer. Item i of the
     * selected list is shown at adapter position i + 1.
     */
    private val dataObjectListsByIssueType = arrayListOf(ArrayList<DataObjectRefactored>(), ArrayList<DataObjectRefactored>(), ArrayList<DataObjectRefactored>())
    /**
     * Per-item download state, parallel to dataObjectListsByIssueType: 0 not yet checked, 1 no
     * download data, 2 downloading, 3 waiting for a manual start, 4 already downloaded.
     */
    private val downloadStatesLists = arrayListOf(ArrayList<Int>(), ArrayList<Int>(), ArrayList<Int>())
    /**
     * Per-item flag, parallel to the issue lists, set once checkDownloadStatus has launched its
     * status query, so that rebinding the row does not launch another one.
     */
    private val downloadJobsStartedLists = arrayListOf(ArrayList<Boolean>(), ArrayList<Boolean>(), ArrayList<Boolean>())
    /**
     * Maps a generated view id to the check icon of a bound row; entries are added in
     * onBindViewHolder.
     */
    private val iconImageViewsToCheck = SparseArray<ImageView>()

    private val REGULAR_ISSUE_VIEW_ELEMENT = 1
    /**
     * Used only when the selected segment has no issues; getItemCount then reports 2, so this
     * placeholder sits below the header.
     */
    private val EMTPY_ISSUE_VIEW_ELEMENT = 2

    init {
        // Segment lists and their parallel state lists must exist before getItemCount or any bind
        // runs.
        filterData(data)
    }

    /**
     * The header and regular rows get their own layouts; any other view type falls through to the
     * empty placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KioskArchiveViewHolder {
        val layout = when (viewType) {
            SEGMENTED_CONTROL_ELEMENT -> R.layout.kiosk_archive_segmented_button_layout
            REGULAR_ISSUE_VIEW_ELEMENT -> R.layout.kiosk_archive_epaper_element_layout
            else -> R.layout.no_items_archive_view_holder
        }

        // create a new view
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        // Only regular issue rows receive the check bitmap.
        val icon: Bitmap? = if (viewType == SEGMENTED_CONTROL_ELEMENT || viewType == EMTPY_ISSUE_VIEW_ELEMENT) {
            // Provide view with no icon if this is the placeholder for the segmented button layout in the recycler view or
            // if this is the view holder for the case that no epaper exists yet
            null
        } else {
            iconCheck
        }

        val viewHolder = KioskArchiveViewHolder(itemView, icon)

        if (viewType == SEGMENTED_CONTROL_ELEMENT) {
            // check the button of the currently selected segment and listen to segment changes
            val segmentedGrp = (viewHolder.itemView.findViewById<SegmentedGroup>(R.id.kiosk_archive_segmented_button_group))
            segmentedGrp?.run {
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        (segmentedGrp.getChildAt(i) as? RadioButton)?.run {
                            // The stored segment is applied only when the header is created,
                            // because onBindViewHolder never rebinds position 0.
                            if (i == selectedSegmentIndex) {
                                isChecked = true
                            }

                            setOnClickListener {
                                TrackingManager.getInstance().trackEventNew(parent.context, "kiosk_archive", "button_click", this.text?.toString()
                                    ?: "", 0)
                                // Switching segment replaces the whole item set, so a full
                                // notifyDataSetChanged is needed: the item count, the view types
                                // and every index into the selected list change.
                                selectedSegmentIndex = i
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        } else if (viewType == REGULAR_ISSUE_VIEW_ELEMENT) {
            viewHolder.itemView.setOnClickListener {
                TrackingManager.getInstance().trackEventNew(it.context, "kiosk_archive", "cover_click", "", 0)

                // notify listener
                val adapterPosition = viewHolder.layoutPosition - 1
                // layoutPosition counts the header, so row 1 is list index 0; the bounds check
                // ignores taps whose index does not exist in the current segment.
                if (adapterPosition >= 0 && adapterPosition < dataObjectListsByIssueType[selectedSegmentIndex].size) {
                    val selectedDataObject = dataObjectListsByIssueType[selectedSegmentIndex][adapterPosition]
                    // The state may be null when the index is past the end of the state list.
                    val downloadState = getDownloadStateForPosition(adapterPosition)
                    itemHolderClickListener.onItemHolderClicked(selectedDataObject, downloadState)
                }
            }
        }

        return viewHolder
    }

    /**
     * Header plus one row per issue; an empty segment still yields 2 rows, the header and the
     * placeholder. Example: 5 regular issues give 6 rows, and 0 special issues give 2.
     */
    override fun getItemCount() = if (dataObjectListsByIssueType[selectedSegmentIndex].size != 0) dataObjectListsByIssueType[selectedSegmentIndex].size + 1 else 2
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> SEGMENTED_CONTROL_ELEMENT
            // A segment with exactly one issue also has itemCount 2, so the size check is what
            // keeps its position 1 a regular row.
            itemCount == 2 && dataObjectListsByIssueType[selectedSegmentIndex].size == 0 -> EMTPY_ISSUE_VIEW_ELEMENT
            else -> REGULAR_ISSUE_VIEW_ELEMENT
        }
    }

    override fun onViewRecycled(holder: KioskArchiveViewHolder) {
        // adapterPosition is 0 for the header and -1 (RecyclerView.NO_POSITION) when the holder is
        // no longer tied to a row; both leave the views untouched.
        if (holder.adapterPosition <= 0) { // don't update segmented control holder
            return
        }

        // Resets every view that onBindViewHolder may fill, so a reused holder shows no image,
        // progress bar or text from its previous issue.
        holder.itemView.run {
            val imageContainer = findViewById<ConstraintLayout>(R.id.kiosk_archive_image_container)
            imageContainer?.run {
                val imageView = getChildAt(0) as? ImageView
                imageView?.setImageBitmap(null)
                imageView?.visibility = View.INVISIBLE

                val iconCheckImageView = findViewById<ImageView>(R.id.kiosk_archive_icon_check_imageview)
                iconCheckImageView?.run {
                    visibility = View.GONE
                    setImageBitmap(null)
                }

                findViewById<ProgressBar>(R.id.item_download_progress)?.visibility = View.GONE
            }

            findViewById<ImageView>(R.id.kiosk_archive_icon_check_imageview)?.visibility = View.INVISIBLE

            findViewById<TextView>(R.id.kiosk_archive_headline)?.run {
                text = ""
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.kiosk_archive_overline)?.run {
                text = ""
                visibility = View.GONE
            }
        }

        holder.onRecycled()
    }

    override fun onBindViewHolder(holder: KioskArchiveViewHolder, position: Int) {
        if (position == 0) { // the segmented control view holder is already set up as it is only provided once.
            return
        }

        // The placeholder has no issue data, so only its background is set.
        if (getItemViewType(position) == EMTPY_ISSUE_VIEW_ELEMENT) {
            holder.setBackground()
            return
        } else {
            // A holder may arrive still showing another issue, so the same reset used on recycling
            // runs before the new content is applied.
            onViewRecycled(holder)
        }

        holder.itemView.run {
            // Only the issue's children are read; an issue with null children gets no image or
            // text, only the state icon below.
            dataObjectListsByIssueType[selectedSegmentIndex][position - 1].children?.run {
                // Working on a copy lets children be removed during the passes without touching
                // the issue's own list.
                val tmpList = ArrayList<DataObjectRefactored>()
                tmpList.addAll(this)
                // Children are processed in type order 11, 6, 5. For each type only the first
                // matching child is applied, and every child of that type is removed from the
                // copy. Example: children of types [6, 11, 6] apply the 11 in the first pass and
                // the first 6 in the second; the second 6 is dropped.
                val typesToCheck = arrayOf(11, 6, 5)
                val alreadyDoneList = ArrayList<Int>()
                for (typeToCheck in typesToCheck) {
                    val iterator = tmpList.iterator()
                    while (iterator.hasNext()) {
                        val child = iterator.next()
                        if (child.type == typeToCheck) {
                            if (!alreadyDoneList.contains(typeToCheck)) {
                                alreadyDoneList.add(typeToCheck)

                                when (child.type) {
                                    11 -> {
                                        // Relative urls, those not starting with http, are
                                        // prefixed with liveUrl.
                                        child.content?.url?.run {
                                            // build media url
                                            val imageUrl = if (!startsWith("http")) liveUrl + this else this

                                            // find matching image view
                                            val container = findViewById<ConstraintLayout>(R.id.kiosk_archive_image_container)
                                            val imageView = container?.getChildAt(0) as? ImageView
                                            imageView?.run {
                                                // The image view gets a fresh generated id on every
                                                // bind.
                                                id = ViewIdGenerator.generateViewId()

                                                // Width divided by height from the image meta
                                                // strings; it stays null if either fails to parse as
                                                // a number. Example: width 600 and height 800 give
                                                // 0.75.
                                                var aspectRatio: Double? = null
                                                child.meta?.let { imageMeta ->
                                                    val imgHeightDouble = imageMeta.height.toDoubleOrNull()
                                                    val imgWidthDouble = imageMeta.width.toDoubleOrNull()

                                                    if (imgHeightDouble != null && imgWidthDouble != null) {
                                                        aspectRatio = imgWidthDouble / imgHeightDouble
                                                    }
                                                }

                                                // When the ratio equals the view's tag, the current
                                                // size is used at once. Otherwise, including when
                                                // the ratio is null, sizing waits for the next
                                                // pre-draw, when the parent has a measured size.
                                                if (aspectRatio != null && aspectRatio == tag) {
                                                    visibility = View.VISIBLE
                                                    holder.loadBitmap(imageUrl, this, "${width}x${height}", true)
                                                } else {
                                                    // listen to draw process for retrieving width and height
                                                    viewTreeObserver.addOnPreDrawListener(
                                                            object : ViewTreeObserver.OnPreDrawListener {
                                                                // Fits the view to the image ratio inside its
                                                                // parent. If parent height times ratio fits the
                                                                // parent width, that width is used with the full
                                                                // height; otherwise the full parent width is used
                                                                // and the height is derived from it. Example: parent
                                                                // 300x400 with ratio 0.75 gives 300 ≤ 300, so
                                                                // 300x400; ratio 1.0 gives 400 > 300, so 300x300.
                                                                override fun onPreDraw(): Boolean {
                                                                    var width = (parent as? View)?.width
                                                                    var height = (parent as? View)?.height

                                                                    // Without a ratio, no layout params change and the
                                                                    // parent's size is passed on as the load size.
                                                                    aspectRatio?.let {
                                                                        // calculate how wide the view needs to be to fit the image ratio
                                                                        val widthNeededForRatio = (height!! * it).toInt()
                                                                        (parent as? View)?.width?.let { parentWidth ->
                                                                            if (widthNeededForRatio <= parentWidth) {
                                                                                // set view to calculated width
                                                                                layoutParams.width = widthNeededForRatio

                                                                                // set size belonging to width
                                                                                layoutParams.height = height!!
                                                                                width = widthNeededForRatio
                                                                            } else {
                                                                                // set view width to parent width
                                                                                layoutParams.width = parentWidth

                                                                                // set height calculated from aspect ratio
                                                                                height = (parentWidth / it).toInt()
                                                                                layoutParams.height = height!!
                                                                                width = parentWidth
                                                                            }
                                                                        }
                                                                    }

                                                                    // add border
                                                                    setBackgroundResource(R.drawable.imageborder)

                                                                    // load image into image view
                                                                    viewTreeObserver.removeOnPreDrawListener(this)
                                                                    // The listener removes itself, so sizing and loading
                                                                    // run once per registration, and returning true lets
                                                                    // the frame draw. The size string, such as 300x400,
                                                                    // goes to loadBitmap.
                                                                    visibility = View.VISIBLE
                                                                    holder.loadBitmap(imageUrl, this@run, "${width}x${height}", true)
                                                                    return true
                                                                }
                                                            }
                                                    )
                                                }

                                                // assign icon check to container and show it if necessary
                                                container?.findViewById<ImageView>(R.id.kiosk_archive_icon_check_imageview)?.let { iconCheckImageView ->
                                                    dataObjectListsByIssueType[selectedSegmentIndex][position - 1].meta?.let {
                                                        val database = DatabaseStandard.getInstance(holder.itemView.context)
                                                        val pdfReaderFeature = database?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")
                                                        // With the debug flag or an enabled
                                                        // offline_pdf_reader feature, the offline PDF is
                                                        // preferred, then offline_url, then url; otherwise
                                                        // offline_url, then url. checkDownloadStatus uses
                                                        // the same order, so both identify the same
                                                        // download.
                                                        val cleanUrl = if (holder.itemView.context.resources.getBoolean(R.bool.enable_debug_pdf_offline_view) || (pdfReaderFeature != null && pdfReaderFeature.enabled)) {
                                                            it.offline_pdf ?: it.offline_url ?: it.url
                                                        } else {
                                                            it.offline_url ?: it.url
                                                        }

                                                        // check if the item is in the process of being downloaded and show progress bar if it is true
                                                        if (cleanUrl != null) {
                                                            // build url from live url if needed
                                                            val buildUrl = if (!cleanUrl.startsWith("http")) liveUrl + cleanUrl else cleanUrl

                                                            // check if there is already a download running for this item and show the loading progress bar if true
                                                            if (AccessorLiveDataIssueDownloadProgress.isDownloading(buildUrl)) {
                                                                // A running download shows the progress bar in place
                                                                // of the check icon.
                                                                container?.findViewById<ProgressBar>(R.id.item_download_progress)?.let { progressBar ->
                                                                    progressBar.visibility = View.VISIBLE
                                                                    iconCheckImageView.visibility = View.GONE
                                                                }
                                                            }

                                                            // register the icon under a generated view id
                                                            val generatedViewId = ViewIdGenerator.generateViewId()
                                                            // Stored under a newly generated id on each bind, so
                                                            // rebinding the same row adds another entry.
                                                            iconImageViewsToCheck.put(generatedViewId, iconCheckImageView)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The headline is styled at 12 sp, black and centered; it only
                                    // becomes visible when the child has text, so otherwise it
                                    // stays hidden by the earlier reset.
                                    6 -> {
                                        // use headline from archive kiosk elements layout
                                        findViewById<TextView>(R.id.kiosk_archive_headline)?.run {
                                            // assign text from element if available
                                            child.content?.text?.let {
                                                text = it
                                                typeface = FontManager.getInstance(holder.itemView.context).kioskArchiveHeadlineFont
                                                textSize = 12f

                                                setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.black, holder.itemView.context.theme))
                                                gravity = Gravity.CENTER

                                                visibility = View.VISIBLE
                                            }
                                        }
                                    }

                                    // The overline gets the same treatment as the headline at 11
                                    // sp and stays hidden when the child has no text.
                                    5 -> {
                                        // use overline from archive kiosk elements layout
                                        val overlineTextView = findViewById<TextView>(R.id.kiosk_archive_overline)
                                        // assign text from element if available
                                        child.content?.text?.let {
                                            overlineTextView.text = it
                                            overlineTextView.typeface = FontManager.getInstance(holder.itemView.context).kioskArchiveOverlineFont
                                            overlineTextView.textSize = 11f

                                            overlineTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.black, holder.itemView.context.theme))
                                            overlineTextView.gravity = Gravity.CENTER

                                            overlineTextView.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }

                            // Every child of the current type is removed, whether it was applied
                            // or skipped as a duplicate.
                            iterator.remove()
                        }
                    }
                }
            }

            // Shows the stored state at once; it stays 0 until the asynchronous check or a live
            // update writes a real state.
            holder.updateIcon(downloadStatesLists[selectedSegmentIndex][position - 1])
            // Only the first bind of each item launches a status check.
            if (!downloadJobsStartedLists[selectedSegmentIndex][position - 1]) {
                checkDownloadStatus(holder)
            }
        }
    }

    /**
     * Rebuilds all segment lists and their parallel lists from scratch, so they never carry
     * entries from earlier data.
     */
    private fun filterData(data: ArrayList<DataObjectRefactored>) {
        for (list in dataObjectListsByIssueType) {
            list.clear()
        }

        for (list in downloadStatesLists) {
            list.clear()
        }

        for (list in downloadJobsStartedLists) {
            list.clear()
        }

        fullEpaperList.clear()
        fullEpaperList.addAll(data)

        for (dataObject in data) {
            // Objects without meta or meta type, or with any other type, are skipped; they stay in
            // fullEpaperList but appear in no segment.
            val issueTypeListIndex = when (dataObject.meta?.type ?: continue) {
                "regular" -> 0
                "special" -> 1
                "supplement", "flyer" -> 2
                else -> continue
            }

            dataObjectListsByIssueType[issueTypeListIndex].add(dataObject)
        }

        // Adds one 0 state and one false flag per issue, so the parallel lists have the same sizes
        // and indices as the segment lists.
        var listIndex = 0
        for (list in dataObjectListsByIssueType) {
            for (dataObject in list) {
                downloadStatesLists[listIndex].add(0)
            }

            for (dataObject in list) {
                downloadJobsStartedLists[listIndex].add(false)
            }

            listIndex++
        }
    }

    /**
     * Handles a status update for one url. The url in first is matched by substring against each
     * issue's offline_pdf, offline_url and url, so a relative item url matches an absolute
     * download url that contains it. Each matching issue in all three segments gets its state
     * rewritten with override enabled. Only rows of the selected segment that are currently laid
     * out get their icon refreshed, at list index + 1.
     */
    fun notifyItemWithDownloadData(recyclerView: RecyclerView?, downloadStatusPair: Pair<String, HashMap<String, Int>?>) {
        for ((listIndex, dataObjectList) in dataObjectListsByIssueType.withIndex()) {
            for ((listItemIndex, dataObject) in dataObjectList.withIndex()) {
                dataObject.meta?.let {
                    val shouldUpdateItem = (it.offline_pdf != null && downloadStatusPair.first.contains(it.offline_pdf))
                            || (it.offline_url != null && downloadStatusPair.first.contains(it.offline_url))
                            || (it.url != null && downloadStatusPair.first.contains(it.url))

                    if (shouldUpdateItem) {
                        val downloadStateHasChanged = updateDownloadStateForItem(listItemIndex, listIndex, downloadStatusPair, true)
                        if (downloadStateHasChanged && listIndex == selectedSegmentIndex) {
                            (recyclerView?.findViewHolderForAdapterPosition(listItemIndex + 1) as? KioskArchiveViewHolder)?.updateIcon(downloadStatesLists[listIndex][listItemIndex])
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the state at list index position of the selected segment, or null when position is
     * past the end.
     */
    fun getDownloadStateForPosition(position: Int): Int? {
        return if (position < downloadStatesLists[selectedSegmentIndex].size) {
            downloadStatesLists[selectedSegmentIndex][position]
        } else {
            null
        }
    }

    /**
     * Receives taps on issue rows with the issue and its current state, which may be null.
     */
    interface OnItemHolderClick {
        fun onItemHolderClicked(dataObject: DataObjectRefactored, downloadState: Int?)
    }

    /**
     * position indexes fullEpaperList, not the displayed list. The object found there is looked up
     * in the selected segment with indexOf; if it is not in that segment, nothing is stored or
     * redrawn. The state is written without comparing it to the old value.
     */
    fun forceUpdateDownloadStateForItem(recyclerView: RecyclerView?, position: Int, issueDownloadState: Int) {
        if (position < fullEpaperList.size) {
            val itemInFullEpaperListToUpdate = fullEpaperList[position]
            val currentIndexInCategorizedList = dataObjectListsByIssueType[selectedSegmentIndex].indexOf(itemInFullEpaperListToUpdate)
            if (currentIndexInCategorizedList >= 0) {
                downloadStatesLists[selectedSegmentIndex][currentIndexInCategorizedList] = issueDownloadState

                (recyclerView?.findViewHolderForAdapterPosition(currentIndexInCategorizedList + 1) as? KioskArchiveViewHolder)?.updateIcon(issueDownloadState)
            }
        }
    }

    /**
     * Computes a state from a status pair, stores it at itemIndex of segment
     * previousButtonPosition and returns true only if the stored value changed. A new value always
     * replaces an unchecked 0, and replaces anything else only when
     * shouldOverrideItemsAlreadyDownloaded is true, so the background check cannot overwrite a
     * state that was already set.
     */
    private fun updateDownloadStateForItem(itemIndex: Int, previousButtonPosition: Int, downloadStatusPair: Pair<String, HashMap<String, Int>?>, shouldOverrideItemsAlreadyDownloaded: Boolean): Boolean {
        // get download state for issue
        val currentDownloadStatus = downloadStatusPair.second?.let {
            // Elvis binds tighter than <, so this compares (alreadyDownloaded ?: 0) with
            // (toBeDownloaded ?: 1). Example: 3 of 10 counts as incomplete, giving 2 or 3; 10 of
            // 10 gives 4; an empty map gives 0 < 1, so incomplete.
            if (it["alreadyDownloaded"] ?: 0 < it["toBeDownloaded"] ?: 1) {
                if (AccessorLiveDataIssueDownloadProgress.isDownloading(downloadStatusPair.first)) {
                    2 // currently in download process
                } else {
                    3 // waiting for getting manually started
                }
            } else {
                4 // already downloaded
            }
        } ?: 1 // no download data available

        // update download state of archive kiosk element if it has changed
        val shouldUpdateBitmap = if (currentDownloadStatus != downloadStatesLists[previousButtonPosition][itemIndex]) {
            if ((downloadStatesLists[previousButtonPosition][itemIndex] == 0) || shouldOverrideItemsAlreadyDownloaded) {
                downloadStatesLists[previousButtonPosition][itemIndex] = currentDownloadStatus
                true
            } else {
                false
            }
        } else {
            false
        }

        return shouldUpdateBitmap
    }

    /**
     * Resolves the issue's absolute online and offline urls and asks
     * AccessorLiveDataIssueDownloadProgress for their status in a main-dispatcher coroutine. The
     * result goes through updateDownloadStateForItem without override, so it only fills a state
     * that is still 0.
     */
    private fun checkDownloadStatus(holder: BaseViewHolder) {
        // Read once here; the coroutine later uses this value minus one as the list index.
        val adapterPosition = holder.adapterPosition

        // check download status of the item
        holder.itemView.run {
            val context = context
            val dataObject = dataObjectListsByIssueType[selectedSegmentIndex][adapterPosition - 1]

            val database = DatabaseStandard.getInstance(context)
            val pdfReaderFeature = database?.daoFeatureTable()?.getFeatureWithLabel("offline_pdf_reader")

            val onlineUrl: String? = if (context.resources.getBoolean(R.bool.enable_debug_pdf_offline_view) || (pdfReaderFeature != null && pdfReaderFeature.enabled)) {
                dataObject.meta?.offline_pdf ?: dataObject.meta?.offline_url ?: dataObject.meta?.url
            } else {
                dataObject.meta?.offline_url ?: dataObject.meta?.url
            }

            // The offline url is passed separately only when it differs from the online url;
            // otherwise it is null.
            val offlineUrl: String? = dataObject.meta?.offline_url.takeIf { it != onlineUrl }

            // With no url nothing is launched and the started flag stays false, so the next bind
            // tries again.
            onlineUrl?.run {
                // build absolute urls
                val cleanOnlineUrl =
                        if (!startsWith("http")) {
                            // Relative urls are joined with the stored currSchemeAndHost entry
                            // through NetworkUtils.buildNetworkUri; without that entry, the
                            // relative url is used as is.
                            DatabaseStandard.getInstance(context)?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")?.let { NetworkUtils.buildNetworkUri(it.value, this).toString() } ?: this
                        } else this

                val cleanOfflineUrl = offlineUrl?.let {
                    if (!it.startsWith("http")) {
                        DatabaseStandard.getInstance(context)?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")?.let { urlEntity -> NetworkUtils.buildNetworkUri(urlEntity.value, it).toString() } ?: it
                    } else it
                }

                // Captures the segment now, so the result is stored in the segment this row was
                // bound for, even if the user switches segment before the coroutine resumes.
                val localAdapterPosition = selectedSegmentIndex

                // Set before launching, so a rebind while the query is still running does not
                // start a second one.
                downloadJobsStartedLists[localAdapterPosition][adapterPosition - 1] = true

                GlobalScope.launch(Dispatchers.Main) {

                    context?.let {
                        val downloadStatusPair = AccessorLiveDataIssueDownloadProgress.checkDownloadStatusSuspending(cleanOnlineUrl, cleanOfflineUrl, it)
                        downloadStatusPair?.let {
                            val downloadStateHasChanged = updateDownloadStateForItem(adapterPosition - 1, localAdapterPosition, it, false)
                            // The stored state is updated either way, but the icon is redrawn only
                            // if the holder is still at the position it had when the check
                            // started.
                            if (holder.adapterPosition == adapterPosition && downloadStateHasChanged) {
                                (holder as? KioskArchiveViewHolder)?.updateIcon(downloadStatesLists[localAdapterPosition][adapterPosition - 1])
                            }
                        }
                    }
                }
            }
        }
    }
}
