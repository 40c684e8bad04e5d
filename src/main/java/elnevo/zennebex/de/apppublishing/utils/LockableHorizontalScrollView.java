/*
 * Gates HorizontalScrollView's two touch paths behind a single flag that callers toggle.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose scrolling by touch can be switched off; scrolling from code still works.
 */
public class LockableHorizontalScrollView extends HorizontalScrollView {
    private boolean scrollingEnabled = true;

    public LockableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, touches are never intercepted, so child views still receive them.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, touches are not consumed, so they pass back to the parent.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
