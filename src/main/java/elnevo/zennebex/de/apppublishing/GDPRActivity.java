/*
 * Shows a consent screen filled from a stored GDPR record and, once the user accepts, records that
 * consent, turns on the Firebase services and moves on to the next activity. onCreate reads every
 * GDPR entity from the standard database and keeps one of them by date. It then fills the
 * headline, main text, box text and accept button from that entity's HTML fields. Only when the
 * button text is present does the button get a click handler, together with link handling for the
 * texts. The handler stores a key built from the record's date and the app's version code, enables
 * collection, starts the activity that AppUtils.getNextActivity names for this screen and
 * finishes.
 */
package elnevo.zennebex.de.apppublishing;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.CustomLinkMovementMethod;
import elnevo.zennebex.de.apppublishing.utils.ImageLoader;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.viewModel.GDPRViewModel;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityGDPR;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class GDPRActivity extends BaseActivity {

    private static final String TAG = GDPRActivity.class.getSimpleName();

    /**
     * The record shown on screen. It stays null when the database instance is null or the table is
     * empty; then no text is replaced and no accept handler is attached.
     */
    private EntityGDPR entityGDPR = null;
    /**
     * Used by the click handler to write the consent entry into the user configuration.
     */
    private GDPRViewModel viewModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.gdpr_activity);

        // Phones are locked to portrait, while tablets keep whatever rotation the system allows.
        if (!AppUtils.INSTANCE.isTablet(getApplicationContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        viewModel = new ViewModelProvider(this).get(GDPRViewModel.class);

        super.onCreate(savedInstanceState);

        DatabaseStandard db = DatabaseStandard.Companion.getInstance(getApplicationContext());

        if (db != null) {
            List<EntityGDPR> entityGDPRList = db.daoGdprTable().getAllEntitiesGDPR();

            // Keeps the entity whose date compares lowest: a later entity replaces the current one
            // only when the current date compares greater, so on equal dates the earlier-listed
            // entity stays.
            for (EntityGDPR entity : entityGDPRList) {
                if (entityGDPR == null) {
                    entityGDPR = entity;
                } else {
                    if (entityGDPR.getDate().compareTo(entity.getDate()) > 0) {
                        entityGDPR = entity;
                    }
                }
            }
        }

        //hide systembar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ImageView logo = findViewById(R.id.gdpr_logo_view);
        Bitmap logoBitmap = null;
        // Logo fallback chain: the alternate logo is tried only when the target chooser is enabled
        // and the stored target is "AN". A null result falls through to gdpr_logo and then to
        // logo, and if all three are null the image view is cleared.
        if(getResources().getBoolean(R.bool.target_chooser) && UserConfigurationManager.getTarget(this).equals("AN")) {
            logoBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.logo_alt);
        }
        if(logoBitmap == null)
            logoBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.gdpr_logo);
        if(logoBitmap == null)
            logoBitmap = ImageLoader.loadImageResource(getResources(), R.drawable.logo);

        logo.setImageBitmap(logoBitmap);

        TextView headline = findViewById(R.id.gdpr_headline);
        TextView text = findViewById(R.id.gdpr_text);
        TextView boxText = findViewById(R.id.gdpr_box_text);
        TextView accept = findViewById(R.id.gdpr_accept_button_text_view);

        if (entityGDPR != null) {
            // Each field is applied only when it is non-null and non-empty, so otherwise the
            // layout's own text stays. On API 24 and up Html.fromHtml takes FROM_HTML_MODE_LEGACY,
            // and below that the single-argument form is used.
            if ((entityGDPR.getHeadline() != null) && (entityGDPR.getHeadline().length() > 0)) {
                headline.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(entityGDPR.getHeadline(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(entityGDPR.getHeadline()));
            }

            if ((entityGDPR.getMaintext() != null) && (entityGDPR.getMaintext().length() > 0)) {
                // set text and text color
                Spanned maintext;
                Spannable spanner;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    maintext = Html.fromHtml(entityGDPR.getMaintext(), Html.FROM_HTML_MODE_LEGACY);
                    spanner = new SpannableString(maintext);
                    // The colour span covers the whole parsed text, from 0 to its length, and
                    // EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at either end.
                    spanner.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.gdpr_text_color, this.getTheme())), 0, spanner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }else {
                    maintext = Html.fromHtml(entityGDPR.getMaintext());
                    spanner = new SpannableString(maintext);
                    spanner.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.gdpr_text_color, this.getTheme())), 0, spanner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }

                text.setText(spanner);
            }

            if ((entityGDPR.getBoxtext() != null) && (entityGDPR.getBoxtext().length() > 0)) {
                boxText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(entityGDPR.getBoxtext(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(entityGDPR.getBoxtext()));
            }

            if ((entityGDPR.getButtontext() != null) && (entityGDPR.getButtontext().length() > 0)) {
                Spanned buttonSpanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(entityGDPR.getButtontext(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(entityGDPR.getButtontext());

                // Link handling for the main and box texts is installed only in this branch, so
                // their links react only when button text exists.
                text.setMovementMethod(new CustomLinkMovementMethod());
                boxText.setMovementMethod(new CustomLinkMovementMethod());
                accept.setText(buttonSpanned);
                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the package lookup fails, -1 stays in the key. For a record with date
                        // D and version code 42 the key is "gpdr_" + D + "42"; after a failed
                        // lookup it ends in "-1".
                        int versionCode = -1;

                        try {
                            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The same key is stored locally through UserConfigurationManager and
                        // passed to the view model with the value "accepted", so consent is tied
                        // to both the record's date and the installed version.
                        UserConfigurationManager.setGdprAccepted(getApplicationContext(), "gpdr_" + entityGDPR.getDate() + versionCode);
                        viewModel.addUserConfigItem("gpdr_" + entityGDPR.getDate() + versionCode, "accepted");

                        // Accepting turns on FCM auto-init and Analytics and Crashlytics
                        // collection, and starts a Remote Config fetch-and-activate whose result
                        // is not waited for here.
                        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                        FirebaseAnalytics.getInstance(GDPRActivity.this).setAnalyticsCollectionEnabled(true);
                        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                        FirebaseRemoteConfig.getInstance().fetchAndActivate();

                        Intent intent;
                        if(UserConfigurationManager.shouldShowTargeting(GDPRActivity.this) && getResources().getBoolean(R.bool.target_chooser)){
                            Bundle extras = new Bundle();
                            extras.putBoolean("SHOULD_RETURN_RESULT", false);
                            intent = new Intent(GDPRActivity.this, ChooseAppActivity.class).putExtras(extras);
                        } else if(UserConfigurationManager.onboardingAllreadyStarted(GDPRActivity.this)){
                            boolean usernameSet = (!UserConfigurationManager.getProperty(GDPRActivity.this, "username_set", "").equals(""));
                            Class<?> activityToStart = usernameSet ? MainContentActivity.class : (AppUtils.INSTANCE.isTablet(getApplicationContext()) ? MainContentActivityTablet.class : MainContentActivity.class);

                            if (!usernameSet) {
                                SharedPreferences applicationPreferences = getSharedPreferences("miscellaneous_preferences", MODE_PRIVATE);
                                boolean alreadyShown = applicationPreferences.getBoolean("preference_push_screen_shown", false);

                                DatabaseStandard db = DatabaseStandard.Companion.getInstance(getApplicationContext());
                                boolean show = (db != null) && (!alreadyShown) && ((getResources().getBoolean(R.bool.enable_debug_push_screen)) || (viewModel.isFeatureEnabled("push_screen")));

                                if ((show) && (db.daDaoPushScreenTable().getOneEntityPushScreen() != null)) {
                                    activityToStart = PushScreenActivity.class;
                                }
                            }
                            intent = new Intent(GDPRActivity.this, activityToStart);
                        } else {
                            intent = new Intent(GDPRActivity.this, WelcomeScreenActivity.class);
                        }

                        // the activity actually started is resolved by getNextActivity
                        intent = new Intent();
                        // The component pairs this app's package name with the class name that
                        // getNextActivity returns for the key "GDPRActivity".
                        intent.setComponent(new ComponentName(GDPRActivity.this.getPackageName(), AppUtils.INSTANCE.getNextActivity(GDPRActivity.class.getSimpleName(), getApplicationContext(), viewModel)));

                        startActivity(intent);
                        // The transition override has to follow startActivity. finish then removes
                        // the consent screen, so Back does not return to it.
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

                        finish();
                    }
                });
            }
        }
    }
}
