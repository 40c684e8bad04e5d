/*
 * Lays out four items with mixed spans in a 400 by 500 RecyclerView, using
 * SpannableGridLayoutManager with two columns and a 15-pixel MarginItemDecoration. It then checks
 * each item's bounds before and after a scroll. The span lambda reads columns and rows from the
 * spans table by adapter position, and bounds reads each laid-out child back through the layout
 * manager.
 */
package elnevo.zennebex.de.apppublishing.gridlayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpannableGridLayoutManagerTest {

    @Test
    public void itemsTakeTheFirstFreeCellsOfTheirSpanAndScrollingStopsAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // A tall item, two single ones beside it, then a wide one below: 2 columns of 200 x 200 cells.
        int[][] spans = {{1, 2}, {1, 1}, {1, 1}, {2, 1}};
        // Each spans entry is columns first, then rows.
        recycler.setLayoutManager(new SpannableGridLayoutManager(
                position -> new SpannableGridLayoutManager.SpanInfo(spans[position][0], spans[position][1]), 2, 1f));
        recycler.addItemDecoration(new MarginItemDecoration(15));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return spans.length;
            }
        });
        activity.setContentView(recycler, new FrameLayout.LayoutParams(400, 500));
        // Idling the main looper runs the pending layout pass.
        shadowOf(Looper.getMainLooper()).idle();

        // Item 0 fills column 0 over rows 0 and 1, a cell box of 0..200 by 0..400, inset by 15 on
        // every side; items 1 and 2 take the free cells of column 1.
        assertEquals(new Rect(15, 15, 185, 385), bounds(recycler, 0));
        assertEquals(new Rect(215, 15, 385, 185), bounds(recycler, 1));
        assertEquals(new Rect(215, 215, 385, 385), bounds(recycler, 2));

        // The wide item sits in row 2, at 400 to 600, and 500 pixels are visible, so the scroll
        // stops after 100 pixels instead of 1000: top 400 - 100 + 15 = 315, bottom 600 - 100 - 15
        // = 485.
        recycler.scrollBy(0, 1000);
        assertEquals(new Rect(15, 315, 385, 485), bounds(recycler, 3));
    }

    /**
     * Gives the view's edges in RecyclerView coordinates; a position with no attached view makes
     * findViewByPosition return null and this throw.
     */
    private static Rect bounds(RecyclerView recycler, int position) {
        View view = recycler.getLayoutManager().findViewByPosition(position);
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
