package elnevo.zennebex.de.apppublishing.utils;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out view IDs that do not clash with aapt-generated R.id values.
 */
public class ViewIdGenerator {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */

    public static int generateViewId() {
        // View.generateViewId exists only from API 17, so older releases use the counter below.
        if (Build.VERSION.SDK_INT < 17) {

            //Modified so it never collides with aapt generated constant values

            for (; ; ) {
                // Compare-and-set loop: retries until no other thread changed the counter between
                // get and set.
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // IDs stay in 1..0x00FFFFFF and never reach 0. Example: at 0x00FFFFFF that value
                // is returned and the next call returns 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
