/*
 * Implements ViewPager.PageTransformer by measuring the pixel distance between each page's center
 * and the pager's center, rather than using the position argument.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.content.Context
import android.view.View

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

/*
* Scales and shifts pages depending on their distance to the center of the ViewPager.
*/
class CarouselTransformer(
    context: Context,
    mxOffsetX: Int
): ViewPager.PageTransformer {

    /**
     * The maximum horizontal shift is 38% of the given offset; for example, 200 becomes 76 pixels.
     */
    var maxTranslateOffsetX: Int = Math.round(mxOffsetX * 0.38f)
    var viewPager: ViewPager? = null

    override fun transformPage(view: View, position: Float) {
        if (viewPager == null) {
            viewPager = view.parent as ViewPager
        }

        // Subtracting scrollX turns the page's left edge from content coordinates into on-screen
        // coordinates.
        val leftInScreen: Int = view.left - (viewPager?.scrollX ?: 0)
        val centerXInViewPager: Int = leftInScreen + view.measuredWidth / 2
        val offsetX: Float = (centerXInViewPager - (viewPager?.measuredWidth ?: 0) / 2).toFloat()

        // Example: with a pager width of 1000 and a page center 500 pixels right of center,
        // offsetRate is 0.19. That gives a scale of 0.81 and, with a maximum of 76, a translation
        // of about -14.4, pulling the page toward the center.
        val offsetRate: Float = offsetX * 0.38f / (viewPager?.measuredWidth ?: 1)
        val scaleFactor: Float = 1 - Math.abs(offsetRate)
        if (scaleFactor > 0) {
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
            view.translationX = -maxTranslateOffsetX * offsetRate
        }
        // Elevation follows the scale, so the page nearest the center draws above its neighbours.
        ViewCompat.setElevation(view, scaleFactor)
    }
}
