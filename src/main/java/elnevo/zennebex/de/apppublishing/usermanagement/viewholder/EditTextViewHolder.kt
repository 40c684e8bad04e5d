/*
 * Binds a text input form field. onBind sets the hint from the type-6 content and restores the
 * text stored in the view model under the type-30 object's id. A TextWatcher reports each edit
 * through formValueChanged, and checkAndSetError enforces the required rule and may show an alert.
 * dataToShow is nullable, so calling getId before onBind gives an empty id instead of throwing.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher

import elnevo.zennebex.de.apppublishing.usermanagement.R
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.EditTextViewViewholderLayoutBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class EditTextViewHolder(val binding: EditTextViewViewholderLayoutBinding) : FormViewHolder(binding) {

    private var dataToShow: DataObjectRefactored? = null

    init {
        binding.textViewUserInputEditTextViewHolder.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires after every change, including the setText in onBind, so restoring a value
                // also writes it back to the view model.
                viewModel?.formValueChanged(this@EditTextViewHolder.getId(), getValue())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    override fun getId(): String {

        val dataObject = AppUtils.findDataObjectInDataObject(dataToShow, type = 30)
        val meta = dataObject?.meta

        return meta?.id ?: ""

    }

    @Throws(IllegalArgumentException::class)
    override fun getValue(): String {
        return binding.textViewUserInputEditTextViewHolder.text.toString()
    }

    /**
     * Has an empty body, so this field ignores the focus-following request.
     */
    override fun shouldFollowFocus(shouldFollow: Boolean) {
    }

    override fun checkAndSetError(): Boolean {

        // Only the outer meta default decides whether the field is required. Empty text fails, but
        // whitespace-only text such as " " passes.
        if (dataToShow?.meta?._default == "required") {
            if (binding.textViewUserInputEditTextViewHolder.text.toString() == "") {
                binding.textViewUserInputEditTextViewHolder.error = itemView.resources.getString(R.string.error_field_required)

                val message = this.dataToShow?.meta?.message
                if (message != null && message != "") {
                    AlertDialog.Builder(itemView.context)
                            .setMessage(message)
                            .setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                }
                return true
            } else {
                binding.textViewUserInputEditTextViewHolder.error = null
            }

        }

        return false
    }

    override fun onBind(dataToShow: DataObjectRefactored) {

        // This must be assigned before the setText below, because the watcher fired by setText
        // calls getId, which reads this field.
        this.dataToShow = dataToShow

        val content = AppUtils.findContentObjectByType(dataToShow, type = 6)

        binding.textViewUserInputEditTextViewHolder.hint = content?.text

        val userInput = viewModel?.getFormValueById(this.getId())

        // The stored value is written back into the field; a missing value clears it.
        binding.textViewUserInputEditTextViewHolder.setText(userInput ?: "")
    }


}
