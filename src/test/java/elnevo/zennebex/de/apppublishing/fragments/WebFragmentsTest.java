package elnevo.zennebex.de.apppublishing.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import elnevo.zennebex.de.apppublishing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void theWebPageKeepsItsListedPagesAndSendsOtherLinksToTheBrowser() {
        WebView webView = webViewOf(show(WebViewFragment.newInstance("https://example.org/a",
                new ArrayList<>(Arrays.asList("https://example.org/b")))));
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());

        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TestSupport.request("https://example.org/b")));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TestSupport.request("https://other.org/")));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.org/", opened.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TestSupport.request("whatsapp://send?text=Hafenfest")));
    }

    @Test
    public void aScannedCodeOpensItsPage() {
        Button scanButton = (Button) show(ScannerFragment.newInstance());
        scanButton.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://example.org/code"));
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = webViewOf(activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView());
        assertEquals("https://example.org/code", shadowOf(page).getLastLoadedUrl());
    }

    private View show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The page's WebView, after the refresh layout's own spinner. */
    private static WebView webViewOf(View page) {
        return (WebView) ((SwipeRefreshLayout) page).getChildAt(1);
    }
}
