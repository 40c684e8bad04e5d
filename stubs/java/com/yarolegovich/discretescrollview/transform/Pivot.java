/*
 * Stand-in for DiscreteScrollView's Pivot (not served): the point of an item that scaling keeps in place,
 * as a fraction of its width or height.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public final class Pivot {
    private Pivot() {
    }

    public enum X {
        LEFT(0f), CENTER(0.5f), RIGHT(1f);

        private final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }

        void setOn(View view) {
            view.setPivotX(view.getWidth() * fraction);
        }
    }

    public enum Y {
        TOP(0f), CENTER(0.5f), BOTTOM(1f);

        private final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }

        void setOn(View view) {
            view.setPivotY(view.getHeight() * fraction);
        }
    }
}
