/*
 * Shows one BottomBarPopupItem as a list row: it puts the headline into a string resource, sets
 * the navigation font and sends a tap on the row to the given listener.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityArticleViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.FontManager
import java.util.Locale

class AccessibilityArticleViewHolder(val binding: AccessibilityArticleViewHolderBinding): RecyclerView.ViewHolder(binding.root) {
    private var dataToShow: BottomBarPopupItem? = null
    fun setData(
        data: BottomBarPopupItem,
        callback: OnViewHolderClickedListener
    ) {
        dataToShow = data
        // The headline fills the format resource using German locale rules; the non-null assertion
        // holds because the field was assigned just above.
        binding.articleHeadline.text = String.format(Locale.GERMANY, itemView.resources.getString( R.string.article_placeholder_string), dataToShow!! .headline)
        binding.articleHeadline.typeface = FontManager.instance?.navigationTextFont
        binding.root.setOnClickListener {
            callback.onViewHolderClicked()
        }
    }

}
