/*
 * Holds one row of a page list. It shows the item's headline in the navigation headline font and
 * colors it topaz when selected, black otherwise. Any tap on the row goes to the supplied
 * callback, which receives no position or item.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityPageViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.FontManager

class AccessibilityPageViewHolder(val binding: AccessibilityPageViewHolderBinding): RecyclerView.ViewHolder(binding.root) {

    private var dataToShow: BottomBarPopupItem? = null
    fun setData(data: BottomBarPopupItem, callback : OnViewHolderClickedListener){
        dataToShow = data
        binding.pagesHeadline.text = data.headline
        // If FontManager.instance is null, the typeface is set to null and the default typeface is
        // used.
        binding.pagesHeadline.typeface = FontManager.instance?.navigationHeadlineFont
        // Each bind replaces the previous click listener, so only the latest callback fires.
        binding.root.setOnClickListener {
            callback.onViewHolderClicked()
        }
        // Both branches set a color because a recycled holder would otherwise keep the previous
        // item's selection color.
        if(data.isSelected){
            binding.pagesHeadline.setTextColor(
                ResourcesCompat.getColor(
                    itemView.resources,
                    R.color.topaz,
                    itemView.context.theme
                )
            )
        }else{
            binding.pagesHeadline.setTextColor(
                ResourcesCompat.getColor(
                    itemView.resources,
                    R.color.black,
                    itemView.context.theme
                )
            )
        }
    }

}
