/*
 * Adds one flag to the scroll view; while it is set, both touch hooks return false without calling
 * the superclass, so swipes stop paging until enableScrolling clears the flag.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * DiscreteScrollView whose paging by touch can be blocked, so that a zoomed page takes the gestures.
 */
public class CustomDiscreteScrollView extends DiscreteScrollView {
    private boolean scrollingBlocked = false;

    public CustomDiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void blockScrolling() {
        scrollingBlocked = true;
    }

    public void enableScrolling() {
        scrollingBlocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While paging is blocked, this view never intercepts, so child views such as a zoomed
        // page keep getting the whole touch stream.
        return !scrollingBlocked && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !scrollingBlocked && super.onTouchEvent(e);
    }
}
