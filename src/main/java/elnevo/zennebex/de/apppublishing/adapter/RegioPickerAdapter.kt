/*
 * Binds a list of regions into RegioPickerItem rows; setData replaces the whole list, and
 * getItemAtPosition returns the region behind a row index.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.RegioPickerItem

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion

class RegioPickerAdapter() : RecyclerView.Adapter<BaseViewHolder>() {

    private val data = ArrayList<EntityRegion>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.regio_picker_item,parent,false)
        return RegioPickerItem(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates RegioPickerItem.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as RegioPickerItem
        viewHolder.setData(data[position])
    }

    /**
     * Copies the elements, so the caller's list can change afterwards without affecting the rows.
     */
    fun setData(data: ArrayList<EntityRegion>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Uses the same indexing as the bound rows; a position outside 0 until itemCount throws
     * IndexOutOfBoundsException.
     */
    fun getItemAtPosition(position: Int): EntityRegion {
        return data[position]
    }
}
