/*
 * Downloads the app's navigation and the pages it links to, and stores each JSON reply in the
 * content provider. loadInBackground resolves the base and navigation addresses from the config
 * provider, then fetches and stores the navigation. It then walks the navigation tree through
 * startTaskByNavigation, which calls startTask for each leaf that has a URL. startTask fetches and
 * stores one page and recurses into that page's children up to depth 2. Each attempt is counted in
 * fetchedData and reported through publishProgress. cancelLoad sets the cancelled flag, which
 * stops further fetches and progress messages.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;
import elnevo.zennebex.de.apppublishing.utils.JSONParser;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract;

import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.ResponseObject;

import java.io.IOException;
import java.util.List;

public class PackAndGoLoader extends AsyncTaskLoader<Object> {

    /**
     * Receives progress messages; when it is null, progress is not reported.
     */
    private Handler mProgressHandler;
    /**
     * Checked before each fetch and each progress message, and reset at the start of each load.
     */
    private boolean cancelled = false;
    /**
     * Number of pages attempted so far, failed fetches included; loadInBackground does not reset
     * it.
     */
    private int fetchedData = 0;
    /**
     * Cached base address, used by startTask to resolve relative links and to filter absolute
     * ones.
     */
    private String baseUrl = null;


    public PackAndGoLoader(Context context, Handler handler) {
        super(context);

        this.mProgressHandler = handler;
    }

    @Override
    public Object loadInBackground() {
        Context context = getContext();

        // A cancel from an earlier load would otherwise block every fetch of this new load.
        cancelled = false;
        String base = null;
        String navigation = null;

        String[] projection = new String[]{"VALUE"};
        String selection = "KEY = ?";
        Cursor cursor = context.getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI,
                projection,
                selection,
                new String[]{"base"},
                null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                base = cursor.getString(cursor.getColumnIndex("VALUE"));
            }
            cursor.close();
        }
        // Without a stored base entry, the base_url resource is used.
        if (base == null) {

            base = context.getString(R.string.base_url);
        }

        projection = new String[]{"VALUE"};
        selection = "KEY = ?";
        cursor = context.getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI,
                projection,
                selection,
                new String[]{"navigation"},
                null);

        // navigation has no fallback; it stays null when no entry exists and is passed to
        // buildNetworkUri as it is.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                navigation = cursor.getString(cursor.getColumnIndex("VALUE"));
            }
            cursor.close();
        }

        Uri r = NetworkUtils.INSTANCE.buildNetworkUri(base, navigation);
        // The output parameter from resources is appended to the navigation request.
        r = r.buildUpon().appendQueryParameter(context.getString(R.string.server_app_output_param_key), context.getString(R.string.server_app_output_param_value)).build();

        String content = null;
        try {
            content = NetworkUtils.INSTANCE.loadJsonFromRemote(r.toString(), context.getString(R.string.server_preferred_request_method), false);

        } catch (IOException ignored) {

        } catch (ServerErrorException ignored) {

        }

        // When the navigation request fails or cannot be parsed, nothing is stored and no page is
        // fetched.
        if (content != null) {
            ResponseObject responseObject = JSONParser.transformJsonToDataObject(content);

            if (responseObject != null) {

                ContentValues cv = new ContentValues();
                // The stored request URL includes the appended output parameter.
                cv.put(ContentContract.ContentData.REQUEST_URL, r.toString());
                cv.put(ContentContract.ContentData.JSON_CONTENT, content);
                context.getContentResolver().insert(ContentContract.ContentData.CONTENT_URI, cv);

                startTaskByNavigation(responseObject.getDataObject());

            }
        }
        // Results go to the content provider and the handler, so the loader itself returns
        // nothing.
        return null;
    }

    /**
     * Walks the navigation tree depth-first. An entry with children is not fetched itself, only
     * its descendants are; each leaf with a meta URL is fetched through startTask at depth 0.
     * Unlike links found inside pages, these URLs get no output parameter appended.
     */
    private void startTaskByNavigation(DataObjectRefactored navigation) {

        List<DataObjectRefactored> children = navigation.getChildren();

        for (DataObjectRefactored child : children) {
            if (child.getChildren() != null && child.getChildren().size() > 0) {

                startTaskByNavigation(child);
                continue;
            }

            DataObjectMetaRefactored childMeta = child.getMeta();

            if (childMeta != null && childMeta.getUrl() != null) {

                Uri childUrl = Uri.parse(childMeta.getUrl());
                if (childUrl != null) {

                    startTask(childUrl, 0);
                }
            }
        }
    }

    /**
     * Sends the running fetchedData count rather than a percentage, so receivers need their own
     * total to show a ratio.
     */
    private void publishProgress() {

        if (!cancelled) {
            if (this.mProgressHandler != null) {

                Message message = new Message();
                message.what = 501;
                Bundle payload = new Bundle();
                payload.putInt("progress", fetchedData);
                message.setData(payload);
                mProgressHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onStartLoading() {
        // forceLoad makes every start run a new load instead of returning an earlier result.
        forceLoad();
        super.onStartLoading();
    }

    @Override
    public boolean cancelLoad() {
        // The flag is set before delegating, so startTask stops at its next check even while the
        // running load goes on.
        cancelled = true;
        return super.cancelLoad();
    }

    /**
     * Fetches one page, stores it and recurses into its children with depth + 1. Calls at depth 3
     * or more do nothing, so links are followed at most three levels from a navigation leaf:
     * depths 0, 1 and 2.
     */
    private void startTask(Uri url, int depth) {

        if (!cancelled && depth < 3) {
            // The "base" entry is read once and cached for all later calls. As in
            // loadInBackground, the base_url resource is the fallback.
            if (baseUrl == null) {

                String[] projection = new String[]{"VALUE"};
                String selection = "KEY = ?";
                Cursor cursor = getContext().getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI,
                        projection,
                        selection,
                        new String[]{"base"},
                        null);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
                    }
                    cursor.close();
                }
                if (baseUrl == null) {

                    baseUrl = getContext().getString(R.string.base_url);
                }
            }
            Uri realUrl;
            // Relative links are resolved against the base. Any address starting with http, https
            // included, counts as absolute.
            if (!url.toString().startsWith("http")) {

                realUrl = NetworkUtils.INSTANCE.buildNetworkUri(baseUrl, url.toString());
            } else {

                // Absolute links outside the base are skipped without being counted as fetched.
                // Example: with base B, an address made of B followed by a page path is fetched,
                // while an address on another host returns here.
                if (url.toString().startsWith(baseUrl)) {

                    realUrl = url;
                } else {

                    return;
                }
            }

            String content = null;
            try {
                content = NetworkUtils.INSTANCE.loadJsonFromRemote(realUrl.toString(), getContext().getString(R.string.server_preferred_request_method), false);

            } catch (IOException e) {
                e.printStackTrace();

            } catch (ServerErrorException e) {

                e.printStackTrace();
            }

            // A failed fetch still counts toward fetchedData below, but it stores nothing and
            // follows no children.
            if (content != null) {
                ResponseObject responseObject = JSONParser.transformJsonToDataObject(content);

                if (responseObject != null) {

                    ContentValues cv = new ContentValues();
                    // Nothing here checks whether the URL was already stored, so a page linked
                    // from two places is fetched and inserted twice.
                    cv.put(ContentContract.ContentData.JSON_CONTENT, content);
                    cv.put(ContentContract.ContentData.REQUEST_URL, realUrl.toString());
                    getContext().getContentResolver().insert(ContentContract.ContentData.CONTENT_URI, cv);


                    if (responseObject.getDataObject() != null) {

                        // Only the page's direct children are followed; deeper children come from
                        // their own pages at the next depth.
                        for (DataObjectRefactored childObject : responseObject.getDataObject().getChildren()) {

                            DataObjectMetaRefactored childMeta = childObject.getMeta();
                            if (childMeta != null) {

                                if (childMeta.getUrl() != null) {

                                    Uri r = Uri.parse(childMeta.getUrl());

                                    if (r != null) {

                                        // Links without a non-empty output parameter get the
                                        // resource value appended, matching the navigation
                                        // request.
                                        String key = r.getQueryParameter(getContext().getString(R.string.server_app_output_param_key));

                                        if (key == null || key.equals("")) {

                                            r = r.buildUpon().appendQueryParameter(getContext().getString(R.string.server_app_output_param_key), getContext().getString(R.string.server_app_output_param_value)).build();
                                        }
                                        startTask(r, depth + 1);
                                    }

                                }
                            }
                        }
                    }
                }

            }
            // Counted only after the page and all its descendants are done, so progress rises in
            // depth-first completion order.
            fetchedData++;
            publishProgress();
        }


    }
}
