/*
 * Checks that tapping an entry in AccessGroupChooserActivity ends it with RESULT_OK and hands back
 * the tapped position. The activity runs under Robolectric with three labels and an initial
 * position of 0, and the result is read through the activity's shadow.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessGroupChooserActivityTest {

    @Test
    public void aTappedItemIsReturnedAsTheResult() {
        Intent intent = new Intent()
                .putExtra("access_group_chooser_data", new String[]{"Print", "Digital", "Kombi"})
                .putExtra("access_group_chooser_position", 0);
        Activity activity = Robolectric.buildActivity(AccessGroupChooserActivity.class, intent).setup().visible().get();
        // Runs pending main-looper work so the RecyclerView has laid out its children before
        // getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_access_chooser);

        // Child 2 is the third attached row view; with the list unscrolled it stands for position
        // 2, which the last assertion expects.
        list.getChildAt(2).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is the fallback value, so a missing extra fails the check instead of passing as 0.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("access_group_chooser_position", -1));
    }
}
