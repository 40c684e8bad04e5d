package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a tap on its pages to its OnClickListener; a plain ViewPager and its pages
 * consume the touches, so its click listener never fires.
 */
public class ViewPagerWithClick extends ViewPager {
    private final GestureDetector tapDetector;

    public ViewPagerWithClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
