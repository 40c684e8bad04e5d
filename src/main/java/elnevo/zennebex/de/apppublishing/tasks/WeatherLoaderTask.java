/*
 * Fetches JSON for one URI in the background, without request headers or any cache, and parses it
 * into a ResponseObject only when the top-level object has a "data" key; otherwise an empty
 * ResponseObject is returned.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;
import elnevo.zennebex.de.apppublishing.utils.JSONParser;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;

import pridano.zennebex.de.datalibrary.data.ResponseObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLoaderTask extends AsyncTaskLoader<ResponseObject> {

    private final static String TAG = "WeatherLoaderTask";

    private String requestMethod;
    private Uri requestUri;

    public WeatherLoaderTask(@NonNull Context context,
                             Uri uri,
                             String requestMethod) {
        super(context);
        this.requestUri = uri;
        this.requestMethod = requestMethod;
    }

    @Nullable
    @Override
    public ResponseObject loadInBackground() {
        ResponseObject result = new ResponseObject();
        // Starts as the empty string so that a thrown IOException or ServerErrorException makes
        // the check below skip parsing.
        String responseString="";
        JSONObject responseJson = null;

        try{
            responseString = NetworkUtils.INSTANCE.loadJsonFromRemote(requestUri.toString(),
                    requestMethod,
                    false
            );
        }catch (IOException e){
            e.printStackTrace();
        }catch (ServerErrorException e){
            e.printStackTrace();
        }

        if(!responseString.equals("")){

            try {
                responseJson = new JSONObject(responseString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(responseJson != null){

                // A valid JSON object without "data" is ignored, e.g. {"error":"x"} yields the
                // empty result; the object is serialised again with toString before parsing.
                if(responseJson.has("data")){
                    result = JSONParser.transformJsonToDataObject(responseJson.toString());
                }
            }
        }

        return result;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new request, and no earlier result is kept.
        forceLoad();
        super.onStartLoading();
    }
}
