/*
 * Bundles the parameters of one image request: target size, requested resolution, decode options,
 * a scale-only flag, a Handler and a Context. All are set once in the constructor and only read
 * afterwards, as there are no setters.
 */
package pridano.zennebex.de.datalibrary.data.old;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

public class BlurryImageRequestObject {
    private int width;
    private int height;
    private String requestedResolution;
    private BitmapFactory.Options options;
    private boolean scaleOnly;
    private Handler handler;
    private Context applicationContext;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isScaleOnly() {
        return scaleOnly;
    }

    public Handler getHandler() {
        return handler;
    }

    public BitmapFactory.Options getOptions() {
        return options;
    }

    public String getRequestedResolution() {
        return requestedResolution;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Takes the values as given without checks, so width and height may be zero or negative and
     * any reference may be null; the Context is stored exactly as passed.
     */
    public BlurryImageRequestObject(Context c, Handler handler, String requestedResolution, BitmapFactory.Options options, boolean scaleOnly, int width, int height) {

        this.requestedResolution = requestedResolution;
        this.options = options;
        this.scaleOnly = scaleOnly;
        this.handler = handler;
        this.width = width;
        this.height = height;
        this.applicationContext = c;
    }

}
