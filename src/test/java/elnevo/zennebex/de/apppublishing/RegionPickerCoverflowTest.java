package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The region picker's coverflow (RegionPickerActivity still waits for BaseActivity and ItemClickSupport):
 * the app's layout and item cards, set up as RegionPickerActivity.onCreate does, and the right arrow's
 * step to the next region.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerCoverflowTest {

    @Test
    public void reportsTheCentredRegionAndStepsToTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.region_picker_activity);
        DiscreteScrollView coverflow = activity.findViewById(R.id.region_picker_coverflow);
        coverflow.setAdapter(new RegionCards(3));
        coverflow.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.7f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build());
        List<Integer> reported = new ArrayList<>();
        coverflow.addOnItemChangedListener((holder, position) -> reported.add(position));
        coverflow.setOffscreenItems(2);
        coverflow.setSlideOnFling(true);
        coverflow.setOverScrollEnabled(false);
        coverflow.setClampTransformProgressAfter(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, coverflow.getCurrentItem());

        coverflow.smoothScrollToPosition(coverflow.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, coverflow.getCurrentItem());
        assertEquals(Arrays.asList(0, 1), reported);
        assertEquals(1f, coverflow.findViewHolderForAdapterPosition(1).itemView.getScaleX(), 0.01f);
        assertEquals(0.7f, coverflow.findViewHolderForAdapterPosition(0).itemView.getScaleX(), 0.01f);
    }

    private static final class RegionCards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RegionCards(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.regio_picker_item, parent, false);
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
