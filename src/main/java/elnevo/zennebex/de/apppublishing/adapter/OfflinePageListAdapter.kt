/*
 * Shows offline reader pages in a RecyclerView, choosing for each row a PDF or an image holder
 * from the row's type-11 content URL. The adapter remembers the RecyclerView it is attached to and
 * hands it to each holder on bind. It calls onAppear and onDisappear on PDF holders as they attach
 * and detach, and frees the subsampling image when an image holder is recycled.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.OfflineReaderImageViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.OfflineReaderPdfViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class OfflinePageListAdapter() : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; until then holders are bound without a parent recycler.
     */
    private var parentRecycler : RecyclerView? = null

    private val dataToShow = ArrayList<DataObjectRefactored>()

    override fun getItemCount(): Int {
        return dataToShow.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when(viewType) {
            ITEM_TYPE_PDF-> {
                val view = inflater.inflate(R.layout.single_page_pdf_layout,parent,false)
                OfflineReaderPdfViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.offline_reader_item_layout, parent, false)
                OfflineReaderImageViewHolder(view)
            }
        }


    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        parentRecycler.let {
            if (holder is OfflineReaderImageViewHolder && it != null) {
                holder.setParentRecycler(it)
            }
            if (holder is OfflineReaderPdfViewHolder && it != null) {
                holder.setParentRecycler(it)
            }
        }
        holder.fillWithContent(dataToShow[position])
    }

    /**
     * PDF holders are told when they enter and leave the window, before the framework's own
     * handling runs.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (holder is OfflineReaderPdfViewHolder) holder.onAppear()
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        if (holder is OfflineReaderPdfViewHolder) holder.onDisappear()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        parentRecycler = recyclerView
    }

    /**
     * Copies the given items, so later changes to the caller's list are not shown until setData
     * runs again.
     */
    fun setData(data: ArrayList<DataObjectRefactored>) {
        dataToShow.clear()
        dataToShow.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Only a type-11 URL ending in pdf selects the PDF layout; a missing object, missing URL or
     * any other ending gives the image layout. Example: page2.pdf gives ITEM_TYPE_PDF, page2.jpg
     * gives ITEM_TYPE_IMAGE.
     */
    override fun getItemViewType(position: Int): Int {
        val selectedItem = dataToShow[position]

        AppUtils.findContentObjectByType(selectedItem,11)?.let {
            it.url?.let {
                if (it.endsWith("pdf")) {
                    return ITEM_TYPE_PDF
                }
            }
            return ITEM_TYPE_IMAGE

        }
        return ITEM_TYPE_IMAGE
    }

    /**
     * recycle() releases the bitmap tiles held by SubsamplingScaleImageView, so a reused holder
     * does not keep the previous page's image in memory.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is OfflineReaderImageViewHolder) {
            val imageView: SubsamplingScaleImageView? = holder.itemView.findViewById(R.id.offline_reader_image_fragment_subsampling)
            imageView?.let {
                it.recycle()
            }
        }
    }

    companion object {
        const val ITEM_TYPE_PDF = 0
        const val ITEM_TYPE_IMAGE = 1
    }


}
