/*
 * Binds one BottomBarPopupItem to a list row by formatting its headline into a localized
 * placeholder string, applying the navigation font and sending taps on the whole row to the given
 * listener.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PagesArticleViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.FontManager

import java.util.Locale

class ArticleItemViewHolder(var binding: PagesArticleViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

  private lateinit var dataToShow: BottomBarPopupItem

  /**
   * Runs on every bind, and each bind replaces the row's click listener, so a recycled row reports
   * only to the latest callback.
   */
  fun setData(data: BottomBarPopupItem, callback: OnViewHolderClickedListener) {
    dataToShow = data
    binding.articleHeadline.text = String.format(
      Locale.GERMANY,
      itemView.resources.getString(R.string.article_placeholder_string),
      dataToShow.headline
    )
    //initialize font for headline
    binding.articleHeadline.typeface = FontManager.instance?.getNavigationTextFont()
    binding.root.setOnClickListener { callback.onViewHolderClicked() }
  }


}
