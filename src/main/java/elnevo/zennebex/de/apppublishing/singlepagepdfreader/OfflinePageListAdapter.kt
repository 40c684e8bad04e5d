/*
 * Feeds a RecyclerView of reader pages and picks a PDF page holder or an image holder for each
 * item, depending on whether the item's type-11 content object URL ends in "pdf". Callers push
 * items with setData, per-page info with setPagedData, the base PDF URL with setMainPdfUrl, and
 * click, zoom and orientation settings. setData, setPagedData, setMainPdfUrl and the clickable
 * setter each rebind every row. During binding, PDF holders receive the stored recycler, base URL,
 * page item at the same index, zoom callback, landscape flag and clickable state before
 * fillWithContent runs, while attach and detach events drive their onAppear and onDisappear.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.OfflineReaderImageViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class OfflinePageListAdapter() :RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object{
        const val ITEM_TYPE_PDF = 0
        const val ITEM_TYPE_IMAGE = 1
    }
    /**
     * Backing list for the item count; every adapter position indexes into it.
     */
    private val dataToShow: ArrayList<DataObjectRefactored> = arrayListOf()
    /**
     * Matched to dataToShow by index and may be shorter, in which case the extra positions get no
     * page data.
     */
    private var pageData: ArrayList<PageItem> = arrayListOf()
    /**
     * Set only in onAttachedToRecyclerView; until then onBindViewHolder skips all holder
     * configuration.
     */
    private var parentRecycler:RecyclerView?=null
    /**
     * An empty string means no base URL has been given, so PDF holders are not told one.
     */
    private var urlBase = ""
    private var isInLandscapeMode = false
    /**
     * Handed to every PDF holder on bind; may stay null if no callback was set.
     */
    var zoomStateChanged: ((newState: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_PDF -> {
                OfflineReaderPdfViewHolder(
                    inflater.inflate(
                        R.layout.single_page_pdf_layout,
                        parent,
                        false
                    )
                )
            }

            else -> {
                // Any view type other than ITEM_TYPE_PDF gets an image holder.
                OfflineReaderImageViewHolder(
                    inflater.inflate(
                        R.layout.offline_reader_item_layout,
                        parent,
                        false
                    )
                )
            }
        }
    }
    /**
     * Assigning this rebinds all rows so each PDF holder picks up the new value.
     */
    var clickable: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    fun setOnZoomStateChanged(zoomStateChanged: ((newState:Boolean) -> Unit)){
        this@OfflinePageListAdapter.zoomStateChanged = zoomStateChanged
    }
    /**
     * Only stores the flag without a rebind, so holders see it on their next bind.
     */
    fun isInLandscapeMode(isInLandscapeModel: Boolean){
        this@OfflinePageListAdapter.isInLandscapeMode = isInLandscapeModel
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Recycler, callback and settings reach holders only once the adapter is attached to a
        // RecyclerView.
        parentRecycler?.let{
            if (holder is OfflineReaderImageViewHolder){
                holder.setParentRecycler(it)
            }
            if (holder is OfflineReaderPdfViewHolder){
                holder.setParentRecycler(it)
                holder.setOnZoomStateChanged(zoomStateChanged)
                holder.isInLandscapeMode(isInLandscapeMode)
                if (urlBase != ""){
                    holder.setPdfBaseUrl(urlBase)
                }
                // With 5 items and 3 page items, positions 3 and 4 get no page data here.
                if (position < pageData.size){
                    holder.setPageData(pageData[position])
                }
                holder.clickable = clickable
            }
        }
        // Runs for every holder, whether or not the configuration above happened.
        holder.fillWithContent(dataToShow[position])
    }

    fun setMainPdfUrl(url:String){
        urlBase = url
        notifyDataSetChanged()
    }
    fun setPagedData(data: ArrayList<PageItem>){
        pageData.clear()
        pageData.addAll(data)
        notifyDataSetChanged()
    }
    
    /**
     * PDF holders are told they appear before the default handling runs.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (holder is OfflineReaderPdfViewHolder){
            holder.onAppear()
        }
        super.onViewAttachedToWindow(holder)
    }
    
    /**
     * PDF holders are told they disappear before the default handling runs.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        if (holder is OfflineReaderPdfViewHolder){
            holder.onDisappear()
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        parentRecycler = recyclerView
    }
    
    override fun getItemCount(): Int {
        return dataToShow.size
    }
    
    fun setData(data: ArrayList<DataObjectRefactored>){
        dataToShow.clear()
        dataToShow.addAll(data)
        notifyDataSetChanged()
    }
    
    override fun getItemViewType(position: Int): Int {
        // A missing content object or URL yields null, which falls through to the image type.
        val pdf = AppUtils.findContentObjectByType(dataToShow[position], 11)?.url?.endsWith("pdf")
        return if (pdf == true){
            ITEM_TYPE_PDF
        } else {
            ITEM_TYPE_IMAGE
        }
    }

    /**
     * Releases the image held by the image holder's scale view so the recycled row doesn't keep
     * it.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is OfflineReaderImageViewHolder){
            holder.itemView.findViewById<SubsamplingScaleImageView>(R.id.offline_reader_image_fragment_subsampling)?.recycle()
        }
    }
}
