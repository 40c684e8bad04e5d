/*
 * Fetches a configuration document on a background thread and reports the outcome through the
 * Handler given to the constructor. doInBackground passes its first two arguments to
 * NetworkUtils.loadJsonFromRemote and, on failure, sends CONFIG_ERROR at once from the worker
 * thread. The returned text then reaches onPostExecute, which sends CONFIG_SUCCESS with the text
 * under CONFIG_PAYLOAD only when it is not null.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.os.Bundle;
import android.os.Handler;

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;

import java.io.IOException;

/**
 * This task loads the Config from the request url and returns it as String.
 */
public class AsyncConfigLoaderTask extends BaseAsyncTask<String, String, String> {

    public static final int CONFIG_SUCCESS = 0;
    public static final int CONFIG_ERROR = 1;

    public AsyncConfigLoaderTask(Handler mHandler) {
        super(mHandler);
    }

    @Override
    protected String doInBackground(String... strings) {

        String response = null;
        // Fewer than two arguments end in IllegalArgumentException; any arguments beyond the
        // second are ignored.
        if (strings.length >= 2) {

            try {

                response = NetworkUtils.INSTANCE.loadJsonFromRemote(strings[0], strings[1], false);
            } catch (IOException e) {
                // The message comes from at most two levels down: the cause's own cause when there
                // is one, otherwise the cause. An exception with no cause sends CONFIG_ERROR
                // without data.
                Throwable cause = e.getCause();

                Bundle result = null;
                if (cause != null) {
                    result = new Bundle();
                    if (cause.getCause() != null) {
                        result.putString("CONFIG_CONNECTION_ERROR", cause.getCause().getLocalizedMessage());
                    } else {
                        result.putString("CONFIG_CONNECTION_ERROR", cause.getLocalizedMessage());
                    }
                }

                if (result != null) {

                    sendMessage(CONFIG_ERROR, result);
                } else {
                    sendMessage(CONFIG_ERROR);
                }
            } catch (ServerErrorException e) {
                int code = e.getRequestCode();

                Bundle result = null;
                // Only a positive code is attached under CONFIG_ERROR; a zero or negative code
                // sends the bare message.
                if (code > 0) {

                    result = new Bundle();
                    result.putInt("CONFIG_ERROR", code);
                }

                if (result != null) {

                    sendMessage(CONFIG_ERROR, result);
                } else {
                    sendMessage(CONFIG_ERROR);
                }
            }
        } else {

            throw new IllegalArgumentException("params must be 2!");
        }

        // Stays null after either failure, so onPostExecute sends no second message.
        return response;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {
            Bundle resultBundle = new Bundle();
            resultBundle.putString("CONFIG_PAYLOAD", s);
            sendMessage(CONFIG_SUCCESS, resultBundle);
        }
        super.onPostExecute(s);
    }
}
