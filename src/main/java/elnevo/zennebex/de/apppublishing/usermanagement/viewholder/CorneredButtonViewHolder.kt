/*
 * Shows a form action button. Its label is the type-6 content text, and a click forwards the
 * type-30 object's action, url, source_type and rules to the registered OnActionClickListener. The
 * button carries no form value, so validation always passes and both its id and value are empty
 * strings.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import elnevo.zennebex.de.apppublishing.usermanagement.OnActionClickListener
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.CorneredButtonViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class CorneredButtonViewHolder(private var binding: CorneredButtonViewHolderBinding) : FormViewHolder(binding) {

    /**
     * The click lambda reads this when the button is clicked, so the listener may be set before or
     * after onBind; while it is null, clicks do nothing.
     */
    private var onActionClickListener: OnActionClickListener? = null

    fun setOnActionClickListener(listener: OnActionClickListener?) {
        this.onActionClickListener = listener
    }

    override fun onBind(dataToShow: DataObjectRefactored) {

        binding.dynamicFormButton.text = ""
        // Reset to a no-op until the action data is known
        binding.dynamicFormButton.setOnClickListener { }

        val content = AppUtils.findContentObjectByType(dataToShow, type = 6)
        val text = content?.text ?: ""

        binding.dynamicFormButton.text = text

        val form = AppUtils.findDataObjectInDataObject(dataToShow, type = 30)

        // Without a type-30 object the no-op click handler stays in place. Missing meta fields are
        // sent as empty strings, and rules as null.
        form?.also {
            binding.dynamicFormButton.setOnClickListener { _ ->
                onActionClickListener?.onActionClicked(
                        it.meta?.action ?: "",
                        it.meta?.url ?: "",
                        it.meta?.source_type ?: "",
                        it.meta?.rules
                )
            }
        }
    }

    override fun checkAndSetError(): Boolean {
        return false
    }

    override fun getId(): String {
        return ""
    }

    override fun getValue(): String {
        return ""
    }

}
