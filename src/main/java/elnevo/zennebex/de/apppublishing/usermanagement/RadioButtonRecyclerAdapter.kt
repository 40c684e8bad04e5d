/*
 * Shows DataObjectRefactored entries as radio button rows in a RecyclerView. setData replaces the
 * list and refreshes all rows, and each row shows its entry through RadioButtonViewHolder.onBind.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RadioButtonViewHolderLayoutBinding
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.FormViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.RadioButtonViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class RadioButtonRecyclerAdapter : RecyclerView.Adapter<FormViewHolder>() {

    /**
     * Holds the adapter's own copy, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private val dataToShow = ArrayList<DataObjectRefactored>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<RadioButtonViewHolderLayoutBinding>(
            LayoutInflater.from(parent.context),
            R.layout.radio_button_view_holder_layout,
            parent,
            false
        )
        return RadioButtonViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataToShow.count()
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        val dataObj = dataToShow[position]
        holder.onBind(dataObj)
    }

    fun setData(dataToShow: ArrayList<DataObjectRefactored>) {
        // Clearing first makes new data replace the old rather than append to it, and an empty
        // list empties the view.
        this.dataToShow.clear()
        this.dataToShow.addAll(dataToShow)
        // Every row is redrawn, since no per-item change is worked out.
        notifyDataSetChanged()
    }
}
