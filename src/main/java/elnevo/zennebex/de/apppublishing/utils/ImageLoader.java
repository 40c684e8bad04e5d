/*
 * Loads images and PDFs in the background and caches decoded bitmaps for reuse. Downloads run as
 * AsyncTasks on static thread pools: one parallel pool for remote bitmaps, one for local decoding,
 * and one single-thread pool that runs serial image and PDF downloads in submission order. Results
 * reach callers through the Handler passed in, and each remote task is recorded in spawnedTasks so
 * cancelTaskByUrl can cancel it and prune finished entries. A single BitmapLruCache holds bitmaps
 * under URL, scaled-variant or resource-id keys; it stays null until initLruCache runs, so every
 * cache method depends on that call coming first. Glide helpers decode scaled images straight into
 * an ImageView, and two ContentResolver lookups map remote URLs or server paths to stored local
 * paths.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import elnevo.zennebex.de.apppublishing.tasks.AsyncRemoteBitmapToFileTask;
import elnevo.zennebex.de.apppublishing.tasks.AsyncSinglePdfLoader;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    /**
     * Read once when the class loads; it sizes both parallel pools below.
     */
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private static int KEEP_ALIVE_TIME = 30;
    /**
     * All three pools are static and shared by every caller in the process; the last has one
     * thread, so its tasks run strictly one after another.
     */
    private static ThreadPoolExecutor mImageDownloadExecutor, mImageLocalLoadExecutor, mSerialImageDownloadExecutor;
    /**
     * Unbounded queue: a ThreadPoolExecutor only grows past its core size when the queue rejects
     * work, so the parallel pools never exceed NUMBER_OF_CORES / 2 threads.
     */
    private static LinkedBlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<>();
    private static LinkedBlockingQueue<Runnable> mLocalTaskQueue, mSerialTaskQueue;
    /**
     * Null until initLruCache is called; trim, terminate, get and put all dereference it.
     */
    private static BitmapLruCache bitmapLruCache;
    /**
     * Holds every task started by the remote and serial loaders until cancelTaskByUrl removes
     * cancelled or finished ones; nothing else in this class prunes it.
     */
    private static ArrayList<AsyncTask> spawnedTasks;

    static {
        // On an 8-core device this gives 4 core threads that do not time out, because core threads
        // ignore the keep-alive. On one core the core size is 0, and ThreadPoolExecutor still
        // starts a single worker when none is running.
        mImageDownloadExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES / 2, NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mTaskQueue);
        mLocalTaskQueue = new LinkedBlockingQueue<>();
        mImageLocalLoadExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES / 2, NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mLocalTaskQueue);
        mSerialTaskQueue = new LinkedBlockingQueue<>();
        spawnedTasks = new ArrayList<>();
        // One core thread and one maximum thread over a FIFO queue makes this pool a serial
        // download lane shared by images and PDFs.
        mSerialImageDownloadExecutor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mSerialTaskQueue);
    }

    public ImageLoader() {

    }

    /**
     * Must run before any method that touches the cache; pMaxSize is handed to BitmapLruCache
     * unchanged.
     */
    @SuppressWarnings("unused")
    public static void initLruCache(int pMaxSize) {
        bitmapLruCache = new BitmapLruCache(pMaxSize);
    }

    @SuppressWarnings("unused")
    public static void loadBitmapFromRemote(String remoteUrl, String requestMethod, String cacheFilePath, int viewId, Handler parentHandler) {
        // The task receives viewId and remoteUrl, which is what cancelTaskByUrl later compares
        // against.
        AsyncRemoteBitmapTask mTask = new AsyncRemoteBitmapTask(viewId, remoteUrl);
        // The target file name is derived from the URL and directory; Uri.parse followed by
        // toString gives back the same string.
        String fileNameLocal = getRandomFileName(cacheFilePath, remoteUrl);
        Uri localFile = Uri.parse(fileNameLocal);
        mTask.setHandler(parentHandler);
        spawnedTasks.add(mTask);
        // The three varargs reach the task in this order: URL, request method, local file path.
        mTask.executeOnExecutor(mImageDownloadExecutor, remoteUrl, requestMethod, localFile.toString());
    }

    /**
     * Same flow as the overload above, except the task also gets postParams.
     */
    public static void loadBitmapFromRemote(String remoteUrl, String requestMethod, String cacheFilePath, int viewId, Handler parentHandler, HashMap<String,String> postParams) {
        AsyncRemoteBitmapTask mTask = new AsyncRemoteBitmapTask(viewId, remoteUrl, postParams);
        String fileNameLocal = getRandomFileName(cacheFilePath, remoteUrl);
        Uri localFile = Uri.parse(fileNameLocal);
        mTask.setHandler(parentHandler);
        spawnedTasks.add(mTask);
        mTask.executeOnExecutor(mImageDownloadExecutor, remoteUrl, requestMethod, localFile.toString());
    }

    /**
     * Runs on the single-thread pool, so this download starts only after every serial image or PDF
     * download queued before it has finished.
     */
    public static void loadBitmapFromRemoteSerially(String remoteUrl, String requestMethod, String cacheFilePath, int viewId, Handler parentHandler) {
        String fileNameLocal = getRandomFileName(cacheFilePath, remoteUrl);
        Uri localFile = Uri.parse(fileNameLocal);
        // The task writes straight to a File built from the generated path and reports to
        // parentHandler.
        AsyncRemoteBitmapToFileTask mTask = new AsyncRemoteBitmapToFileTask(remoteUrl, new File(localFile.toString()), parentHandler);
        spawnedTasks.add(mTask);
        mTask.executeOnExecutor(mSerialImageDownloadExecutor);
    }

    /**
     * Unlike the other serial overload, this one gives the task null instead of parentHandler.
     */
    public static void loadBitmapFromRemoteSerially(String remoteUrl, String requestMethod, String cacheFilePath, int viewId, Handler parentHandler, boolean downloadAll) {
        String fileNameLocal = getRandomFileName(cacheFilePath, remoteUrl);
        Uri localFile = Uri.parse(fileNameLocal);
        AsyncRemoteBitmapToFileTask mTask = new AsyncRemoteBitmapToFileTask(remoteUrl, new File(localFile.toString()), null);
        spawnedTasks.add(mTask);
        mTask.executeOnExecutor(mSerialImageDownloadExecutor);
    }

    /**
     * The loader receives its inputs through a Bundle under the keys "URL" and "localpath", and it
     * shares the serial lane with image downloads.
     */
    public static void loadPdfFromRemoteSerially(String remoteUrl, String localPath, Handler parentHandler) {
        AsyncSinglePdfLoader mLoader = new AsyncSinglePdfLoader(parentHandler);
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", remoteUrl);
        mBundle.putString("localpath", localPath);
        spawnedTasks.add(mLoader);
        mLoader.executeOnExecutor(mSerialImageDownloadExecutor, mBundle);
    }

    public static void modifyPdfDownloadQueuePriority(String remoteUrl) {
    }


    /**
     * Halves the cache budget and evicts entries until it fits; for example, a maxSize of 4096
     * trims to Math.round(4096 * 0.5) = 2048.
     */
    public static void trimLruCache() {
        final int percentage = 50;
        bitmapLruCache.trimToSize(Math.round(bitmapLruCache.maxSize() * (percentage / 100f)));
    }


    /**
     * Trimming to size 0 evicts every cached bitmap, but the cache object stays usable.
     */
    public static void terminate() {
        bitmapLruCache.trimToSize(0);
    }

    public static Bitmap getCachedBitmap(String remoteUrl) {
        // A null key returns early without reaching the cache.
        if (remoteUrl == null) {
            return null;
        }
        final Bitmap bitmap = bitmapLruCache.get(remoteUrl);
        return bitmap;
    }

    /**
     * This task goes on the local-decoding pool and is not added to spawnedTasks, so
     * cancelTaskByUrl never sees it. The varargs order is remoteUrl, then localPath.
     */
    public static void loadBitmapFromLocalPath(String localPath, String remoteUrl, int viewId, Handler parentHandler) {
        AsyncLocalBitmapLoader mTask = new AsyncLocalBitmapLoader(viewId);
        mTask.setHandler(parentHandler);
        mTask.executeOnExecutor(mImageLocalLoadExecutor, remoteUrl, localPath);
    }

    /**
     * Decodes localImagePath through Glide at width x height, shows it in imageView, and caches
     * it. Both imageView and localImagePath must be non-null or nothing happens.
     */
    public static void loadScaledDownVersionOfLocalImage(final ImageView imageView, final String localImagePath, final int width, final int height, final boolean isSquared) {
        if (imageView != null && localImagePath != null) {
            Glide.with(imageView)
                    .load(localImagePath)
                    .override(width, height)
                    .into(new Target<Drawable>() {
                @Override
                @SuppressWarnings("deprecation")
                public void onStart() {}

                @Override
                @SuppressWarnings("deprecation")
                public void onStop() {}

                @Override
                @SuppressWarnings("deprecation")
                public void onDestroy() {}

                @Override
                @SuppressWarnings("deprecation")
                public void onLoadStarted(Drawable placeholder) {}

                @Override
                @SuppressWarnings("deprecation")
                public void onLoadFailed(Drawable errorDrawable) {}

                @Override
                @SuppressWarnings("deprecation")
                public void onLoadCleared(Drawable placeholder) {}

                // getSize never calls the callback, so the override(width, height) above is what
                // lets Glide start the load without waiting on it.
                @Override
                @SuppressWarnings("deprecation")
                public void getSize(SizeReadyCallback cb) {}

                @Override
                @SuppressWarnings("deprecation")
                public void removeCallback(SizeReadyCallback cb) {}

                @Override
                @SuppressWarnings("deprecation")
                public void setRequest(Request request) {}

                @Override
                @SuppressWarnings("deprecation")
                public Request getRequest() { return null; }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The cast requires Glide to produce a BitmapDrawable for this source.
                    Bitmap originalBitmap = ((BitmapDrawable)resource).getBitmap();
                    if (isSquared && originalBitmap != null) {
                        Bitmap finalBitmap;
                        // Takes the shorter side and crops a square from the top-left corner; a
                        // 300x200 bitmap becomes 200x200, keeping columns 0 to 199.
                        int size = originalBitmap.getHeight() < originalBitmap.getWidth() ? originalBitmap.getHeight() : originalBitmap.getWidth();
                        finalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, size, size);
                        imageView.setImageBitmap(finalBitmap);
                        if (finalBitmap != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        // The key holds the requested size and path, for example
                        // "scaledTo120x120_squared_/img.jpg". The "_squared_" and "_" infixes keep
                        // the cropped and uncropped variants of the same file apart.
                        putBitmapToLruCache("scaledTo" + width + "x" + height + "_squared_" + localImagePath, finalBitmap);
                    } else {
                        imageView.setImageBitmap(originalBitmap);
                        if (originalBitmap != null) {
                            putBitmapToLruCache("scaledTo" + width + "x" + height +"_" + localImagePath, originalBitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
        }
    }

    /**
     * Same as {@link #loadScaledDownVersionOfLocalImage(ImageView, String, int, int, boolean)} but with htaccess credentials (header authentication).
     */
    public static void loadScaledDownVersionOfLocalImage(final ImageView imageView, final String localImagePath, final int width, final int height, final boolean isSquared, String htaccessUsername, String htaccessPassword) {
        // Same flow as the overload above, but the path is fetched as a URL that carries an HTTP
        // Basic Authorization header.
        if (imageView != null && localImagePath != null) {
            // htaccess authentication pre-processing begins here
            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
            // The header value is "Basic " followed by Base64 of "user:password" in UTF-8. NO_WRAP
            // keeps line breaks out of the header, and a null username or password becomes the
            // text "null".
            headerBuilder.addHeader("Authorization", "Basic " + Base64.encodeToString((htaccessUsername + ":" + htaccessPassword).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            // The headers travel with the GlideUrl, so Glide sends them on each request for this
            // path.
            GlideUrl glideUrl = new GlideUrl(localImagePath, headerBuilder.build());
            // htaccess processing ends here
            Glide.with(imageView)
                    .load(glideUrl)
                    .override(width, height)
                    .into(new Target<Drawable>() {
                        @Override
                        @SuppressWarnings("deprecation")
                        public void onStart() { }

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onStop() { }

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onDestroy() { }

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onLoadStarted(Drawable placeholder) {}

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onLoadFailed(Drawable errorDrawable) {}

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onLoadCleared(Drawable placeholder) {}

                        // As in the overload above, the size callback is never invoked; the
                        // override dimensions drive the load.
                        @Override
                        @SuppressWarnings("deprecation")
                        public void getSize(SizeReadyCallback cb) {}

                        @Override
                        @SuppressWarnings("deprecation")
                        public void removeCallback(SizeReadyCallback cb) {}

                        @Override
                        @SuppressWarnings("deprecation")
                        public void setRequest(Request request) {}

                        @Override
                        @SuppressWarnings("deprecation")
                        public Request getRequest() { return null; }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            Bitmap originalBitmap = ((BitmapDrawable)resource).getBitmap();
                            if (isSquared && originalBitmap != null) {
                                Bitmap finalBitmap;
                                // The crop matches the unauthenticated overload, so both paths
                                // write identical cache keys for the same path and size.
                                int size = originalBitmap.getHeight() < originalBitmap.getWidth() ? originalBitmap.getHeight() : originalBitmap.getWidth();
                                finalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, size, size);
                                imageView.setImageBitmap(finalBitmap);
                                if (finalBitmap != null) {
                                    imageView.setVisibility(View.VISIBLE);
                                }
                                putBitmapToLruCache("scaledTo" + width + "x" + height + "_squared_" + localImagePath, finalBitmap);
                            } else {
                                imageView.setImageBitmap(originalBitmap);
                                if (originalBitmap != null) {
                                    putBitmapToLruCache("scaledTo" + width + "x" + height +"_" + localImagePath, originalBitmap);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Looks up the local path stored for remoteUrl. It returns null for a null argument, a null
     * cursor, no matching row, or a stored empty string.
     */
    public static String getLocalPathOfBitmap(String remoteUrl, ContentResolver contentResolver) {
        final String loadingPlaceholder = null;
        String localPathOfBitmap = loadingPlaceholder;
        Cursor cursor;
        if (remoteUrl != null && contentResolver != null) {
            String queryUri = remoteUrl;
            String[] projection = {ImageContract.ImageEntry.IMAGE_LOCAL_PATH};
            String selection = ImageContract.ImageEntry.IMAGE_URL + " = ?";
            String[] selectionArgs = {queryUri};
            cursor = contentResolver.query(ImageContract.ImageEntry.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                // Only the first matching row counts; later rows with the same URL are ignored.
                if (cursor.moveToFirst()) { // first entry only
                    localPathOfBitmap = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH));
                }
                cursor.close();
            } else {
                localPathOfBitmap = null;
            }
            // now check whether the thing found is empty or not
            if ("".equals(localPathOfBitmap)) {
                // An empty stored path means no file has been saved yet, so callers get null, the
                // same as for a missing row.
                localPathOfBitmap = null; // omit placeholders
            }
        }
        return localPathOfBitmap;
    }

    /**
     * If AppUtils throws NoSuchAlgorithmException, the result stays "" and callers use that empty
     * string as the local file path.
     */
    private static String getRandomFileName(String downloadedFilesPath, String remoteUrl) {
        String randomFileName = "";
        try {
            randomFileName = AppUtils.INSTANCE.getRandomTempFile(remoteUrl, downloadedFilesPath);
        } catch (NoSuchAlgorithmException e) {
        }
        return randomFileName;
    }

    public static void cancelTaskByViewId(int viewId) {
        AsyncLocalBitmapLoader mLoadedTask = null;
        for (AsyncTask mTask : spawnedTasks) {
            if (mTask instanceof AsyncLocalBitmapLoader) {
                mLoadedTask = (AsyncLocalBitmapLoader) mTask;
                if (mLoadedTask.getViewId() == viewId) {
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public static void cancelTaskByUrl(String remoteUrl) {
        // Removals are collected here because removing from spawnedTasks while looping over it
        // would throw ConcurrentModificationException.
        ArrayList<AsyncTask> finishedTasks = new ArrayList<>();
        AsyncTask mAbstractTask;
        for (AsyncTask mTask : spawnedTasks) {
            if (mTask instanceof AsyncRemoteBitmapTask) {
                mAbstractTask = (AsyncRemoteBitmapTask) mTask;
                if (remoteUrl != null && ((AsyncRemoteBitmapTask)mAbstractTask).getRemoteUrl() != null) {
                    if (remoteUrl.trim().equals(((AsyncRemoteBitmapTask)mAbstractTask).getRemoteUrl().trim())) {
                        mAbstractTask.cancel(true); // finish if started
                        // Counts only matches of AsyncRemoteBitmapTask; nothing in this class
                        // resets it.
                        counter++;
                        finishedTasks.add(mTask);
                    }
                }
            } else if (mTask instanceof AsyncLocalBitmapLoader) {
                mAbstractTask = (AsyncLocalBitmapLoader) mTask;
                if (remoteUrl != null && ((AsyncLocalBitmapLoader)mAbstractTask).getRemoteUrl() != null) {
                    if (remoteUrl.trim().equals(((AsyncLocalBitmapLoader)mAbstractTask).getRemoteUrl().trim())
                            && mAbstractTask.getStatus() != AsyncTask.Status.FINISHED) {
                        mAbstractTask.cancel(true); // finish if started
                        finishedTasks.add(mTask);
                    }
                }
            } else if (mTask instanceof AsyncRemoteBitmapToFileTask) {
                mAbstractTask = (AsyncRemoteBitmapToFileTask) mTask;
                if (remoteUrl != null && remoteUrl.trim().equals(((AsyncRemoteBitmapToFileTask)mAbstractTask).getRemoteUrl())
                        && mAbstractTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mAbstractTask.cancel(true); // finish if started
                    finishedTasks.add(mTask);
                }
            } else if (mTask instanceof AsyncSinglePdfLoader) {
                mAbstractTask = (AsyncSinglePdfLoader) mTask;
                if (remoteUrl != null && remoteUrl.trim().equals(((AsyncSinglePdfLoader) mTask).getRemoteUrl())
                        && mAbstractTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mAbstractTask.cancel(true); // finish if started
                    finishedTasks.add(mTask);
                }
            }
            // drop finished tasks of any kind too
            if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
                finishedTasks.add(mTask);
            }
        }
        // now clean some space
        spawnedTasks.removeAll(finishedTasks);
    }

    /**
     * Callers choose the key format; URL keys, scaled-variant keys and resource-id strings all
     * share this one cache.
     */
    public static void putBitmapToLruCache(String url, Bitmap bitmap) {
        bitmapLruCache.put(url, bitmap);
    }

    public static Bitmap loadImageResource(Resources res, int resId) {

        // The key is the decimal resource id, so an id such as 2131230720 is cached under
        // "2131230720".
        String cacheKey = String.valueOf(resId);
        Bitmap scaledBitmap = bitmapLruCache.get(cacheKey);

        if (scaledBitmap != null) {
            return scaledBitmap;
        }


        Drawable drawable = res.getDrawable(resId);
        Canvas canvas = new Canvas();

        // Converts density to a scale factor relative to the 160 dpi baseline; for example, 480
        // dpi gives 3.0.
        float displayMetrics = res.getDisplayMetrics().densityDpi / 160f;

        // The intrinsic size is divided by the scale factor, then passed through AppUtils.px2dp
        // and rounded. At 3.0, a 144 px wide drawable gives 48 before px2dp.
        int width = Math.round(AppUtils.INSTANCE.px2dp(res, Math.round(drawable.getIntrinsicWidth() / displayMetrics)));
        int height = Math.round(AppUtils.INSTANCE.px2dp(res, Math.round(drawable.getIntrinsicHeight() / displayMetrics)));

        // The drawable is rendered into a new ARGB_8888 bitmap of the computed size; the canvas
        // draws into it once setBitmap is called.
        scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(scaledBitmap);

        // setBounds makes the drawable fill exactly the new bitmap before it is drawn.
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);

        if (scaledBitmap != null) {
            bitmapLruCache.put(cacheKey, scaledBitmap);
        }

        return scaledBitmap;
    }

    /**
     * The res argument is not used; only the cache is consulted under resIdentifier as the key.
     */
    public static Bitmap loadImageResource(Resources res, String resIdentifier) {

        Bitmap scaledBitmap = bitmapLruCache.get(resIdentifier);

        // cache lookup only; a missing entry yields null
        return scaledBitmap != null ? scaledBitmap : resIdentifier.equals("") ? null : null;
    }

    /**
     * Finds the stored "path" for a media entry whose "name" equals serverPath. It returns null
     * when the resolver or cursor is null or no row matches; unlike getLocalPathOfBitmap, an empty
     * stored path is returned unchanged.
     */
    public static String getLocalPathForIconFromDatabase(String serverPath, ContentResolver contentResolver) {
        if (contentResolver == null) {
            return null;
        }
        String valueToReturn = null;
        String queryString = serverPath;
        String[] projection = {"path"};
        String selection = "name = ?";
        String[] selectionArgs = {queryString};

        Cursor cursor = contentResolver.query(
                ConfigContract.MediaEntry.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
        );

        if (cursor != null) {
            // When several rows match, only the first row's path is read.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                valueToReturn = cursor.getString(cursor.getColumnIndex("path"));
            }
            cursor.close();
        }
        return valueToReturn;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect what
     * cancelTaskByUrl can find.
     */
    public static ArrayList<AsyncTask> getSpawnedTasks() {
        return spawnedTasks;
    }

    /**
     * Static and package-visible; incremented only by cancelTaskByUrl.
     */
    static int counter = 0;

}
