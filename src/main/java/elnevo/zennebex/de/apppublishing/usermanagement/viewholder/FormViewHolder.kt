package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginViewModel

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
* Abstract viewholder for the form entities in the recycler adapter
*/
abstract class FormViewHolder(val databinding: ViewDataBinding): RecyclerView.ViewHolder(databinding.root){

    /**
    * Function to get the id of the form entity
    */
    abstract fun getId(): String
    /**
    * Function to get the value of the form entity
    */
    @Throws(IllegalArgumentException::class)
    abstract fun getValue(): String

    /**
    * Function to set the error if it exists
    */
    abstract fun checkAndSetError(): Boolean

    /**
    * Variable to hold the viewmodel
    */
    var viewModel: RegisterLoginViewModel? = null

    /**
    * Function to bind data to the viewholder
    */
    abstract fun onBind(dataToShow: DataObjectRefactored)

    /**
     * Default does nothing; subclasses override it only when they react to focus.
     */
    open fun shouldFollowFocus(shouldFollow: Boolean = false){

    }

    /**
    * Function to set registerViewModel
    */
    fun setRegisterViewModel(viewModel: RegisterLoginViewModel){
        // Listeners read viewModel at event time, so changes before this call are dropped.
        this.viewModel = viewModel
    }
}
