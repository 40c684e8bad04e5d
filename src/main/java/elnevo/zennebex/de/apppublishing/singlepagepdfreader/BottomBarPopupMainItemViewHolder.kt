/*
 * Binds a BottomBarPopupItem to a popup headline row. It sets the headline text and font, forwards
 * row clicks to the given OnViewHolderClickedListener, and colors the headline topaz when the item
 * is selected and black otherwise. setData must run on every bind, because a recycled holder keeps
 * the previous row's listener and color.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.BottomBarMainItemViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.FontManager

class BottomBarPopupMainItemViewHolder(private val binding: BottomBarMainItemViewHolderBinding) :
             RecyclerView.ViewHolder(binding.root) {

    private var item: BottomBarPopupItem? = null

    fun setData(item: BottomBarPopupItem, onViewHolderClickedListener: OnViewHolderClickedListener) {
        this.item = item

        binding.popupItemHeadlineTextView.text = item.headline
        // When FontManager.instance is null, the safe call passes null as the typeface.
        binding.popupItemHeadlineTextView.typeface = FontManager.instance?.navigationHeadlineFont
        // Setting the listener on each bind replaces the previous row's listener on a recycled
        // view.
        binding.root.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                onViewHolderClickedListener.onViewHolderClicked()
            }

        })

        // Both branches set the color explicitly, so a recycled row never keeps the topaz of an
        // earlier selected item.
        if( item.isSelected ) {
            binding.popupItemHeadlineTextView.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.topaz, itemView.context.theme))
        }
        else {
            binding.popupItemHeadlineTextView.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.black, itemView.context.theme))
        }
    }
}
