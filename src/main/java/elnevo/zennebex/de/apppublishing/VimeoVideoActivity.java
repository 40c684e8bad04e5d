/*
 * A WebView created in code is the whole layout, runs with JavaScript and a WebChromeClient, and
 * is destroyed with the activity.
 */
package elnevo.zennebex.de.apppublishing;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a Vimeo video from its embed HTML, passed as the extra "HTML_PAYLOAD".
 */
public class VimeoVideoActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The base URL gives the page the player's origin and resolves relative references in the
        // HTML against it.
        webView.loadDataWithBaseURL("https://player.vimeo.com", getIntent().getStringExtra("HTML_PAYLOAD"),
                "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView first releases it before the activity goes.
        webView.destroy();
        super.onDestroy();
    }
}
