/*
 * Wraps LinearLayoutManager, in its default vertical orientation, with a flag that callers toggle
 * to block vertical scrolling.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list whose scrolling can be switched off.
 */
public class CustomLayoutManager extends LinearLayoutManager {
    private boolean scrollingEnabled = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: false while disabled, and otherwise false whenever LinearLayoutManager
        // itself cannot scroll vertically.
        return scrollingEnabled && super.canScrollVertically();
    }
}
