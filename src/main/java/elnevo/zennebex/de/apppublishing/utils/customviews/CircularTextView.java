/*
 * onDraw paints two concentric discs before the text is drawn. The outer disc in the text colour
 * appears only when strokeWidth is positive. The inner disc in solidColor is radius minus
 * strokeWidth. Both setters trigger a redraw.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text on a filled circle, with a ring of strokeWidth pixels in the text colour around it.
 */
public class CircularTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth = 0;
    private int solidColor = 0;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the shorter side, so the circle fits the view: for 100×60 the centre is (50, 30)
        // and the radius is 30.
        float radius = Math.min(centerX, centerY);
        if (strokeWidth > 0) {
            paint.setColor(getCurrentTextColor());
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        paint.setColor(solidColor);
        // Drawn over the outer disc, so only a ring of strokeWidth stays visible: with radius 30
        // and strokeWidth 4, the inner radius is 26.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
        // Called last so the text is drawn on top of the circles.
        super.onDraw(canvas);
    }
}
