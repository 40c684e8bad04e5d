/*
 * Stand-in for DiscreteScrollView's item transformer (not served): shapes an item by its position, 0 at
 * the centre, -1 and 1 one item to the left and right.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
