/*
 * Binds one page entry of the bottom bar popup to its row: it shows the page label and ressort
 * title, colours both by selection state, and loads a cached page thumbnail. The adapter calls
 * setData on each bind, passing a listener that forwards row clicks back to it. Every visual
 * property is set on each bind because rows are recycled.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.BottomBarSubItemViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager

import com.bumptech.glide.Glide

import java.io.File
import java.security.NoSuchAlgorithmException

class BottomBarPopupSubItemViewHolder(private val binding: BottomBarSubItemViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

    private var item: BottomBarPopupItem? = null

    /**
     * This method set the data to the view holder.
     * @param item The {@link BottomBarPopupItem} object which we should use to fill the viewHolder.
     * @param onViewHolderClickedListener is notified when the view holder is clicked.
     */
    fun setData(item: BottomBarPopupItem, onViewHolderClickedListener: OnViewHolderClickedListener) {
        this.item = item
        val fontManager = FontManager.instance
        binding.popupItemHeadlineTextView.setTypeface(fontManager?.getNavigationTextFont())
        // The listener carries the adapter position captured at bind time, so a click opens the
        // page this row was bound to.
        binding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onViewHolderClickedListener.onViewHolderClicked()
            }
        })

        binding.popupItemHeadlineTextView.text = item.headline
        // The ressort title is reset to an empty string when absent, so a recycled row never keeps
        // the previous page's title.
        if (item.additionalData.containsKey("ressort_title")) {
            binding.popupItemRessortTextView.text = item.additionalData.get("ressort_title")
        } else {
            binding.popupItemRessortTextView.text = ""
        }

        // Both texts turn topaz for the selected page and black otherwise; both branches are
        // needed because a recycled row keeps its old colour.
        if (item.isSelected) {
            binding.popupItemHeadlineTextView.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.topaz, itemView.context.theme))
            binding.popupItemRessortTextView.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.topaz, itemView.context.theme))
        } else {
            binding.popupItemHeadlineTextView.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.black, itemView.context.theme))
            binding.popupItemRessortTextView.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.black, itemView.context.theme))
        }

        // A recycled view keeps the previous item's thumbnail, so it is cleared first.
        Glide.with(itemView).clear(binding.pageThumbnail)
        if (item.additionalData.get("URL") != "") {
            val url = item.additionalData.get("URL")
            var localPathFile: String = ""
            try {
                // The thumbnail path is built from the page URL plus "_preview" inside the app's
                // files directory.
                localPathFile = AppUtils.getRandomTempFile(url+"_preview", itemView.context.filesDir.absolutePath)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            // The thumbnail is shown only if that file already exists; this method never downloads
            // it.
            if (File(localPathFile).exists()) {
                // waitForLayout makes Glide wait until the image view is laid out, so it knows the
                // target size.
                Glide.with(itemView).load(localPathFile).into(binding.pageThumbnail).waitForLayout()
            }
        }
    }
}
