/*
 * Wraps Firebase Remote Config for push topics. fetchTopicsJSON fetches and activates values in
 * the background, after which getPushTopicsJSONArrayFromConfig parses the activated push_topics
 * string and getTotalItemCount sizes the parsed list. Reads see only activated values, so they
 * return the previous or default config until a fetch succeeds.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseRemoteConfigManager {

    private static final String TAG = FirebaseRemoteConfigManager.class.getSimpleName();
    private static final int REMOTE_CONFIG_TIMEOUT = 300;

    public static void fetchTopicsJSON() {
        final FirebaseRemoteConfig mConfig = FirebaseRemoteConfig.getInstance();
        mConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
        // The argument is a minimum fetch interval in seconds, so values fetched less than 300
        // seconds ago are served from cache instead of being fetched again.
        Task<Void> fetchTask = mConfig.fetch(REMOTE_CONFIG_TIMEOUT);
        fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    Log.d(TAG, "Firebase Remoteconfig fetched");
                    // Activation makes the fetched values visible to later get calls; after a
                    // failed fetch the previously active values stay in use.
                    mConfig.activate();
                } else {
                    Log.d(TAG, "Firebase Remoteconfig not fetched");
                }
            }
        });
    }

    public static JSONArray getPushTopicsJSONArrayFromConfig() {
        FirebaseRemoteConfig mConfig = FirebaseRemoteConfig.getInstance();

        try {
            // The config string holds a JSON object whose push_topics member is the array;
            // malformed data yields an empty array instead of an exception.
            JSONObject pushTopicsObject = new JSONObject(mConfig.getString("push_topics"));
            return pushTopicsObject.getJSONArray("push_topics");

        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * Counts each group as one row plus one per item: [{items:[a,b]},{items:[c]}] gives 3 + 2 = 5,
     * and a group without an items array adds nothing.
     */
    public static int getTotalItemCount(JSONArray jsonArray) {
        int itemCount = 0;

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONArray itemArray = jsonArray.getJSONObject(i).getJSONArray("items");
                itemCount += 1 + itemArray.length();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return itemCount;
    }

}
