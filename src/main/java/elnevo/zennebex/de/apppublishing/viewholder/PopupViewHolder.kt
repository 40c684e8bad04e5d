/*
 * Binds a settings row that shows a caption and the stored choice for one configuration key, and
 * reacts to taps on that row. When bound, the stored value is read through
 * UserConfigurationManager, with the item's default as fallback, and both texts get the settings
 * font. A tap on the row does one of two things. For the one headline checked literally, it shows
 * a feedback dialog. For any other item, it packs the item's options, its key and the current
 * choice into a Bundle and starts PopupWindowActivity for a result.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.PopupWindowActivity
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.fragments.SimpleCustomDialogFragment
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.SettingsItem

class PopupViewHolder(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        const val popupWindowActivityRequestCode = 12452226
    }

    override fun fillWithContent(data: DataObjectRefactored?) {}

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {}

    override fun fillWithContentForSettings(item: SettingsItem?) {
        val captionTextView = itemView.findViewById<TextView>(R.id.popup_view_caption)
        val selectedItemTextView = itemView.findViewById<TextView>(R.id.popup_view_chosen_item)
        selectedItemTextView?.text = UserConfigurationManager.getProperty(itemView.context, item?.configConstant, item?.defaultValue)
        captionTextView?.typeface = FontManager.getInstance(itemView.context).settingsFont
        selectedItemTextView?.typeface = FontManager.getInstance(itemView.context).settingsFont
        // This must run after the plain settings font is assigned, because it builds the bold
        // variant from whatever typeface is set at that moment.
        selectedItemTextView?.setTypeface(selectedItemTextView.typeface, Typeface.BOLD)
        captionTextView?.text = item?.headline
        // The listener captures this item, so rebinding a recycled row replaces it with a listener
        // for the new item.
        itemView.setOnClickListener {
            if(item != null && item.headline == "App bewerten") {
                openPlayStore()
            } else {
                val bundle = Bundle()
                val array = item?.extraData?.toTypedArray()
                val key = item?.configConstant
                // The value is read again at click time instead of reusing the bound text, so a
                // value changed since binding is passed on.
                val selectedItemText = UserConfigurationManager.getProperty(itemView.context, key, item?.defaultValue)
                // extraData becomes the list of options. If the item or its extraData is null, a
                // null array is stored under this key.
                bundle.putStringArray("popup_data", array)
                bundle.putString("popup_save_key", item?.configConstant)
                bundle.putString("selected_item", selectedItemText)
                val intent = Intent(itemView.context, PopupWindowActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(itemView, intent, 101)
            }
        }
        super.fillWithContentForSettings(item)
    }

    private fun openPlayStore() {
        val feedbackTitle = itemView.context.resources.getString(R.string.new_feedback_title)
        val feedbackMessage = itemView.context.resources.getString(R.string.new_feedback_message)
        val feedbackPositive = itemView.context.resources.getString(R.string.new_feedback_rate)
        val feedbackPositiveBehaviour = 1
        val feedbackNegative = itemView.context.resources.getString(R.string.new_feedback_cancel)
        val feedbackNegativeBehaviour = -1
        val fragment = SimpleCustomDialogFragment.newInstance(feedbackTitle, feedbackMessage,
                0, feedbackPositive, feedbackPositiveBehaviour,
                feedbackNegative, feedbackNegativeBehaviour, "",
                0, null)
        val context = itemView.context
        // The dialog needs a support fragment manager, so with any other kind of context the tap
        // has no visible effect.
        if (context is BaseActivity) {
            val fragmentManager = context.getSupportFragmentManager()
            if (fragmentManager != null) {
                fragment.show(fragmentManager, "open_play_store")
            }
        }
    }
}
