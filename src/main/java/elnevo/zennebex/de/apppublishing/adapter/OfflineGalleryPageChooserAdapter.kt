/*
 * Shows either pages or sections as cover cards, each with a text line and a cover image read from
 * local storage; the caller picks which list is shown. The three-argument setData stores both
 * lists and fills mDataToShow, and the one-argument setData later switches between the stored
 * lists, so it needs that first call. Binding goes through PageViewHolder.customFillWithContent.
 * It picks the text layout by comparing the shown list with pagesData, turns the image URL into
 * the key of the image content provider, looks up the downloaded file there and loads it with
 * Glide.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

import java.io.File

import kotlin.math.roundToInt

/**
 * mDataToShow is the list the rows are bound from; both setData overloads clear and refill this
 * same instance, so a list passed in here is changed by them.
 */
class OfflineGalleryPageChooserAdapter(val mDataToShow : ArrayList<DataObjectRefactored>) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Kept so the one-argument setData can switch lists without the caller passing them again;
     * null until the three-argument setData runs.
     */
    var pagesData : ArrayList<DataObjectRefactored>? = null

    var ressortsData: ArrayList<DataObjectRefactored>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.offline_page_chooser_view_holder,parent,false)
        return PageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataToShow.size
    }

    /**
     * onCreateViewHolder only creates PageViewHolder, so the first branch is the one taken;
     * setPosition then records the bound position on the holder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is PageViewHolder) {
            holder.customFillWithContent(mDataToShow[position],position)
        } else {
            holder.fillWithContent(mDataToShow[position])
        }
        (holder as PageViewHolder).setPosition(position)
    }

    /**
     * With usePagesList false the sections are shown, otherwise the pages; both lists are stored
     * either way.
     */
    fun setData(pagesData: ArrayList<DataObjectRefactored>, ressortsData: ArrayList<DataObjectRefactored>, usePagesList : Boolean) {
        this.pagesData = pagesData
        this.ressortsData = ressortsData
        mDataToShow.clear()
        if (!usePagesList) mDataToShow.addAll(ressortsData)
        else {
            mDataToShow.addAll(pagesData)
        }
        notifyDataSetChanged()
    }


    /**
     * Rebuilds the rows from the lists stored by the three-argument setData.
     */
    fun setData(usePagesList : Boolean) {
        mDataToShow.clear()
        if (usePagesList) {
            pagesData?.let {
                mDataToShow.addAll(it)
                notifyDataSetChanged()
            }
        } else  {
            ressortsData?.let {
                mDataToShow.addAll(it)
                notifyDataSetChanged()
            }
        }

    }

    inner class PageViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private var coverImageView : ImageView? = null
        private var overlineTextView : TextView? = null
        private var headlineTextView : TextView? = null

        private var mPosition : Int = -1

        init {
            coverImageView = itemView.findViewById(R.id.cover_image_view)
            overlineTextView = itemView.findViewById(R.id.cover_overline_text_view)
            headlineTextView = itemView.findViewById(R.id.cover_headline_text_view)
        }

        fun customFillWithContent(data: DataObjectRefactored?, index : Int) {
            if (data != null) {

                // Content of type 6 supplies the text and type 11 the image URL; either may be
                // missing, so the text falls back to an empty string.
                val textData = AppUtils.findContentObjectByType(data, 6)
                val imageData = AppUtils.findContentObjectByType(data, 11)

                // Kotlin == calls ArrayList.equals, which compares elements in order, so page mode
                // is detected whenever the shown rows match pagesData element for element, e.g.
                // after setData(pages, ressorts, true).
                if (this@OfflineGalleryPageChooserAdapter.mDataToShow == pagesData) {
                    // Page numbers are 1-based: position 0 shows Seite 1.
                    val headline = "Seite ${index + 1}"
                    overlineTextView?.setText(headline)
                    headlineTextView?.setText(textData?.text ?: "")

                } else {

                    overlineTextView?.setText(textData?.text ?: "")
                    headlineTextView?.setText("")
                }

                // Expects a RegionData stored under user_selected_region; the non-null cast fails
                // if none is stored.
                val regionData = UserConfigurationManager.getPropertySerializable(itemView.context,
                    "user_selected_region") as RegionData

                // Builds the lookup key of the image table: non-PDF URLs are expanded with the
                // region's scheme and host, while a URL ending in .pdf gets _preview appended,
                // e.g. page3.pdf becomes page3.pdf_preview.
                val url = imageData?.url.let {
                    return@let if (it != null && !it.endsWith(".pdf")) {
                        AppUtils.buildUrlForImageWithBaseUrlInOriginalSize(
                            itemView.context,
                            it,
                            regionData.currSchemeAndHost
                        )
                    } else {
                        imageData?.url + "_preview"
                    }
                }

                val projection = arrayOf(
                    ImageContract
                        .ImageEntry.IMAGE_LOCAL_PATH)
                val selection = ImageContract
                    .ImageEntry.IMAGE_URL + " = ?"
                val selectionArgs = arrayOf(url)

                val cursor: Cursor? = itemView.context.contentResolver?.query(
                    ImageContract
                        .ImageEntry.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )
                // Reads only the first matching row and closes the cursor; no cursor or no row
                // yields an empty path, which skips the image load below.
                val localPath = cursor?.let {
                    var localPathResultSafeCall = ""
                    if (it.count > 0) {
                        it.moveToFirst()
                        localPathResultSafeCall =
                            it.getString(it.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH))
                    }
                    it.close()
                    return@let localPathResultSafeCall
                } ?: ""

                // Clearing first cancels any Glide request an earlier bind started for this view,
                // so a reused holder does not show the previous row's cover and stays empty when
                // no local file is found.
                coverImageView?.let { Glide.with(itemView).clear(it) }
                if (localPath != "") {
                    val file = File(localPath)
                    if (file.exists()) {
                        val options: BitmapFactory.Options = BitmapFactory.Options()
                        // Decodes only the header to read width and height without allocating the
                        // pixels.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(file.absolutePath, options)
                        val imageHeight: Int = options.outHeight
                        val imageWidth: Int = options.outWidth
                        val texturePpiSharedPref = itemView.context.getSharedPreferences("texture", Context.MODE_PRIVATE)
                        val maxTextureSize = texturePpiSharedPref.getString("texture_max_size", "");
                        var desiredWidth = maxTextureSize?: ""
                        var desiredWidthNr: Int
                        var desiredHeight: Int = 0
                        // A missing or non-numeric texture_max_size gives 0.
                        try {
                            desiredWidthNr = Integer.parseInt(desiredWidth)
                        } catch (e: NumberFormatException){
                            desiredWidthNr = 0
                        }
                        if (desiredWidthNr < 0){
                            desiredHeight = (imageHeight * 1.0f * desiredWidthNr / imageWidth).roundToInt()
                        }

                        // Example: a 1000×3000 image with a limit of 2048 gives 1000 × 2048 / 3000
                        // ≈ 682.7, rounded to 683.
                        if (imageHeight > desiredWidthNr || desiredHeight > desiredWidthNr) {
                            desiredWidth = (imageWidth * 1.0f * desiredWidthNr / imageHeight).roundToInt().toString()
                        }

                        coverImageView?.let {
                            // The URL is the cache signature, so the same file loaded under a
                            // different URL gets its own cache entry.
                            Glide.with(itemView)
                                .load(File(localPath))
                                .signature(ObjectKey(url!!))
                                .into(it)
                        }
                    }
                }
            }
        }

        /**
         * Binding uses customFillWithContent; these overrides are empty.
         */
        override fun fillWithContent(data: DataObjectRefactored) {

        }

        override fun fillWithContent(data: ArrayList<DataObjectRefactored>) {
        }

        fun setPosition(position: Int) {
            mPosition = position
        }
    }
}
