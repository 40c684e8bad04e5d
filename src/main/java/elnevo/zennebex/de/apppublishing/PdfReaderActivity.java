/*
 * Shows a toolbar screen for one local PDF file whose path arrives as the "localpath" extra and is
 * kept across recreation by onSaveInstanceState. Menu clicks go through onOptionsItemSelected,
 * where every item it recognises is reported to TrackingManager before anything else happens. Back
 * then finishes with a slide animation, the open-externally item hands the file to another app
 * through startOpenDialog, and the search item shows a popup whose search action sets a flag and
 * rebuilds the options menu. The state these paths share is the stored path, the last shared Uri
 * and the search views, which are built only once.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;

import java.io.File;
import java.util.List;

/**
 * PDF reader activity.
 */
public class PdfReaderActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE = 101;
    private static final String TAG = "PdfReaderActivity";
    private RelativeLayout pdfLayoutContainer;
    /**
     * Filesystem path of the PDF, later turned into a content Uri; it is an empty string when the
     * extras bundle lacks the key, and stays null when neither the extras nor the saved state
     * supply it.
     */
    private String localPath;
    /**
     * Created together with searchContainerLayout on the first initSearchDialog call and reused by
     * every later popup, so text typed earlier is still in the field.
     */
    private EditText searchEditText;
    private View searchContainerLayout;
    /**
     * Set by performSearch once a non-empty query is submitted.
     */
    private boolean searchStarted = false;
    private int currentPage = 0;

    /**
     * Content Uri last built by startOpenDialog; the same Uri is granted to viewer apps and placed
     * into the view intent.
     */
    private Uri sharedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent's extras take precedence; the saved state is read only when
        // getIntent() returns null.
        Intent localIntent = getIntent();
        if (localIntent != null) {
            Bundle bundle = localIntent.getExtras();
            if (bundle != null) {
                localPath = bundle.getString("localpath", "");
            }
        } else if (savedInstanceState != null) {
            localPath = savedInstanceState.getString("localpath", "");
        }

        this.setContentView(R.layout.pdf_reader_refactor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The appcompat back arrow is tinted with the toolbar icon color using SRC_ATOP, which
        // keeps the arrow's shape but replaces its color, and is then installed as the up
        // indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.toolbar_icon_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        AppUtils.INSTANCE.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty title leaves no text next to the up arrow.
            actionBar.setTitle("");
        }

        pdfLayoutContainer = (RelativeLayout) findViewById(R.id.pdf_reader_container);
    }

    /**
     * Wraps localPath in a content Uri from the app's FileProvider, whose authority is the package
     * name plus ".myfileprovider", so another app can read the file without direct file access. It
     * then starts an ACTION_VIEW intent typed "application/pdf"; if no activity accepts it, a long
     * toast is shown instead.
     */
    private void startOpenDialog(){
        File sharedFile = new File(localPath);
        // Rebuilding from the absolute path resolves a relative localPath against the process
        // working directory before FileProvider maps it to a Uri.
        sharedFile = new File(sharedFile.getAbsolutePath());

        sharedUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myfileprovider", sharedFile);

        final PackageManager pm = getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(sharedUri, "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // grant read access to every app that can display the pdf
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants are issued per package, so every activity that matched the view intent can read
        // the Uri no matter which one the user picks; an empty list skips the loop.
        for (final ResolveInfo resolveInfo : resInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;

            this.grantUriPermission(packageName, sharedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            startActivity(intent);
        } catch(ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_pdf_activity_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the message briefly and then closes the screen; the toast remains visible after
     * finish().
     */
    private void onFail(String message) {
        Toast.makeText(PdfReaderActivity.this, message, Toast.LENGTH_SHORT).show();

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True marks the item as handled here; the default case returns false so normal menu
        // processing continues for unknown items.
        boolean result = true;
        TrackingManager trackingManager;
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0);
                // ---------- end track click

                finish();
                // Runs after finish() so that this close uses a slide to the right instead of the
                // default exit animation.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.action_open_another_app:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_right_item", "pdf_open_externally", 0);
                // ---------- end track click
                this.startOpenDialog();
                // This item returns false even though it started the viewer, so normal menu
                // processing continues after the intent is sent.
                result = false;
                break;
            case R.id.action_toc:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_right_item", "pdf_table_of_contents", 0);
                // ---------- end track click
                break;
            case R.id.action_search:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_right_item", "pdf_search_open", 0);
                // ---------- end track click
                this.initSearchDialog();
                break;
            case R.id.action_search_next:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_right_item", "pdf_search_next_word", 0);
                // ---------- end track click
                break;
            case R.id.action_search_previous:
                // ---------- track click
                trackingManager = TrackingManager.getInstance();
                trackingManager.trackEventNew(this, "navbar", "click_right_item", "pdf_previous_open", 0);
                // ---------- end track click
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Null and empty queries are ignored; otherwise the flag is set and the menu is invalidated,
     * so onCreateOptionsMenu runs again.
     */
    private void performSearch(final String searchString){
        if(searchString != null && !searchString.equals("")){
            this.searchStarted = true;
            this.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Shows the search field in a popup below the search menu item. The layout and its editor
     * listener are inflated only when searchContainerLayout is still null; every call wraps that
     * same view in a new PopupWindow.
     */
    private void initSearchDialog(){
        if(this.searchContainerLayout == null){
            final LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating against the parent layout with attachToRoot false lets the root's layout
            // params resolve while the popup, not the parent, holds the view.
            this.searchContainerLayout = inflater.inflate(R.layout.search_popup_window, (ViewGroup)findViewById(R.id.pdf_reader_parent_layout), false);

            this.searchEditText = (EditText)this.searchContainerLayout.findViewById(R.id.search_text_input);
            this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_NULL covers the Enter key as well as the keyboard's search action:
                    // typing "tax" and pressing Enter calls performSearch("tax").
                    if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL){
                        final String searchString = v.getText().toString();
                        PdfReaderActivity.this.performSearch(searchString);
                    }
                    // Returning false leaves the editor's default handling of the action in place.
                    return false;
                }
            });
        }

        // The final argument makes the popup focusable so the EditText can receive keyboard input.
        final PopupWindow popup = new PopupWindow(this.searchContainerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // A touch outside the popup dismisses it, fires a click on the view the listener sits on,
        // and is consumed by returning true; other touches pass through.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    v.performClick();
                    return true;
                }
                return false;
            }
        });
        popup.showAsDropDown(this.findViewById(R.id.action_search));
        // Focus is requested after showing so that the cursor lands in the field.
        this.searchEditText.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key the intent uses, so onCreate reads either source the same way.
        outState.putString("localpath", this.localPath);

        super.onSaveInstanceState(outState);
    }
}
