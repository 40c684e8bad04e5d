package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import android.widget.CompoundButton

import elnevo.zennebex.de.apppublishing.usermanagement.databinding.SalutationViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
* Class to manage the salutation inputs
*/
class SalutationViewHolder(val binding: SalutationViewHolderBinding):FormViewHolder(binding) {

    /**
     * getId throws if called before onBind has set this.
     */
    private lateinit var dataToShow: DataObjectRefactored

    /**
    * Function to bind data to the view and list
    */
    override fun onBind(dataToShow: DataObjectRefactored) {

        this.dataToShow = dataToShow
    }

    /**
    * Function to get the id
    */
    override fun getId(): String {
        val metaObject = AppUtils.findDataObjectInDataObject(dataToShow, 30)
        return metaObject?.meta?.id ?: ""
    }

    /**
    * Function to handle error checks
    */
    override fun checkAndSetError(): Boolean {
        return false
    }

    /**
    * Function to get the value
    */
    override fun getValue(): String {
        // Anything but the male button checked, including none, yields "Frau".
        return if (binding.radioButtonMale.isChecked) "Herr" else "Frau"
    }

    init {

        // Only the female button is observed; the value itself is read from the male button.
        binding.radioButtonFemale.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                viewModel?.formValueChanged(getId(), getValue())

            }
        })
    }
}
