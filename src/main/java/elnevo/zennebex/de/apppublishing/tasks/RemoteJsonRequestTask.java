/*
 * Loads a JSON document for one URI in the background and caches it through a content provider
 * keyed by the request URL. When doChecksumCheck is set, loadInBackground downloads the remote
 * body, reads the stored row for the same URL and compares the "checksum" string inside each
 * "header" object. A match parses the stored copy, while any mismatch, missing piece or parse
 * failure sets doRemotely and falls through to a fresh download, which is handed to the provider
 * and parsed. onStartLoading starts a performance trace that loadInBackground stops after either
 * path.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;
import elnevo.zennebex.de.apppublishing.utils.JSONParser;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract;

import pridano.zennebex.de.datalibrary.data.ResponseObject;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteJsonRequestTask extends AsyncTaskLoader<ResponseObject> {

    //Logging tag
    private final static String TAG = "RemoteJsonRequestTask";

    //private member variables
    private String requestMethod;
    private Uri requestUri;
    /**
     * When false, the cache is never read, and loadInBackground goes straight to the download and
     * insert path.
     */
    private boolean doChecksumCheck;

    //FirebasePerformance Tracing
    private Trace trace;

    /**
     * The URI string is both the address for loadJsonFromRemote and the REQUEST_URL key of the
     * cached row; requstMethod is passed unchanged to each request.
     */
    public RemoteJsonRequestTask(@NonNull Context context,
                                 Uri uri,
                                 String requstMethod,
                                 boolean doChecksumCheck) {
        super(context);
        this.doChecksumCheck = doChecksumCheck;
        this.requestMethod = requstMethod;
        this.requestUri = uri;
    }

    @Override
    protected void onStartLoading() {
        // A new trace is started on every start, replacing any earlier reference; it is stopped at
        // the end of loadInBackground.
        trace = FirebasePerformance.startTrace("JSON_DOWNLOAD");

        // forceLoad is called unconditionally, so no earlier result is reused and each start runs
        // loadInBackground again.
        forceLoad();

        super.onStartLoading();
    }

    /**
     * Passes the result straight to the base class with no caching or filtering.
     */
    @Override
    public void deliverResult(@Nullable ResponseObject data) {

        super.deliverResult(data);
    }

    @Nullable
    @Override
    public ResponseObject loadInBackground() {

        boolean doRemotely = false;
        // Returned as is when no later step replaces it, so a failed attempt yields this empty
        // ResponseObject instead of null.
        ResponseObject responseObjectInstance = new ResponseObject();

        if (doChecksumCheck) {

            String target = UserConfigurationManager.getTarget(getContext());
            HashMap<String, String> headerFields = new HashMap<>();

            // Only the targets "AN" and "AZ" are sent as an x-edition header; for any other target
            // the request carries just the two fixed headers.
            if (target.equals("AN")) {
                headerFields.put("x-edition", target);
            } else if (target.equals("AZ")) {
                headerFields.put("x-edition", target);
            }

            headerFields.put("source-type", "grid");
            headerFields.put("HTTP-X-CLIENT", "wrapper-app");

            String remoteResponseString=null;

            try {
                // The body fetched here is used only to read the remote checksum; when a fresh
                // copy is needed, the doRemotely block requests the URI again instead of reusing
                // this string.
                remoteResponseString = NetworkUtils.INSTANCE.loadJsonFromRemote(
                        requestUri.toString(),
                        requestMethod,
                        headerFields,
                        true);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ServerErrorException e) {
                e.printStackTrace();
            }

            // If the download threw, the string stays null and the whole comparison is skipped
            // with doRemotely still false, so the empty ResponseObject from above is returned.
            if (remoteResponseString != null) {

                // Selects stored rows whose REQUEST_URL equals this URI, reading only the
                // JSON_CONTENT column.
                String selectionString = ContentContract.ContentData.REQUEST_URL+"= ?";
                String[] selectionArgs = new String[]{requestUri.toString()};

                String[] projection = new String[]{
                        ContentContract.ContentData.JSON_CONTENT
                };

                Cursor cursor = getContext().getContentResolver().query(
                        ContentContract.ContentData.CONTENT_URI,
                        projection,
                        selectionString,
                        selectionArgs,
                        null);

                if (cursor != null) {
                    // Zero rows means nothing is stored for this URL yet, which forces the
                    // download below.
                    if (cursor.getCount() > 0) {
                        JSONObject remoteJsonObject = null;
                        try {
                            // A remote body that is not a JSON object counts as changed content
                            // and forces a new download.
                            remoteJsonObject = new JSONObject(remoteResponseString);
                        } catch (JSONException e) {
                            Log.e(TAG, "invalid JSON on remote: " + requestUri.toString());
                            remoteJsonObject = null;
                            doRemotely = true;
                        }

                        if (remoteJsonObject != null) {

                            JSONObject header = null;
                            String remoteHeaderChecksum = null;

                            // Without a "header" object the body is downloaded again.
                            if (remoteJsonObject.optJSONObject("header") == null) {
                                doRemotely = true;
                            }
                            // A "header" key whose value is not an object passes has() but makes
                            // getJSONObject throw; header then stays null and doRemotely is
                            // already true from the check above.
                            if (remoteJsonObject.has("header")) {
                                try {
                                    header = remoteJsonObject.getJSONObject("header");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (header != null) {
                                    try {
                                        // A missing remote checksum leaves remoteHeaderChecksum
                                        // null, so the stored row is never read and the content is
                                        // downloaded again.
                                        remoteHeaderChecksum = header.getString("checksum");
                                    } catch (JSONException e) {
                                        Log.w(TAG, "No Remote Checksum found!");
                                        doRemotely = true;
                                    }

                                    if (remoteHeaderChecksum != null) {
                                        // Only the first matching row is read, even if several
                                        // rows share the same URL.
                                        cursor.moveToFirst();
                                        String localJsonObjectString = cursor.getString
                                                (cursor.getColumnIndex
                                                        (ContentContract.ContentData.JSON_CONTENT));

                                        if (localJsonObjectString != null) {
                                            JSONObject localJsonObject = null;

                                            try {
                                                localJsonObject = new JSONObject(localJsonObjectString);
                                            } catch (JSONException e) {
                                                Log.w(TAG, "Local JSON Object not valid!");
                                                doRemotely = true;
                                            }

                                            if (localJsonObject != null) {

                                                // The stored copy goes through the same header and
                                                // checksum checks as the remote one, and each
                                                // failure sets doRemotely.
                                                if (localJsonObject.optJSONObject("header") == null) {
                                                    doRemotely = true;
                                                }
                                                if (localJsonObject.has("header")) {
                                                    JSONObject localHeaderJson = null;
                                                    try {
                                                        localHeaderJson = localJsonObject
                                                                .getJSONObject("header");
                                                    } catch (JSONException e) {
                                                        doRemotely = true;
                                                    }

                                                    if (localHeaderJson != null) {
                                                        String chcksumLocal= null;

                                                        try {
                                                            chcksumLocal = localHeaderJson
                                                                    .getString("checksum");;
                                                        } catch (JSONException e) {
                                                            Log.w(TAG,
                                                                    "local JSON Object has no " +
                                                                            "checksum");
                                                            doRemotely = true;
                                                        }

                                                        if (chcksumLocal != null)
                                                        {
                                                            // Example: remote "v1" and local "v1" parse the
                                                            // stored string and make no second request; remote
                                                            // "v2" against local "v1" sets doRemotely and the
                                                            // stored row is ignored.
                                                            if(chcksumLocal.equals(remoteHeaderChecksum)){
                                                                doRemotely = false;
                                                                responseObjectInstance =
                                                                        JSONParser.transformJsonToDataObject(
                                                                                localJsonObjectString);
                                                            }else{
                                                                doRemotely = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        doRemotely = true;
                    }

                    cursor.close();
                } else {
                    // A null cursor from the provider also forces the download.
                    doRemotely = true;
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            doRemotely = true;
        }

        // Reached when the check is off, or when any step of the comparison failed or found
        // different checksums.
        if (doRemotely) {

            String remoteResponseString=null;

            String target = UserConfigurationManager.getTarget(getContext());
            HashMap<String, String> headerFields = new HashMap<>();

            // Same headers as the checksum request, so both requests are sent alike.
            if (target.equals("AN")) {
                headerFields.put("x-edition", target);
            }else if (target.equals("AZ")) {
                headerFields.put("x-edition", target);
            }

            headerFields.put("HTTP-X-CLIENT", "wrapper-app");
            headerFields.put("source-type", "grid");

            try {
                remoteResponseString = NetworkUtils.INSTANCE.loadJsonFromRemote(
                        requestUri.toString(),
                        requestMethod,
                        headerFields,
                        true);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ServerErrorException e) {
                e.printStackTrace();
            }

            // Only a body that was actually received is handed to the provider's insert together
            // with the URL; if the download threw, nothing is stored and the result stays the
            // empty ResponseObject.
            if (remoteResponseString != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(ContentContract.ContentData.REQUEST_URL, requestUri.toString());
                contentValues.put(ContentContract.ContentData.JSON_CONTENT, remoteResponseString);

                getContext().getContentResolver().insert(ContentContract.ContentData.CONTENT_URI,
                        contentValues);

                responseObjectInstance = JSONParser.transformJsonToDataObject(remoteResponseString);
            }
        }

        // trace is null if loadInBackground runs without onStartLoading having been called first;
        // the check avoids stopping a trace that was never started.
        if(trace != null){
            trace.stop();
        }

        return responseObjectInstance;
    }
}
