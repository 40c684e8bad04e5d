/*
 * Checks that a ZoomImageView, laid out at 400 by 400 pixels with a 100 by 50 bitmap, zooms in on
 * one double tap and returns to its fitted FIT_CENTER image on the next. Touches go in through
 * dispatchTouchEvent. The Robolectric main looper is drained so queued work runs before each
 * assertion, and a listener's calls are logged to events.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {
    /**
     * The listener appends here; JUnit builds a new test instance for each test method, so the log
     * starts empty.
     */
    private final StringBuilder events = new StringBuilder();

    @Test
    public void doubleTapZoomsInAndBackToTheFittedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomImageView view = new ZoomImageView(activity, null);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 400));
        // Runs the pending layout so the view has its size before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        view.addOnZoomListener(new ZoomImageView.OnZoomListener() {
            @Override
            public void onZoomBegin() {
                events.append("begin ");
            }

            @Override
            public void onZoomEnd() {
                events.append("end");
            }
        });

        doubleTap(view);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // FIT_CENTER fits 100 by 50 into 400 by 400 with the smaller of 400/100 = 4 and 400/50 =
        // 8, so the fitted scale is 4 and 8 is twice that.
        assertEquals(8f, values[Matrix.MSCALE_X], 0.001f);
        // Only onZoomBegin has fired while the image stays zoomed.
        assertEquals("begin ", events.toString());

        doubleTap(view);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        // The second double tap ends the zoom, so onZoomEnd follows the begin.
        assertEquals("begin end", events.toString());
    }

    private static void doubleTap(ZoomImageView view) {
        long now = SystemClock.uptimeMillis();
        // The two downs are 100 ms apart and each finger stays down for 10 ms, all at the view's
        // centre.
        for (long down : new long[] {now, now + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 200, 200, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
