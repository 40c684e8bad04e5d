/*
 * Walks the start-up flow screen by screen, from SplashActivity through the kill screen, consent,
 * cmp wall, push screen, topics, ressorts, welcome screen, onboarding and edition chooser. Each
 * screen is built by Robolectric from the intent the previous one started. next polls the shadow
 * application for the next started intent, and follow builds the activity it names, so each next
 * must match one start. Tests that change the server's answers copy its data through data, which
 * rewrites config.json by text replacement, and serve that copy on port 8480.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import elnevo.zennebex.de.apppublishing.utils.RessortsManager;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import pridano.zennebex.de.datalibrary.data.RessortEntity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null in tests that never call serve, so the splash meets no server.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lets the IO work this test's screens started end before the next test starts.
     */
    @After
    public void stopServer() throws Exception {
        // Only tests that called serve have a server to stop.
        if (server != null) server.stop();
        Thread.sleep(1000);
    }

    @Test
    public void consentIsAskedOnceThenThePushScreenFollows() throws Exception {
        serve(Paths.get("stubs/server/data"));
        assertEquals(PushScreenActivity.class.getName(), consent().getComponent().getClassName());

        // A second splash in the same test goes to the welcome screen, so the consent given before
        // still counts.
        assertEquals(WelcomeScreenActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void withTheServerUnreachableTheStartStillRoutes() throws Exception {
        // No server is started, so the config request fails and the splash still routes to the
        // consent screen.
        assertEquals(GDPRActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void withoutThePushScreenTheConsentLeadsToTheWelcomeScreen() throws Exception {
        // With push_screen off, the consent leads straight to the welcome screen.
        serve(data("\"push_screen\": {\"enabled\": true", "\"push_screen\": {\"enabled\": false"));
        assertEquals(WelcomeScreenActivity.class.getName(), consent().getComponent().getClassName());
    }

    @Test
    public void aConsentWithoutButtonTextCannotBeAccepted() throws Exception {
        serve(data("\"button_accept\": \"Zustimmen\"", "\"button_accept\": \"\""));
        Activity gdpr = follow(splash());
        gdpr.findViewById(R.id.gdpr_accept_button_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty accept label, the click and the idle after it start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theKillScreenContinuesToTheConsentAndIsNotShownAgainThatDay() throws Exception {
        // The entry that names version 36 with deactivate_app 1 now names this build with
        // deactivate_app 0. That shows the kill screen with a continue button.
        serve(data("{\"version\": \"36\", \"deactivate_app\": 1",
                "{\"version\": \"" + BuildConfig.VERSION_CODE + "\", \"deactivate_app\": 0"));
        Activity kill = follow(splash());
        assertEquals(KillScreenActivity.class, kill.getClass());
        kill.findViewById(R.id.old_version_continue).performClick();
        assertEquals(GDPRActivity.class.getName(), next().getComponent().getClassName());

        // A second splash in the same test skips the kill screen.
        assertEquals(GDPRActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void aDeactivatedVersionGetsNoContinueButton() throws Exception {
        // Only the version changes, so deactivate_app stays 1 as in the source entry, and the
        // continue button is gone.
        serve(data("{\"version\": \"36\"", "{\"version\": \"" + BuildConfig.VERSION_CODE + "\""));
        Activity kill = follow(splash());
        assertEquals(View.GONE, kill.findViewById(R.id.old_version_continue).getVisibility());
    }

    @Test
    public void aKillScreenOutsideItsDateWindowIsNotShown() throws Exception {
        // Two pairs: the version as above, plus a date swapped for an earlier one, after which the
        // splash skips the kill screen.
        serve(data("{\"version\": \"36\"", "{\"version\": \"" + BuildConfig.VERSION_CODE + "\"", "2099-12-31", "2021-01-01"));
        assertEquals(GDPRActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void theEditionChooserStoresTheTargetAndGoesOnToTheConsent() throws Exception {
        serve(Paths.get("stubs/server/data"));
        // The splash runs first and its started intent is consumed. The chooser is then started
        // directly.
        splash();
        Activity chooser = follow(new Intent(app, ChooseAppActivity.class));
        chooser.findViewById(R.id.image_view_right).performClick();
        // The right image stores the target AN before the consent screen starts.
        assertEquals("AN", UserConfigurationManager.getTarget(app));
        assertEquals(GDPRActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theCmpWallLoadsTheConfiguredPageWhoseAcceptLinkGoesOn() throws Exception {
        serve(data("\"cmp_wall\": {\"enabled\": false", "\"cmp_wall\": {\"enabled\": true"));
        Activity wall = follow(consent());
        assertEquals(FullScreenWebView.class, wall.getClass());
        WebView web = wall.findViewById(R.id.full_screen_web_view_web_view);
        assertEquals("http://localhost:8480/web/cmp", shadowOf(web).getLastLoadedUrl());
        // the page's link labelled "Akzeptieren", as the web view hands its tap to its client
        String accept = TestSupport.loadedPage(web).replaceAll("(?s).*href=\"([^\"]*)\">Akzeptieren<.*", "$1");
        // With (?s), the pattern spans lines and keeps only the href before the Akzeptieren label.
        // The relative link is made absolute and handed to the client as a tap would be.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestSupport.request("http://localhost:8480" + accept));
        assertEquals(PushScreenActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void acceptingPushOpensTheTopicsWhereATopicIsSwitchedOn() throws Exception {
        serve(Paths.get("stubs/server/data"));
        // Remote Config defaults come from the app's XML for this test only. The finally block
        // resets them to an empty map even when following fails.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        Activity push = follow(consent());
        push.findViewById(R.id.push_screen_accept_button_text_view).performClick();
        Activity topics;
        try {
            topics = follow(next());
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
        }
        assertEquals(TopicsActivity.class, topics.getClass());
        TestSupport.row(topics.findViewById(R.id.topicsRecyclerView), "Sport").performClick();
        SharedPreferences topicPreferences = app.getSharedPreferences("topicsPreferences", 0);
        // Tapping Sport stores sport among the active manual topics, and the saved subscriptions
        // also hold android and allDevices.
        assertTrue(topicPreferences.getStringSet("savedActiveManualTopics", null).contains("sport"));
        assertTrue(topicPreferences.getStringSet("savedSubs", null).containsAll(Arrays.asList("android", "allDevices")));
    }

    @Test
    public void theWelcomeScreenLeadsThroughTheOnboardingOnce() throws Exception {
        serve(Paths.get("stubs/server/data"));
        follow(consent()).findViewById(R.id.push_screen_deny_button_text_view).performClick();
        // Consumes the intent that denying push started, so the next splash call reads its own
        // start.
        next();
        Activity welcome = follow(splash());
        welcome.findViewById(R.id.welcome_button_start_tour).performClick();
        Activity onboarding = follow(next());
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        // The onboarding pager holds three pages. Login ends at MainContentActivity, which a later
        // splash opens directly.
        assertEquals(3, ((ViewPager) onboarding.findViewById(R.id.view_pager)).getAdapter().getCount());
        onboarding.findViewById(R.id.button_login).performClick();
        assertEquals(MainContentActivity.class.getName(), next().getComponent().getClassName());

        assertEquals(MainContentActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void theRessortsOfTheConfigAreShownWithTheirDefaultsAndSwitched() throws Exception {
        serve(data("\"should_show_ressorts\": {\"enabled\": false", "\"should_show_ressorts\": {\"enabled\": true"));
        follow(consent()).findViewById(R.id.push_screen_deny_button_text_view).performClick();
        Activity ressorts = follow(next());
        assertEquals(RessortsActivity.class, ressorts.getClass());
        // With ressorts enabled, denying push leads here, and tapping Kultur must leave all three
        // ressorts active.
        TestSupport.row(ressorts.findViewById(R.id.topicsRecyclerView), "Kultur").performClick();
        List<Boolean> active = new ArrayList<>();
        for (RessortEntity ressort : RessortsManager.INSTANCE.getUserSortedRessortEntities(app)) active.add(ressort.getActive());
        assertEquals(Arrays.asList(true, true, true), active);
        ressorts.onBackPressed();
        assertEquals(MainContentActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Splash, expect the consent screen, accept, and return the intent that the acceptance starts.
     */
    private Intent consent() throws Exception {
        Activity gdpr = follow(splash());
        assertEquals(GDPRActivity.class, gdpr.getClass());
        gdpr.findViewById(R.id.gdpr_accept_button_text_view).performClick();
        return next();
    }

    private void serve(Path data) throws Exception {
        // Kept in the field so stopServer stops it after the test.
        server = StandInServer.start(8480, data);
    }

    private Path data(String... replacements) throws Exception {
        // newFolder throws if the name already exists, so a test may call data at most once.
        Path data = folder.newFolder("data").toPath();
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        Path config = data.resolve("config.json");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Arguments come in search and replacement pairs. String.replace changes every occurrence,
        // an absent search changes nothing, and an odd count throws.
        for (int i = 0; i < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]);
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        return data;
    }

    private Intent splash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /**
     * Polls for up to 15 s, idling the main looper with 50 ms pauses. getNextStartedActivity
     * removes the intent it returns, and null means nothing started in time.
     */
    private Intent next() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private Activity follow(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the activity's start-up work posted to the main looper run before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
