/*
 * Shows one e-paper issue and lets the user pick a regional edition, then read or download its
 * PDF. onCreate resolves the issue URL and starts fetchJson; the result comes back through
 * handleFetchedJson to updateData, which builds the region lists, picks the active region and
 * fills cover, headline and overline through the two fillWithChosenContent overloads.
 * clickDownloadButton opens a locally stored PDF, or starts a download through ViewModelPdfLoader
 * whose messages drive the progress dialog, or explains which access groups are missing. The
 * methods share data, activeRegioId, mPublishedRegions and mRegionIdToPlainTextMapping, so
 * updateData has to run before the region chooser or the download path can find a matching issue
 * child.
 */
package elnevo.zennebex.de.apppublishing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.PermissionManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelPdfLoader;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.OutlineData;
import pridano.zennebex.de.datalibrary.data.ResponseObject;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implements OnCancelListener so that the download progress dialog reports cancellation to
 * onCancel, which drops the stored dialog reference.
 */
public class EPaperDetailActivity extends BaseActivity implements DialogInterface.OnCancelListener {

    private static final String TAG = "EPaperDetailActivity";
    /**
     * Issue endpoint; by the time onCreate calls fetchJson it carries the output query parameter
     * and has been made absolute if it was relative.
     */
    private String mUrl;
    /**
     * Appended to the region name shown in the chooser so that it reads as a dropdown.
     */
    private static final String DROPDOWN_INDICATOR_SYMBOL = " ▼";
    private ImageView issueCoverImageView;
    private TextView issueOverlineTextView;
    private TextView issueHeadlineTextView;
    private Button downloadReadIssueButton;
    /**
     * Region ids of all issue children in child order; each child's ids are sorted and
     * deduplicated by a TreeSet, but an id shared by two children appears twice, e.g. ids [b,a,b]
     * and [a] give [a,b,a].
     */
    private ArrayList<String> mPublishedRegions;
    /**
     * Last delivered response; null until a fetch succeeds or saved state restores it.
     */
    private ResponseObject data;
    private TextView regionChooserTextView;
    private TextView spinnerOverlineTextView;
    /**
     * Request codes that onActivityResult checks to tell the region picker result from the
     * downloads screen result.
     */
    private static final int REGIO_ACTIVITY_REQUEST_CODE = 110;
    private static final int MY_DOWNLOADS_REQUEST_CODE = 111;
    /**
     * Region id to display name, read from the config provider's region table; it covers every
     * configured region, not only the published ones.
     */
    private HashMap<String, String> mRegionIdToPlainTextMapping;
    /**
     * Region whose issue child is displayed, checked for a local file and downloaded; stays null
     * until updateData or the region picker sets it.
     */
    private String activeRegioId;
    private Button myDownloadsButton;
    /**
     * Non-null only while a download dialog is shown; completion and cancellation both reset it so
     * the next download builds a new one.
     */
    private ProgressDialog mDownloadProgressDialog;
    /**
     * Id passed to fetchJson and compared in handleFetchedJson so that results of other fetches
     * are ignored.
     */
    private static final int EPAPER_JSON_DOWNLOADER = 777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get their own layout; both layouts have to provide every view id looked up
        // below.
        setContentView(AppUtils.INSTANCE.isTablet(getApplicationContext()) ? R.layout.e_paper_detail_tablet : R.layout.e_paper_detail);

        // limit landscape to tablets
        if (!AppUtils.INSTANCE.isTablet(getApplicationContext())) {
            // Phones are locked to portrait; tablets keep the default and may rotate, which is why
            // state is saved in onSaveInstanceState.
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // On recreation the URL and the last response come from the saved bundle instead of the
        // intent; the response is replaced once the fetch below delivers again.
        if (savedInstanceState != null) {
            // Falls back to an empty string when the key is missing, so the relative-URL branch
            // below runs on it.
            mUrl = savedInstanceState.getString("URL","");
            Serializable serializable = (Serializable) savedInstanceState.getSerializable("data");
            if (serializable instanceof ResponseObject) {
                data = (ResponseObject) serializable;
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    mUrl = extras.getString("URL");
                }
            }
        }

        if (mUrl != null && !mUrl.contains(getString(R.string.server_app_output_param_key))) {
            Uri uri = Uri.parse(mUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(getString(R.string.server_app_output_param_key), getString(R.string.server_app_output_param_value));
            uri = builder.build();
            mUrl = uri.toString();
        }

        regionChooserTextView = findViewById(R.id.region_choose);
        spinnerOverlineTextView = findViewById(R.id.detail_spinner_overline);
        downloadReadIssueButton = findViewById(R.id.detail_epaper_download_buy_button);
        issueCoverImageView = findViewById(R.id.detail_epaper_thumbnail);
        issueOverlineTextView = findViewById(R.id.detail_epaper_overline);
        issueHeadlineTextView = findViewById(R.id.detail_epaper_headline);
        myDownloadsButton = findViewById(R.id.button_kiosk_downloaded_issues);

        // Set all fonts through the font manager
        regionChooserTextView.setTypeface(FontManager.getInstance(getApplicationContext()).getRegioFont());
        // Colours and fonts come from FontManager and resources, so the layout files don't have to
        // set them.
        regionChooserTextView.setTextColor(getResources().getColor(R.color.primaryColorTwo));
        issueOverlineTextView.setTypeface(FontManager.getInstance(getApplicationContext()).getKioskIssueOverlineFont());
        issueHeadlineTextView.setTypeface(FontManager.getInstance(getApplicationContext()).getKioskIssueHeadlineFont());
        spinnerOverlineTextView.setTypeface(FontManager.getInstance(getApplicationContext()).getKioskDetailSpinnerOverlineFont());
        downloadReadIssueButton.setTypeface(FontManager.getInstance(getApplicationContext()).getKioskDetailButtonTextFont());

        // Set the toolbar for the Kiosk detail view
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default back arrow is tinted with the toolbar icon colour before it becomes the up
        // indicator.
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.toolbar_icon_color),
                PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) getSupportActionBar().setHomeAsUpIndicator(drawable);
        AppUtils.INSTANCE.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null);

        ActionBar supportActionBar = getSupportActionBar();
        // A URL not starting with "http" counts as relative and is joined to the base URL stored
        // under KEY "base" in the config provider; without that row mUrl stays relative.
        if (!mUrl.startsWith("http")) {
            String[] projection = {
                    "VALUE"
            };
            String[] selectionArgs = {
                    "base"
            };
            // Only the VALUE column is read, and only the first matching row is used.
            Cursor cursor = getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI, projection, "KEY = ?", selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
                    mUrl = NetworkUtils.INSTANCE.buildNetworkUri(baseUrl, mUrl).toString();
                }
                cursor.close();
            }
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The result arrives asynchronously in handleFetchedJson under EPAPER_JSON_DOWNLOADER.
        fetchJson(mUrl, EPAPER_JSON_DOWNLOADER, 2, 1, true);

        // The button and the cover image start the same read-or-download action.
        downloadReadIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDownloadButton();
            }
        });

        issueCoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDownloadButton();
            }
        });

        setDateToToolbar();
    }

    @Override
    protected void handleFetchedJson(String url, int id, int method, Object result) {
        // Only a ResponseObject with a data object reaches updateData; any other outcome shows the
        // offline dialog when the device has no network and does nothing otherwise.
        if (id == EPAPER_JSON_DOWNLOADER) {
            if (result instanceof ResponseObject) {
                ResponseObject responseObject = (ResponseObject) result;
                // Data was delivered, process
                if (responseObject.getDataObject() != null) {
                    updateData(responseObject);
                    return;
                }
            }
            if (!AppUtils.INSTANCE.isNetworkOnline(this)) showOfflineDialog();
        }
    }

    /**
     * Needs data and activeRegioId from updateData or the region picker; without data it only
     * refreshes the toolbar date.
     */
    private void clickDownloadButton() {
        if (data != null) {
            if (data.getDataObject().getChildren() != null) {
                String mUrlToPdf = "";

                DataObjectRefactored dataObjectWithMatchingChild = null;
                // Takes the first child whose region ids contain the active region; with no match
                // the PDF URL stays empty and no download or permission dialog can follow.
                for (DataObjectRefactored child : data.getDataObject().getChildren()) {
                    //Set UrlToPdf
                    if (child.getMeta() != null && child.getMeta().getRegion_ids() != null
                            && child.getMeta().getRegion_ids().contains(activeRegioId)) {
                        dataObjectWithMatchingChild = child;

                        mUrlToPdf = child.getMeta().getUrl();
                        break;
                    }
                }

                String[] projection = {
                        "file_path"
                };
                String[] selectionArgs = {
                        (mUrlToPdf)
                };
                boolean fileExists = false;
                String localFilePath = "";

                // A PdfContract row for this PDF URL means the issue was downloaded before, so the
                // reader opens its file_path instead of downloading again.
                Cursor cursor = getContentResolver().query(
                        PdfContract.PdfEntry.CONTENT_URI,
                        projection,
                        "pdf_url = ?",
                        selectionArgs,
                        null
                );
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        localFilePath = cursor.getString(cursor.getColumnIndex("file_path"));
                        fileExists = true;
                    }
                    cursor.close();
                }
                if (fileExists) {
                    // The tracking label is the active region id.
                    TrackingManager.getInstance().trackEventNew(getApplicationContext(), "epaper", "open_pdf", activeRegioId, 0);
                    Intent intent = new Intent(this, PdfReaderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("localpath",localFilePath);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (dataObjectWithMatchingChild != null) {
                    // The user's access groups are copied into a sorted set and checked against
                    // the groups the matching child requires.
                    Set<String> userAccessGroups = UserConfigurationManager.getAllUserAccessGroups(getApplicationContext());

                    if (PermissionManager.isUserEntitled(new TreeSet<>(userAccessGroups),
                            dataObjectWithMatchingChild.getMeta().getAccess_Groups())) {
                        Uri uri = Uri.parse(mUrlToPdf);
                        String tempFileName;
                        try {
                            // The temporary file name is built from the last path segment of the
                            // PDF URL inside the app files directory; if the digest algorithm is
                            // missing the name falls back to an empty string.
                            tempFileName = AppUtils.INSTANCE.getRandomTempFile(uri.getLastPathSegment(), getFilesDir().getAbsolutePath());
                        } catch (NoSuchAlgorithmException e) {
                            tempFileName = "";
                            Log.w(TAG, "Could not create file.");
                        }

                        // Content type numbers 6, 5 and 11 are the same ones fillWithChosenContent
                        // uses for the headline, overline and cover, so the download is stored
                        // with the texts shown on screen.
                        DataObjectContentRefactored headlineContent = findContentObjectInDataObject(
                                dataObjectWithMatchingChild,
                                6
                        );
                        DataObjectContentRefactored overlineContent = findContentObjectInDataObject(
                                dataObjectWithMatchingChild,
                                5
                        );
                        String headlineText = "";
                        if (headlineContent != null) {
                            headlineText = headlineContent.getText();
                        }
                        String overlineText = "";
                        if (overlineContent != null) {
                            overlineText = overlineContent.getText();
                        }
                        TrackingManager.getInstance().trackEventNew(getApplicationContext(), "epaper", "download_pdf", headlineText + " " + activeRegioId, 0);

                        DataObjectContentRefactored teaserImage = findContentObjectInDataObject(dataObjectWithMatchingChild, 11);
                        // Create the observer which updates the UI.
                        ViewModelPdfLoader model = ViewModelProviders.of(this).get(ViewModelPdfLoader.class);
                        final String finalHeadlineText = headlineText;
                        final String finalOverlineText = overlineText;
                        // Bound to this activity's lifecycle, so messages reach the dialog only
                        // while the activity is active; the ViewModel is scoped to the activity.
                        model.getData().observe(this, new Observer<Message>() {
                            @Override
                            public void onChanged(Message msg) {
                                // 700 creates the progress dialog, 501 updates its message, 800
                                // dismisses it, and 600 is only logged, leaving any open dialog in
                                // place.
                                final int PROGRESS = 501;
                                final int ERROR = 600;
                                final int START_DOWNLOAD = 700;
                                final int DOWNLOAD_COMPLETED = 800;

                                switch (msg.what) {
                                    case PROGRESS:
                                        Bundle b = msg.getData();
                                        if (b != null) {
                                            String progress = b.getString("progress");
                                            progressUpdate(progress);
                                        }
                                        break;
                                    case START_DOWNLOAD:
                                        startDownload();
                                        break;
                                    case DOWNLOAD_COMPLETED:
                                        // Dismissing runs the dialog's dismiss listener, which
                                        // calls updateView so the button can switch to the read
                                        // label.
                                        if (mDownloadProgressDialog != null) {
                                            mDownloadProgressDialog.dismiss();
                                            mDownloadProgressDialog = null;
                                        }
                                        break;
                                    case ERROR:
                                        Log.e(EPaperDetailActivity.class.getSimpleName(), "Pdf Download Error");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        String coverUrl = "";
                        if (teaserImage != null) {
                            coverUrl = teaserImage.getUrl();
                        }
                        // The download gets the source URL, target file, publication timestamp,
                        // region, cover URL and texts, so the stored entry can later be listed and
                        // opened offline.
                        model.downloadPdf(uri.toString(), tempFileName, dataObjectWithMatchingChild.getMeta().getPublication_timestamp(), activeRegioId, coverUrl, finalHeadlineText, finalOverlineText);
                    } else {
                        // Not entitled: collects the names of the configured access groups this
                        // child requires, so the dialog can name them.
                        cursor = getContentResolver().query(
                                ConfigContract.AccessGroupsEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                null,
                                null
                        );
                        StringBuilder ids = new StringBuilder("");

                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    String currId = cursor.getString(cursor.getColumnIndex("id"));
                                    String currName = cursor.getString(cursor.getColumnIndex("name"));

                                    // Group ids are matched against the child's required groups;
                                    // each match adds its name plus ", ".
                                    if (dataObjectWithMatchingChild.getMeta().getAccess_Groups() != null
                                            && dataObjectWithMatchingChild.getMeta().getAccess_Groups().contains(currId)) {
                                        ids.append(currName).append(", ");
                                    }
                                } while (cursor.moveToNext());

                                // Remove last comma
                                int lastComma = ids.lastIndexOf(",");
                                // Strips from the last comma to the end, e.g. "Gold, Silver, "
                                // becomes "Gold, Silver"; with no match lastIndexOf gives -1 and
                                // the builder stays empty.
                                if (lastComma >= 0) {
                                    ids.replace(lastComma, ids.length(), "");
                                }
                            }
                            cursor.close();
                        }

                        // The group names are inserted only if the text resource contains the %1$s
                        // placeholder; otherwise the text is shown unchanged.
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.needed_access_groups_info_dialog_title))
                                .setMessage(
                                        getString(R.string.needed_access_groups_info_dialog_text).contains("%1$s") ?
                                                String.format(Locale.GERMAN, getString(R.string.needed_access_groups_info_dialog_text), ids.toString())
                                                : getString(R.string.needed_access_groups_info_dialog_text))
                                .setPositiveButton(getString(R.string.pdf_not_permitted_to_premium), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(EPaperDetailActivity.this, PremiumActivity.class);
                                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.pdf_not_permitted_cancel), null)
                                .create();
                        dialog.show();
                    }
                }
            }
        }
        // Runs after every click, whether or not anything was opened.
        setDateToToolbar();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the data of this activity for rotation
        savedInstanceState.putString("URL", mUrl);
        // Stores the whole response so that onCreate can restore it after rotation.
        savedInstanceState.putSerializable("data", data);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is tracked, then handled like back, with the reverse slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0);
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish comes first so that the exit uses this slide animation; super then completes the
        // back handling.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onBackPressed();
    }

    /**
     * If a {@link ResponseObject} has been fetched from the cloud this method processes the delivered
     * {@link DataObjectRefactored}s which correspond to available regio.
     * The data is saved in member variables for later reference and will call appropriated methods
     * for UI update.
     *
     * @param responseObject {@link ResponseObject} which has been delivered by the backend by opening a particular kiosk
     */
    private void updateData(ResponseObject responseObject) {
        // The data has been delivered, save it for later reference and switch through the delivered regios
        data = responseObject;
        // The order of the returned children decides the order of mPublishedRegions and so the
        // fallback region chosen below.
        ArrayList<DataObjectRefactored> sortedChildren = sortChildren(responseObject.getDataObject());

        mPublishedRegions = new ArrayList<>();

        for (DataObjectRefactored child : sortedChildren) {
            // Children without meta or region ids add nothing.
            if (child.getMeta() != null && child.getMeta().getRegion_ids() != null)
                mPublishedRegions.addAll(new TreeSet<>(child.getMeta().getRegion_ids()));
        }

        // With no published region, nothing is filled and only the downloads button is refreshed.
        if (mPublishedRegions.size() > 0) {
            // After getting all the published regions retrieve the regio names as plain text from
            // our local database
            mRegionIdToPlainTextMapping = new HashMap<>();

            // Sorted by display name; rows are put into the map, so a repeated KEY keeps the last
            // VALUE.
            Cursor cursor = getContentResolver().query(
                    ConfigContract.RegionIdEntry.CONTENT_URI,
                    null,
                    null,
                    null,
                    "VALUE ASC"
            );
            // Populate the member variables (mRegionIdToPlainTextMapping)
            if (cursor != null) {
                // An empty region table maps only the first published region to an empty name and
                // makes it active, which leads to the single-region branch below.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    do {
                        String regionIdKey = cursor.getString(cursor.getColumnIndex("KEY"));
                        String regionPlainText = cursor.getString(cursor.getColumnIndex("VALUE"));
                        mRegionIdToPlainTextMapping.put(regionIdKey, regionPlainText);
                    } while (cursor.moveToNext());
                } else {
                    mRegionIdToPlainTextMapping.put(mPublishedRegions.get(0), "");
                    activeRegioId = mPublishedRegions.get(0);
                }
                cursor.close();
            }
            // Several known regions: the chooser is shown and a region is picked by name, trying
            // the last local edition, then the preferred edition, then the first published region
            // that has a name.
            if (mRegionIdToPlainTextMapping.size() > 1) {
                regionChooserTextView.setVisibility(View.VISIBLE);
                spinnerOverlineTextView.setVisibility(View.VISIBLE);
                boolean succeed = false;
                // First start a check if we had a previously active local edition and if this
                // one is now included in the data set
                String lastLocalEdition = UserConfigurationManager.readLastLocalEdition(this);
                // Both stored values are display names, not ids, so they are compared with map
                // values.
                String preferredLocalEdition = UserConfigurationManager.readPreferredEdition(this);

                // A HashMap key set has no defined order, so if two ids share a name either one
                // may win.
                Set<String> currentRegioIdSet = mRegionIdToPlainTextMapping.keySet();
                for (String regioId : currentRegioIdSet) {
                    // Matching a stored last edition keeps the user's previous choice without
                    // writing it again.
                    if (mRegionIdToPlainTextMapping.get(regioId).equals(lastLocalEdition)) {
                        regionChooserTextView.setText(lastLocalEdition + DROPDOWN_INDICATOR_SYMBOL);
                        activeRegioId = regioId;
                        fillWithChosenContent(mRegionIdToPlainTextMapping.get(regioId));
                        succeed = true;
                        break;
                    }
                }

                if (!succeed) {
                    // If lastLocalEdition is no longer in the data set use the preferred edition
                    for (String regioId : currentRegioIdSet) {
                        // The preferred edition is saved as the last local edition so the first
                        // branch finds it on the next visit.
                        if (mRegionIdToPlainTextMapping.get(regioId).equals(preferredLocalEdition)) {
                            regionChooserTextView.setText(preferredLocalEdition + DROPDOWN_INDICATOR_SYMBOL);
                            UserConfigurationManager.saveLastLocalEdition(this, preferredLocalEdition);
                            activeRegioId = regioId;
                            fillWithChosenContent(mRegionIdToPlainTextMapping.get(regioId));
                            UserConfigurationManager.saveLastLocalEdition(this, mRegionIdToPlainTextMapping.get(activeRegioId));
                            succeed = true;
                            break;
                        }
                    }
                    if (!succeed && currentRegioIdSet.size() > 0) {
                        // If neither an lastLocalEdition nor PrimaryRegionPlainText are in the
                        // publication fill the content in the first available local edition
                        String regioId = currentRegioIdSet.iterator().next();
                        // Starts from an arbitrary known id, then prefers the first published id
                        // that has a name; if no published id has one, the arbitrary id stays.
                        for (String publishedId : mPublishedRegions) {
                            if (currentRegioIdSet.contains(publishedId)) {
                                regioId = publishedId;
                                break;
                            }
                        }
                        regionChooserTextView.setText(mRegionIdToPlainTextMapping.get(regioId) + DROPDOWN_INDICATOR_SYMBOL);
                        activeRegioId = regioId;
                        fillWithChosenContent(mRegionIdToPlainTextMapping.get(regioId));

                        // The fallback choice is remembered as the last local edition too.
                        UserConfigurationManager.saveLastLocalEdition(this, mRegionIdToPlainTextMapping.get(regioId));
                    }
                }

                // The listener is set only in this branch, so clickOnSpinner always finds
                // mPublishedRegions filled.
                regionChooserTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickOnSpinner();
                    }
                });
            } else {
                // At most one known region: the chooser is hidden and the first child is always
                // shown, while activeRegioId keeps an earlier value or takes the first published
                // id.
                if (activeRegioId == null) activeRegioId = mPublishedRegions.get(0);
                fillWithChosenContent(0);
                regionChooserTextView.setVisibility(View.GONE);
                spinnerOverlineTextView.setVisibility(View.GONE);
            }
        }
        // Runs for every delivered response, including one with no published regions.
        updateMyDownloadButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns an OutlineData under "regio_active" whose title is a display name;
        // the content, the active id and the saved last edition are all resolved from that name.
        if (requestCode == REGIO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Serializable newActiveObject = bundle.getSerializable("regio_active");
                    if (newActiveObject instanceof OutlineData) {
                        OutlineData outlineDataRegio = (OutlineData) newActiveObject;
                        fillWithChosenContent(outlineDataRegio.getTitle());

                        String regioPlainText = outlineDataRegio.getTitle();

                        regionChooserTextView.setText(regioPlainText + DROPDOWN_INDICATOR_SYMBOL);

                        Set<String> currentRegioIdSet = mRegionIdToPlainTextMapping.keySet();
                        TrackingManager.getInstance().trackEventNew(getApplicationContext(), "epaper", "select_regio", outlineDataRegio.getTitle(), 0);
                        // Keeps the previous activeRegioId if no id has this name.
                        for (String regionId : currentRegioIdSet)
                            if (mRegionIdToPlainTextMapping.get(regionId).equals(outlineDataRegio.getTitle())) {
                                activeRegioId = regionId;
                                break;
                            }

                        UserConfigurationManager.saveLastLocalEdition(this, outlineDataRegio.getTitle());
                    }
                }
            } else {
                // Cancelling or returning without data counts as closing the picker and changes
                // nothing.
                TrackingManager.getInstance().trackEventNew(getApplicationContext(), "epaper", "close_region_selection", "", 0);
            }
        } else if (requestCode == MY_DOWNLOADS_REQUEST_CODE) {
            // Back from the downloads screen, the count and the read/download label are recomputed
            // from the current PdfContract rows.
            updateView();
            updateMyDownloadButton();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows "read" when a PdfContract row exists for this URL and "download" otherwise; a null
     * cursor leaves the label unchanged.
     */
    private void updateReadDownloadButton(String mUrlToPdf) {
        String[] projection = {
                "file_path"
        };
        String[] selectionArgs = {
                mUrlToPdf
        };

        Cursor cursor = getContentResolver().query(
                PdfContract.PdfEntry.CONTENT_URI,
                projection,
                "pdf_url= ?",
                selectionArgs,
                null
        );
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                downloadReadIssueButton.setText(getResources().getString(R.string.epaper_detail_button_read));
            } else {
                downloadReadIssueButton.setText(getResources().getString(R.string.epaper_detail_button_download));
            }
            cursor.close();
        }
    }

    /**
     * Reloads the region table into mRegionIdToPlainTextMapping, adding or overwriting names but
     * never removing them, then opens RegioActivity with one OutlineData per published id and the
     * active entry; the result returns in onActivityResult.
     */
    private void clickOnSpinner() {
        // The Regio activity requires a list of OutlineData objects which represent the digital editions which are
        // available when clicking the spinner
        Cursor cursor = getContentResolver().query(
                ConfigContract.RegionIdEntry.CONTENT_URI,
                null,
                null,
                null,
                "VALUE ASC"
        );
        // Populate the member variables (mRegionIdToPlainTextMapping)
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    String regionIdKey = cursor.getString(cursor.getColumnIndex("KEY"));
                    String regionPlainText = cursor.getString(cursor.getColumnIndex("VALUE"));
                    mRegionIdToPlainTextMapping.put(regionIdKey, regionPlainText);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        ArrayList<OutlineData> regionDataList = new ArrayList<>();
        //Find out the position of our active region
        OutlineData high = null;
        // The index is the position in mPublishedRegions, so a region published by two children is
        // listed twice with different indexes.
        String[] regionsIds = mPublishedRegions.toArray(new String[mPublishedRegions.size()]);
        for (int i = 0; i < regionsIds.length; i++) {
            if (regionsIds[i].equals(activeRegioId)) {
                // The active entry carries the stored last edition name, not the mapped name of
                // the id; it stays null if activeRegioId is not published.
                high = new OutlineData(UserConfigurationManager.readLastLocalEdition(this), i);
            }
            regionDataList.add(new OutlineData(mRegionIdToPlainTextMapping.get(regionsIds[i]), i));
        }

        // Create an intent, pass all needed data for the RegioActivity and change to this view
        Intent intent = new Intent(this, RegioActivity.class);
        // The list and the active entry are passed as Serializable extras under "regio_data" and
        // "regio_active".
        Bundle regioActivityBundle = new Bundle();
        regioActivityBundle.putSerializable("regio_data", regionDataList);
        regioActivityBundle.putSerializable("regio_active", high);
        intent.putExtras(regioActivityBundle);
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        startActivityForResult(intent, REGIO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Method which updates the UI based on a regio name inserted as a String
     *
     * @param regio Name of a regio which represents a digitial edition
     */
    private void fillWithChosenContent(String regio) {
        regionChooserTextView.setText(regio + DROPDOWN_INDICATOR_SYMBOL);
        // Iterates ids in HashMap order, so with a shared name any one of those ids may be taken.
        Iterator<String> iterator = mRegionIdToPlainTextMapping.keySet().iterator();
        String regionId;
        while (iterator.hasNext()) {
            regionId = iterator.next();
            if (mRegionIdToPlainTextMapping.containsKey(regionId)
                    && mRegionIdToPlainTextMapping.get(regionId).equals(regio)
                    && mPublishedRegions.contains(regionId)) {
                // The loop condition also covers missing data or children, so the lookup is
                // skipped until a response exists.
                for (int i = 0; data != null && data.getDataObject().getChildren() != null
                        && i < data.getDataObject().getChildren().size(); i++) {
                    DataObjectRefactored child = data.getDataObject().getChildren().get(i);
                    if (child.getMeta() != null && child.getMeta().getRegion_ids() != null
                            && child.getMeta().getRegion_ids().contains(regionId)) {
                        fillWithChosenContent(i);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Counts every stored PDF, not only this issue's; zero selects the inactive background.
     */
    private void updateMyDownloadButton() {

        Cursor cursor = getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI, null,
                null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            // The count is formatted into the my_downloads string, e.g. 3 becomes the text for
            // three downloads when the resource has a number placeholder.
            if (count == 0)
                myDownloadsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.kiosk_button_downloaded_issues_background_inactive, getTheme()));
            else
                myDownloadsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.kiosk_button_downloaded_issues_background, getTheme()));

            String textfree = getResources().getString(R.string.my_downloads);
            textfree = String.format(textfree, count);
            myDownloadsButton.setText(textfree);

            cursor.close();
        }
    }

    /**
     * Method which updates the UI based on the index of the corresponding digital edition
     *
     * @param index Index of the desired digital edition
     */
    private void fillWithChosenContent(int index) {
        // An index beyond the children list is ignored, so nothing is filled before data arrives.
        if (data != null && data.getDataObject().getChildren() != null && data.getDataObject().getChildren().size() > index) {
            DataObjectRefactored child = data.getDataObject().getChildren().get(index);

            DataObjectContentRefactored teaserImage = findContentObjectInDataObject(child, 11);
            DataObjectContentRefactored issueHeadline = findContentObjectInDataObject(child, 6);
            DataObjectContentRefactored overlineText = findContentObjectInDataObject(child, 5);

            // Fill in all contents
            if (issueHeadline != null) {
                issueHeadlineTextView.setText(issueHeadline.getText());
            }
            if (overlineText != null) {
                issueOverlineTextView.setText(overlineText.getText());
            }

            // The cover is requested as a square: height equals width, e.g. a 480 px wide view
            // asks for "480x480".
            if (teaserImage != null && teaserImage.getUrl() != null) {
                // Before layout the view has no width, so loading waits for a pre-draw callback.
                // The listener removes itself once a width is known and always returns true,
                // which lets that draw pass proceed.
                if (issueCoverImageView.getMeasuredWidth() == 0) {
                    issueCoverImageView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Wait until the cover image has a width, then load the bitmap
                                    if (issueCoverImageView != null && issueCoverImageView.getWidth() > 0) {
                                        // Math.round of an int returns it unchanged, so height
                                        // always equals the measured width.
                                        int height = Math.round(issueCoverImageView.getWidth());
                                        String size = issueCoverImageView.getWidth() + "x" + height;
                                        loadBitmap(teaserImage.getUrl(), issueCoverImageView, size, true);
                                        issueCoverImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    }
                                    return true;
                                }
                            });
                } else {
                    // Already measured: the square size is computed and loaded right away.
                    int height = Math.round(issueCoverImageView.getWidth());
                    String size = issueCoverImageView.getWidth() + "x" + height;
                    loadBitmap(teaserImage.getUrl(), issueCoverImageView, size, true);
                }
            }
            // The read/download label follows the PDF URL of the child now shown.
            if (child.getMeta() != null) {
                updateReadDownloadButton(child.getMeta().getUrl());
            }
        }
    }

    /**
     * Without an open dialog the progress text is dropped.
     */
    protected void progressUpdate(String progress) {
        if (mDownloadProgressDialog != null) {
            mDownloadProgressDialog.setMessage(progress);
        }

    }

    /**
     * Creates at most one dialog: repeated start messages are ignored while one is shown. Back and
     * outside touches can't cancel it; only its Cancel button can, which runs onCancel and then
     * the dismiss listener.
     */
    private void startDownload() {
        if (mDownloadProgressDialog == null) {
            mDownloadProgressDialog = new ProgressDialog(this);
            mDownloadProgressDialog.setTitle(getString(R.string.epaper_detail_download_dialog));
            mDownloadProgressDialog.setMessage(getString(R.string.epaper_detail_download_started));
            mDownloadProgressDialog.setCancelable(false);
            mDownloadProgressDialog.setOnCancelListener(EPaperDetailActivity.this);
            mDownloadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Avoids touching the dialog while the activity is finishing.
                            if (!isFinishing() && mDownloadProgressDialog != null) {
                                mDownloadProgressDialog.cancel();
                            }
                        }
                    });
            mDownloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, by completion or by cancel, refreshes the downloads count and
                    // the read/download label.
                    updateView();
                }
            });
            mDownloadProgressDialog.show();
        }
    }

    /**
     * Finds the PDF URL for the active region as clickDownloadButton does and relabels the button;
     * without a matching child it queries with an empty URL.
     */
    private void updateView() {
        updateMyDownloadButton();

        String mUrlToPdf = "";
        if (data != null) {
            if (data.getDataObject().getChildren() != null) {
                for (DataObjectRefactored child : data.getDataObject().getChildren()) {
                    //Set UrlToPdf
                    if (child.getMeta() != null && child.getMeta().getRegion_ids() != null
                            && child.getMeta().getRegion_ids().contains(activeRegioId)) {
                        mUrlToPdf = child.getMeta().getUrl();
                        break;
                    }
                }
                updateReadDownloadButton(mUrlToPdf);
            }
        }
    }

    /**
     * Clearing the reference lets a later start message build a fresh dialog, and a later
     * completion message then finds nothing to dismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mDownloadProgressDialog != null) {
            mDownloadProgressDialog = null;
        }
    }
}
