/*
 * Parses one JSON string into a ResponseObject on a background thread through JSONParser, timed by
 * a "JSON_PARSING" performance trace. Every start of loading forces a fresh parse of the
 * constructor's string.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import pridano.zennebex.de.datalibrary.data.ResponseObject;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class AsyncJsonParserLoader extends AsyncTaskLoader<ResponseObject> {
    private String jsonToParse;
    private Trace trace;

    public AsyncJsonParserLoader(Context context, String jsonString) {
        super(context);
        this.jsonToParse=jsonString;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
        trace = FirebasePerformance.startTrace("JSON_PARSING");
        super.onStartLoading();
    }

    @Override
    public ResponseObject loadInBackground() {
        ResponseObject response = JSONParser.transformJsonToDataObject(this.jsonToParse);
        // The trace is assigned only after forceLoad was requested, so it may still be null when
        // this runs.
        if (trace != null) {
            trace.stop();
        }
        return response;
    }
}
