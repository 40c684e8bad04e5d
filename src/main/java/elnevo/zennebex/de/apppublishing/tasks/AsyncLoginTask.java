/*
 * Logs a user in by sending a salted login hash to a server, and reports progress and outcome as
 * Handler messages. doInBackground runs the whole HTTP exchange and keeps its findings in the
 * fields password, accessGroups, errorMessage and responseCode. onPostExecute then reads those
 * fields on the caller's thread to choose between LOGIN_ERROR and LOGIN_OK. Each checked exception
 * along the way is caught and printed rather than thrown, so the decision comes down to the stored
 * response code and error text. The only error thrown is IllegalArgumentException, for a wrong
 * number of arguments.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to login to a server
 */
public class AsyncLoginTask extends BaseAsyncTask<String, String, String> {

    public static final int LOGIN_OK = 567;
    public static final int LOGIN_ERROR = 786;
    public static final int LOGIN_PROGRESS = 412;

    private static final String TAG = "AsyncLoginTask";
    /**
     * Set only when the server answered with a non-empty body, and passed back in the LOGIN_OK
     * bundle.
     */
    private String password;
    /**
     * Values of the reply's access_groups array; stays null when the array is missing or
     * unreadable.
     */
    private String[] accessGroups;
    /**
     * Text of the reply's error field; any non-empty value makes onPostExecute report LOGIN_ERROR.
     */
    private String errorMessage;
    /**
     * HTTP status of the reply: -1 when it could not be read, and 0 when no connection was ever
     * made.
     */
    private int responseCode;


    public AsyncLoginTask(Handler mHandler) {
        super(mHandler);
    }

    @Override
    protected String doInBackground(String... strings) {


        // Arguments, in order: URL, user name, password, request method and hash salt. Any other
        // count throws.
        if (strings.length == 5) {

            String urlString = strings[0];
            String userName = strings[1];
            String pwd = strings[2];
            String requestMethod = strings[3];
            String hashSalt = strings[4];

            String loginParams = "";
            try {
                // The hash becomes the request body; if hashing throws, the body stays empty and
                // the request is still sent.
                loginParams = AppUtils.INSTANCE.createLoginHash(userName, pwd, hashSalt);

            } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            }

            Bundle data = new Bundle();
            data.putString("progress", "Anmeldung wird gestartet.");
            sendMessage(LOGIN_PROGRESS, data);

            URL url = null;
            try {
                // A malformed URL leaves url null, which skips the whole exchange. responseCode
                // then stays 0, so onPostExecute reports LOGIN_ERROR with errorcode 0.
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection urlConnection = null;

            if (url != null) {
                try {
                    // The connection is wrapped by FirebasePerfUrlConnection for performance
                    // monitoring before it is used.
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (urlConnection != null) {

                    // A plain HTTP connection only logs a warning; the login still proceeds.
                    if (!(urlConnection instanceof HttpsURLConnection)) {

                        Log.w(TAG, "Connection is not secure!");
                    }

                    try {
                        urlConnection.setRequestMethod(requestMethod);
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    }

                    // Enables the request body that is written next.
                    urlConnection.setDoOutput(true);

                    try {
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.write(loginParams.getBytes());
                        wr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Read response code, -1 if it could not be read
                    try {
                        responseCode = urlConnection.getResponseCode();
                    } catch (IOException e) {
                        responseCode = -1;
                    }

                    StringBuilder builder = new StringBuilder("");
                    BufferedReader reader = null;

                    try {
                        // HttpURLConnection throws here for error statuses of 400 and above. For
                        // such replies no body is read, and only responseCode decides the outcome.
                        reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (reader != null) {
                        String line;
                        try {
                            // Lines are joined without separators, and one LOGIN_PROGRESS message
                            // is sent for each line read.
                            while ((line = reader.readLine()) != null) {

                                builder.append(line);

                                data = new Bundle();
                                data.putString("progress", "Anmeldung l\u00e4uft.");
                                sendMessage(LOGIN_PROGRESS, data);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (builder.length() > 0) {

                            // The password is kept only once some body has been received.
                            password = pwd;

                            JSONObject result = null;

                            try {

                                result = new JSONObject(builder.toString());
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                            if (result != null) {

                                if (result.has("access_groups")) {
                                    JSONArray accessGroupsArray = null;

                                    try {

                                        accessGroupsArray = result.getJSONArray("access_groups");
                                    } catch (JSONException ignored) {

                                    }

                                    if (accessGroupsArray != null) {
                                        // Each entry that cannot be read as a string is stored as
                                        // an empty string, which keeps the indexes aligned with
                                        // the server's array.
                                        accessGroups = new String[accessGroupsArray.length()];
                                        for (int i = 0; i < accessGroupsArray.length(); i++) {
                                            String mString = "";
                                            try {
                                                mString = accessGroupsArray.getString(i);
                                            } catch (JSONException ignored) {
                                            }
                                            accessGroups[i] = mString;
                                        }
                                    }
                                }

                                if (result.has("error")) {

                                    try {

                                        errorMessage = result.getString("error");
                                    } catch (JSONException ignored) {

                                        // An unreadable error value becomes empty, which on its
                                        // own does not count as an error.
                                        errorMessage = "";
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // The user name is returned whatever happened, and onPostExecute puts it in both kinds
            // of result message.
            return userName;
        } else {

            throw new IllegalArgumentException("Invalid parameter length.");
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Bundle data = new Bundle();

        // && binds tighter than ||, so this is an error when there is a non-empty message or the
        // status is not 200. Example: status 200 with {"access_groups":["a"]} gives LOGIN_OK with
        // groups ["a"]. Status 200 with {"error":"x"}, or any reply with status 401, gives
        // LOGIN_ERROR.
        if (errorMessage != null && !errorMessage.equals("") || responseCode != HttpURLConnection.HTTP_OK) {

            data.putString("username", s);
            data.putString("error_message", errorMessage);
            data.putInt("errorcode", responseCode);
            sendMessage(LOGIN_ERROR, data);
        } else {

            // access_groups is null in the bundle when the reply had no such array.
            data.putStringArray("access_groups", accessGroups);
            data.putString("username", s);
            data.putString("password", password);
            sendMessage(LOGIN_OK, data);
        }
    }
}
