/*
 * A global layout listener that looks for the overflow menu button in the decor view by its
 * content description, tints it and then unregisters itself. If no view matches yet, it stays
 * registered and tries again after the next layout pass.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView

class OverflowButtonColorListener(
    private val decorView: ViewGroup,
    private val overflowDescription: String,
    private val colorFilter: PorterDuffColorFilter
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val outViews = ArrayList<View>()
        decorView.findViewsWithText(
            outViews, overflowDescription,
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
        )
        if (outViews.isEmpty()) {
            return
        }
        (outViews[0] as AppCompatImageView).colorFilter = colorFilter
        AppUtils.removeOnGlobalLayoutListener(decorView, this)
    }
}
