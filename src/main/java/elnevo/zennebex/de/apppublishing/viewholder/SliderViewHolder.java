/*
 * Shows a data object's children as swipeable pages in a MeasuredViewPager. A SliderAdapter built
 * on the child fragment manager supplies the pages. On each new bind it picks one of two page
 * indicators: a numbered one when there are many pages and a circle one otherwise. The hidden
 * indicator is set to GONE. The list overload forwards only the first item, and hash-code gating
 * skips rebinding the same slider.
 */
package elnevo.zennebex.de.apppublishing.viewholder;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator;
import elnevo.zennebex.de.apppublishing.utils.customviews.MeasuredViewPager;
import elnevo.zennebex.de.apppublishing.utils.customviews.NumberedIndicator;
import elnevo.zennebex.de.apppublishing.viewholder.adapters.SliderAdapter;

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class SliderViewHolder extends BaseViewHolder {

    private MeasuredViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private NumberedIndicator numberedIndicator;

    private FragmentManager childFragmentManager;

    public SliderViewHolder(View itemView, FragmentManager childFragmentManager) {
        super(itemView);

        this.childFragmentManager = childFragmentManager;

        viewPager = (MeasuredViewPager) itemView.findViewById(R.id.slot_element_slider_viewpager);
        // The pager and both indicators get fresh generated ids, so several sliders inflated from
        // the same layout do not share one view id.
        viewPager.setId(ViewIdGenerator.generateViewId());
        viewPager.setMeasureType(2);
        viewPager.requestDisallowInterceptTouchEvent(false);
        // One page on each side of the current one is kept alive offscreen.
        viewPager.setOffscreenPageLimit(1);

        circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.circle_pager_indicator);
        numberedIndicator = (NumberedIndicator) itemView.findViewById(R.id.numbered_pager_indicator);

        numberedIndicator.setId(ViewIdGenerator.generateViewId());
        circlePageIndicator.setId(ViewIdGenerator.generateViewId());
    }

    @Override
    public void fillWithContent(DataObjectRefactored slider) {

        // The incoming slider is not null-checked here; the list overload guards only its own
        // list.
        if(getHashCodeOfData() == -1 || slider.hashCode() != getHashCodeOfData()) {

            setHashCodeOfData(slider.hashCode());

            SliderAdapter adapter = new SliderAdapter(childFragmentManager, slider.getChildren());
            this.viewPager.setAdapter(adapter);

            // The numbered indicator is used when there are more than five pages. For example, 6
            // children give a count of 6 and the numbered indicator, while 5 or fewer give the
            // circle indicator.
            if(adapter.getCount() > 5){
                this.numberedIndicator.setViewPager(this.viewPager);
                this.numberedIndicator.setVisibility(View.VISIBLE);

                this.circlePageIndicator.setVisibility(View.GONE);
            }else{
                this.circlePageIndicator.setViewPager(this.viewPager);
                this.circlePageIndicator.setVisibility(View.VISIBLE);

                this.numberedIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void fillWithContent(ArrayList<DataObjectRefactored> data) {

        if (data != null && data.size() > 0){

            // Only the first item is used, and an empty or null list leaves the slider unchanged.
            fillWithContent(data.get(0));
        }
    }
}
