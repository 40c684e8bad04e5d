/*
 * Hosts a RatingFragment under a toolbar whose headline comes from a "title" value, read from
 * saved state on recreation or otherwise from the launching intent, and written back in
 * onSaveInstanceState. The up button and the system back button both finish with the same
 * slide-out animation; only the up button records a "navbar_back" tracking event first.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import elnevo.zennebex.de.apppublishing.fragments.RatingFragment;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

public class RatingActivity extends BaseActivity{
    private static final String TAG = "RatingActivity";
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Saved state wins over the intent, so a recreated screen keeps the title it already had.
        if(savedInstanceState != null){
            this.title = savedInstanceState.getString("title");
        } else {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                this.title = bundle.getString("title");
            }
        }

        this.setContentView(R.layout.rating_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // With a non-empty title the text headline takes over from the logo; INVISIBLE hides the
        // logo but keeps its space in the layout, while a null or empty title leaves the logo
        // showing.
        if(title != null && !title.equals("")){
            final TextView toolbarHeadline = (TextView) findViewById(R.id.toolbar_headline);
            toolbarHeadline.setText(this.title);

            //hide the icon
            final ImageView icon = (ImageView) findViewById(R.id.logo);
            icon.setVisibility(View.INVISIBLE);
        }

        this.setSupportActionBar(toolbar);

        // colorize toolbar elements
        AppUtils.INSTANCE.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null);

        final ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace() puts a fresh RatingFragment into the placeholder on every onCreate, removing
        // whatever fragment the placeholder holds.
        transaction.replace(R.id.rating_fragment_placeholder, RatingFragment.newInstance()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        TrackingManager trackingManager;
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEvent(this, "navbar_back", AppHelper.createAnalyticsMap("", "", ""));
                // ---------- end track click

                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {

        // Default back handling is replaced so that closing uses the same slide animation as the
        // up button.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", this.title);

        super.onSaveInstanceState(outState);
    }
}
