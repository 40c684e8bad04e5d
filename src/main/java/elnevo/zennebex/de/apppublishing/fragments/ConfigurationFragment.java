/*
 * Builds a settings screen as a vertical stack of sections. Each section is inflated from a phone
 * or tablet layout and appended to one root LinearLayout, in the order given by a string-array
 * resource. The constructor samples the /data filesystem once, and those sizes drive the
 * offline-cache seekbar label. Sections read and write user preferences through
 * UserConfigurationManager, add up file sizes listed by content-provider tables, and launch other
 * activities. The region picker returns under request code 110, and onActivityResult then stores
 * the edition and updates its label. The pack-and-go section starts a view-model download whose
 * progress values open, update and finally dismiss a progress dialog held in a field.
 */
package elnevo.zennebex.de.apppublishing.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import elnevo.zennebex.de.apppublishing.ChooseAppActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.RegioActivity;
import elnevo.zennebex.de.apppublishing.RessortsActivity;
import elnevo.zennebex.de.apppublishing.TopicsActivity;
import elnevo.zennebex.de.apppublishing.utils.AppHelper;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import elnevo.zennebex.de.apppublishing.utils.TopicsManager;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelPackAndGo;

import pridano.zennebex.de.datalibrary.data.OutlineData;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fields hold state shared between the section builders and their callbacks: storage sizes from
 * the constructor, views that a later result or action rewrites, the region list and its
 * selection, the last unit picked by size formatting, and the pack-and-go dialog.
 */
public class ConfigurationFragment extends BaseFragment {
    /**
     * The target chooser is started through the host activity with this code, so its result is
     * delivered to the activity's onActivityResult, not to this fragment's.
     */
    private static final int REQUEST_CODE_START_TARGET_ACTIVITY = 23153;
    private static final String TAG = ConfigurationFragment.class.getSimpleName();
    /**
     * A space plus a downward triangle, appended to the edition label to mark it as a dropdown;
     * onActivityResult appends it again after a new choice.
     */
    private static final String DROPDOWN_INDICATOR_SYMBOL = " " + "\u25BC";

    /**
     * Total bytes of the /data filesystem. The seekbar maps its progress onto a quarter of this
     * value, added on top of currentMinSize.
     */
    public long currentMaxSize;
    /**
     * Floor of the seekbar range: 500 MiB, or 524,288,000 bytes, which still fits in the int
     * arithmetic used to compute it.
     */
    public long currentMinSize;
    /**
     * Free space of /data in whole MiB, from bytes divided by 1024 twice.
     */
    public long currentCacheSize;

    /**
     * Edition label created in setupRegionChooserLayout. onActivityResult writes a new choice into
     * it, so it is only set once the region section has been built.
     */
    private TextView ausgabeRegionIdTextView;
    /**
     * Cache info text created by setupDeleteCacheLayout and rewritten by updateOfflineCacheSize
     * after the cache is cleared.
     */
    private TextView deleteOfflineCacheInfoTextTextView;
    /**
     * Seekbar size label, rewritten by the seekbar listener on every progress change.
     */
    private TextView cacheOfflineStorageSeekbarLabelTextView;

    /**
     * Regions read from the provider in ascending VALUE order. Each OutlineData pairs a name with
     * its position in that order. The list is rebuilt on each click of the edition label and sent
     * to RegioActivity.
     */
    private ArrayList<OutlineData> mDataToShowForRegions;
    /**
     * Region that matches the stored preference, or the first region when none is stored; replaced
     * when RegioActivity returns a choice.
     */
    private OutlineData activeRegio;

    /**
     * Unit chosen by the most recent size formatting ("kByte", "MB" or "GB"). The delete-cache
     * section and the seekbar code both write it.
     */
    private String sizeUnit;

    /**
     * Pack-and-go progress dialog; null while none is showing. onProgressUpdate creates it, and
     * the observer dismisses it and nulls it when the view model posts null.
     */
    ProgressDialog mProgressDialog = null;

    /**
     * Factory with no arguments; all setup happens in the constructor and in onCreateView.
     */
    public static ConfigurationFragment newInstance(){
        ConfigurationFragment showcaseFragment = new ConfigurationFragment();

        return showcaseFragment;
    }

    /**
     * Samples the filesystem once, when the fragment is constructed. The seekbar later uses these
     * values, so they are not refreshed while the fragment lives.
     */
    public ConfigurationFragment() {
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        // All three StatFs values are counts of blocks; multiplying by the block size turns them
        // into bytes.
        StatFs stat = new StatFs("/data");
        // The long getters exist only from API 18 on. Older devices use the int getters, and their
        // values are widened to long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalBlocks = stat.getBlockCountLong();
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            totalBlocks = stat.getBlockCount();
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        // Example: 8,388,608 blocks of 4096 bytes gives 34,359,738,368 bytes, which is 32 GiB.
        currentMaxSize = totalBlocks * blockSize;
        currentMinSize = 500 * 1024 * 1024;
        // Example: 1,048,576 free blocks of 4096 bytes is 4,294,967,296 bytes; divided by 1024
        // twice, that is 4096.
        currentCacheSize = availableBlocks * blockSize / 1024L / 1024;
    }

    /**
     * Adds the section that opens ChooseAppActivity, with the same headline, text and button
     * styling as the other sections.
     */
    private void setupTargetChooser(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {

        int layout = isTablet ? R.layout.choose_target_config_layout_tablet : R.layout.choose_target_config_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        TextView settingsTargetHeadline = (TextView) targetChooserLayout.findViewById(R.id.settings_target_headline);
        TextView settingsTargetText = (TextView) targetChooserLayout.findViewById(R.id.settings_target_text);
        Button settingsTargetButton = (Button) targetChooserLayout.findViewById(R.id.settings_target_button);

        // The alternate button look applies only when the target_chooser flag is on and the stored
        // target equals "AN": then the alt background and black text are used, otherwise the
        // default background and white text. Every section with a button repeats this pair of
        // checks.
        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        settingsTargetButton.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

       int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
               UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        settingsTargetButton.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));

        settingsTargetHeadline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        settingsTargetText.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
        settingsTargetButton.setTypeface(FontManager.getInstance(getContext()).getSettingsButtonTextFont());

        rootLinearLayout.addView(targetChooserLayout);
        settingsTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseAppActivity.class);
                // No handler in this fragment receives this result, because the request is made
                // through the activity.
                getActivity().startActivityForResult(intent,REQUEST_CODE_START_TARGET_ACTIVITY);
            }
        });
    }

    /**
     * Adds the section whose button opens TopicsActivity; no result is expected back.
     */
    private void setupTopicsLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_topics_layout_tablet : R.layout.config_topics_layout;
        View topicsLayout = inflater.inflate(layout, container, false);

        TextView headline = topicsLayout.findViewById(R.id.topics_headline);
        TextView description = topicsLayout.findViewById(R.id.topics_description);
        Button button = topicsLayout.findViewById(R.id.topics_button);

        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        button.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));

        button.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        // Guarded because findViewById returns null when the inflated layout has no view with that
        // id; the other views here are used without a check.
        if ( description != null )
            description.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
        button.setTypeface(FontManager.getInstance(getContext()).getSettingsButtonTextFont());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TopicsActivity.class);
                startActivity(intent);
            }
        });

        rootLinearLayout.addView(topicsLayout);
    }

    /**
     * Adds the edition picker. It reads all regions from the provider, picks the active one from
     * the stored preference, hides itself when there is nothing to choose, and on click sends the
     * list to RegioActivity.
     */
    private void setupRegionChooserLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {

        int layout = isTablet ? R.layout.configuration_region_chooser_layout_tablet : R.layout.configuration_region_chooser_layout;
        View configurationChooserLayout = inflater.inflate(layout, container, false);

        // The view is added before its children are looked up, so the section is in place even
        // when the lines below hide its views.
        rootLinearLayout.addView(configurationChooserLayout);

        TextView ausgabeTextView = (TextView) configurationChooserLayout.findViewById(R.id.settings_ausgabe_headline);
        TextView ausgabeTextInfoTextView = (TextView) configurationChooserLayout.findViewById(R.id.settings_ausgabe_info_text);

        ausgabeTextView.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        ausgabeTextInfoTextView.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());

        ausgabeRegionIdTextView = (TextView) configurationChooserLayout.findViewById(R.id.region_choose);

        // Stored edition name. When it is null or empty, the loop below makes the first region
        // active.
        String ausgabe = UserConfigurationManager.readPreferredEdition(getContext());
        Cursor cursor = null;
        // getContext() is null while the fragment is detached. In that case no query runs, the
        // list stays empty and the section's views are hidden.
        if ( getContext() != null) {
            cursor = getContext().getContentResolver().query(ConfigContract.RegionIdEntry.CONTENT_URI, null,null, null, "VALUE ASC");
        }

        mDataToShowForRegions = new ArrayList<>();

        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ){
                cursor.moveToFirst();
                int i = 0;
                do {
                    String temp = cursor.getString(cursor.getColumnIndex("VALUE"));

                    // Example: stored edition null, regions A, B, C. At A the null test matches,
                    // so activeRegio becomes (A,0) and ausgabe becomes A; B and C then only match
                    // if they equal A. With B stored, only B matches, giving (B,1). If a name
                    // appears twice, the last match stays active.
                    if ( temp.equals(ausgabe)  || ausgabe == null || ausgabe.equals("")) {
                        activeRegio = new OutlineData(temp,i);
                        ausgabe = temp;
                    }

                    // Every row is listed. i counts rows, so each index equals the row's position
                    // in the sorted result.
                    mDataToShowForRegions.add(new OutlineData(temp,i));
                    i++;
                } while( cursor.moveToNext());
            }

            cursor.close();
        }

        // With zero or one region there is nothing to choose, so the label, info text and headline
        // are all hidden.
        if (( mDataToShowForRegions.size() == 0 ) ||
                ( mDataToShowForRegions.size() == 1 )) {
            ausgabeRegionIdTextView.setVisibility(View.GONE);
            ausgabeTextInfoTextView.setVisibility(View.GONE);
            ausgabeTextView.setVisibility(View.GONE);
        } else {
            ausgabeRegionIdTextView.setVisibility(View.VISIBLE);
            ausgabeTextInfoTextView.setVisibility(View.VISIBLE);
            ausgabeTextView.setVisibility(View.VISIBLE);
        }

        // The label only gets text when an edition is known. A stored name that is missing from
        // the provider is still shown, while activeRegio keeps its previous value.
        if ( ausgabe != null &&
                ! ausgabe.equals("")) {
            ausgabe += DROPDOWN_INDICATOR_SYMBOL;
            ausgabeRegionIdTextView.setText(ausgabe);
        }

        // Each click re-reads the preference and rebuilds the list, so RegioActivity receives
        // current provider data even if it changed after the view was built.
        ausgabeRegionIdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ausgabe = UserConfigurationManager.readPreferredEdition(getContext());

                Cursor cursor = getContext().getContentResolver().query(ConfigContract.RegionIdEntry.CONTENT_URI, null,null, null, "VALUE ASC");

                mDataToShowForRegions = new ArrayList<>();

                if ( cursor != null ) {
                    if ( cursor.getCount() > 0 ){
                        cursor.moveToFirst();
                        int i = 0;
                        do {
                            String temp = cursor.getString(cursor.getColumnIndex("VALUE"));

                            if ( temp.equals(ausgabe)  || ausgabe == null || ausgabe.equals("")) {
                                activeRegio = new OutlineData(temp,i);
                                ausgabe = temp;
                            }

                            mDataToShowForRegions.add(new OutlineData(temp,i));
                            i++;
                        } while( cursor.moveToNext());
                    }

                    cursor.close();
                }

                // Aufruf der Regioauswahl
                TrackingManager.getInstance().trackEvent(getContext(),
                        "settings_open_region_selection",
                        AppHelper.createAnalyticsMap("","",""));


                // The full list and the active entry travel as Serializable extras under
                // "regio_data" and "regio_active"; onActivityResult reads the choice back from
                // "regio_active".
                Intent intent = new Intent(getContext(), RegioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("regio_data", mDataToShowForRegions);
                bundle.putSerializable("regio_active",activeRegio);
                intent.putExtras(bundle);

                // Request code 110 is matched in onActivityResult. The activity is started from
                // the fragment, so its result is delivered here.
                startActivityForResult(intent, 110);
            }
        });
    }

    /**
     * Adds the section showing how much space downloaded PDFs take, by adding up the sizes of
     * files listed in the PDF table.
     */
    private void setupPdfDriveSpaceInfoLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_pdf_drive_space_info_layout_tablet : R.layout.config_pdf_drive_space_info_layout;
        View drivespaceLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(drivespaceLayout);

        TextView headline = (TextView) drivespaceLayout.findViewById(R.id.settings_pdf_size_headline);
        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());

        TextView settingsAutoDownloadInfoTextView = (TextView) drivespaceLayout.findViewById(R.id.settings_pdf_size_text);
        settingsAutoDownloadInfoTextView.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());

        Button b = (Button) drivespaceLayout.findViewById(R.id.settings_pdf_size_button);

        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        b.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));

        b.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

        Cursor cursor = null;
        if ( getContext() != null) {
            String[] pdfProjection = new String[]{"file_path"};
            cursor = getContext().getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI, pdfProjection,null, null, null);
        }

        // Running total of the lengths of PDF files that exist on disk; rows whose file is gone
        // add nothing.
        long pdfStorageSize = 0;

        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ){
                cursor.moveToFirst();

                do {
                    String filePath = cursor.getString(cursor.getColumnIndex("file_path"));

                    File file = new File(filePath);
                    if (file.exists()){
                        final long length = file.length();

                        pdfStorageSize += length;
                    }
                } while( cursor.moveToNext());
            }

            cursor.close();
        }

        // The total is turned into text by AppUtils and inserted into the string resource,
        // formatted with the German locale.
        String information = String.format(Locale.GERMAN,
                getString(R.string.my_downloaded_issues_pdf_size_text),
                AppUtils.INSTANCE.formatByteToHumanReadable(pdfStorageSize));

        settingsAutoDownloadInfoTextView.setText(information);
        b.setTypeface(FontManager.getInstance(getContext()).getSettingsButtonTextFont());
    }

    /**
     * Adds the auto-download section: two checkboxes tied to preferences, plus an optional info
     * link.
     */
    private void setupAutoDownloadLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_auto_download_layout_tablet : R.layout.config_auto_download_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(targetChooserLayout);

        TextView headline = (TextView) targetChooserLayout.findViewById(R.id.settings_pdf_download_headline);
        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());

        TextView settingsAutoDownloadInfoTextView = (TextView) targetChooserLayout.findViewById(R.id.settings_pdf_download_text);
        settingsAutoDownloadInfoTextView.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());

        CheckBox dataProtection = targetChooserLayout.findViewById(R.id.settings_pdf_download_checkbox);
        dataProtection.setTypeface(FontManager.getInstance(getContext()).getSettingsCheckboxFont());

        CheckBox wifiOnly = targetChooserLayout.findViewById(R.id.settings_pdf_download_wlan_only_checkbox);
        wifiOnly.setTypeface(FontManager.getInstance(getContext()).getSettingsCheckboxFont());

        // Checkbox states are restored before the listeners are attached, so restoring them does
        // not write the preferences back.
        dataProtection.setChecked(UserConfigurationManager.getAutoDownloadActive(getContext()));
        wifiOnly.setChecked(UserConfigurationManager.getAutoDownloadWifiOnly(getContext()));

        // Each toggle writes the preference at once; there is no separate save step.
        dataProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserConfigurationManager.setAutoDownloadActive(getContext(), isChecked);
            }
        });

        wifiOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserConfigurationManager.setAutoDownloadWifiOnly(getContext(), isChecked);
            }
        });

        TextView infoHintLink = targetChooserLayout.findViewById(R.id.settings_pdf_download_info_hint_link);
        // The link is shown only when the URL resource is non-empty. It opens in whatever app
        // handles ACTION_VIEW, followed by a slide transition.
        if ( !getResources().getString(R.string.settings_hint_link_url).equals("")) {
            infoHintLink.setVisibility(View.VISIBLE);
            infoHintLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getResources().getString(R.string.settings_hint_link_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            });
        } else {
            infoHintLink.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the privacy section, whose checkbox controls analytics.
     */
    private void setupDataProtectionLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_data_protection_layout_tablet : R.layout.config_data_protection_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(targetChooserLayout);

        TextView headline = (TextView) targetChooserLayout.findViewById(R.id.settings_privacy_headline);
        TextView text = (TextView) targetChooserLayout.findViewById(R.id.settings_privacy_text);
        CheckBox dataProtection = targetChooserLayout.findViewById(R.id.settings_privacy_checkbox);

        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        text.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
        dataProtection.setTypeface(FontManager.getInstance(getContext()).getSettingsCheckboxFont());

        // Restored before the listener is attached, so setting the initial state neither writes
        // the preference nor changes the opt-out.
        dataProtection.setChecked(UserConfigurationManager.getGoogleAnalyticsActive(getContext()));

        dataProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserConfigurationManager.setGoogleAnalytics(getContext(), isChecked);

                // Keeps the Google Analytics opt-out in step with the preference: a checked box
                // means analytics on, so opt-out is set to the opposite.
                GoogleAnalytics.getInstance(getContext()).setAppOptOut(!isChecked);
            }
        });
    }

    /**
     * Adds the advertising-ID section. Its button only shows an information dialog and neither
     * reads nor changes any setting.
     */
    private void setupAdvertisingIdLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_advertisind_id_layout_tablet : R.layout.config_advertisind_id_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(targetChooserLayout);

        TextView headline = (TextView) targetChooserLayout.findViewById(R.id.settings_ad_id_headline);
        TextView text = (TextView) targetChooserLayout.findViewById(R.id.settings_ad_id_text);
        Button adIdButton = (Button) targetChooserLayout.findViewById(R.id.settings_ad_id_button);

        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        adIdButton.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        text.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
        adIdButton.setTypeface(FontManager.getInstance(getContext()).getSettingsButtonTextFont());
        adIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get dialog
                AlertDialog.Builder infoDialog = new AlertDialog.Builder(getActivity());
                infoDialog.setTitle(getString(R.string.settings_ad_id_headline));
                infoDialog.setMessage(R.string.settings_ad_id_manual_info);
                infoDialog.setPositiveButton(getString(R.string.ok), null);
                infoDialog.setCancelable(true);
                infoDialog.show();
            }
        });

        int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        adIdButton.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));
    }

    /**
     * Adds the pack-and-go section; its button asks for confirmation before starting the download.
     */
    private void setupPackAndGoLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_pack_and_go_layout_tablet : R.layout.config_pack_and_go_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(targetChooserLayout);

        TextView headline = (TextView) targetChooserLayout.findViewById(R.id.settings_pack_and_go_headline);
        TextView text = (TextView) targetChooserLayout.findViewById(R.id.settings_pack_and_go_text);
        Button packAndGoButton = (Button) targetChooserLayout.findViewById(R.id.settings_pack_and_go_button);

        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        packAndGoButton.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

        packAndGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get dialog
                AlertDialog.Builder infoDialog = new AlertDialog.Builder(getActivity());
                // The download starts only when the user confirms; the negative button has no
                // listener and just closes the dialog.
                infoDialog.setTitle(getString(R.string.pack_and_go_alert_title))
                        .setMessage(getString(R.string.pack_and_go_alert_message))
                        .setPositiveButton(getString(R.string.pack_and_go_alert_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startPackAndGoDownload();
                            }
                        }).setNegativeButton(getString(R.string.pack_and_go_alert_negative),null);
                infoDialog.show();
            }
        });

        int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        packAndGoButton.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));

        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        text.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
    }

    /**
     * Adds the offline-cache section. It shows the current total size of cached images, and its
     * button clears them through deleteOfflineCache.
     */
    private void setupDeleteCacheLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_delete_offline_cache_layout_tablet : R.layout.config_delete_offline_cache_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(targetChooserLayout);

        TextView headline = (TextView) targetChooserLayout.findViewById(R.id.settings_delete_offline_cache_headline);
        deleteOfflineCacheInfoTextTextView = (TextView) targetChooserLayout.findViewById(R.id.settings_delete_offline_cache_info_text);
        Button deleteOfflineCacheButton = (Button) targetChooserLayout.findViewById(R.id.settings_delete_offline_cache_button_clear);

        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        deleteOfflineCacheButton.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        deleteOfflineCacheInfoTextTextView.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
        deleteOfflineCacheButton.setTypeface(FontManager.getInstance(getContext()).getSettingsButtonTextFont());
        deleteOfflineCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOfflineCache();
            }
        });

        int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        deleteOfflineCacheButton.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));

        //lese Wert und Zeige Info
        Cursor cursor = null;
        // Adds up the sizes of the image files listed in the image table, for the initial info
        // text.
        if ( getContext() != null) {
            String[] selectionArgs = null;
            String selection = null;
            String[] pdfProjection = new String[]{ImageContract.ImageEntry.IMAGE_LOCAL_PATH};
            cursor = getContext().getContentResolver().query(ImageContract.ImageEntry.CONTENT_URI, pdfProjection,selection, selectionArgs, null);
        }

        long pdfStorageSize = 0;

        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ){
                cursor.moveToFirst();

                do {
                    String filePath = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH));

                    File file = new File(filePath);
                    if (file.exists()){
                        final long length = file.length();

                        pdfStorageSize += length;
                    }
                } while( cursor.moveToNext());
            }

            cursor.close();
        }

        // Steps through the units in order, dividing by 1024 each time the value still exceeds
        // 1024. Example: 3,000,000 bytes gives 2929.7 as kByte, then 2.86 as MB, then stops, so
        // the text reads "2.9 MB". A total of 1024 bytes or less leaves sizeUnit null, and the raw
        // byte number is then labelled kByte.
        final String[] pdfSizeNameArray = new String[] {"kByte", "MB", "GB"} ;
        double pdfStorageSizeCalc = pdfStorageSize * 1.0;
        // Reset so that a unit left by an earlier formatting cannot carry over into this one.
        sizeUnit = null;

        for (String pdfStorageSizeName : pdfSizeNameArray) {
            if (pdfStorageSizeCalc > 1024) {
                pdfStorageSizeCalc = pdfStorageSizeCalc / 1024.0;
                sizeUnit = pdfStorageSizeName;
            }
        }

        if ( sizeUnit == null ||
                sizeUnit.equals("")){
            sizeUnit = pdfSizeNameArray[0];
        }

        // "#.0" always prints one decimal and drops a leading zero: 0.5 prints as ".5" and 0 as
        // ".0".
        final DecimalFormat responseStringFormat = new DecimalFormat("#.0");
        responseStringFormat.setRoundingMode(RoundingMode.HALF_EVEN);

        String pdfSizeText = responseStringFormat.format(pdfStorageSizeCalc)  + " " + sizeUnit;

        // An empty cache would print as ".0", so zero is replaced with an explicit "0" before the
        // unit.
        if ( pdfStorageSizeCalc == 0 ){
            pdfSizeText = "0" + " " + sizeUnit;
        }

        String textInfo = String.format(Locale.GERMAN,getString(R.string.settings_clear_cache_text), pdfSizeText);

        deleteOfflineCacheInfoTextTextView.setText(textInfo);
    }

    /**
     * Adds the seekbar that sets the offline cache size. The stored value is a progress number,
     * which the label converts to a size using the storage values from the constructor.
     */
    private void setupOfflineCacheSizeLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.config_offline_cache_size_layout_tablet : R.layout.config_offline_cache_size_layout;
        View targetChooserLayout = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(targetChooserLayout);

        TextView headline = (TextView) targetChooserLayout.findViewById(R.id.settings_offline_cache_headline);
        TextView text = (TextView) targetChooserLayout.findViewById(R.id.settings_offline_cache_info_text);
        SeekBar seekbar = (SeekBar) targetChooserLayout.findViewById(R.id.settings_offline_cache_seekbar);
        cacheOfflineStorageSeekbarLabelTextView = (TextView) targetChooserLayout.findViewById(R.id.settings_offline_cache_seekbar_label);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the raw progress, not a byte count. readUserCacheSize returns it on the
                // next build, with -1 meaning nothing stored yet.
                UserConfigurationManager.saveUserCacheSize(getContext(), progress);

                // Maps progress onto a quarter of total storage above the 500 MiB floor. Example
                // with 32 GiB total and progress 50: 50 × 8,589,934,592 / 100 = 4,294,967,296,
                // plus 524,288,000 gives 4,819,255,296 bytes. That divides down to 4,706,304
                // kByte, 4596 MB and about 4.49 GB, so the label reads "4.5 GB".
                double calculatedProgress = (double) ((progress * (currentMaxSize/4.0))/100.0) +
                        currentMinSize;

                // sizeUnit is not reset before this loop, so a value of 1024 or less keeps
                // whatever unit an earlier formatting set.
                final String[] pdfSizeNameArray = new String[] {"kByte", "MB", "GB"} ;
                for (String byteSizeName : pdfSizeNameArray) {
                    if (calculatedProgress > 1024) {
                        calculatedProgress = calculatedProgress / 1024.0;
                        sizeUnit = byteSizeName;
                    }
                }

                if ( sizeUnit == null ||
                        sizeUnit.equals("")){
                    sizeUnit = pdfSizeNameArray[0];
                }

                final DecimalFormat responseStringFormat = new DecimalFormat("#.0");
                responseStringFormat.setRoundingMode(RoundingMode.HALF_EVEN);

                String labelText = responseStringFormat.format(calculatedProgress) + " " + sizeUnit;

                cacheOfflineStorageSeekbarLabelTextView.setText(labelText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        headline.setTypeface(FontManager.getInstance(getContext()).getSettingsHeadlineFont());
        text.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());
        cacheOfflineStorageSeekbarLabelTextView.setTypeface(FontManager.getInstance(getContext()).getSettingsTextFont());

        int progressValue = UserConfigurationManager.readUserCacheSize(getActivity());

        if ( progressValue == -1) {
            // With nothing stored, the default is derived from storage: (max − min) divided by 4
            // and by 3 in float, then rounded to an int by Math.round(float).
            progressValue = Math.round((currentMaxSize - currentMinSize)/4.0f/3.0f);
        }

        // Same mapping as the listener, computed in float: a quarter of total storage scaled by
        // progress/100, plus the 500 MiB floor.
        double calculatedProgress = currentMaxSize / 4.0f * progressValue / 100.0f + currentMinSize;

        final String[] pdfSizeNameArray = new String[] {"kByte", "MB", "GB"} ;
        for (String byteSizeName : pdfSizeNameArray) {
            if (calculatedProgress > 1024) {
                calculatedProgress = calculatedProgress / 1024.0;
                sizeUnit = byteSizeName;
            }
        }

        if ( sizeUnit == null ||
                sizeUnit.equals("")){
            sizeUnit = pdfSizeNameArray[0];
        }

        final DecimalFormat responseStringFormat = new DecimalFormat("#.0");
        responseStringFormat.setRoundingMode(RoundingMode.HALF_EVEN);

        String labelText = responseStringFormat.format(calculatedProgress) + " " + sizeUnit;

        cacheOfflineStorageSeekbarLabelTextView.setText(labelText);
        // Progress is set after the listener is attached and the label written. If the value
        // differs from the current progress, the listener fires, which stores the value and writes
        // the label again.
        seekbar.setProgress(progressValue);
    }

    /**
     * Adds the section whose button opens RessortsActivity with a slide transition.
     */
    private void setupRessortLayout(LayoutInflater inflater, LinearLayout rootLinearLayout, ViewGroup container, boolean isTablet) {
        int layout = isTablet ? R.layout.configuration_fragment_ressorts_view_tablet : R.layout.configuration_fragment_ressorts_view;
        View view  = inflater.inflate(layout, container, false);

        rootLinearLayout.addView(view);

        TextView headline = (TextView) view.findViewById(R.id.ressorts_headline);
        headline.setTypeface(FontManager.getInstance(getActivity()).getSettingsHeadlineFont());

        Button b = (Button) view.findViewById(R.id.ressorts_button);

        int drawable = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.drawable.button_epaper_detail_alt
                : R.drawable.button_epaper_detail;

        b.setBackground(ResourcesCompat.getDrawable(getResources(),drawable,getActivity().getTheme()));

        b.setTypeface(FontManager.getInstance(getActivity()).getSettingsButtonTextFont());
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RessortsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        int textColor = (getResources().getBoolean(R.bool.target_chooser) &&
                UserConfigurationManager.getTarget(getContext()).equals("AN")) ? R.color.black: R.color.white;
        b.setTextColor(ResourcesCompat.getColor(getResources(),textColor,getContext().getTheme()));
    }

    /**
     * Inflates the root layout and adds one section for each entry of the configuration array that
     * it recognises.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity actualActivity = getActivity();
        // The root layout uses the activity for the tablet check and falls back to the phone
        // layout when no activity is attached; the sections use the context-based check below.
        int layout = actualActivity != null && AppUtils.INSTANCE.isTablet(actualActivity) ? R.layout.configuration_fragment_tablet : R.layout.configuration_fragment;
        View view  = inflater.inflate(layout, container, false);

        boolean isTablet = AppUtils.INSTANCE.isTablet(getContext());

        LinearLayout configurationRootLayout = (LinearLayout) view.findViewById(R.id.configuration_root_layout);

        // settingsArray Struktur aufbauen
        String[] settingsArray = getResources().getStringArray(R.array.config_items_array);
        // The array's order sets the order of sections. An item matching none of the keys is
        // skipped, and a key listed twice builds its section twice. Each item is compared with a
        // string resource, so the array and these strings must use the same values.
        for ( String settingsItem : settingsArray ) {
            if ( settingsItem.equals(getResources().getString(R.string.config_region_chooser))) {
                // Regionauswahl
                setupRegionChooserLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else if ( settingsItem.equals(getResources().getString(R.string.config_auto_pdf_download))) {
                // Einstellungen Auto_Download
                setupAutoDownloadLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            }  else if ( settingsItem.equals(getResources().getString(R.string.config_pdf_drive_space))) {
                // Speicherplatzinfo
                setupPdfDriveSpaceInfoLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_data_protection))) {
                // Datenschutzeinstellungen
                setupDataProtectionLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            }  else  if ( settingsItem.equals(getResources().getString(R.string.config_advertising_id))) {
                // Werbe ID
                setupAdvertisingIdLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_pack_and_go))) {
                // Pack and go Einstellungen
                setupPackAndGoLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_offline_cache))) {
                // Offline Cache
                setupOfflineCacheSizeLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_delete_cache))) {
                // Cache löschen
                setupDeleteCacheLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_ressorts))) {
                // Einstellungen Ressorts
                setupRessortLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_topics))) {
                // Einstellungen neue Themenbereiche
                setupTopicsLayout(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            } else  if ( settingsItem.equals(getResources().getString(R.string.config_target_chooser))) {
                // Einstellungen für App und ePaper
                setupTargetChooser(inflater,
                        configurationRootLayout,
                        container,
                        isTablet);
            }
        }

        return view;
    }

    /**
     * Deletes every cached image file listed in the image table along with its row, shows a dialog
     * saying whether anything was there, then refreshes the size text.
     */
    private void deleteOfflineCache() {
        Cursor cursor = null;
        if ( getContext() != null) {
            String[] selectionArgs = null;
            String selection = null;
            String[] pdfProjection = new String[]{"_id", ImageContract.ImageEntry.IMAGE_LOCAL_PATH};
            cursor = getContext().getContentResolver().query(ImageContract.ImageEntry.CONTENT_URI, pdfProjection, selection, selectionArgs, null);
        }
        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ){
                cursor.moveToFirst();

                do {
                    String filePath = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH));
                    cursor.getColumnName(cursor.getColumnIndex("_id"));

                    File file = new File(filePath);

                    // A file that is already gone is not treated as an error; its row is still
                    // deleted below.
                    if (file.exists()){
                        if (file.delete()) {
                            Log.i(TAG, "File deleted.");
                        } else {
                            // The warning text is passed through rotate before it is logged.
                            Log.w(TAG, rotate("Q#]x]!] y2>:6[ |2J `fE9[ a_`_ \\ yF?6 `dE9[ a_`gQ"));
                        }
                    }

                    String selectionClause = ImageContract.ImageEntry.IMAGE_LOCAL_PATH + " = ?";
                    String[] selectionArgsClause = {filePath};

                    // The row is deleted by path whether or not the file could be removed, so the
                    // table stops listing it either way.
                    getContext().getContentResolver().delete(ImageContract.ImageEntry.CONTENT_URI, selectionClause, selectionArgsClause);
                } while( cursor.moveToNext());

                // The cleared-cache dialog follows the loop. The empty-cache dialog is shown only
                // when the table had no rows.
                new AlertDialog.Builder(getContext()).setMessage(R.string.settings_clear_cache_message)
                        .setTitle(R.string.settings_clear_cache_title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

            } else {
                new AlertDialog.Builder(getContext()).setMessage(R.string.settings_empty_cache_message)
                        .setTitle(R.string.settings_empty_cache_title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }

            cursor.close();
        }

        // Runs even when no query could be made, so the info text reflects the table as it now
        // stands.
        updateOfflineCacheSize();
    }

    /**
     * Adds up the image file sizes again and rewrites the cache info text that
     * setupDeleteCacheLayout created.
     */
    private void updateOfflineCacheSize(){
        Cursor cursor = null;
        if ( getContext() != null) {
            String[] selectionArgs = null;
            String selection = null;
            String sortOrder =
                    ImageContract.ImageEntry.TIMESTAMP + " ASC";
            String[] pdfProjection = new String[]{ImageContract.ImageEntry.IMAGE_LOCAL_PATH, ImageContract.ImageEntry.TIMESTAMP};
            cursor = getContext().getContentResolver().query(ImageContract.ImageEntry.CONTENT_URI, pdfProjection, selection, selectionArgs, sortOrder);
        }

        long pdfStorageSize = 0;
        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ){
                cursor.moveToFirst();

                do {
                    String filePath = cursor.getString(cursor.getColumnIndex(ImageContract.ImageEntry.IMAGE_LOCAL_PATH));

                    File file = new File(filePath);
                    if (file.exists()){
                        final long length = file.length();

                        pdfStorageSize += length;
                    }
                } while( cursor.moveToNext());
            }

            cursor.close();
        }

        String textInfo = "";
        // A zero total is shown as "0 byte". Any other total is formatted by AppUtils, unlike the
        // initial text, which uses the local unit loop.
        if ( pdfStorageSize == 0 ) {
            textInfo = String.format(Locale.GERMAN,getString(R.string.settings_clear_cache_text), "0" + " " + "byte");
        } else {
            textInfo = String.format(Locale.GERMAN,getString(R.string.settings_clear_cache_text), AppUtils.INSTANCE.formatByteToHumanReadable(pdfStorageSize));
        }

        deleteOfflineCacheInfoTextTextView.setText(textInfo);
    }

    /**
     * Handles only the region picker's result (code 110). It tracks whether a region was chosen or
     * the picker was closed, and passes every call on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( requestCode == 110 ) {
            // A null intent, for example after the back button, counts as closing the picker
            // without a choice.
            if ( data != null ) {
                Bundle extras = data.getExtras();
                if ( extras != null ) {
                    Serializable activeRef = extras.getSerializable("regio_active");
                    if ( resultCode == Activity.RESULT_OK ) {
                        // A result whose "regio_active" extra is not an OutlineData is ignored,
                        // even when the result is OK.
                        if ( activeRef instanceof OutlineData ) {
                            OutlineData activeEdition = (OutlineData) activeRef;

                            // The auto-download region is updated first; then the field, the label
                            // and the stored preference; finally the choice is tracked.
                            TopicsManager.getInstance(getContext()).updateAutodownloadRegion(getContext(), activeEdition.getTitle());

                            activeRegio = activeEdition;

                            String ausgabe = activeEdition.getTitle() + DROPDOWN_INDICATOR_SYMBOL;

                            ausgabeRegionIdTextView.setText(ausgabe);
                            UserConfigurationManager.savePrefferedLocalEdition(getContext(), activeEdition.getTitle());

                            TrackingManager.getInstance().trackEvent(getContext(),"settings_select_regio",AppHelper.createAnalyticsMap(activeEdition.getTitle(),"",""));
                        }
                    } else if ( resultCode == Activity.RESULT_CANCELED) {
                        // Menü wird geschlossen ohne Regionauswahl
                        TrackingManager.getInstance().trackEvent(getContext(),"settings_close_regio_selection",AppHelper.createAnalyticsMap("","",""));
                    }
                }
            } else {
                // Menü wird geschlossen ohne Regionauswahl
                // back Button Taste gedrückt
                TrackingManager.getInstance().trackEvent(getContext(),"settings_close_regio_selection",AppHelper.createAnalyticsMap("","",""));
            }
        }
        // Runs for every request code, including 110 after it has been handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps each character except space (32) by adding 47 to its code and subtracting 94 when the
     * result exceeds 126. Codes 33 to 126 therefore map onto 33 to 126, and applying the method
     * twice returns the input. A null input returns null. Example: '!' (33) becomes 80, which is
     * 'P'; 'P' (80) becomes 127, minus 94 is 33, back to '!'.
     */
    public String rotate( String Input) {
        if ( Input == null) {
            return null;
        }

        int Length = Input.length (),
                i = 0;

        int Ascii;

        StringBuilder Text = new StringBuilder ();

        while (i < Length ) {
            Ascii = Input.charAt (i);
            // Spaces pass through unchanged.
            if ( Ascii != 32) {
                Ascii += 47;

                Ascii = (char) Ascii;

                // Wraps results above 126 back into the printable range by subtracting 94.
                if (Ascii > 126) {
                    Ascii -= 94;

                    Ascii = (char) Ascii;
                }
            }
            Text.append((char) Ascii);

            i++;
        }

        return Text.toString ();
    }

    /**
     * Connects the view model's progress data to the dialog, then starts the download with server
     * parameters from resources and the standard database.
     */
    private void startPackAndGoDownload() {
        // The view model is scoped to this fragment, so repeated calls get the same instance and
        // the same data object.
        ViewModelPackAndGo viewModel = ViewModelProviders.of(this).get(ViewModelPackAndGo.class);

        // An observer is added only when none is active, so repeated confirmations do not stack
        // observers that would each update the dialog.
        if ( !viewModel.getData().hasActiveObservers() )
            viewModel.getData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer progress) {
                    // A non-null value is a progress count. Null marks the end of the download and
                    // closes and clears the dialog.
                    if ( progress != null) {
                        onProgressUpdate(progress);
                    } else {
                        if ( mProgressDialog != null) {
                            // Download zu Ende
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                }
            });

        Context context = getContext();

        // Nothing starts while detached or when no database instance is returned, although the
        // observer may already be registered.
        if (context != null) {
            DatabaseStandard db = DatabaseStandard.Companion.getInstance(context);
            // Passes the output parameter key and value, the preferred request method, the
            // database and the base URL, all taken from string resources apart from the database.
            if (db != null)
                viewModel.getData().packAndGo(getString(R.string.server_app_output_param_key),
                        getString(R.string.server_app_output_param_value),
                        getString(R.string.server_preferred_request_method),
                        db,
                        getString(R.string.base_url));

        }
    }

    /**
     * Negative values are ignored. The first non-negative value opens the dialog showing 0,
     * whatever that value is; later values replace the message with the formatted count. Example:
     * values 0, 3, 7 show 0, then 3, then 7, while a first value of 5 shows 0 until the next
     * update.
     */
    private void onProgressUpdate(int input) {
        if ( input > -1) {
            if (mProgressDialog == null) {
                // Dialog starts with a count of 0
                mProgressDialog = ProgressDialog.show(getContext(), getString(R.string.pack_and_go_download_title),
                        String.format(Locale.GERMAN, getString(R.string.pack_and_go_download_message), 0));
                mProgressDialog.show();
            } else {
                String number = String.format(Locale.GERMAN, getString(R.string.pack_and_go_download_message), input);
                mProgressDialog.setMessage(number);
            }
        }
    }
}
