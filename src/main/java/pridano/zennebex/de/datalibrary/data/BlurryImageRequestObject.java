/*
 * Bundles the inputs for one image request: a context, a Handler, the requested resolution string,
 * BitmapFactory decode options, a scale-only flag, and the target width and height. Every field is
 * set once in the constructor and exposed only through getters.
 */
package pridano.zennebex.de.datalibrary.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

public class BlurryImageRequestObject {
    private String requestedResolution;
    private BitmapFactory.Options options;
    private Handler handler;
    private boolean scaleOnly;
    private int height;
    private int width;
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
     * Width comes before height in the parameters; the context is stored exactly as passed and is
     * not converted to its application context.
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
