package elnevo.zennebex.de.apppublishing;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zennebex.remotelayoutinflater.Constants;
import de.zennebex.remotelayoutinflater.RemoteLayoutInflaterActivity;
import standin.StandInServer;

/**
 * The README's remote layout example: Example is a caller of de.zennebex.remotelayoutinflater, which subclasses
 * RemoteLayoutInflaterActivity and asks createLayout for the layout "hinweis" of the description its intent names. This
 * starts it, under Robolectric, with the stand-in's /api/layout/remote, lets the main looper run until the layout is
 * shown and prints the inflated view tree. Host code only, like AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLayoutStart {

    /** Shows the layout "hinweis" of the remote description at the intent's remote_layout_url. */
    public static class Example extends RemoteLayoutInflaterActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            createLayout(getIntent().getStringExtra(Constants.BUNDLE_PAYLOAD_REMOTE_LAYOUT_URL), "hinweis");
        }
    }

    @Test
    public void start() throws Exception {
        StandInServer server = AppStart.serve();
        try {
            AppStart.print(start(RuntimeEnvironment.getApplication()).findViewById(android.R.id.content), "  ");
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Starts Example with the stand-in's remote layout and returns it once the inflated layout is its content. */
    static Example start(Application app) throws Exception {
        Intent intent = new Intent(app, Example.class)
                .putExtra(Constants.BUNDLE_PAYLOAD_REMOTE_LAYOUT_URL, app.getString(R.string.base_url) + "api/layout/remote");
        Example example = Robolectric.buildActivity(Example.class, intent).setup().get();
        TestSupport.waitFor(() -> example.getViewModel().getLayout().getValue() != null);
        return example;
    }
}
