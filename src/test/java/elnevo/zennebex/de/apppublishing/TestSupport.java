package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginActivity;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import standin.StandInServer;

/**
 * What the job tests share: running the main looper while the app's threads work, finding views, binding the
 * ContentService as the app's screens do.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for the given time, for work that leaves no sign to wait for. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) texts.add(view.getText().toString());
        return texts;
    }

    /**
     * Retrofit (under vimeo-networking) tells Android by the VM's name and there answers on the main thread: loads its
     * Platform under Android's VM name. The test class needs a sandbox of its own, {@code @Config(instrumentedPackages = "retrofit2")},
     * whose Retrofit is loaded first here.
     */
    public static void retrofitAsOnAndroid() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the launcher and waits until it routes to its next screen (the config is loaded by then). */
    public static void startFromLauncher(Application app) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    /** Creates the ContentService and registers it, so that the app's bindService calls reach it. */
    public static void registerContentService(Application app) {
        ContentService service = Robolectric.buildService(ContentService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ContentService.class), service.onBind(new Intent()));
    }

    /** A main-frame GET request for url, as a WebView hands it to its client. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Creates the ContentService, registers it for binding and binds it as the app's screens do. */
    public static ContentServiceInterface bindContentService(Application app) throws Exception {
        registerContentService(app);
        ContentServiceInterface[] binder = new ContentServiceInterface[1];
        app.bindService(new Intent(app, ContentService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                binder[0] = (ContentServiceInterface) iBinder;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitFor(() -> binder[0] != null);
        return binder[0];
    }

    /** A copy of the stand-in's data in which file has each text of replacements replaced by the one after it. */
    public static Path standInData(String file, String... replacements) throws IOException {
        Path shipped = Paths.get("stubs/server/data");
        Path data = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (Files.isDirectory(f)) continue;
                Path copy = data.resolve(shipped.relativize(f));
                Files.createDirectories(copy.getParent());
                Files.copy(f, copy);
            }
        }
        String text = Files.readString(data.resolve(file));
        for (int i = 0; i < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]);
        Files.writeString(data.resolve(file), text);
        return data;
    }

    /** Gives the account a subscription of the access groups (101 when none is named) running until the date (the stand-in server's state). */
    public static void subscribe(StandInServer server, String username, String until, String... groups) throws Exception {
        StringBuilder subscriptions = new StringBuilder();
        for (String group : groups.length == 0 ? new String[]{"101"} : groups) {
            subscriptions.append(subscriptions.length() == 0 ? "" : ", ").append("{\"group\": \"" + group + "\", \"until\": \"" + until + "\"}");
        }
        account(server, username, "abo123", subscriptions.toString());
    }

    /** Writes a verified account with the password and the subscriptions (JSON objects) to the stand-in server's state. */
    public static void account(StandInServer server, String username, String plainPassword, String subscriptions) throws Exception {
        StringBuilder password = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((username + ":" + plainPassword).getBytes(StandardCharsets.UTF_8))) password.append(String.format("%02x", b));
        Path file = server.stateDir().resolve("users/" + URLEncoder.encode(username, "UTF-8") + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"username\": \"" + username + "\", \"password\": \"" + password + "\", \"firstname\": \"Abo\", "
                + "\"lastname\": \"Leser\", \"plenigoid\": \"u2000001\", \"verified\": true, "
                + "\"subscriptions\": [" + subscriptions + "]}");
    }

    /** The page a web view shows: its last loaded URL, fetched with the headers it was loaded with. */
    public static String loadedPage(WebView web) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        if (headers != null) headers.forEach(connection::setRequestProperty);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The row of the list that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Clicks the view a screen describes (content description) as described, e.g. a bottom bar's item. */
    public static void clickDescribed(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /** Types username and password into a login screen's form and taps its login button, as a user would. */
    public static void submitLogin(Activity login, String username, String password) {
        ((EditText) login.findViewById(elnevo.zennebex.de.apppublishing.usermanagement.R.id.login_form_username_email_input)).setText(username);
        ((EditText) login.findViewById(elnevo.zennebex.de.apppublishing.usermanagement.R.id.login_form_password_input)).setText(password);
        View button = login.findViewById(elnevo.zennebex.de.apppublishing.usermanagement.R.id.login_form_login_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Logs in on the login screen as a user would and waits for the account the login stores. */
    public static Activity logIn(Application app, String username, String password) throws Exception {
        Activity login = Robolectric.buildActivity(RegisterLoginActivity.class, new Intent().putExtra("activity_status", "status_login")).setup().visible().get();
        submitLogin(login, username, password);
        DatabaseStandard db = DatabaseStandard.Companion.getInstance(app);
        waitFor(() -> db.daoUser().getUserPlain() != null && !db.daoUser().getUserPlain().getHash_id().isEmpty());
        return login;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
