/*
 * Checks the two scroll locks. LockableHorizontalScrollView, with scrolling turned off, ignores a
 * finger drag but still moves when scrolled from code. CustomLayoutManager, with scrolling turned
 * off, reports that it cannot scroll vertically. The scroll view is 400 px wide and its content
 * 1200 px, so its range is 0 to 800.
 */
package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollLocksTest {

    @Test
    public void aLockedScrollViewIgnoresDragsButScrollsFromCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockableHorizontalScrollView scrollView = new LockableHorizontalScrollView(activity, null);
        View panels = new View(activity);
        // A 1200 px child in a 400 px view leaves 1200 - 400 = 800 px to scroll.
        panels.setMinimumWidth(1200);
        scrollView.addView(panels);
        activity.setContentView(scrollView, new FrameLayout.LayoutParams(400, 300));
        // Idling lays the views out so the scroll range exists before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        scrollView.setScrollingEnabled(false);

        long now = SystemClock.uptimeMillis();
        // A drag 200 px to the left, from x 300 to 100, would scroll an unlocked view right by up
        // to 200 px.
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(0, scrollView.getScrollX());

        // 800 is the end of the range, so code can still reach it while touch scrolling is off.
        scrollView.scrollTo(800, 0);
        assertEquals(800, scrollView.getScrollX());
    }

    @Test
    public void aListWithScrollingOffDoesNotScroll() {
        CustomLayoutManager layoutManager = new CustomLayoutManager(Robolectric.buildActivity(Activity.class).get());
        layoutManager.setScrollingEnabled(false);
        assertFalse(layoutManager.canScrollVertically());
    }
}
