/*
 * Stand-in for androidSimpleTooltip's SimpleTooltip (not served): a popup over the anchor's window with
 * the text in a coloured box above the anchor (Gravity.TOP, with an arrow pointing at it) or over its
 * centre (Gravity.CENTER), the rest dimmed unless the overlay is transparent. A touch anywhere, or back,
 * dismisses it and calls the dismiss listener. Builder.animated is accepted and not animated.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Builder builder;
    private PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        View anchor = builder.anchorView;
        View root = anchor.getRootView();
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);

        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setBackgroundColor(builder.backgroundColor);
        text.setPadding(padding, padding, padding, padding);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setGravity(Gravity.CENTER_HORIZONTAL);
        bubble.addView(text);
        if (builder.gravity == Gravity.TOP) {
            Path path = new Path();
            path.lineTo(2, 0);
            path.lineTo(1, 1);
            path.close();
            ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 2, 1));
            arrow.getPaint().setColor(builder.arrowColor);
            View arrowView = new View(context);
            arrowView.setBackground(arrow);
            bubble.addView(arrowView, new LinearLayout.LayoutParams(2 * padding, padding));
        }

        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        bubble.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = Math.max(0, Math.min(root.getWidth() - width, at[0] + (anchor.getWidth() - width) / 2));
        params.topMargin = Math.max(0, builder.gravity == Gravity.TOP
                ? at[1] - height : at[1] + (anchor.getHeight() - height) / 2);

        FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(builder.transparentOverlay ? Color.TRANSPARENT : 0x99000000);
        overlay.addView(bubble, params);
        overlay.setOnTouchListener((v, event) -> {
            dismiss();
            return true;
        });

        popup = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOnDismissListener(() -> {
            if (builder.onDismissListener != null) {
                builder.onDismissListener.onDismiss(this);
            }
        });
        popup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int textColor = Color.BLACK;
        private int gravity = Gravity.CENTER;
        private boolean transparentOverlay = true;
        private int backgroundColor = Color.LTGRAY;
        private int arrowColor = Color.LTGRAY;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
