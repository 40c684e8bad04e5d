/*
 * Robolectric tests of the auto download's three triggers: a data push, the AlarmReceiver
 * broadcast, and switching the setting on with ContentService bound. All of them run against a
 * StandInServer on port 8480 that is started before each test and stopped after it. switchOn
 * stores one Remote Config key as true and turns the user's switch on. logInAndChooseSouthstadt
 * gives the server an account holding the given groups and picks Südstadt through the settings
 * screen. The tests set these up first, then fire the trigger, and then read the last notification
 * title and the PdfContract provider or the content table.
 */
package elnevo.zennebex.de.apppublishing;

import static elnevo.zennebex.de.apppublishing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import elnevo.zennebex.de.apppublishing.utils.AlarmReceiver;
import elnevo.zennebex.de.apppublishing.utils.FirebaseMessagingService;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;
import elnevo.zennebex.de.apppublishing.fragments.ConfigurationFragment;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import standin.StandInServer;

/**
 * The auto download from a data push, the alarm and the daily run, on an app that was started
 * once (its config loaded). The push and the alarm read their switches from the activated Remote Config; the
 * test puts them there through the library's own activated-config cache, as a fetch would. The push and the alarm
 * load the edition chosen in the settings, for a subscriber logged in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMoreJobsTest {
    private StandInServer server;
    /**
     * The Robolectric application; its shadows hold the notifications, started activities and bind
     * rules the tests check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTheAppOnce() throws Exception {
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        // Starting from the launcher before each test gives the state in which the app has been
        // started once.
        TestSupport.startFromLauncher(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDataPushDownloadsTheChosenEditionsIssueForAUserHoldingItsGroup() throws Exception {
        switchOn("p2d_autodownload_enabled");
        // The group list decides the outcome: the alarm test that passes only 101 expects no
        // download.
        logInAndChooseSouthstadt("101", "102");
        Bundle message = new Bundle();
        message.putString("content_available", "1");
        // Only content_available is set, so this push carries no notification fields.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // sued-heute is the issue id that the stored pdf_url must contain for Südstadt.
        assertDownloaded("sued-heute");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAlarmDownloadsTheChosenEditionsIssueForAUserHoldingItsGroup() throws Exception {
        switchOn("scheduled_autodownload_enabled");
        logInAndChooseSouthstadt("101", "102");
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Idling runs the receiver's posted work, so the issue must already be stored when
        // assertDownloaded reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertDownloaded("sued-heute");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAlarmDownloadsNothingForAUserWithoutTheChosenEditionsGroup() throws Exception {
        switchOn("scheduled_autodownload_enabled");
        logInAndChooseSouthstadt("101");
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty title means no notification at all, neither success nor error.
        assertEquals("", lastNotificationTitle());
        // An empty PdfContract provider shows that no issue row was saved.
        try (Cursor issue = app.getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, issue.getCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDailyRunDownloadsTodaysIssueForASubscriber() throws Exception {
        // The account file is named by the email with @ percent-encoded as %40, under the server's
        // state directory; writing it creates the account before login.
        Path account = server.stateDir().resolve("users/leser%40epaper.example.json");
        Files.createDirectories(account.getParent());
        // The account is verified and holds group 101 with a far-off until value.
        Files.writeString(account, "{\"username\": \"leser@epaper.example\", \"password\": "
                + "\"86887e4ab2106a912c4a07df96b58f42fd24e93383d1557f634a3f86024e4d1f\", \"plenigoid\": \"u1000001\", "
                + "\"verified\": true, \"subscriptions\": [{\"group\": \"101\", \"until\": \"2099-12-31\"}]}");
        startTheDailyRunLoggedIn();
        assertEquals("Automatischer Download abgeschlossen", lastNotificationTitle());
        List<String> saved = new ArrayList<>();
        // Collects the request URL of every saved content entity; passing the list as the
        // assertion message shows it if the check fails.
        DatabaseStandard.Companion.getInstance(app).daoContentTable().getAllEntitiesContent().forEach(c -> saved.add(c.getRequestUrl()));
        assertTrue(saved.toString(), saved.contains("http://localhost:8480/epaper/nord-heute/offline_pdf"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDailyRunStopsAUserWhoseSubscriptionRanOutWithTheErrorNotification() throws Exception {
        // No account file is written here, and the run must end with the full error text as the
        // last title.
        startTheDailyRunLoggedIn();
        assertEquals("Der automatische Download konnte nicht abgeschlossen werden, bitte versuchen Sie die Ausgabe manuell herunterzuladen.",
                lastNotificationTitle());
    }

    @Test
    public void noDownloadForAUserWhoSwitchedTheAutoDownloadOffThoughRemoteConfigHasItOn() throws Exception {
        switchOn("p2d_autodownload_enabled");
        // The user's own switch is set off after switchOn set it on, while the Remote Config value
        // stays true.
        UserConfigurationManager.setAutoDownloadActive(app, false);
        Bundle message = new Bundle();
        message.putString("content_available", "1");
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // Zero notifications means the push led to no download, neither success nor error.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /** Logs in on the login screen, then switches the auto download on, which binds the ContentService and starts the day's run. */
    private void startTheDailyRunLoggedIn() throws Exception {
        FeatureSplits.install(app);
        TestSupport.logIn(app, "leser@epaper.example", "lesen123");
        // ContentService is registered before the switch is turned on, because turning it on is
        // what binds the service.
        TestSupport.registerContentService(app);
        UserConfigurationManager.setAutoDownloadActive(app, true);
        // Waits for either outcome: the success title starts with Automatischer and the error
        // title with Der automatische.
        waitFor(() -> lastNotificationTitle().startsWith("Automatischer") || lastNotificationTitle().startsWith("Der automatische"));
    }

    /** A subscriber of the groups logs in on the login screen and chooses the edition Südstadt in the settings (ConfigurationFragment). */
    private void logInAndChooseSouthstadt(String... groups) throws Exception {
        // Gives the server an account for this email that holds each given group until a far-off
        // day.
        TestSupport.subscribe(server, "abo@epaper.example", "2099-12-31", groups);
        FeatureSplits.install(app);
        TestSupport.logIn(app, "abo@epaper.example", "abo123");
        // setup() takes the activity through create, start and resume, and commitNow puts
        // ConfigurationFragment in place at once so region_choose can be found.
        MainContentActivity main = Robolectric.buildActivity(MainContentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, ConfigurationFragment.newInstance()).commitNow();
        main.findViewById(R.id.region_choose).performClick();
        // Clicking region_choose starts the picker; its intent is used both to build RegioActivity
        // and to return the result.
        Intent picker = shadowOf(main).getNextStartedActivity();
        RegioActivity regio = Robolectric.buildActivity(RegioActivity.class, picker).setup().get();
        RecyclerView list = regio.findViewById(R.id.recycler_regio_chooser);
        // Uses the index of Südstadt among the list's texts as a child index, which holds only
        // while each row carries exactly one text.
        list.getChildAt(TestSupport.texts(list).indexOf("Südstadt")).performClick();
        // Hands the picker's result intent back to the main activity as RESULT_OK, which completes
        // the edition choice.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(regio).getResultIntent());
    }

    private void switchOn(String key) throws Exception {
        // Every bindService call for ContentService fails in tests that call switchOn.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ContentService.class));
        UserConfigurationManager.setAutoDownloadActive(app, true);
        // The file name is built from frc_, the google_app_id string and _firebase_activate.json.
        String file = "frc_" + app.getString(R.string.google_app_id) + "_firebase_activate.json";
        // replaceConfigsWith holds only this key, so every other activated key is left unset.
        Task<ConfigContainer> put = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(), ConfigStorageClient.getInstance(app, file))
                .put(ConfigContainer.newBuilder().replaceConfigsWith(Map.of(key, "true")).build());
        // put completes on its own executor; waiting for the Task keeps the trigger from running
        // before the write is done.
        waitFor(put::isComplete);
    }

    /** Today's issue with the success notification. */
    private void assertDownloaded(String id) {
        assertEquals(app.getString(R.string.pdf_autodownload_notification_success), lastNotificationTitle());
        try (Cursor issue = app.getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI, null, null, null, null)) {
            // Only the first row is checked; its pdf_url is the server base, /epaper/, the id and
            // /issue.pdf.
            assertTrue(issue.moveToFirst());
            assertEquals("http://localhost:8480/epaper/" + id + "/issue.pdf", issue.getString(issue.getColumnIndex("pdf_url")));
            // A file of nonzero length at file_path shows that the PDF bytes were written, not
            // just the row.
            assertTrue(new File(issue.getString(issue.getColumnIndex("file_path"))).length() > 0);
        }
    }

    private String lastNotificationTitle() {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // With several notifications the last one posted decides the title; with none the result
        // is the empty string.
        return shown.isEmpty() ? "" : shadowOf(shown.get(shown.size() - 1)).getContentTitle().toString();
    }
}
