/*
 * Shows a list of content items loaded as JSON from a URL passed in the launching intent's "URL"
 * extra. onCreate restores or reads that URL, sets up a toolbar with a tinted back arrow and
 * attaches a ListContentAdapter to a RecyclerView whose layout manager has scrolling switched off.
 * updateData then turns a relative URL into an absolute backend URL and calls fetchJson.
 * BaseActivity hands the result to handleFetchedJson, which passes a ResponseObject to the
 * adapter. Both the toolbar's home item and Back close the screen with a slide animation.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.CustomLayoutManager;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import pridano.zennebex.de.datalibrary.data.ResponseObject;

public class GalleryActivity extends BaseActivity {

    private static final String TAG = GalleryActivity.class.getSimpleName();

    /**
     * Marks this screen's content request; handleFetchedJson ignores results that carry any other
     * loader id.
     */
    private static final int CONTENT_JSON_LOADER = 22223;

    private ListContentAdapter adapter;
    /**
     * Holds the relative path on entry. updateData replaces a relative value with the absolute
     * URL, which is then what onSaveInstanceState keeps.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppUtils.INSTANCE.isTablet(getApplicationContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (savedInstanceState != null) {
            // The restored value is read first, but a "URL" extra in the intent, read further
            // down, replaces it.
            url = savedInstanceState.getString("URL");
        }

        setContentView(R.layout.gallery_activity);

        // track this screen
        TrackingManager.getInstance().trackScreen(this, "main_media_click_gallery", AppHelper.createAnalyticsMap("", "", url));

        Intent intent = getIntent();
        Bundle args = null;
        if(intent != null) {
            args = intent.getExtras();
        }


        if (args != null) {
            url = args.getString("URL");
        }

        Toolbar toolbar = findViewById(R.id.gallery_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_button_material, this.getTheme());
        if (upArrow != null){
            // SRC_ATOP paints the toolbar icon colour over the drawable's own pixels, so the
            // arrow's shape stays and only its colour changes.
            upArrow.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.toolbar_icons_color_filter, this.getTheme()), PorterDuff.Mode.SRC_ATOP);
        }
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        RecyclerView recyclerView = findViewById(R.id.gallery_recycler);
        adapter = new ListContentAdapter(getSupportFragmentManager(), false);

        CustomLayoutManager layoutManager = new CustomLayoutManager(this);
        // The custom layout manager is told not to scroll and the RecyclerView is deactivated.
        layoutManager.setScrollingEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setActivated(false);

        updateData();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed and returns true; any other item returns false.
        boolean ret = true;
        int id = item.getItemId();

        switch(id) {
            case android.R.id.home:{
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0);
                finish();
                this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
            break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The URL, which may already be absolute, is stored before the superclass saves its own
        // state.
        savedInstanceState.putString("URL", url);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void handleFetchedJson(String url, int loaderId, int loadingState, Object jsonAsObject) {
        // Results for other loader ids and payloads that are not a ResponseObject are dropped
        // without updating the adapter.
        if(loaderId == CONTENT_JSON_LOADER) {
            if (jsonAsObject instanceof ResponseObject) {
                ResponseObject data = (ResponseObject) jsonAsObject;
                adapter.setData(data);
            }
        }
    }

    private void updateData() {
        String backend;

        String[] projection = {"VALUE"};
        String selection = "KEY = ?";
        String[] selectionArgs = {"base"};
        // Backend base lookup: the VALUE of the first config row whose KEY is "base". When the
        // cursor is null or empty, the base_url string resource is used instead.
        Cursor c = getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                backend = c.getString(c.getColumnIndex("VALUE"));
            } else {
                backend = getString(R.string.base_url);
            }
            c.close();
        } else {
            backend = getString(R.string.base_url);
        }

        // URLs that start with "http" (https included) are used as they are. A relative path is
        // combined with the backend by NetworkUtils, and the app-output query parameter is added
        // only if its key does not already appear in the built string, so it is never added twice.
        if (!url.startsWith("http")) {
            Uri builtUri = NetworkUtils.INSTANCE.buildNetworkUri(backend, url);
            String uriString = builtUri.toString();

            if (!uriString.contains(getString(R.string.server_app_output_param_key))) {
                builtUri = builtUri.buildUpon()
                        .appendQueryParameter(getString(R.string.server_app_output_param_key), getString(R.string.server_app_output_param_value))
                        .build();
            }

            uriString = builtUri.toString();
            url = uriString;
        }

        // Starts the load under CONTENT_JSON_LOADER; its result arrives in handleFetchedJson.
        fetchJson(url, CONTENT_JSON_LOADER, 2, 1, true);
    }
}
