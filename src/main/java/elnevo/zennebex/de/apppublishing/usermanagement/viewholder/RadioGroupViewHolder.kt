/*
 * Shows a data object's children as a horizontal row of radio buttons through a nested
 * RadioButtonRecyclerAdapter; it reports an empty id and value and never flags an error, so it
 * adds nothing to the form's values or checks.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import androidx.recyclerview.widget.LinearLayoutManager

import elnevo.zennebex.de.apppublishing.usermanagement.RadioButtonRecyclerAdapter
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RadioGroupViewHolderBinding

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
* Class to handle and manage the radio groups
*/
class RadioGroupViewHolder(binding: RadioGroupViewHolderBinding): FormViewHolder(binding) {

    /**
     * One adapter is made per holder and attached in init, so each onBind only passes new children
     * to it instead of building a new list.
     */
    private val adapter = RadioButtonRecyclerAdapter()

    override fun onBind(dataToShow: DataObjectRefactored) {

        val dataObjects = arrayListOf<DataObjectRefactored>()

        //Set the data to the adapter
        adapter.setData(dataToShow.children ?: arrayListOf())
    }

    override fun getId(): String {
       return ""
    }

    override fun checkAndSetError(): Boolean {
        return false
    }

    override fun getValue(): String {
        return ""
    }


    init {

        val context = binding.root.context

        binding.radioGroupViewHolderRecyclerView.layoutManager = LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        binding.radioGroupViewHolderRecyclerView.adapter = adapter

    }

}
