package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RadioButtonViewHolderLayoutBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
* Viewholder class for the radiobuttons
*/
class RadioButtonViewHolder(val binding: RadioButtonViewHolderLayoutBinding) : FormViewHolder(binding){

    /**
    * Variable to hold the bound data
    */
    private var dataToShow: DataObjectRefactored? = null

    /**
     * Only stores the data; no view is updated here.
     */
    override fun onBind(dataToShow: DataObjectRefactored){
        this.dataToShow = dataToShow
    }

    /**
    * Function to get the id
    */
    override fun getId(): String {

        //Get the label object for its meta id
        val metaObject = AppUtils.findDataObjectInDataObject(dataToShow, 30)

        // Empty until onBind has run, since dataToShow starts null.
        return metaObject?.meta?.id ?: ""
    }

    /**
    * No checkandseterror implemented
    */
    override fun checkAndSetError(): Boolean {
       // Always false, so this entry never reports an error.
       return false
    }

    /**
    * No entity value implemented
    */
    override fun getValue(): String {
        return ""
    }

}
