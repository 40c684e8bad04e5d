/*
 * Runs on a scheduled broadcast, optionally starts an automatic e-paper download, then re-arms
 * itself for a randomly chosen time. A remote config flag decides whether the download happens.
 * When it does, two URL parts are read from the config content provider, built into a URI by
 * NetworkUtils and handed to AppUtils. Whatever the flag says, the old alarm is cancelled and a
 * new one is set for this same receiver, so each delivery schedules the next one.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        FirebaseApp.initializeApp(context);
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // fetch runs asynchronously and its result is activated only inside the listener, so the
        // flag read just below sees the defaults or values activated on an earlier run, not this
        // fetch's outcome; the 3600-second argument lets a cached result younger than an hour be
        // reused.
        remoteConfig.fetch(3600).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();
                }
            }
        });
        boolean autoDownloadEnabled = remoteConfig.getBoolean("scheduled_autodownload_enabled");

        // The same explicit intent and request code 0 are used to cancel and to create the
        // PendingIntent, so the cancel matches the alarm set on the previous run.
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);

        if (autoDownloadEnabled) {
            String keyPublishingToDownload = null;
            String[] projection = new String[]{"VALUE"};
            String selection = "KEY = ?";
            String[] selectionArgs = {"base"};
            // Only VALUE of the first row with KEY "base" is used; a null cursor or no rows leaves
            // it null, and the base_url resource then takes its place.
            Cursor result = context.getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, projection, selection, selectionArgs, null);
            if (result != null) {
                if (result.getCount() > 0) {
                    result.moveToFirst();
                    keyPublishingToDownload = result.getString(result.getColumnIndex("VALUE"));
                }
                result.close();
            }

            if (keyPublishingToDownload == null) {
                keyPublishingToDownload = context.getString(R.string.base_url);
            }

            // Unlike the base value, the "epaper" value has no fallback and is passed on as null
            // when no such row exists.
            String epaperKey = null;
            selectionArgs = new String[]{"epaper"};
            result = context.getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, projection, selection, selectionArgs, null);
            if (result != null) {
                if (result.getCount() > 0) {
                    result.moveToFirst();
                    epaperKey = result.getString(result.getColumnIndex("VALUE"));
                }
                result.close();
            }

            Uri epaperDownloadUri = NetworkUtils.INSTANCE.buildNetworkUri(keyPublishingToDownload, epaperKey).buildUpon()
                    .appendQueryParameter(context.getString(R.string.server_app_output_param_key), context.getString(R.string.server_app_output_param_value))
                    .build();

            AppUtils.INSTANCE.initAutoDownload(context, epaperDownloadUri);
        }


        /* Stop existing alarm and set new alarm */
        AppUtils.INSTANCE.cancelAlarmIfExists(context, 0, intentAlarm);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);

        int autodownloadHour = AppUtils.INSTANCE.getRandom(context.getResources().getInteger(R.integer.auto_download_hour_start), context.getResources().getInteger(R.integer.auto_download_hour_end));
        int autodownloadMinute = AppUtils.INSTANCE.getRandom(context.getResources().getInteger(R.integer.auto_download_minute_start), context.getResources().getInteger(R.integer.auto_download_minute_end));

        //run every day at autodownloadHour:autodownloadMinute
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The alarm moves to tomorrow when the current hour is at or past auto_download_hour:
            // with that resource at 5, a receive at 14:20 schedules tomorrow and one at 3:10
            // schedules today. The hour and minute then come from the random draw, while seconds
            // and milliseconds stay those of now; Calendar is lenient by default, so day 31 plus
            // one rolls into the next month.
            if (calendar.get(Calendar.HOUR_OF_DAY) > context.getResources().getInteger(R.integer.auto_download_hour) - 1)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, autodownloadHour);
            calendar.set(Calendar.MINUTE, autodownloadMinute);
            if (alarmManager != null) {
                // An exact alarm fires once, which is why every receive sets the next one; this
                // variant also fires while the device is idle.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (calendar.get(Calendar.HOUR_OF_DAY) > context.getResources().getInteger(R.integer.auto_download_hour) - 1)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, autodownloadHour);
            calendar.set(Calendar.MINUTE, autodownloadMinute);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            // Below KitKat no day shift is made and an inexact daily repeating alarm is used, so
            // its first trigger may lie earlier today.
            calendar.set(Calendar.HOUR_OF_DAY, autodownloadHour);
            calendar.set(Calendar.MINUTE, autodownloadMinute);
            if (alarmManager != null) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }
}
