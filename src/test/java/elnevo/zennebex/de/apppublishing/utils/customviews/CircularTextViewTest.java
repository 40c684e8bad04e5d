/*
 * Draws a 100×100 CircularTextView into a bitmap, with a stroke width of 0 and a red solid colour.
 * It then checks one pixel inside the circle and one in a corner outside it.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularTextViewTest {

    @Test
    public void drawsTheDateOnACircleOfTheSolidColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularTextView view = new CircularTextView(activity, null);
        // A stroke of 0 means the solid colour alone decides the pixels near the edge.
        view.setStrokeWidth(0);
        view.setSolidColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // (50, 90) is 40 px below the centre, inside a radius of 50, so it shows the fill.
        assertEquals(Color.RED, bitmap.getPixel(50, 90));
        // (3, 3) is about 66 px from the centre at (50, 50), outside the circle, so nothing is
        // drawn there.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(3, 3));
    }
}
