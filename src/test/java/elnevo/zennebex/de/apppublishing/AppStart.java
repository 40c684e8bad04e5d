package elnevo.zennebex.de.apppublishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;

import standin.StandInServer;

/**
 * The README's start command: starts the app the way Android does, under Robolectric (the Application of
 * the manifest, then its MAIN/LAUNCHER activity, with the app's ContentService there to bind), lets the main
 * looper run, follows the screens the app starts, and prints each screen's view tree and writes it as target/start-N.png. The stand-in server
 * answers on localhost:8480 meanwhile. Host code only; plain `mvn test` does not run it (not named *Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int MAX_SCREENS = 8;
    private static final long SETTLE_MILLIS = 8000;

    @Test
    public void start() throws Exception {
        StandInServer server = serve();
        try {
            startApp();
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Starts the stand-in server on 8480; null when the port is taken (the app then talks to the server that holds it). */
    static StandInServer serve() throws IOException {
        try {
            return StandInServer.start(8480, Paths.get("stubs/server/data"));
        } catch (BindException e) {
            System.out.println("[start] Port 8480 is taken: the app talks to the server that holds it.");
            return null;
        }
    }

    private void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        TestSupport.registerContentService(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = settle(app);
            View root = activity.getWindow().getDecorView();
            System.out.println("[start] screen " + screen + ": " + type.getName());
            print(root, "  ");
            File png = new File("target/start-" + screen + ".png");
            draw(root, png);
            System.out.println("[start] picture: " + png.getAbsolutePath());
            intent = next;
        }
    }

    /**
     * Runs the main looper while the screen's background work posts to it, until the screen starts
     * another one or SETTLE_MILLIS have passed; returns the started screen's intent, or null.
     */
    private static Intent settle(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toString(view.getId());
        }
    }

    private static void draw(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
