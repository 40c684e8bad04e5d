/*
 * Checks that ViewPagerWithClick reports a tap as a click on the pager itself, even when its one
 * page is clickable and would take the touch. The adapter builds a single plain View that accepts
 * clicks. A down and up at the same point, 10 ms apart, must then call the pager's listener
 * exactly once.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerWithClickTest {
    /**
     * Counts calls to the pager's OnClickListener.
     */
    private int clicks;

    @Test
    public void aTapOnAPageThatTakesTouchesClicksThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPagerWithClick pager = new ViewPagerWithClick(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                // A clickable page consumes touches, which a plain ViewPager would leave to the
                // page alone.
                page.setClickable(true);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each item's key object is its page view, so a view matches only itself.
                return view == object;
            }
        });
        pager.setOnClickListener(v -> clicks++);
        activity.setContentView(pager);
        // Idling lays out the pager and adds the page before the touches.
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        // Same coordinates for down and up, so the touch is a tap with no drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 50, 0));

        // Exactly one click: the tap neither misses the listener nor calls it twice.
        assertEquals(1, clicks);
    }
}
