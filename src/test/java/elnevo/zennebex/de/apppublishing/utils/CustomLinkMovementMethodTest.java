/*
 * Checks that CustomLinkMovementMethod, set on a CheckBox, opens a tapped link without toggling
 * the box, while a tap on plain text still toggles it. The span from 15 to 35 covers exactly
 * "Datenschutzerklärung": "Ich stimme der " is 15 characters long and the word is 20. tap() turns
 * a character offset into a down/up touch pair placed on that character, so offset 20 falls inside
 * the link and offset 2 falls on "Ich".
 */
package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomLinkMovementMethodTest {

    @Test
    public void aTapOnTheLinkOpensItWithoutTogglingTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckBox box = new CheckBox(activity);
        SpannableString text = new SpannableString("Ich stimme der Datenschutzerklärung zu");
        text.setSpan(new URLSpan("https://example.org/datenschutz"), 15, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        box.setText(text);
        box.setMovementMethod(new CustomLinkMovementMethod());
        activity.setContentView(box);
        // Idling lets the box lay out, so getLayout() in tap() is not null.
        shadowOf(Looper.getMainLooper()).idle();

        tap(box, 20);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The link's tap starts an activity whose data is the span's URL.
        assertEquals("https://example.org/datenschutz", opened.getDataString());
        // The same tap must not check the box.
        assertFalse(box.isChecked());

        tap(box, 2);
        assertTrue(box.isChecked());
    }

    private static void tap(CheckBox box, int offset) {
        // The x value adds 1 to the character's left edge so the touch lands inside that character
        // rather than on the border it shares with the one before.
        float x = box.getTotalPaddingLeft() + box.getLayout().getPrimaryHorizontal(offset) + 1;
        // The y value is one pixel above the line's baseline, inside the text line.
        float y = box.getTotalPaddingTop() + box.getLayout().getLineBaseline(box.getLayout().getLineForOffset(offset)) - 1;
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click and the box toggle are posted to the main looper, so they have to run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
