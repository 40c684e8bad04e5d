/*
 * Shows a notice screen for the running app version when the config content provider has a kill
 * screen row whose version matches the installed versionCode. The matching row sets the message,
 * an optional link and whether the app is blocked. If it is not blocked, a continue button stores
 * the time this screen was shown through the view model and starts the next activity chosen by
 * AppUtils. If it is blocked, the link, when active, is the only way to leave the screen.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.viewModel.KillScreenViewModel;

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityKillScreen;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class KillScreenActivity extends BaseActivity {

    private static final String TAG = "KillScreenActivity";
    /**
     * Set from the matching row; true hides the continue button, so the user cannot go on into the
     * app from here.
     */
    private boolean deactivateApp = false;
    /**
     * Stays empty when no row matches the version, and then the link is hidden.
     */
    private String killScreenLinkUrl = "";
    /**
     * Loaded by the matching row's _id; its hashCode becomes part of the key that stores when the
     * screen was shown.
     */
    private EntityKillScreen entityKillScreen = null;

    private KillScreenViewModel viewModel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout;
        // On phones the tablet check also locks the screen to portrait; tablets keep free
        // rotation.
        if (AppUtils.INSTANCE.isTablet(getApplicationContext())) {
            layout = R.layout.old_version_activity_tablet;
        } else {
            layout = R.layout.old_version_activity;
        }
        if (!AppUtils.INSTANCE.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // #################################################################################
        // setting up viewModel
        // #################################################################################
        viewModel = new ViewModelProvider(this).get(KillScreenViewModel.class);

        // #################################################################################
        // Setting up content view
        // #################################################################################
        setContentView(layout);

        // #################################################################################
        // Getting intent extras
        // #################################################################################
        Intent data = getIntent();
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                extras.getString("URL", "");
            }
        }

        String linkTitle = "";
        String linkText = "";
        boolean linkActive = false;
        int killScreenId = -1;

        PackageInfo pInfo;
        PackageManager pm = null;
        pm = getPackageManager();
        // Stays -1 if the package lookup fails, and is then compared as the string "-1" in the
        // loop below.
        int version = -1;
        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Cursor c = getContentResolver().query(ConfigContract.KillScreenEntry.CONTENT_URI, null, null, null, null);
        killScreenLinkUrl = "";
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    // The version column is compared as a string, so versionCode 57 matches "57".
                    // The loop does not break, so when several rows match, the last one sets the
                    // values.
                    String v = c.getString(c.getColumnIndex("version"));
                    if (v != null && v.equals(version + "")) {
                        killScreenId = c.getInt(c.getColumnIndex("_id"));
                        linkTitle = c.getString(c.getColumnIndex("link_title"));
                        killScreenLinkUrl = c.getString(c.getColumnIndex("link_url"));
                        linkText = c.getString(c.getColumnIndex("link_text"));
                        linkActive = c.getInt(c.getColumnIndex("link_active")) > 0;
                        deactivateApp = c.getInt(c.getColumnIndex("deactivate_app")) > 0;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        // Receives -1 when no row matched the version.
        entityKillScreen = viewModel.getKillScreenById(killScreenId);

        ImageView logo = findViewById(R.id.old_version_logo_view);
        Glide
                .with(this)
                .load(R.drawable.logo)
                .into(logo);

        TextView text = (TextView) findViewById(R.id.old_version_text);
        TextView link = (TextView) findViewById(R.id.old_version_link);
        TextView cont = (TextView) findViewById(R.id.old_version_continue);

        text.setText(linkText);
        link.setText(linkTitle);

        // The link is shown only when the row marks it active and the URL is not empty. Tapping it
        // opens the URL with ACTION_VIEW and closes this screen.
        if (linkActive && killScreenLinkUrl != null && !killScreenLinkUrl.equals("")) {
            link.setOnClickListener(view -> {
                Intent linkIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(killScreenLinkUrl));
                startActivity(linkIntent);
                finish();
            });
            link.setVisibility(View.VISIBLE);
        } else {
            link.setVisibility(View.GONE);
        }

        if (!deactivateApp) {
            cont.setVisibility(View.VISIBLE);
            cont.setOnClickListener(view -> {
                // #################################################################################
                // Remember when this kill screen was shown
                // #################################################################################
                int id = entityKillScreen != null ? entityKillScreen.hashCode() : -1;
                Date dateCurrent = Calendar.getInstance().getTime();
                String datestring = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN).format(dateCurrent);
                viewModel.addUserConfigItem("killscreen_shown" + id, datestring);
                // #################################################################################
                // Starting next activity
                // #################################################################################
                String activityNext = AppUtils.INSTANCE.getNextActivity(KillScreenActivity.class.getSimpleName(), this, viewModel);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), activityNext));
                startActivity(intent);
                finish();
            });
        } else {
            cont.setVisibility(View.GONE);
        }
    }
}
