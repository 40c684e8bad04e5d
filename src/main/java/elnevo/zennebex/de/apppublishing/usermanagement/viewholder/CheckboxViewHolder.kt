/*
 * Binds one checkbox form field. onBind finds the nested type-30 data object and the type-6 HTML
 * label, and restores the checked state from the view model or else the default. After that, every
 * toggle goes to viewModel.formValueChanged with the field id and "true" or "false".
 * checkAndSetError enforces the required rule before submission and can show an alert. onBind must
 * run before getId, getValue's listener or checkAndSetError, because they read dataToShow.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import android.app.AlertDialog
import android.os.Build
import android.text.Html

import elnevo.zennebex.de.apppublishing.usermanagement.R
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.CheckboxViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.CustomLinkMovementMethod

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class CheckboxViewHolder(val binding: CheckboxViewHolderBinding) :
        FormViewHolder(binding) {

    /**
     * Set by onBind; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dataToShow: DataObjectRefactored

    init {
        binding.checkBoxCheckBoxViewHolder.setOnCheckedChangeListener { _, _ ->
            viewModel?.formValueChanged(this.getId(), getValue())
        }
    }

    /**
     * Returns true only when the outer meta default is "required" and the box is unchecked. In
     * that case it marks the checkbox with an error and shows meta.message in a dialog if that
     * message is non-empty.
     */
    override fun checkAndSetError(): Boolean {

        if (dataToShow.meta?._default == "required") {
            if (!binding.checkBoxCheckBoxViewHolder.isChecked) {
                binding.checkBoxCheckBoxViewHolder.error = itemView.resources.getString(R.string.error_field_required)

                val message = this.dataToShow.meta?.message

                if (message != null && message != "") {
                    AlertDialog.Builder(itemView.context)
                            .setMessage(message)
                            .setPositiveButton("OK") {
                                dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                }
                return true
            } else {
                binding.checkBoxCheckBoxViewHolder.error = null
            }
        }
        return false
    }

    override fun getId(): String {
        // The id comes from the nested type-30 object's meta, not from dataToShow's own meta, and
        // is an empty string if no such object exists.
        return AppUtils.findDataObjectInDataObject(dataObject = dataToShow, type = 30)?.meta?.id?:""
    }

    override fun getValue(): String {
        // Produces "true" or "false", the same strings onBind compares against.
        return binding.checkBoxCheckBoxViewHolder.isChecked.toString()
    }

    override fun onBind(dataToShow: DataObjectRefactored) {
        this.dataToShow = dataToShow

        val dataObject = AppUtils.findDataObjectInDataObject(dataToShow, 30)

        val content =  AppUtils.findContentObjectByType(dataToShow, type = 6)

        // API 24 and above use the flags overload; older versions fall back to the one-argument
        // form.
        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content?.text ?: "", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(content?.text ?: "")
        }

        binding.checkBoxCheckBoxViewHolder.text = html
        binding.checkBoxCheckBoxViewHolder.linksClickable = true
        binding.checkBoxCheckBoxViewHolder.movementMethod = CustomLinkMovementMethod()

        // A stored value wins over the default, so the state survives rebinding. For example,
        // stored "false" with default "true" leaves the box unchecked.
        if(viewModel?.getFormValueById(this.getId()) != null){
            // Changing isChecked here can fire the listener that is already attached, which sends
            // the restored value back to the view model.
            binding.checkBoxCheckBoxViewHolder.isChecked = viewModel?.getFormValueById(this.getId()) == "true"
        }else{
            binding.checkBoxCheckBoxViewHolder.isChecked = (dataObject?.meta?._default) == "true"
        }

        binding.checkBoxCheckBoxViewHolder.setOnCheckedChangeListener { _, _ ->
            viewModel?.formValueChanged(this.getId(), getValue())
        }
    }

}
