/*
 * Feeds a RecyclerView with the user's downloaded issues, grouped under date headers. setData or
 * addItem fill a map from a release-time key to lists of entries; after setData the keys run in
 * descending order, so the newest dates come first and negative keys fall to the end.
 * getItemCount, getItemViewType, onBindViewHolder and removeItem each walk that map to turn a flat
 * adapter position into a header or an entry. Each non-negative key gets its own header row, while
 * all negative-keyed groups share one header row. ItemViewHolder draws one row, loads the cover,
 * passes clicks to the OnItemHolderClick given to the adapter, and shows whether a download is
 * running, complete or incomplete.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.database.Cursor
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SortedMap

/**
 * onItemHolderClick receives clicks only for entries whose offline url, online url and region are
 * all set; the inner ItemViewHolder calls it directly.
 */
class MyDownloadsAdapter(private val onItemHolderClick: OnItemHolderClick) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * ITEM_TYPE_INFO is returned only when no map entry decides the position, which covers the
     * single placeholder row counted while dataMap is empty.
     */
    companion object {
        private const val ITEM_TYPE_DATE = 0
        private const val ITEM_TYPE_DATA = 1
        private const val ITEM_TYPE_INFO = 2
    }

    /**
     * Receives the entry's urls, region and release date, plus the region's sublabel and label as
     * coverTitle and coverSubtitle; these two are read at click time and may be null when the
     * region table has no matching row.
     */
    interface OnItemHolderClick {
        fun onItemHolderClicked(
            offlineUrl: String,
            onlineUrl: String,
            region: String,
            coverTitle: String?,
            coverSubtitle: String?,
            releaseDate: Date?
        )
    }

    /**
     * Keys are release times in milliseconds, as addItem shows with releaseDate.time. setData
     * replaces this map with one using a descending comparator, so lastKey() is then the smallest
     * key; before any setData call the map is in ascending order.
     */
    private var dataMap: SortedMap<Long, ArrayList<EntityOfflineCache>> = sortedMapOf()
    /**
     * Written by getItemCount and read by onCreateViewHolder, so the layout choice depends on
     * getItemCount having run since the last data change.
     */
    private var noDataToShow = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // While noDataToShow is true every holder gets the no-data layout whatever the viewType;
        // otherwise headers and entries get their own layouts. All of them are wrapped in
        // ItemViewHolder, whose lookups find nothing for ids a layout lacks.
        val view = LayoutInflater.from(parent.context).inflate(
            when {
                noDataToShow -> R.layout.my_downloads_no_data_layout
                viewType == ITEM_TYPE_DATE -> R.layout.my_downloads_date_layout
                else -> R.layout.my_downloads_item_layout
            },
            parent,
            false
        )

        val viewHolder = ItemViewHolder(view)
        // Only entry rows carry the title and subtitle views to style; header and placeholder
        // holders skip this.
        if (!noDataToShow && viewType == ITEM_TYPE_DATA) {
            viewHolder.styleTextViews()
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        // An empty map yields one placeholder row. Otherwise each non-negative key adds a header
        // plus its entries, negative keys add only their entries, and one shared header is added
        // when the smallest key is negative. Example: {20: [a, b], -1: [c]} gives 3 + 1 + 1 = 5
        // rows: header 20, a, b, shared header, c.
        return if (dataMap.isEmpty()) {
            noDataToShow = true
            return 1
        } else {
            var size = 0
            noDataToShow = false
            for ((date, values) in dataMap) {
                size += if (date >= 0L) (values.size + 1) else values.size
            }
            if (dataMap.lastKey() < 0L) (size + 1) else size
        }
    }

    /**
     * Subtracts header plus entries for each non-negative group. Once it reaches negative keys it
     * stops subtracting, so the remaining offset is measured from the shared header: 0 is that
     * header, anything else is an entry. With {20: [a, b], -1: [c]}, position 3 becomes 0 after
     * the first group and is a date row, and position 4 becomes 1 and is a data row. With an empty
     * map the loop never runs and the placeholder type is returned.
     */
    override fun getItemViewType(position: Int): Int {
        var type = ITEM_TYPE_INFO
        var newPosition = position
        for ((date, values) in dataMap) {
            if (date < 0L) {
                type = if (newPosition == 0) {
                    ITEM_TYPE_DATE
                } else {
                    ITEM_TYPE_DATA
                }
            } else {
                //insert date string
                if (newPosition == 0) {
                    return ITEM_TYPE_DATE
                } else if (newPosition in 1..values.size) {
                    return ITEM_TYPE_DATA
                }

                newPosition -= (values.size + 1)
            }

        }
        return type
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Placeholder rows are left as inflated; header and entry rows are bound using the same
        // position arithmetic as getItemViewType.
        if (holder is ItemViewHolder &&
            (holder.itemViewType == ITEM_TYPE_DATE || holder.itemViewType == ITEM_TYPE_DATA)
        ) {
            var index = position
            for ((date, values) in dataMap) {
                if (date >= 0L) {
                    if (index == 0) {
                        holder.setDate(date)
                        break
                    } else if (index in 1..values.size) {
                        holder.showItem(values[index - 1])
                        break
                    }
                    index -= values.size + 1
                } else {
                    // The shared header gets the negative key, which setDate renders as a fixed
                    // label; continue keeps index at 0, so any later negative group sets the same
                    // label again.
                    if (index == 0) {
                        holder.setDate(date)
                        continue
                    } else if ((index - 1) < values.size) {
                        holder.showItem(values[index - 1])
                        break
                    }
                    // Only the entries are subtracted, which keeps the shared header's offset of
                    // one for the next negative group. Example: with groups -1: [c] and -2: [d,
                    // e], index 3 skips c (3 - 1 = 2) and then binds values[1] of the second
                    // group, which is e.
                    index -= values.size
                }
            }
        }
    }

    /**
     * Clears texts and hides the cover so a recycled holder shows no old content; the click
     * listener and status icon are left for the next showItem.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is ItemViewHolder) {
            holder.resetView()
        }
    }

    private fun getItemFromPosition(position: Int): EntityOfflineCache? {
        var resultItem: EntityOfflineCache? = null
        var newPosition = position
        for ((_, values) in dataMap) {
            if (newPosition in 0..values.size) {
                resultItem = values[newPosition]
                break
            }
            newPosition -= (values.size + 1)
        }

        return resultItem
    }

    private fun getPositionFromSourceUrl(sourceUrl: String): Int {
        var index = -1
        outer@ for ((_, values) in dataMap) {
            index++
            for (value in values) {
                index++
                if (value.offlineUrl == sourceUrl) {
                    break@outer
                }
            }
        }
        return index
    }

    /**
     * Sorts the groups newest first, then keeps only groups that are non-empty, whose first
     * entry's title is not the empty string (a null title passes), and whose list is not equal to
     * one already kept. Because iteration runs in descending key order, the larger key wins
     * between equal lists. clear and putAll refill the same sorted map, so the descending
     * comparator stays for later reads and addItem calls.
     */
    fun setData(args: HashMap<Long, ArrayList<EntityOfflineCache>>) {
        dataMap = args.toSortedMap(reverseOrder())
        val cleanedDataMap = HashMap<Long, ArrayList<EntityOfflineCache>>()
        val iterator = dataMap.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // A missing list gets -1 so it fails the size check just like an empty one.
            val size = dataMap[key]?.size ?: -1
            if (size > 0) {
                val offlineCache = dataMap[key]?.get(0)
                if (offlineCache?.title != "") {
                    val iter = dataMap[key]
                    // containsValue compares lists with equals, so a list holding equal entries in
                    // the same order under another key counts as a duplicate.
                    if (iter != null && !cleanedDataMap.containsValue(iter)) {
                        cleanedDataMap[key] = iter
                    }
                }
            }
        }

        dataMap.clear()
        dataMap.putAll(cleanedDataMap)

        // Groups and header rows may both have changed, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    /**
     * Maps an adapter position to an entry with the same header arithmetic as getItemCount. A
     * header position matches no group and returns null without any notification. Example: with
     * {20: [a, b], -1: [c]} and position 4, 4 is outside 1..2 and becomes 4 - 3 = 1, so c is
     * removed. That group is now empty and is dropped.
     */
    fun removeItem(positionToRemove: Int): EntityOfflineCache? {
        var removedObject: EntityOfflineCache? = null
        var newDate = false
        var index = positionToRemove

        val iterator = dataMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val currKey = entry.key
            val currValueList = entry.value
            if (index in 1..currValueList.size) {
                removedObject = currValueList.removeAt(index - 1)
                // An emptied group also loses its header row, or may leave the shared header in
                // place, so a single removal notice would not match the new row count; a full
                // refresh is issued instead.
                if (entry.value.size == 0) {
                    iterator.remove()
                    newDate = true
                }
                break
            }

            // A negative index means the position pointed at a header that was already passed, so
            // nothing is removed.
            if (index < 0) {
                break
            }

            // Negative groups subtract no header row, matching the single shared header counted in
            // getItemCount.
            index -= currValueList.size + if (currKey >= 0L) 1 else 0
        }

        if (newDate) {
            notifyDataSetChanged()
        } else if (removedObject != null) {
            // Exactly one row disappeared, so the narrower notice is enough.
            notifyItemRemoved(positionToRemove)
        }
        return removedObject
    }

    fun addItem(item: String, position: Int) {
        var index = position

        for ((_, values) in dataMap) {
            if (index == 0) {
                break
            } else if (index in 1..values.size) {
                break
            }

            index -= (values.size + 1)
        }
    }

    /**
     * Entries without a releaseDate are ignored. The entry is appended to the group for its
     * release time, and the group is created if needed. Unlike setData, no title or duplicate
     * filtering is applied.
     */
    fun addItem(downloadObject: EntityOfflineCache?) {
        if (downloadObject?.releaseDate != null) {
            val newKey: Long = downloadObject.releaseDate!!.time
            val currList = dataMap.getOrPut(newKey) { arrayListOf() }
            currList.add(downloadObject)

            notifyDataSetChanged()
        }
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the creating thread. The
     * holder is held weakly so a pending icon load does not keep a recycled view alive, and any
     * message just reruns updateIcon.
     */
    class IconBitmapHandler(parent: ItemViewHolder) : Handler() {
        private var parent: WeakReference<ItemViewHolder>? = WeakReference(parent)

        override fun handleMessage(msg: Message) {
            parent?.get()?.updateIcon()
            super.handleMessage(msg)
        }
    }

    /**
     * Inner so that click handling can reach the adapter's onItemHolderClick. One class serves
     * placeholder, header and entry rows, and the view fields are nullable because each layout
     * supplies only some of these ids.
     */
    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private var titleTextView: TextView? = null
        private var subTitleTextView: TextView? = null
        private var dateTextView: TextView? = null
        var coverImageView: ImageView? = null
        private var statusIcon: ImageView? = null
        private var progressBar: ProgressBar? = null
        /**
         * Holds the entry last passed to showItem; updateIcon reads its offlineUrl and treats it
         * as empty before any showItem call.
         */
        private var dataToShow: EntityOfflineCache? = null

        init {
            titleTextView = itemView.findViewById<TextView>(R.id.my_downloads_title_text_view)
            subTitleTextView = itemView.findViewById<TextView>(R.id.my_downloads_sub_title_text_view)
            dateTextView = itemView.findViewById<TextView>(R.id.my_downloads_date_textview)
            coverImageView = itemView.findViewById<ImageView>(R.id.my_downloads_cover_imageview)
            statusIcon = itemView.findViewById<ImageView>(R.id.icon_download_status)
            progressBar = itemView.findViewById<ProgressBar>(R.id.download_progress_bar)
        }

        override fun fillWithContent(data: DataObjectRefactored) {

        }

        override fun fillWithContent(data: ArrayList<DataObjectRefactored>) {

        }

        fun resetView() {
            titleTextView?.text = ""
            subTitleTextView?.text = ""
            dateTextView?.text = ""

            coverImageView?.setImageBitmap(null)
            coverImageView?.visibility = View.INVISIBLE
        }

        /**
         * Fills title, subtitle, spoken description, cover, click handling and download status for
         * one entry.
         */
        fun showItem(entityOfflineCache: EntityOfflineCache) {
            dataToShow = entityOfflineCache
            val sourceUrl = entityOfflineCache.offlineUrl

            var center = ""
            var issue = ""
            var subtitle = ""
            // Non-pdf downloads with a region take their texts from the stored region entity: its
            // subLabel becomes the title and its label the subtitle. When no entity is found both
            // views get null text and the description parts stay empty. PDFs and entries without a
            // region use the entry's own title and subtitle.
            if (sourceUrl != null && !sourceUrl.endsWith(".pdf") && entityOfflineCache.region != null) {
                val appCompatActivity = titleTextView?.context
                if (appCompatActivity != null) {
                    entityOfflineCache.region?.let {
                        val regionRoomDB = DatabaseRegions.getInstance(appCompatActivity)
                        regionRoomDB?.regionsDao()?.getOneEntityRegion(it)

                        val instance = DatabaseStandard.getInstance(appCompatActivity)
                        val entity = instance?.daoRegions()?.getRegionByIdString(it)
                        titleTextView?.text = entity?.subLabel
                        subTitleTextView?.text = entity?.label

                        center = entity?.subLabel ?: ""
                        issue = entity?.label ?: ""
                    }
                }
            } else {
                titleTextView?.text = entityOfflineCache.title
                subTitleTextView?.text = entityOfflineCache.subtitle

                center = entityOfflineCache.title ?: ""
                subtitle = entityOfflineCache.subtitle ?: ""
            }

            // The spoken text is German. Regular issues combine the region label, the sublabel and
            // the entry's title. Every other type uses center and the subtitle with each hyphen
            // replaced, so subtitle 1-7 becomes 1bis7 with no spaces added; in the region branch
            // subtitle stays empty.
            if (entityOfflineCache.type == "regular") {
                itemView.contentDescription = "Ausgabe $issue $center vom ${entityOfflineCache.title}"
            } else {
                val contentDescriptionSubTitle = if (subtitle.contains("-")) {
                    subtitle.replace("-", "bis")
                } else {
                    subtitle
                }
                itemView.contentDescription =
                    "Beilage $center vom $contentDescriptionSubTitle"
            }

            // Set image
            if (entityOfflineCache.imageUrl != null) {
                // Calculate the height of the target view and use this as the maxHeight for the image
                itemView.viewTreeObserver?.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        // Runs once after layout, when itemView.height is known. Removing the
                        // listener first stops later frames from reloading, and returning true
                        // lets this frame draw.
                        override fun onPreDraw(): Boolean {
                            itemView.viewTreeObserver?.removeOnPreDrawListener(this)
                            val coverImageViewTarget = coverImageView
                            if (coverImageViewTarget != null) {

                                val params =
                                    coverImageViewTarget.layoutParams as ConstraintLayout.LayoutParams
                                val targetImageMaxHeight =
                                    itemView.height - params.bottomMargin - params.topMargin
                                coverImageViewTarget.adjustViewBounds = true

                                val context = coverImageViewTarget.context
                                val urlToOriginalImage = AppUtils.buildUrlForImageInOriginalSize(
                                    context,
                                    entityOfflineCache.imageUrl!!
                                )
                                val urlToResizedImage =
                                    AppUtils.buildUrlForImageWithMaxTextureSize(
                                        context,
                                        entityOfflineCache.imageUrl!!,
                                        true
                                    )

                                // Example: item height 300 with top and bottom margins of 10 gives
                                // 280, so targetScaledWidth is 560 and both cache keys start with
                                // scaledTo560x560_squared_.
                                val targetScaledWidth = targetImageMaxHeight * 2
                                val resDataOriginal: Bitmap? =
                                    ImageLoader.getCachedBitmap("scaledTo" + targetScaledWidth + "x" + targetScaledWidth + "_squared_" + urlToOriginalImage)
                                val resDataResized: Bitmap? =
                                    ImageLoader.getCachedBitmap("scaledTo" + targetScaledWidth + "x" + targetScaledWidth + "_squared_" + urlToResizedImage)

                                // The original-size bitmap is preferred when both are cached; only
                                // when neither is cached are both versions requested.
                                if (resDataOriginal != null) {
                                    coverImageViewTarget.setImageBitmap(resDataOriginal)
                                    coverImageViewTarget.visibility = View.VISIBLE
                                } else if (resDataResized != null) {
                                    coverImageViewTarget.setImageBitmap(resDataResized)
                                    coverImageViewTarget.visibility = View.VISIBLE
                                } else {
                                    // The credentials are looked up by the scheme and host of the original image url
                                    val urlWithoutLastPart = if (urlToOriginalImage.startsWith("http") && urlToOriginalImage.indexOf(
                                            '/',
                                            8
                                        ) > -1
                                    ) {
                                        urlToOriginalImage.substring(
                                            0,
                                            urlToOriginalImage.indexOf('/', 8)
                                        )
                                    } else {
                                        urlToOriginalImage
                                    }

                                    val daoHtAccessTable =
                                        DatabaseStandard.getInstance(coverImageViewTarget.context)
                                            ?.daoHtAccessTable()

                                    val entityHtAccess =
                                        daoHtAccessTable?.getHtAccessByBaseUrl(urlWithoutLastPart)
                                    // When no credentials are stored for that base url, empty
                                    // strings are passed as username and password.
                                    ImageLoader.loadScaledDownVersionOfLocalImage(
                                        coverImageViewTarget,
                                        urlToOriginalImage,
                                        targetScaledWidth,
                                        targetScaledWidth,
                                        true,
                                        entityHtAccess?.username ?: "",
                                        entityHtAccess?.password ?: ""
                                    )

                                    ImageLoader.loadScaledDownVersionOfLocalImage(
                                        coverImageViewTarget,
                                        urlToResizedImage,
                                        targetScaledWidth,
                                        targetScaledWidth,
                                        true,
                                        entityHtAccess?.username ?: "",
                                        entityHtAccess?.password ?: ""
                                    )
                                }
                            }
                            return true
                        }
                    })
            }

            // Pass the click to the adapter's listener
            val offLineUrl = entityOfflineCache.offlineUrl
            val onLineUrl = entityOfflineCache.onlineUrl
            val region = entityOfflineCache.region
            val releaseDate = entityOfflineCache.releaseDate

            // The listener is set only when both urls and the region exist; otherwise it is
            // cleared so a recycled holder does not keep the previous entry's click.
            if (offLineUrl != null && onLineUrl != null && region != null) {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The region is looked up again at click time, and its sublabel and label
                        // go out as coverTitle and coverSubtitle.
                        entityOfflineCache.region?.let {
                            val regionRoomDB = DatabaseRegions.getInstance(view.context)
                            val getOneEntityRegion = regionRoomDB?.regionsDao()?.getOneEntityRegion(it)

                            onItemHolderClick.onItemHolderClicked(offLineUrl,
                                onLineUrl,
                                region,
                                getOneEntityRegion?.sublabel,
                                getOneEntityRegion?.label,
                                releaseDate)
                        }
                    }
                })
            } else {
                itemView.setOnClickListener(null)
            }
            // Makes the whole row a single screen reader stop, announced with the
            // contentDescription built above.
            ViewCompat.setScreenReaderFocusable(itemView, true)

            // Update download status
            updateIcon()
        }

        /**
         * A non-negative key is formatted as two-digit day, full German month name and year in the
         * default time zone. A negative key shows the string resource used for the shared header.
         */
        fun setDate(dateValue: Long) {

            val dateString = if (dateValue >= 0L) {
                val dateToBeParsed = Date(dateValue)
                SimpleDateFormat(
                    "dd. MMMM yyyy",
                    Locale.GERMAN
                ).format(dateToBeParsed)
            } else {
                dateTextView?.context?.getString(R.string.downloads_refactored_beilagen)
            }

            dateTextView?.text = dateString
        }

        /**
         * Called only for entry rows; see onCreateViewHolder.
         */
        fun styleTextViews() {
            titleTextView?.typeface =
                FontManager.getInstance(itemView.context).myDownloadsHeadlineFont
            subTitleTextView?.typeface =
                FontManager.getInstance(itemView.context).myDownloadsTextFont
        }

        /**
         * The check icon's path comes from the database. If its bitmap is not cached yet, a load
         * is started whose completion message reruns this method through IconBitmapHandler, and
         * until then a null bitmap is set.
         */
        fun updateIcon() {
            // Load icon
            val context = itemView.context
            val iconCheckPath =
                ImageLoader.getLocalPathForIconFromDatabase("icon_check", context?.contentResolver)
            var iconCheckBitmap = ImageLoader.getCachedBitmap(iconCheckPath)
            if (iconCheckBitmap == null) {
                ImageLoader.loadBitmapFromLocalPath(
                    iconCheckPath,
                    iconCheckPath,
                    0,
                    IconBitmapHandler(this)
                )
            }

            statusIcon?.setImageBitmap(iconCheckBitmap)
            val downloadUrl = dataToShow?.offlineUrl ?: ""
            // A running download shows the progress bar instead of the icon. Otherwise a non-empty
            // url shows the check icon when the issue is complete and a warning drawable when not.
            // With an empty url the icon stays visible with whatever check bitmap was set above.
            if (checkIfDownloadIsRunning(downloadUrl)) {
                statusIcon?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
            } else {
                statusIcon?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE

                val url = dataToShow?.offlineUrl ?: ""
                if (url != "") {
                    val downloadExists = checkIfIssueDownloadIsComplete(url)
                    if (downloadExists) {
                        statusIcon?.visibility = View.VISIBLE
                        statusIcon?.setImageBitmap(iconCheckBitmap)
                        statusIcon?.setBackgroundColor(ResourcesCompat.getColor(itemView.resources,
                            android.R.color.transparent, itemView.context.theme))
                    } else {
                        statusIcon?.setImageResource(R.drawable.baseline_warning_24)
                    }
                    statusIcon?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Asks the download binder of the hosting activity, phone or tablet variant. Blank urls,
         * urls ending in pdf, a missing binder or any other context all report not running.
         */
        fun checkIfDownloadIsRunning(theUrl: String): Boolean {
            var isDownloading = false

            if (theUrl.trim() != "") {
                if (theUrl.endsWith("pdf")) {
                    // pdf downloads are never reported as running
                    isDownloading = false
                } else {
                    val context = itemView.context
                    if (context is MainContentActivity) {
                        val binder = context.binder
                        if (binder != null) {
                            isDownloading = binder.isDownloadRunning(theUrl)
                        }
                    } else if (context is MainContentActivityTablet) {
                        val binder = context.mBinder
                        if (binder != null) {
                            isDownloading = binder.isDownloadRunning(theUrl)
                        }
                    }
                }
            }

            return isDownloading
        }

        /**
         * A url containing pdf anywhere counts as complete at once; this tests contains, while
         * checkIfDownloadIsRunning tests endsWith. Otherwise the issue's cached JSON is read, the
         * children of its first child are taken, and those whose type 11 content has an image file
         * on disk are counted.
         */
        fun checkIfIssueDownloadIsComplete(theUrl: String): Boolean {
            var isDownloaded = false

            if (theUrl.contains("pdf")) {
                isDownloaded = true
            } else {
                var myUrl = theUrl
                // check if the referenced layoutChildren and content items exist, so we know, if
                // the issue is complete
                val sharedPref = itemView.context
                val userSelectedRegion = UserConfigurationManager.getPropertySerializable(
                    sharedPref,
                    "user_selected_region"
                )
                var selectedRegion: RegionData? = null
                // Relative urls are made absolute with the user's selected region, which must be
                // stored as a RegionData. Its scheme and host also serve as the base for the image
                // urls below. Absolute urls leave selectedRegion null, so an empty base is passed
                // there.
                if (userSelectedRegion is RegionData && !theUrl.startsWith("http")) {
                    selectedRegion = userSelectedRegion
                    myUrl = NetworkUtils.buildNetworkUri(
                        selectedRegion.currSchemeAndHost,
                        theUrl
                    ).toString()
                }

                // get the json related to the url
                val projection1 = arrayOf(ContentContract.ContentData.JSON_CONTENT)
                val where = ContentContract.ContentData.REQUEST_URL + " = ?"
                val whereArgs = arrayOf<String?>(myUrl)
                val cursor = itemView.context?.contentResolver?.query(
                    ContentContract.ContentData.CONTENT_URI,
                    projection1,
                    where,
                    whereArgs, null
                )
                var json = ""
                // Only the first matching row is read. With no row, json stays empty and the issue
                // counts as not downloaded.
                if (cursor != null) {
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        json =
                            cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.JSON_CONTENT))
                    }
                    cursor.close()
                }

                var responseObject: ResponseObject? = null
                if ("" != json) {
                    responseObject = JSONParser.transformJsonToDataObject(json)
                }

                // A null parse result also leaves isDownloaded false.
                if (responseObject != null) {
                    val dataObject = responseObject.dataObject
                    var children: ArrayList<DataObjectRefactored> = ArrayList()
                    // Without a first child, or when it has no children, the list stays empty, and
                    // then 0 == 0 reports the issue as complete.
                    if ((dataObject.children?.size ?: 0) > 0 && dataObject.children!![0].children != null) {
                        children = dataObject.children!![0].children!!
                    }

                    val amountOfChildren = children.size
                    var downloadedAmount = 0
                    for (content in children) {
                        // find the image content of the child
                        val dataObjectContentRefactored: DataObjectContentRefactored? =
                            AppUtils.findContentObjectByType(
                                content,
                                11
                            )
                        // A child without such content, or with an empty content url, is never
                        // counted, so any one of them makes the result false.
                        if (dataObjectContentRefactored != null && "" != dataObjectContentRefactored.url) {
                            // get the localPath to the imageEntry
                            val projection = arrayOf(ImageContract.ImageEntry.IMAGE_LOCAL_PATH)
                            val where2 = ImageContract.ImageEntry.IMAGE_URL + " = ?"
                            val whereArgs2 =
                                arrayOf(
                                    AppUtils.buildUrlForImageWithBaseUrlInOriginalSize(
                                        itemView.context,
                                        dataObjectContentRefactored.url,
                                        selectedRegion?.currSchemeAndHost ?: ""
                                    )
                                )
                            val cursor2: Cursor? = itemView.context?.contentResolver
                                ?.query(ImageContract.ImageEntry.CONTENT_URI,
                                    projection,
                                    where2,
                                    whereArgs2,
                                    null)

                            if (cursor2 != null) {
                                if (cursor2.count > 0) {
                                    cursor2.moveToFirst()
                                    val localPathToImage =
                                        cursor2.getString(cursor2.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH))
                                    // A row with an empty path, or a file that no longer exists,
                                    // is not counted. Example: 5 children with 4 files present
                                    // gives 4 != 5, so the result is false.
                                    if ("" != localPathToImage) {
                                        val downloadedImage =
                                            File(localPathToImage)
                                        if (downloadedImage.exists()) {
                                            downloadedAmount++
                                        }
                                    }
                                }
                                cursor2.close()
                            }
                        }
                    }
                    // the issue is complete when the image of every child exists locally
                    isDownloaded = downloadedAmount == amountOfChildren
                }
            }
            return isDownloaded
        }
    }
}
