/*
 * When run, sets the colour filter on the compound drawable at index k of innerView; innerView
 * must be an ActionMenuItemView, or the cast throws.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView

internal class ColorizeToolbarRunnable(
    private val innerView: View,
    private val k: Int,
    private val colorFilter: PorterDuffColorFilter
) :
    Runnable {
    override fun run() {
        (innerView as ActionMenuItemView).compoundDrawables[k].colorFilter =
            colorFilter
    }
}
