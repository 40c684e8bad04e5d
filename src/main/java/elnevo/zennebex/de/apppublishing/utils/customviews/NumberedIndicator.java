/*
 * Shows a page counter with first, previous, next and last buttons bound to a ViewPager.
 * setViewPager must be called once, with a pager that already has an adapter. It inflates the
 * indicator layout into this LinearLayout, registers this view as the pager's page and adapter
 * change listener, wires the four buttons to setCurrentItem, and writes the first label. After
 * that, page selections and adapter swaps refresh the cached count and the label text, and later
 * setViewPager calls are ignored.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import elnevo.zennebex.de.apppublishing.R;

public class NumberedIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    private TextView pageInfoTextView;
    private ViewPager viewPager;
    /**
     * Set only in setViewPager and onAdapterChanged, so onPageSelected labels use this cached
     * total rather than asking the adapter.
     */
    private int count;

    public NumberedIndicator(Context context) {
        super(context);
        if (viewPager != null) {
            setViewPager(viewPager);
        }
    }

    public NumberedIndicator(Context context, AttributeSet attrs){
        super(context, attrs);
        if (viewPager != null) {
            setViewPager(viewPager);
        }
    }

    public NumberedIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (viewPager != null) {
            setViewPager(viewPager);
        }
    }

    public NumberedIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (viewPager != null) {
            setViewPager(viewPager);
        }
    }

    // Pre: ViewPager viewPager is already initialized (NONNULL)
    // Post: Initialize all the views and listeners.
    public void setViewPager(ViewPager viewPager) {
        // Binding only once keeps a second copy of the layout and duplicate listeners from being
        // added.
        if (this.viewPager == null ) {
            this.viewPager = viewPager;
            LayoutInflater inflater = LayoutInflater.from( viewPager.getContext() );
            // Passing this as root with attachToRoot false builds layout params for this view;
            // addView then attaches the layout explicitly.
            View parent = inflater.inflate( R.layout.viewpager_number_indicator, this, false );
            addView( parent );
            this.viewPager.addOnPageChangeListener( this );
            this.viewPager.addOnAdapterChangeListener( this );


            TextView indicatorFastLeft = parent.findViewById( R.id.indicator_fast_left );
            indicatorFastLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    movePagerToPosition(0);
                }
            });

            TextView indicatorOneLeft = parent.findViewById( R.id.indicator_one_left );
            indicatorOneLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    movePagerWithOffset(-1);
                }
            });

            pageInfoTextView = parent.findViewById( R.id.indicator_counter_text);

            TextView indicatorFastRight = parent.findViewById( R.id.indicator_fast_right );
            indicatorFastRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter count is read on each click, so this still reaches the last page
                    // after an adapter swap, provided an adapter is set.
                    movePagerToPosition(viewPager.getAdapter().getCount() - 1);
                }
            });

            TextView indicatorOneRight = parent.findViewById( R.id.indicator_one_right );
            indicatorOneRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    movePagerWithOffset(1);
                }
            });

            // getAdapter must return non-null here, which is why the pager needs its adapter
            // before this call.
            count = viewPager.getAdapter().getCount();
            setCounterTextLabel(viewPager.getCurrentItem(), count);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is the newly selected zero-based page, converted to one-based in
        // setCounterTextLabel.
        setCounterTextLabel(position, count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        if (newAdapter != null) {
            count = newAdapter.getCount();
            setCounterTextLabel(viewPager.getCurrentItem(), count);

        } else {
            // With no adapter the label shows page 1 of 0, because setCounterTextLabel adds one to
            // position 0.
            count = 0;
            setCounterTextLabel(0,0);
        }
    }

    // @set text label in the bar
    private void setCounterTextLabel(int position, int max) {
        // Converts the zero-based position to a one-based page number; position 2 with max 5 fills
        // indicator_text with 3 and 5.
        int pageNumber = position + 1;
        String counterText = String.format(
                getResources().getString(R.string.indicator_text),
                pageNumber,
                max);
        // pageInfoTextView is assigned in setViewPager, so the label can only be set after
        // binding.
        pageInfoTextView.setText(counterText);
    }

    // Once the button has been pressed increase or decrease the position
    // by offset
    private void movePagerWithOffset(int offset) {
        int currentPagerPosition = viewPager.getCurrentItem();
        // ViewPager clamps the target to the adapter's range, so stepping back from the first page
        // or forward from the last leaves the pager where it is.
        viewPager.setCurrentItem(currentPagerPosition + offset, true);
    }

    private void movePagerToPosition(int position) {
        // The one-argument setCurrentItem leaves smooth scrolling to ViewPager's default, while
        // the step buttons always request animation.
        viewPager.setCurrentItem(position);
    }
}
