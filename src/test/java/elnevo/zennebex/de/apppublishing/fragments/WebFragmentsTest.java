/*
 * Checks three fragments hosted in a plain FragmentActivity. It covers WebViewFragment's link
 * handling, ScannerFragment's hand-off from a scan result to a web page, and DialogReformed
 * keeping its title and action across recreation. Fragments are added to android.R.id.content with
 * commitNow, and the WebView is read as the second child of the page's SwipeRefreshLayout.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import elnevo.zennebex.de.apppublishing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentsTest {
    /**
     * JUnit creates a new test instance per test, so each test gets a fresh activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void theWebPageKeepsItsListedPagesAndSendsOtherLinksToTheBrowser() {
        WebView webView = webViewOf(show(WebViewFragment.newInstance("https://example.org/a",
                new ArrayList<>(Arrays.asList("https://example.org/b")))));
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());

        // false lets the WebView load the listed page itself. true means the fragment took the
        // link, here by starting ACTION_VIEW for the browser.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TestSupport.request("https://example.org/b")));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TestSupport.request("https://other.org/")));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.org/", opened.getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws. The
        // whatsapp link must still be claimed without the call failing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TestSupport.request("whatsapp://send?text=Hafenfest")));
    }

    @Test
    public void aScannedCodeOpensItsPage() {
        // The scanner fragment's root view is the scan button itself.
        Button scanButton = (Button) show(ScannerFragment.newInstance());
        scanButton.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://example.org/code"));
        // Idling the main looper runs the transaction that puts the scanned page in place.
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = webViewOf(activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView());
        assertEquals("https://example.org/code", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aDialogKeepsItsTitleAndActionWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogReformed dialog = new DialogReformed();
        dialog.setTitle("Ausgabe löschen?", DialogReformed.Bold);
        boolean[] deleted = {false};
        dialog.addAction(new DialogReformed.DialogAction("Löschen", DialogReformed.Destructive, view -> deleted[0] = true));
        dialog.show(screen.get().getSupportFragmentManager(), "ask");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation builds a new activity and restores the dialog under its tag "ask", so the
        // title and the Löschen action are checked on the restored fragment.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ((DialogReformed) screen.get().getSupportFragmentManager().findFragmentByTag("ask")).getDialog();
        assertEquals("Ausgabe löschen?", ((TextView) shown.findViewById(elnevo.zennebex.de.apppublishing.R.id.dialog_reformed_title)).getText().toString());
        shown.findViewById(elnevo.zennebex.de.apppublishing.R.id.dialog_reformed_button).performClick();
        assertTrue(deleted[0]);
    }

    private View show(Fragment fragment) {
        // commitNow creates the view before getView is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The page's WebView, after the refresh layout's own spinner. */
    private static WebView webViewOf(View page) {
        return (WebView) ((SwipeRefreshLayout) page).getChildAt(1);
    }
}
