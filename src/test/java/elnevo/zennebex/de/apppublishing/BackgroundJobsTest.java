/*
 * Robolectric tests of the app's background entry points: push messages handed to
 * FirebaseMessagingService, the widget update broadcast that runs RefreshContentWorker, and the
 * AlarmReceiver broadcast. Each test drives the component directly and idles the main looper so
 * posted work runs. It then checks shadow state: notifications posted, activities started, alarms
 * scheduled, or rows served by the widget's RemoteViewsFactory. The two push tests share
 * deliverPush. The widget test runs StandInServer on port 8480 and stops it in finally, so a
 * failed assertion does not leave the port bound.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.file.Paths;
import java.util.Calendar;
import java.util.concurrent.Executors;

import elnevo.zennebex.de.apppublishing.utils.AlarmReceiver;
import elnevo.zennebex.de.apppublishing.utils.FirebaseMessagingService;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Test
    public void pushMessageShowsTheNotificationWhenAllowedAndItsTapOpensTheBaseScreen() throws Exception {
        // Sends Robolectric's Log output to standard out, so the service's log lines show with the
        // test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Bundle message = new Bundle();
        message.putString("gcm.notification.e", "1");
        message.putString("gcm.notification.title", "Eilmeldung");
        message.putString("gcm.notification.body", "Der Hafen ist offen");
        // This first delivery happens before allow_push is set, so zero notifications shows that
        // the setting gates display; the same Bundle is delivered again after switching it on.
        deliverPush(message);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        UserConfigurationManager.setProperty(app, "allow_push", "true");
        deliverPush(message);
        // getNotification(0) reads the notification posted with id 0 and no tag, so the test
        // relies on the service posting under that id.
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("Der Hafen ist offen", shadowOf(shown).getContentText().toString());
        // Sending the content intent acts as the tap; the started activity is then read from the
        // application shadow.
        shown.contentIntent.send();
        assertEquals(BaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewWidgetsUpdateRunsTheWorkerWhoseTeasersTheWidgetShowsWithTheirUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        RemoteViews row;
        try {
            Intent bind = new Intent(app, WidgetTeaserRemoteViewsService.class);
            // A factory built before any widget update must be empty; its 0 rows prove that the
            // later 3 come from the worker's run.
            RemoteViewsService.RemoteViewsFactory beforeTheWorker = Robolectric.buildService(WidgetTeaserRemoteViewsService.class, bind)
                    .create().get().onGetViewFactory(bind);
            beforeTheWorker.onCreate();
            beforeTheWorker.onDataSetChanged();
            assertEquals(0, beforeTheWorker.getCount());

            ComponentName provider = new ComponentName(app, WidgetTeaser.class);
            // Binds widget id 1 to the provider, and the broadcast then names that same id in
            // EXTRA_APPWIDGET_IDS.
            shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(1, provider);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
            // Polls WorkManager until some work tagged with the worker's class name has SUCCEEDED;
            // any other end state keeps the wait going.
            TestSupport.waitFor(() -> WorkManager.getInstance(app).getWorkInfosByTag(RefreshContentWorker.class.getName()).get()
                    .stream().anyMatch(work -> work.getState() == WorkInfo.State.SUCCEEDED));

            // A fresh service and factory re-read the stored teasers; onCreate then
            // onDataSetChanged runs before getCount and getViewAt, as for the first factory.
            RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetTeaserRemoteViewsService.class, bind)
                    .create().get().onGetViewFactory(bind);
            factory.onCreate();
            factory.onDataSetChanged();
            assertEquals(3, factory.getCount());
            // The row is built on a single-thread executor rather than the test thread; get()
            // waits for it and rethrows any failure from getViewAt.
            row = Executors.newSingleThreadExecutor().submit(() -> factory.getViewAt(1)).get();
        } finally {
            server.stop();
        }
        // Calls the RemoteViews' private addFlags by reflection with the value 2 before apply
        // inflates the row.
        ReflectionHelpers.callInstanceMethod(row, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        View view = row.apply(app, new FrameLayout(app));
        assertEquals("Neuer Radweg am Hafen", ((TextView) view.findViewById(R.id.widgetItemHeadline)).getText().toString());
        // The container's fill-in intent is kept as a view tag under the framework id
        // fillInIntent, and its mFillIntent field holds the intent a tap would carry.
        Intent fillIn = ReflectionHelpers.getField(view.findViewById(R.id.widgetItemContainer)
                .getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android")), "mFillIntent");
        // The expected URL is the server base on port 8480 joined to the teaser's page path.
        assertEquals("http://localhost:8480/api/page/radweg", fillIn.getStringExtra("URL"));
    }

    @Test
    public void alarmWithTheScheduledDownloadSwitchedOffByRemoteConfigOnlyArmsTheNextAlarmInTheWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call for ContentService fails for the rest of this test.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ContentService.class));
        UserConfigurationManager.setAutoDownloadActive(app, true);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Idling the main looper runs the receiver's posted work before the alarm shadow is read.
        shadowOf(Looper.getMainLooper()).idle();

        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
        // The next trigger must fall in hour 3 or 4 of the local day; for example 04:30 passes and
        // 05:00 fails.
        assertTrue(next.get(Calendar.HOUR_OF_DAY) >= 3 && next.get(Calendar.HOUR_OF_DAY) <= 4);
        // This is only a lower bound: the trigger must not lie more than 24 hours (86,400,000 ms)
        // before now.
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void contentAvailablePushNeverShowsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        UserConfigurationManager.setProperty(app, "allow_push", "true");
        Bundle message = new Bundle();
        message.putString("content_available", "1");
        message.putString("gcm.notification.e", "1");
        message.putString("gcm.notification.body", "Neue Ausgabe");
        deliverPush(message);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /**
     * Builds a fresh FirebaseMessagingService on each call and idles the main looper, so work the
     * service posts finishes before the caller asserts.
     */
    private static void deliverPush(Bundle message) {
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
