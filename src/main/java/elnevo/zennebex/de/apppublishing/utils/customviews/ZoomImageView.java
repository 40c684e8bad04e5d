/*
 * Holds two matrices: the placement the view's own scale type gave the image, captured at the
 * first zoom step, and a zoom matrix of uniform scale and pan laid on top of it. Pinch and double
 * tap both go through zoomTo, which clamps the scale, switches to MATRIX on leaving 1x and
 * restores the original scale type on returning to 1x; drags pan only while zoomed. Each pan, and
 * each zoom step that stays above 1x, runs applyZoom, which clamps the pan and shows the product
 * of both matrices.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageView that zooms by pinching (1x to 4x) and by double tap (to 2x and back), and pans while
 * zoomed. Listeners hear when the image leaves its fitted size and when it is back.
 */
public class ZoomImageView extends AppCompatImageView {

    public interface OnZoomListener {
        void onZoomBegin();

        void onZoomEnd();
    }

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final List<OnZoomListener> zoomListeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final ScaleType fittedScaleType;
    private final Matrix fittedMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept so zoomTo can restore it at 1x, since zooming switches the view to MATRIX.
        fittedScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so it multiplies into scale: at
                // 1.5, a factor of 1.2 asks for 1.8.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale == 1f) {
                    return false;
                }
                // The distances run from the new touch point back to the old one, so negating them
                // moves the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }
        });
    }

    public void addOnZoomListener(OnZoomListener listener) {
        zoomListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a pager or refresh layout around must not take the pan gestures.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        target = Math.max(1f, Math.min(MAX_SCALE, target));
        if (target == scale) {
            return;
        }
        // Read before the scale type changes, while the image matrix still holds the fitted
        // placement.
        if (scale == 1f) {
            fittedMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            for (OnZoomListener listener : zoomListeners) {
                listener.onZoomBegin();
            }
        }
        // Scales by new over old around the focus, which keeps the point under the fingers in
        // place: going from 2 to 3 multiplies by 1.5.
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        if (scale == 1f) {
            zoomMatrix.reset();
            setScaleType(fittedScaleType);
            for (OnZoomListener listener : zoomListeners) {
                listener.onZoomEnd();
            }
        } else {
            applyZoom();
        }
    }

    /**
     * Keeps the zoomed view area covering the view, then shows the fitted image through it.
     */
    private void applyZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // A view-sized area scaled by scale may shift from width*(1-scale) to 0: at width 1000 and
        // 2x, the pan may range from -1000 to 0.
        values[Matrix.MTRANS_X] = Math.max(getWidth() * (1f - scale), Math.min(0f, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(getHeight() * (1f - scale), Math.min(0f, values[Matrix.MTRANS_Y]));
        zoomMatrix.setValues(values);
        Matrix imageMatrix = new Matrix(fittedMatrix);
        imageMatrix.postConcat(zoomMatrix);
        setImageMatrix(imageMatrix);
    }
}
