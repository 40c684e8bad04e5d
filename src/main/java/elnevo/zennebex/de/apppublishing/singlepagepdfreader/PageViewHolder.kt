/*
 * Binds one page-headline row of the page list: it shows the headline in the navigation headline
 * font and routes taps to the given listener. A tap on the whole row calls `onViewHolderClicked`,
 * and a tap on the open-page text calls `onPageOpen`. Selected rows are drawn in topaz and all
 * others in black.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PagesHeadlineViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.FontManager

class PageViewHolder (var binding: PagesHeadlineViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(data: BottomBarPopupItem, callback: OnViewHolderClickedListener) {
        dataToShow = data
        binding.pagesHeadline.text = data.headline
        binding.pagesHeadline.typeface = FontManager.instance?.navigationHeadlineFont
        binding.openPageTextView.typeface = FontManager.instance?.navigationHeadlineFont
        // Listeners are replaced on every bind, so a recycled holder always reports to the latest
        // callback.
        binding.root.setOnClickListener {
            callback.onViewHolderClicked()
        }
        binding.openPageTextView.setOnClickListener {
            callback.onPageOpen()
        }
        // Both branches set a colour because a reused holder keeps whatever colour its previous
        // item left behind.
        if (data.isSelected)
            binding.pagesHeadline.setTextColor(
                ResourcesCompat.getColor(
                    itemView.resources,
                    R.color.topaz,
                    itemView.context.theme
                )
            )
        else
            binding.pagesHeadline.setTextColor(
                ResourcesCompat.getColor(
                    itemView.resources,
                    R.color.black,
                    itemView.context.theme
                )
            )
    }

    private var dataToShow: BottomBarPopupItem? = null
}
