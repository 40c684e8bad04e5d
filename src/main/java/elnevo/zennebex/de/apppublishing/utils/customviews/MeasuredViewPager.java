/*
 * Sizes a ViewPager from its children rather than only from the parent's constraints, and makes
 * the pager consume every touch event it receives. setMeasureType picks the mode. onMeasure first
 * measures normally. For any positive mode it then measures again with an exact width taken from
 * the first child. Modes 1 to 3 also set an exact height from the first child, the tallest child,
 * or the child at the current item's index.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MeasuredViewPager extends ViewPager {

    /**
     * Zero (the default) or a negative value keeps plain ViewPager measuring; values above 3 only
     * change the width.
     */
    private int typeOfMeasuring;
    /**
     * Written only in mode 2 and reset to zero on each pass, so children that shrink also shrink
     * the pager.
     */
    private int tallestChildHeight = 0;

    public MeasuredViewPager(Context context) {
        super(context);
    }
    public MeasuredViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureType(int type) {
        typeOfMeasuring = type;

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Measuring first gives mode 1 a fallback height from getMeasuredHeight when the pager has
        // no child yet.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //TODO Create ENUM of types.
        if (typeOfMeasuring > 0) {
            if (typeOfMeasuring == 1){
                // first child
                View child = getChildAt(0);
                height = getMeasuredHeight();

                if (child != null) {
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    height = child.getMeasuredHeight();

                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            } else if (typeOfMeasuring == 2) {
                //Find the tallest child's height
                tallestChildHeight = 0;
                for(int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // An UNSPECIFIED height lets each child report its natural height; children of
                    // 120 and 300 px give an exact spec of 300.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int h = child.getMeasuredHeight();
                    if (h > tallestChildHeight) {
                        tallestChildHeight = h;
                    }
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(tallestChildHeight, MeasureSpec.EXACTLY);
            } else if (typeOfMeasuring == 3) {
                int currentPosition = getCurrentItem();
                // getChildAt returns null when the index is past the child count, so the height
                // then stays 0.
                View child = getChildAt(currentPosition);
                int h = 0;
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    h = child.getMeasuredHeight();
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }

            View firstChild = getChildAt(0);
            if (firstChild != null) {
                // The width comes from the first child's measured width in every positive mode,
                // whichever height rule was used.
                firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(firstChild.getMeasuredWidth(), MeasureSpec.EXACTLY);
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // Returning true claims every touch event, even ones super did not handle.
        return true;
    }


}
