/*
 * Handles Firebase Cloud Messaging callbacks. Data messages carrying a content_available key may
 * start an automatic download, notification messages may be shown to the user, and new
 * registration tokens are saved to shared preferences. For a download, onMessageReceived checks a
 * remote-config switch, reads the base and epaper URLs from the config content provider, builds
 * the request URI and hands it to AppUtils. A notification goes through sendNotification only when
 * the user setting allow_push is true.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import elnevo.zennebex.de.apppublishing.BaseActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;

/**
 * Shares its simple name with the Firebase base class, so the superclass is written with its fully
 * qualified name.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG = FirebaseMessagingService.class.getSimpleName();


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // The data check comes first and the notification branch is an else, so a message that has
        // both a content_available key and a notification part never shows a notification here.
        // Only the key's presence is tested; its value is not read.
        if (remoteMessage.getData().keySet().contains("content_available")) {
            // Makes sure the default FirebaseApp exists before FirebaseRemoteConfig.getInstance()
            // is asked for it.
            FirebaseApp.initializeApp(this);
            FirebaseRemoteConfig mConfig = FirebaseRemoteConfig.getInstance();

            // Reads the last activated config, such as the values activated by
            // FirebaseRemoteConfigManager.fetchTopicsJSON; an unset key reads as false, which
            // skips the download.
            boolean autodownload = mConfig.getBoolean("p2d_autodownload_enabled");


            if (autodownload) {
                // Stopped straight after starting, so the trace only counts that a download push
                // arrived and does not time the download.
                Trace myTrace = FirebasePerformance.startTrace("DOWNLOAD_PUSH_RECEIVED");
                myTrace.stop();

                String baseUrl = null;
                String[] query = new String[]{
                        "VALUE"
                };
                String[] selection = new String[]{
                        "base"
                };

                // Projects only VALUE for the row whose KEY is base and takes the first row if
                // there is any; the cursor is closed whether or not a row matched.
                Cursor cursor = getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, query, "KEY = ?", selection, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
                    }
                    cursor.close();
                }
                // Falls back to the bundled base_url resource when the provider returns no cursor
                // or no base row.
                if (baseUrl == null) {
                    baseUrl = getString(R.string.base_url);
                }
                // Unlike the base URL, the epaper path has no fallback: it stays null when no row
                // exists and is passed to buildNetworkUri as it is.
                String epaperUrl = null;
                selection = new String[]{
                        "epaper"
                };
                cursor = getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, query, "KEY = ?", selection, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        epaperUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
                    }
                    cursor.close();
                }
                // The output query parameter is appended after buildNetworkUri has combined the
                // base URL and the epaper path; its key and value both come from string resources.
                Uri uri = NetworkUtils.INSTANCE.buildNetworkUri(
                        baseUrl,
                        epaperUrl
                ).buildUpon()
                        .appendQueryParameter(
                                getString(R.string.server_app_output_param_key),
                                getString(R.string.server_app_output_param_value)
                        ).build();
                AppUtils.INSTANCE.initAutoDownload(getApplicationContext(),uri);
            }


        } else if (remoteMessage.getNotification() != null) {
            // The setting is stored as a string, so any value other than exactly true suppresses
            // the notification, including a missing setting, which reads as false.
            final String allownotification = UserConfigurationManager.getProperty(getApplicationContext(), "allow_push", "false");
            if (allownotification.equals("true")) {
                sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
            }
        }


    }

    /**
     * Called when a new token is generated; stores it in the preferences.
     */
    @Override
    public void onNewToken(String token) {
        // commit() writes synchronously and returns after the token is stored, overwriting any
        // earlier fbmtoken value.
        SharedPreferences sp = getSharedPreferences("miscellaneous_preferences", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("fbmtoken", token);
        ed.commit();
    }

    /**
     * Holds its service only through a WeakReference, so a queued message does not keep the
     * service alive. The no-argument Handler constructor binds it to the Looper of the creating
     * thread, and handleMessage adds nothing to the default handling.
     */
    static class AutoDownloadHandler extends Handler {
        private WeakReference<FirebaseMessagingService> parent;

        public AutoDownloadHandler(FirebaseMessagingService aParent) {
            super();
            parent = new WeakReference<>(aParent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title) {
        // CLEAR_TOP removes any activities above an existing BaseActivity in the task, so a tap
        // does not stack another copy on top of them.
        Intent intent = new Intent(this, BaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, hence the version split; ONE_SHOT lets the
        // pending intent fire only once.
        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "push_notifications";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.baseline_info_24)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.baseline_info_24))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from API 26. Creating one with an id that already exists does not
        // add a second channel, so this can safely run for every notification.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 0 makes each new push replace the notification still on screen instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
