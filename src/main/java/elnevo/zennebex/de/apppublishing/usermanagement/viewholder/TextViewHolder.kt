/*
 * Shows one form entry as read-only styled text. onBind takes the headline content if there is
 * one, otherwise the body content, and turns its HTML markup into spanned text with tappable
 * links. It then applies the headline or body size, colour and typeface to match. getId looks up
 * the field id in a nested data object of the bound entry, so it needs onBind to have run first.
 * getValue and checkAndSetError report no input and no error, so this entry never stops form
 * validation.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import android.os.Build
import android.text.Html
import android.util.TypedValue
import androidx.core.content.ContextCompat
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.TextViewViewholderLayoutBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.CustomLinkMovementMethod
import elnevo.zennebex.de.apppublishing.utils.FontManager
import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class TextViewHolder(private val binding: TextViewViewholderLayoutBinding) :
    FormViewHolder(binding) {
    /**
     * Kept from onBind so getId can look up the id later; reading it before the first onBind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var dataToShow: DataObjectRefactored

    override fun onBind(dataToShow: DataObjectRefactored) {
        this.dataToShow = dataToShow
        binding.textViewTextViewViewholder.text = ""
        // Content type 6 is shown as a headline, type 32 as body text
        val headlineObject: DataObjectContentRefactored? = AppUtils.findContentObjectByType(dataToShow, 6)
        val textObject: DataObjectContentRefactored? = AppUtils.findContentObjectByType(dataToShow, 32)
        // The headline text wins when both are present. If the headline object exists but its text
        // is null, the body text is shown, yet it is still styled as a headline, because the check
        // at 38 tests the object and not its text.
        val text = headlineObject?.text ?: textObject?.text ?: ""
        // Empty text skips HTML parsing and sets a plain empty string.
        val textSpanned = if (text.isNotEmpty()) {
            // From API 24 on, the overload that takes a mode flag is used; older versions only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(text)
            }
        } else {
            ""
        }
        binding.textViewTextViewViewholder.text = textSpanned
        // Without this movement method, links in the spanned text would show but not react to
        // taps.
        binding.textViewTextViewViewholder.movementMethod = CustomLinkMovementMethod()
        binding.textViewTextViewViewholder.linksClickable = true
        // If neither content object exists, neither styling block runs, and the view keeps the
        // size, colour and typeface it already had.
        if (headlineObject != null) {
            // getDimension already returns pixels, so the pixel unit stops the size from being
            // scaled a second time.
            binding.textViewTextViewViewholder.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                binding.root.resources.getDimension(elnevo.zennebex.de.apppublishing.usermanagement.R.dimen.headline_text_size)
            )
            binding.textViewTextViewViewholder.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    elnevo.zennebex.de.apppublishing.usermanagement.R.color.headline_text_color
                )
            )
            // If FontManager.instance is null, the typeface is set to null, which means the
            // default typeface.
            binding.textViewTextViewViewholder.typeface = FontManager.instance?.registerHeadlineFont
        }
        // takeIf limits body styling to entries without a headline object, so the two styling
        // blocks never both run.
        textObject?.takeIf { headlineObject == null }?.let {
            binding.textViewTextViewViewholder.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                binding.root.resources.getDimension(elnevo.zennebex.de.apppublishing.usermanagement.R.dimen.text_text_size)
            )
            binding.textViewTextViewViewholder.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    elnevo.zennebex.de.apppublishing.usermanagement.R.color.text_text_color
                )
            )
            binding.textViewTextViewViewholder.typeface = FontManager.instance?.registerTextFont
        }
    }

    override fun getId(): String {
            // Data object type 30 carries the form field id
            val idObject: DataObjectRefactored? = AppUtils.getDataObjectByType(dataToShow, 30)
            // Returns an empty string when the id object or its metadata is missing.
            val value = idObject?.meta?.id ?: ""
            return value
        }
    /**
     * This entry takes no user input, so there is never a value to submit.
     */
    override fun getValue(): String = ""

    /**
     * Always false: this entry has nothing to validate and never shows an error.
     */
    override fun checkAndSetError(): Boolean {
        return false
    }
}
