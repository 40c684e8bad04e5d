/*
 * Decodes an image already stored on disk off the main thread, caches it in ImageLoader's memory
 * cache under its remote URL and notifies a Handler with a message whose what is 400. It is
 * executed with the remote URL and the local path, in that order. The constructor's view id
 * travels back in the message so the receiver can find the target view.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class AsyncLocalBitmapLoader extends AsyncTask<String, Object, Bitmap> {

    private Handler callback;
    private String mUrl;

    private int viewId;

    public int getViewId() {
        return viewId;
    }

    AsyncLocalBitmapLoader(int id) {
        this.viewId = id;
    }

    public void setHandler(Handler callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        if (strings.length < 2) {
            throw new IllegalArgumentException("Parameters must be 2!");
        }

        mUrl = strings[0];
        localPath = strings[1];
        Trace trace = FirebasePerformance.startTrace("IMAGE_LOCAL_LOAD");

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory but
        // dropping alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bmp = BitmapFactory.decodeFile(localPath, opts);
        trace.stop();
        return bmp;
    }

    private String localPath;

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // decodeFile returns null for a missing or undecodable file; then nothing is cached and no
        // message is sent.
        if (bitmap != null) {
            Message msg = new Message();
            msg.what = 400;
            Bundle data = new Bundle();
            data.putString("URL", mUrl);
            data.putInt("view_id", viewId);
            data.putString("localpath", localPath);
            msg.setData(data);
            ImageLoader.putBitmapToLruCache(mUrl, bitmap);
            if (callback != null) {
                callback.sendMessage(msg);
            }
        }
        super.onPostExecute(bitmap);
    }

    @Override
    public boolean equals(Object obj) {
        // Two loaders are equal when they target the same view id, whatever their URLs.
        if (obj instanceof AsyncLocalBitmapLoader) {
            AsyncLocalBitmapLoader loader = (AsyncLocalBitmapLoader) obj;
            return loader.viewId == this.viewId;
        }

        return super.equals(obj);
    }

    public String getRemoteUrl() {
        return mUrl;
    }
}
