/*
 * Builds its view in code: a WebView inside a SwipeRefreshLayout, whose refresh gesture calls
 * reload, loading the URL from the arguments. Each tapped link is checked against the "urls_list"
 * argument by exact string match. Listed links load in the WebView. Any other link is sent out as
 * an ACTION_VIEW intent. The refresh spinner stops whenever a page finishes.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * Shows a web page. Links to the pages of shownUrls open in place, all other links in the browser.
 * Pulling down reloads the page.
 */
public class WebViewFragment extends Fragment {

    /**
     * Both values travel in the arguments bundle, which onCreateView reads back under the same
     * keys "URL" and "urls_list"; the list must not be null, because contains is called on it.
     */
    public static WebViewFragment newInstance(String url, ArrayList<String> shownUrls) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putSerializable("urls_list", shownUrls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<?> shownUrls = (ArrayList<?>) requireArguments().getSerializable("urls_list");
        final SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(requireContext());
        final WebView webView = new WebView(requireContext());
        refreshLayout.addView(webView);
        refreshLayout.setOnRefreshListener(webView::reload);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (shownUrls.contains(request.getUrl().toString())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } catch (ActivityNotFoundException e) {
                    // no installed app handles this link; stay on the current page
                }
                // true keeps the WebView on the current page, whether or not an outside app took
                // the link.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the spinner of a pull-to-refresh; it also runs after the first load and
                // after each link loaded in place.
                refreshLayout.setRefreshing(false);
            }
        });
        webView.loadUrl(requireArguments().getString("URL"));
        return refreshLayout;
    }
}
