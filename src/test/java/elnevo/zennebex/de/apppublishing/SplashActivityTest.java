/*
 * Runs SplashActivity under Robolectric against a StandInServer on port 8480 and reports which
 * activity class it starts first. One test serves the data folder unchanged. The other copies the
 * folder into a temporary folder and rewrites config.json so the version entry names this build's
 * VERSION_CODE, which routes to the kill screen.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import java.util.stream.Stream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A fresh folder for each test, so the rewritten config never touches the data under stubs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startsTheScreenTheRoutingChoosesOnceTheConfigIsLoaded() throws Exception {
        assertEquals("elnevo.zennebex.de.apppublishing.GDPRActivity", nextScreen(Paths.get("stubs/server/data")));
    }

    @Test
    public void startsTheKillScreenWhenTheConfigBlacklistsThisVersion() throws Exception {
        Path data = folder.newFolder("data").toPath();
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields a directory before its contents, so each target directory exists
            // before files are copied into it. The cast lets the stream drive a for-each loop.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        Path config = data.resolve("config.json");
        // Only the version of the entry naming version 36 changes. The rest of that entry stays as
        // it was.
        String blacklisted = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("{\"version\": \"36\"", "{\"version\": \"" + BuildConfig.VERSION_CODE + "\"");
        Files.write(config, blacklisted.getBytes(StandardCharsets.UTF_8));

        assertEquals("elnevo.zennebex.de.apppublishing.KillScreenActivity", nextScreen(data));
    }

    /**
     * Polls for up to 15 s, idling the main looper with 50 ms pauses, and returns the first
     * started activity's class or null. The finally block frees the port even when the splash
     * fails.
     */
    private static String nextScreen(Path data) throws Exception {
        StandInServer server = StandInServer.start(8480, data);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(SplashActivity.class).setup();
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    return next.getComponent().getClassName();
                }
                Thread.sleep(50);
            }
            return null;
        } finally {
            server.stop();
        }
    }
}
