package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import android.text.Editable
import android.text.TextWatcher

import elnevo.zennebex.de.apppublishing.usermanagement.databinding.PasswordEditTextViewViewholderLayoutBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
* Viewholder for the password input
*/
class PasswordEditTextViewHolder(val binding: PasswordEditTextViewViewholderLayoutBinding) : FormViewHolder(binding) {

    private var dataToShow: DataObjectRefactored? = null

    override fun shouldFollowFocus(shouldFollow: Boolean) {

    }

    /**
    * Function to bind the viewholder
    */
    override fun onBind(dataToShow: DataObjectRefactored) {

        //Set the current data to the given data
        this.dataToShow = dataToShow

        //Get the label content of the viewholder
        val contentObject = AppUtils.findContentObjectByType(dataToShow, 6)

        /*
        * Show the label text as hint*/
        if (contentObject != null) {
            // Null label text gives an empty hint; without a type-6 content object the hint is
            // left unchanged.
            binding.textViewPasswordInput.hint = contentObject.text ?: ""
        }

        // The stored value is written back into the field; a missing value clears it.
        binding.textViewPasswordInput.setText(viewModel?.getFormValueById(getId()) ?: "")
    }

    /**
    * Get the id for value changed
    */
    override fun getId(): String {

        //Get the label object for its meta id
        val metaObject = AppUtils.findDataObjectInDataObject(dataToShow, 30)

        // Empty until onBind has run, or when the type-30 object has no meta id.
        return metaObject?.meta?.id ?: ""
    }

    /**
    * Function to return the value
    */
    @Throws(IllegalArgumentException::class)
    override fun getValue(): String {
        return binding.textViewPasswordInput.text.toString()
    }

    /**
    * Function to check the data fields and set error if wrong
    */
    override fun checkAndSetError(): Boolean {

        // True means an error, i.e. the field is empty; no error text is set on the view.
        return binding.textViewPasswordInput.text.toString() == ""
    }

    init {

        // Fires after every edit, sending the whole current text under this row's id; nothing is
        // sent while viewModel is null.
        binding.textViewPasswordInput.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                viewModel?.formValueChanged(getId(), getValue())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })


    }

}
