/*
 * Downloads an image off the main thread, saves it to a local file, caches it in ImageLoader's
 * memory cache and reports to a Handler. It is executed with the URL, the request method and the
 * local path. Success is reported with what 200, carrying URL, view id and local path. Failures
 * use what 300 with an error code.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class AsyncRemoteBitmapTask extends AsyncTask<String, Object, Bitmap> {

    private final static String TAG = AsyncRemoteBitmapTask.class.getSimpleName();

    private String url;
    /**
     * Starts empty, so a request without post parameters passes an empty map; only the
     * four-argument constructor replaces it.
     */
    private HashMap<String, String> postParamPayload = new HashMap<>();
    private int viewId;

    private boolean shouldStop = false;
    private boolean shouldDispatch;

    private String getUrl() {
        return url;
    }

    private int getViewId() {
        return viewId;
    }

    private Handler handler;

    AsyncRemoteBitmapTask(int id) {
        this.viewId = id;
    }

    AsyncRemoteBitmapTask(int id, String url) {
        this.url = url;
        this.viewId = id;
    }

    AsyncRemoteBitmapTask(int id, boolean shouldDispatch) {
        this.viewId = id;
        this.shouldDispatch = shouldDispatch;
    }

    AsyncRemoteBitmapTask(int id, String url, HashMap<String, String> postParamPayload) {
        this(id, url);
        this.postParamPayload = postParamPayload;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Cancellation is checked only here, before the request starts; once the download is under
        // way it is not checked again.
        if (isCancelled() || shouldStop) {
            return null;
        }
        if (strings.length < 3) {
            throw new IllegalArgumentException("three arguments needed!");
        }
        Bitmap decodedBitmap = null;
        boolean succeed = false;

        this.url = strings[0];
        String requestMethod = strings[1];
        localPath = strings[2];
        Trace networkTrace = FirebasePerformance.startTrace("IMAGE_DOWNLOAD");

        try {
            // An IOException is reported as code 10 and a ServerErrorException with its request
            // code. The bitmap then stays null, so unless the task is cancelled onPostExecute
            // sends a second 300 message with code -1.
            decodedBitmap = NetworkUtils.INSTANCE.loadBitmapFromRemote(url, requestMethod, this.postParamPayload);
        } catch (IOException e) {
            onErrorOccured(10);
        } catch (ServerErrorException e) {
            onErrorOccured(e.getRequestCode());
        }
        networkTrace.stop();

        if (decodedBitmap != null) {
            try {
                succeed = FileUtils.writeBitmapToFile(this.localPath, decodedBitmap);
            } catch (IOException e) {
                onErrorOccured(10);
            }
            // A failed write removes any file already created at the local path, but the decoded
            // bitmap is still returned.
            if (!succeed) {
                File fileToDelete = new File(this.localPath);
                if (fileToDelete.exists()) {
                    if (fileToDelete.delete()) {
                        Log.w(TAG, "Filesystem write error, but File created. Could not be deleted!");
                    }
                }
            }
        }
        return decodedBitmap;
    }

    private String localPath;

    /**
     * Runs on the background thread and therefore queues with sendMessage; with no handler set the
     * error is dropped.
     */
    private void onErrorOccured(int errorcode) {
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = 300;
            Bundle data = new Bundle();
            data.putString("URL", this.getUrl());
            data.putInt("view_id", this.getViewId());
            data.putInt("errorcode", errorcode);
            msg.setData(data);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Bundle data = new Bundle();
        Message msg = new Message();
        if (bitmap != null) {
            ImageLoader.putBitmapToLruCache(this.getUrl(), bitmap);
            msg.what = 200;
            data.putString("URL", this.getUrl());
            data.putInt("view_id", this.getViewId());
            data.putString("localpath", this.localPath);
            msg.setData(data);
        } else {
            msg.what = 300;
            data.putString("URL", this.getUrl());
            data.putInt("view_id", this.getViewId());
            data.putInt("errorcode", -1);
            msg.setData(data);
        }
        if (this.handler != null) {
            // dispatchMessage runs the handler's handleMessage at once on the main thread running
            // onPostExecute, while sendMessage queues the message on the handler's looper.
            if (shouldDispatch) {
                this.handler.dispatchMessage(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }
        super.onPostExecute(bitmap);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AsyncRemoteBitmapTask) {
            AsyncRemoteBitmapTask loader = (AsyncRemoteBitmapTask) obj;
            return loader.viewId == this.viewId;
        }

        return super.equals(obj);
    }

    public String getRemoteUrl() {
        return this.url;
    }

    @Override
    protected void onCancelled() {
        shouldStop = true;
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        onCancelled();
        super.onCancelled(bitmap);
    }
}
