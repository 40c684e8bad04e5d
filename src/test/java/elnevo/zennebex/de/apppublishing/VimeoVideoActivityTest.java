/*
 * Checks that VimeoVideoActivity puts a web view into its content view and loads the HTML from its
 * HTML_PAYLOAD extra into it unchanged.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VimeoVideoActivityTest {

    @Test
    public void playsTheEmbedHtmlItIsGiven() {
        String html = "<iframe src=\"https://player.vimeo.com/video/1\"></iframe>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VimeoVideoActivity.class)
                .putExtra("HTML_PAYLOAD", html);
        VimeoVideoActivity activity = Robolectric.buildActivity(VimeoVideoActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The web view is expected as the first child of android.R.id.content, and the data of its
        // last loadDataWithBaseURL call must equal the extra string exactly.
        assertEquals(html, shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }
}
