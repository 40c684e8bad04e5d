/*
 * Renders a section heading in the settings list with the item's headline, an optional custom text
 * color and the segment font. A null item still gets the font and is passed on to the base class.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.FontManager
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.SettingsItem

class SegmentViewHolder
/**
 * Constructor
 *
 * @param itemView The inflated layout file
 */
(itemView: View) : BaseViewHolder(itemView) {

    private var mSegmentHeadlineTextView: TextView? = itemView.findViewById(R.id.segment_headline_text)

    override fun fillWithContent(data: DataObjectRefactored?) {
    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {
    }

    override fun fillWithContentForSettings(item: SettingsItem?) {
        if (item != null) {
            mSegmentHeadlineTextView?.text = item.headline
            // Check for color set.
            val colorText = item.textColor
            // An empty color value leaves the view's current text color unchanged.
            if (colorText != "") {
                // A bare hex value such as FF8800 becomes #FF8800. Color.parseColor throws
                // IllegalArgumentException on text it cannot parse.
                val color = if (colorText.startsWith("#")) colorText else "#$colorText"
                mSegmentHeadlineTextView?.setTextColor(Color.parseColor(color))
            }
        }
        mSegmentHeadlineTextView?.typeface = FontManager.getInstance(itemView.context).settingsSegmentFont
        super.fillWithContentForSettings(item)
    }
}
