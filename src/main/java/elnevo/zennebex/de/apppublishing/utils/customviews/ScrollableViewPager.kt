/*
 * ViewPager whose paging can be switched off: blockScrolling and enableScrolling toggle one flag
 * that both overrides read.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class ScrollableViewPager : ViewPager {

    private var enabled = true
    constructor(context: Context) : super(context)
    constructor(context: Context, attribute: AttributeSet) : super(context, attribute)

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // while scrolling is blocked, report the content as scrollable so the pager does not swipe
        return if (enabled) super.canScroll(v, checkV, dx, x, y) else true
    }
    fun blockScrolling() {
        this.enabled =  false
    }
    fun enableScrolling() {
        this.enabled =  true
    }

    /**
     * While blocked, touches are consumed without reaching the pager, so no swipe starts;
     * canScroll keeps the pager from intercepting child touches.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if(enabled)
            super.onTouchEvent(ev)
        else
            true
    }
}
