/*
 * Asks a server for the user's permissions on a background thread and hands them to a Handler as a
 * list of strings. doInBackground sends the stored URL, request method and payload through
 * NetworkUtils.loadJsonFromRemote. It collects each readable entry of the reply's permissions
 * array and appends the remaining subscription days as one extra key=value entry. onPostExecute
 * puts the list into a Bundle under "data". Request or parsing failures only shorten the list, so
 * on failure the handler gets a list that may be empty.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncPermissionFetcher extends AsyncTask<Object, Object, ArrayList<String>> {

    private Handler handler;
    private String preferredRequestMethod;
    private HashMap<String, String> outputPayload;
    private String mUrl;


    public AsyncPermissionFetcher(String url, String prefferedRequestMethod, HashMap<String, String> outputPayload, Handler handler) {

        this.mUrl = url;
        this.preferredRequestMethod = prefferedRequestMethod;
        // The payload map is copied, so later changes by the caller do not alter the request.
        this.outputPayload = new HashMap<>(outputPayload);
        this.handler = handler;
    }

    @Override
    protected ArrayList<String> doInBackground(Object... objects) {

        ArrayList<String> result = new ArrayList<>();
        String response = "";
        try {

            // On either request failure, response stays empty and an empty list is returned.
            response = NetworkUtils.INSTANCE.loadJsonFromRemote(mUrl, preferredRequestMethod, false, outputPayload);
        } catch (ServerErrorException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        if (!response.equals("")) {
            JSONObject responseObject = null;

            try {
                responseObject = new JSONObject(response);
            } catch (JSONException e) {

                e.printStackTrace();
            }

            if (responseObject != null) {

                if (responseObject.has("permissions")) {
                    JSONArray permissionsArray = null;

                    try {

                        permissionsArray = responseObject.getJSONArray("permissions");
                    } catch (JSONException ignored) {

                    }
                    if (permissionsArray != null) {

                        for (int i = 0; i < permissionsArray.length(); i++) {

                            String s = null;

                            try {
                                s = permissionsArray.getString(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Entries that cannot be read are skipped rather than kept as
                            // placeholders, so the indexes can shift.
                            if (s != null) {

                                result.add(s);
                            }

                        }
                    }

                }

                if (responseObject.has("remaining_subscription_days")) {

                    String remainingDays = null;

                    try {
                        remainingDays = responseObject.getString("remaining_subscription_days");
                    } catch (JSONException ignored) {


                    }

                    if (remainingDays != null) {

                        // The day count shares the list with the permissions, as one entry of the
                        // form key=value. Example:
                        // {"permissions":["a","b"],"remaining_subscription_days":"30"} yields
                        // ["a", "b", "remaining_subscription_days=30"]. This entry is told apart
                        // from the permissions only by its prefix.
                        String payload = "remaining_subscription_days=" + remainingDays;
                        result.add(payload);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<String> permissions) {

        // Without a handler, the result is dropped.
        if (handler != null) {

            // what is left at its default of 0, since this class does not go through
            // BaseAsyncTask; receivers find the list only under the data key.
            Message message = new Message();
            Bundle data = new Bundle();
            data.putSerializable("data", permissions);
            message.setData(data);
            handler.sendMessage(message);
        }
        super.onPostExecute(permissions);
    }
}
