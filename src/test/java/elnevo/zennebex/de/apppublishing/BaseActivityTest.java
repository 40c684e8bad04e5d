/*
 * A Robolectric test that opens RessortChooserActivity on a URL served by StandInServer on port
 * 8480, waits for its list to show rows and checks that the texts include Lokales and Sport.
 * FeatureSplits.install runs before the activity is built, and the server is stopped in finally
 * even when an assertion fails.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.RessortChooserActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenShowsTheJsonItFetchedFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        Intent intent = new Intent(app, RessortChooserActivity.class)
                .putExtra("URL", "http://localhost:8480/epaper/probe/offline_pdf");
        StandInServer server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        try {
            RessortChooserActivity activity = Robolectric.buildActivity(RessortChooserActivity.class, intent).setup().get();
            // The view id comes from the singlepagepdfreader module's R class, not the app's.
            RecyclerView list = activity.findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.ressorts_chooser_recycler_view);
            // Rows appear only after the fetch answers, so the test polls the child count before
            // reading texts.
            TestSupport.waitFor(() -> list.getChildCount() > 0);
            List<String> texts = TestSupport.texts(list);
            assertTrue(texts.toString(), texts.contains("Lokales") && texts.contains("Sport"));
        } finally {
            server.stop();
        }
    }
}
