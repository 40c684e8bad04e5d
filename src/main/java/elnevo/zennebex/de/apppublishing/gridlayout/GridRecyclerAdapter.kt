/*
 * Binds the rows of a FullDataJsonObject to grid cells in a RecyclerView. getItemViewType packs
 * each row's cell size from the view model and an image flag into one integer. onCreateViewHolder
 * reads the last digit of that integer to pick a layout, so holders are pooled separately per size
 * and image kind. Attach, detach and recycle events are passed on to the holder.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pridano.zennebex.de.datalibrary.parser.data_json.FullDataJsonObject

/**
 * The adapter for collection view
 */
class GridRecyclerAdapter(
    private val baseUrl: String?,
    private val widthPerSingleCell: Int,
    private val heightPerSingleCell: Int,
    private val viewModel: GridViewModel,
    private val template: String,
    private val hasLongTouchTeaser: Boolean,
    private val search: Boolean
) : RecyclerView.Adapter<GridViewHolder>() {

    /**
     * Null until setData is called; while null, getItemCount returns 0 and nothing is bound.
     */
    private var fullData: FullDataJsonObject? = null

    /**
     * Replaces the whole data set and calls notifyDataSetChanged, so every visible cell is typed
     * and bound again; no per-item diff is computed.
     */
    fun setData(fullData: FullDataJsonObject) {
        this.fullData = fullData
        notifyDataSetChanged()
    }

    /**
     * Lets the holder release its per-item state before the base adapter handles the recycle.
     */
    override fun onViewRecycled(holder: GridViewHolder) {
        holder.onViewRecycled()
        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        // if we have at least a 1 image we have to do some configuration magic

        var has_image_cell = "0"
        // Reads the image flag from the last decimal digit of the type built in getItemViewType;
        // for example, 211 gives '1'.
        if (viewType.toString().lastOrNull() == '1')   {
            has_image_cell = "1"
        }
            // This default layout also stays in place for an image cell whose template matches
            // none of the three names, and image_border shares the image_full layout.
            var layout_id = R.layout.grid_view_holder_no_image

        // reconigze the template:
        // image_full, image_top, image_border
        when (has_image_cell) {

            "1" ->  when (template) {
                            "image_full"    ->  layout_id = R.layout.grid_view_holder_with_image_full
                            "image_top"     ->  layout_id = R.layout.grid_view_holder_image_top
                            "image_border"  ->  layout_id = R.layout.grid_view_holder_with_image_full
                        }
            "0" -> layout_id = R.layout.grid_view_holder_no_image
        }

        val cellView = LayoutInflater.from(parent.context).inflate(layout_id, parent, false)
        return GridViewHolder(
            cellView,
            baseUrl,
            widthPerSingleCell,
            heightPerSingleCell,
            viewModel.repo,
            template,
            hasLongTouchTeaser,
            search
        )
    }

    /**
     * onAppear and onDisappear follow the cell entering and leaving the window, which is separate
     * from binding.
     */
    override fun onViewAttachedToWindow(holder: GridViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAppear()
    }

    override fun onViewDetachedFromWindow(holder: GridViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDisappear()
    }

    override fun getItemCount(): Int = fullData?.data?.rows?.size
        ?: 0

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // rows is non-null whenever getItemCount reported positions, since both read the same
        // fullData.
        val cellData = fullData?.data?.rows?.get(position)
        holder.fillWithContent(cellData)
    }

    /*
    * viewType int filled with width and height of the single cell
    * plus 1 at last place if the cell is an image teaser otherwise 0
    * */
    override fun getItemViewType(position: Int): Int {
        val cellData = fullData?.data?.rows?.get(position)

        // check if we have image cell included in the slot iteams
        var has_image_slot = "0"

        // Any slot item with a media_item key marks the row as an image cell; a row with no slot
        // or items stays "0".
        cellData?.slot?.items?.forEach { item ->
            if (item.keys.contains("media_item")) {
                has_image_slot = "1"
            }
        }

        val size = viewModel.getCellSizeForPosition(position)
        // Joins decimal strings; for example, size (2, 1) with an image gives "211", which becomes
        // 211. The size digits stop RecyclerView from reusing a holder across different cell
        // sizes.
        val id = (size.first.toString() + size.second.toString() + has_image_slot).toIntOrNull()
        // If the joined string does not parse as an Int, for example on overflow, the type falls
        // back to 1 by 1: 110 or 111.
        return id ?: "11$has_image_slot".toInt()

    }
}
