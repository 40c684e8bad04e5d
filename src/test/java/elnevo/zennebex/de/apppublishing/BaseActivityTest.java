package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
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
        RecyclerView list;
        StandInServer server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        try {
            RessortChooserActivity activity = Robolectric.buildActivity(RessortChooserActivity.class, intent).setup().get();
            list = activity.findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.ressorts_chooser_recycler_view);
            for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collectTexts(list.getChildAt(i), texts);
        }
        assertTrue(texts.contains("Seite 1") && texts.contains("Seite 2"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
