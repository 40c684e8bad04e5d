/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout (not served): the app's layouts set no
 * percent attributes on its children, so it lays them out as the RelativeLayout it is.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
