/*
 * Drives the account screens against a local server on port 8480 that serves stubs/server/data and
 * keeps state such as sent mail: login, static and dynamic registration, the magic link, the
 * region picker and the archive. Each test begins after a splash run. It then builds screens with
 * Robolectric, clicks through them, and reads the outcome from the next started activity, from
 * dialogs, from DatabaseStandard or from UserConfigurationManager. nextScreen pops started
 * activities one at a time, so each call sees only what has started since the previous call.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import elnevo.zennebex.de.apppublishing.GDPRActivity;
import elnevo.zennebex.de.apppublishing.MainContentActivity;
import elnevo.zennebex.de.apppublishing.OnboardingActivity;
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet;
import elnevo.zennebex.de.apppublishing.RegionPickerActivity;
import elnevo.zennebex.de.apppublishing.SubscriptionExpirationActivity;
import elnevo.zennebex.de.apppublishing.fragments.KioskArchiveFragment;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import pridano.zennebex.de.datalibrary.data.RegionData;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import android.net.Uri;
import android.widget.TextView;
import android.view.View;

import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.SplashActivity;
import elnevo.zennebex.de.apppublishing.TestSupport;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // The server is up before the splash runs; the splash's own next activity is taken off the
        // queue here so that tests see only the screens they start themselves.
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextScreen();
    }

    @After
    public void stop() {
        // Frees port 8480 for the next test's server.
        server.stop();
    }

    /**
     * Polls for up to 15 seconds: each round idles the main looper so posted callbacks run, then
     * pops the next started activity and returns its class name, with a 50 ms sleep giving
     * background threads time between rounds. Returns null if nothing starts in time, which is how
     * a refused login shows.
     */
    private String nextScreen() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next.getComponent().getClassName();
            Thread.sleep(50);
        }
        return null;
    }

    private Activity loginScreen(Class<? extends Activity> type, String status) {
        // activity_status picks the screen's mode, which is status_login or status_register here.
        Intent intent = new Intent().putExtra("activity_status", status);
        // visible() attaches the views to a window so that clicks reach them; the idle runs what
        // creation posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void staticForms() {
        // Stores static_registration as enabled; every test here calls this before building the
        // screen it should affect.
        DatabaseStandard.Companion.getInstance(app).daoFeatureTable()
                .insertFeatures(new EntityFeature("static_registration", true, "", ""));
    }

    private String logIn(Activity activity, String username, String password) throws Exception {
        TestSupport.submitLogin(activity, username, password);
        return nextScreen();
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private String registerStatically(String email) throws Exception {
        staticForms();
        // Fills the name and address fields, picks a gender, ticks the data protection box and
        // submits.
        Activity activity = loginScreen(RegisterLoginActivity.class, "status_register");
        ((EditText) activity.findViewById(R.id.input_field_first_name)).setText("Nina");
        ((EditText) activity.findViewById(R.id.input_field_last_name)).setText("Neu");
        ((EditText) activity.findViewById(R.id.input_field_email)).setText(email);
        activity.findViewById(R.id.radio_button_female).performClick();
        activity.findViewById(R.id.register_checkbox_dataprotection).performClick();
        activity.findViewById(R.id.register_button_start_register).performClick();
        return nextScreen();
    }

    private String mail(String user) throws Exception {
        // One file per recipient under mail, named by the URL-encoded address, so an @ appears as
        // %40; the resend test shows that later mails to the same address land in the same file.
        return new String(Files.readAllBytes(server.stateDir().resolve("mail").resolve(URLEncoder.encode(user, "UTF-8") + ".txt")), StandardCharsets.UTF_8);
    }

    @Test
    public void theDynamicLoginGoesOnToTheMainScreen() throws Exception {
        assertEquals(MainContentActivity.class.getName(), logIn(loginScreen(RegisterLoginActivity.class, "status_login"), "leser@epaper.example", "lesen123"));
    }

    /** The premium screen's login goes through ContentService, whose task posts the account as JSON. */
    @Test
    public void theServiceLogsInAnAccountWhosePasswordHoldsAQuoteAndABackslash() throws Exception {
        // The quote and the backslash both have to be escaped when the account goes out as JSON.
        String username = "zitat@epaper.example", password = "ab\"c\\12";
        TestSupport.account(server, username, password, "");
        TestSupport.bindContentService(app).performLogin(username, password);
        // Returns once the login is stored as valid.
        TestSupport.waitFor(() -> UserConfigurationManager.hasValidLogin(app));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theStaticLoginOnATabletGoesOnToTheTabletMainScreen() throws Exception {
        staticForms();
        assertEquals(MainContentActivityTablet.class.getName(), logIn(loginScreen(RegisterLoginActivityTablet.class, "status_login"), "leser@epaper.example", "lesen123"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theTabletLoginScreenOffersTheRegistrationAndThenTheLogin() throws Exception {
        Activity screen = loginScreen(RegisterLoginActivityTablet.class, "status_login");
        View toLogin = screen.findViewById(R.id.button_goto_login);
        // In login mode the switch to login is hidden; choosing registration shows it and removes
        // the switch to registration.
        assertEquals(View.INVISIBLE, toLogin.getVisibility());
        screen.findViewById(R.id.button_goto_register).performClick();
        assertEquals(View.VISIBLE, toLogin.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button_goto_register).getVisibility());
    }

    /** The login screen keeps the regions it loads as "all_regions", where the static login takes the first for a one-group user. */
    @Test
    public void theLoginScreenKeepsTheLoadedRegionsForTheStaticForms() throws Exception {
        loginScreen(RegisterLoginActivity.class, "status_login");
        TestSupport.waitFor(() -> UserConfigurationManager.getPropertySerializable(app, "all_regions") != null);
        List<?> regions = (List<?>) UserConfigurationManager.getPropertySerializable(app, "all_regions");
        // The server data holds two regions, and the first has key 1.
        assertEquals(2, regions.size());
        assertEquals("1", ((RegionData) regions.get(0)).getRegionKey());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        // A refused login starts no screen, so nextScreen waits the full 15 seconds and returns
        // null; the server's message is then shown in a dialog.
        assertNull(logIn(loginScreen(RegisterLoginActivity.class, "status_login"), "leser@epaper.example", "falsch"));
        assertEquals("E-Mail-Adresse oder Passwort ist falsch.", dialogMessage());
    }

    @Test
    public void theStaticRegistrationLeadsToTheDoneScreen() throws Exception {
        assertEquals(RegisterDoneActivity.class.getName(), registerStatically("nina@epaper.example"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theDynamicRegistrationRefusesAMissingRequiredField() throws Exception {
        Activity activity = loginScreen(RegisterLoginActivity.class, "status_register");
        // Gives the dynamic form time to load before its button is pressed with every field still
        // empty.
        TestSupport.settle(3000);
        activity.findViewById(R.id.dynamic_form_button).performClick();
        assertEquals("Bitte geben Sie Ihren Vornamen an.", dialogMessage());
    }

    @Test
    public void theMagicLinkLogsTheNewAccountInFromTheSplash() throws Exception {
        registerStatically("nina@epaper.example");
        // The leading .* is greedy, so when the mail holds several verify links the last one is
        // taken; the replacement keeps only that link.
        String link = mail("nina@epaper.example").replaceAll("(?s).*(http://\\S*/auth/verify\\S*).*", "$1");
        // The link reaches the app as the data of an ACTION_VIEW intent to the splash.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        nextScreen();
        assertEquals("nina@epaper.example", DatabaseStandard.Companion.getInstance(app).daoUser().getUserPlain().getUsername());
    }

    @Test
    public void theRegionPickerStoresTheChosenRegion() throws Exception {
        Activity picker = Robolectric.buildActivity(RegionPickerActivity.class).setup().visible().get();
        TestSupport.settle(3000);
        // Moves one card to the right before confirming; that region has id 2.
        picker.findViewById(elnevo.zennebex.de.apppublishing.R.id.arrow_right).performClick();
        TestSupport.settle(3000);
        picker.findViewById(elnevo.zennebex.de.apppublishing.R.id.region_picker_confirm_selection_button).performClick();
        assertEquals(MainContentActivity.class.getName(), nextScreen());
        assertEquals(Integer.valueOf(2), DatabaseStandard.Companion.getInstance(app).daoUser().getUserRegionId());
    }

    @Test
    public void aSubscriberOfBothRegionsPicksOneInThePickerAfterTheLogin() throws Exception {
        TestSupport.subscribe(server, "abo@epaper.example", "2099-12-31", "101", "102");
        Activity login = loginScreen(RegisterLoginActivity.class, "status_login");
        // Waits until the login screen has stored the regions before logging in.
        TestSupport.waitFor(() -> !DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions().isEmpty());
        assertEquals(RegionPickerActivity.class.getName(), logIn(login, "abo@epaper.example", "abo123"));
        Activity picker = Robolectric.buildActivity(RegionPickerActivity.class).setup().visible().get();
        RecyclerView cards = picker.findViewById(elnevo.zennebex.de.apppublishing.R.id.region_picker_coverflow);
        // Waits until both cards exist and the second has a view holder that can be clicked.
        TestSupport.waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.findViewHolderForAdapterPosition(1) != null);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MainContentActivity.class.getName(), nextScreen());
        assertEquals(Integer.valueOf(2), DatabaseStandard.Companion.getInstance(app).daoUser().getUserRegionId());
    }

    @Test
    public void theArchiveSendsAUserWithoutRunningSubscriptionToTheExpirationScreen() throws Exception {
        logIn(loginScreen(RegisterLoginActivity.class, "status_login"), "leser@epaper.example", "lesen123");
        openTheArchive();
        // Without a running subscription, opening the archive starts the expiration screen.
        assertEquals(SubscriptionExpirationActivity.class.getName(), nextScreen());
    }

    @Test
    public void aSubscribersStaticLoginSurvivesTheNextStartAndOpensTheArchive() throws Exception {
        TestSupport.subscribe(server, "abo@epaper.example", "2099-12-31");
        staticForms();
        // The first start's consent and tour, which the next start does not repeat.
        Robolectric.buildActivity(GDPRActivity.class).setup().get().findViewById(elnevo.zennebex.de.apppublishing.R.id.gdpr_accept_button_text_view).performClick();
        Robolectric.buildActivity(OnboardingActivity.class).setup();
        // Drops the activities started by the consent and tour screens, so nextScreen sees only
        // what the login starts.
        shadowOf(app).clearNextStartedActivities();
        TestSupport.logIn(app, "abo@epaper.example", "abo123");
        assertEquals(RegionPickerActivity.class.getName(), nextScreen());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The second start leads straight to the picker again, so the consent and tour are not
        // repeated and the login is kept.
        assertEquals(RegionPickerActivity.class.getName(), nextScreen());
        RecyclerView issues = openTheArchive().requireView().findViewById(elnevo.zennebex.de.apppublishing.R.id.kiosk_archive_recycler_view);
        // Unlike the non-subscriber case, opening the archive starts no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The issue list fills once the archive has loaded from /api/kiosk.
        TestSupport.waitFor(() -> issues.getAdapter() != null && issues.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theResendAfterAStaticRegistrationMailsASecondLinkToTheRegisteredAddress() throws Exception {
        registerStatically("nina@epaper.example");
        Activity done = Robolectric.buildActivity(RegisterDoneActivity.class).setup().visible().get();
        TestSupport.settle(1000);
        done.findViewById(R.id.register_done_login_button).performClick();
        // Splitting on /auth/verify gives three parts when the file holds it twice, once from the
        // registration and once from the resend.
        TestSupport.waitFor(() -> mail("nina@epaper.example").split("/auth/verify").length == 3);
    }

    /** The archive as the main screen's tab opens it. */
    private KioskArchiveFragment openTheArchive() {
        // The content service is registered before the fragment is added, so it is available when
        // the archive starts.
        TestSupport.registerContentService(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The plain host gets the app theme before commitNow makes the fragment inflate its views.
        host.setTheme(elnevo.zennebex.de.apppublishing.R.style.AppTheme);
        KioskArchiveFragment archive = KioskArchiveFragment.Factory.newInstance("/api/kiosk");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, archive).commitNow();
        return archive;
    }
}
