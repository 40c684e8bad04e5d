/*
 * Shows an article teaser as HTML-formatted text in a bound layout. Its horizontal padding depends
 * on whether the device is a tablet. The list overload only forwards the first element to the
 * single-object overload, which does all the work.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.os.Build
import android.text.Html
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.databinding.TeaserViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class TeaserViewHolder(val binding: TeaserViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {
        data?.let {
            // An empty or null list leaves the view as it was last bound.
            if (it.size > 0) {
                fillWithContent(it[0])
            }
        }
    }

    override fun fillWithContent(data: DataObjectRefactored?) {
        // Plain text is used when it is non-empty. Otherwise the html field is used, and an empty
        // string when both are missing.
        val body = data?.content?.text?.takeIf { it.isNotEmpty() } ?: data?.content?.html ?: ""
        // Get padding right from resources.
        val paddingRight = if(AppUtils.isTablet(itemView.context)) {
            itemView.resources.getDimensionPixelSize(R.dimen.default_padding_tablet_right)
        } else {
            itemView.resources.getDimensionPixelSize(R.dimen.detail_article_padding_right)
        }
        // The right-padding value is applied to both sides, with no vertical padding.
        binding.root.setPadding(paddingRight, 0, paddingRight, 0)
        // Get text from text field of html.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.teaserTextTextView.text = Html.fromHtml(body , Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            binding.teaserTextTextView.text = Html.fromHtml(body)
        }
        // Set font type face.
        binding.teaserTextTextView.typeface = FontManager.getInstance(itemView.context).detailArticleTeaserFont
    }
}
