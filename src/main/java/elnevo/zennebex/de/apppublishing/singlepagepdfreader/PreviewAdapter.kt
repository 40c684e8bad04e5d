/*
 * RecyclerView adapter that shows preview items through `PreviewItemViewHolder`. `setData`
 * replaces the whole list together with one `plainUrl` shared by all items, then redraws every
 * row. Each bind passes the holder its item, its position, the `plainUrl` and the current zoom
 * callback. When a view is recycled, `recycled()` is called on the holder before the base
 * handling.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PreviewItemViewHolderBinding
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class PreviewAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The adapter owns this list. `setData` copies the elements into it, so later changes to the
     * caller's list are not seen.
     */
    private val dataToShow: ArrayList<DataObjectRefactored> = ArrayList()
    private var plainUrl = ""
    /**
     * Stays null until set; holders bound while it is null receive null.
     */
    var zoomStateChanged: ((zoomIsAtBaseLevel: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<PreviewItemViewHolderBinding>(
            inflater,
            R.layout.preview_item_view_holder,
            parent,
            false
        )
        return PreviewItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Other holder types are left unbound.
        if (holder is PreviewItemViewHolder) {
            val data = dataToShow[position]
            holder.setData(data, position, plainUrl)
            // The callback is handed over at bind time, so rows bound before
            // `setOnZoomStateChanged` keep the old callback until they are bound again.
            holder.setOnZoomStateChanged(zoomStateChanged)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder){
        if (holder is PreviewItemViewHolder) {
            holder.recycled()
        }
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return dataToShow.size
    }

    fun setOnZoomStateChanged(_zoomStateChanged: (zoomIsAtBaseLevel: Boolean) -> Unit){
        zoomStateChanged = _zoomStateChanged
    }

    private var isInLandscapeMode = false

    fun isInLandscapeMode(_isInLandscapeModel: Boolean){
        isInLandscapeMode = _isInLandscapeModel
    }

    fun setData(data: ArrayList<DataObjectRefactored>, plainUrl: String) {
        this.plainUrl = plainUrl
        dataToShow.clear()
        dataToShow.addAll(data)
        // Every row is rebound, since the whole list and the shared URL may have changed.
        notifyDataSetChanged()
    }
}
