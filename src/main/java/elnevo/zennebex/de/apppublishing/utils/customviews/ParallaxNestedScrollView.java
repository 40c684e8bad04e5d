/*
 * Adds no behavior to NestedScrollView: each of its three constructors passes its arguments
 * straight to the matching parent constructor, so the view scrolls exactly like NestedScrollView
 * whether created in code or inflated from XML.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class ParallaxNestedScrollView extends NestedScrollView {

    public ParallaxNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public ParallaxNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
