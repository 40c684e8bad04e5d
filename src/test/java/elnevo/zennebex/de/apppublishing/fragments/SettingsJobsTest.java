/*
 * Drives the settings tab of MainContentActivity against a StandInServer on port 8480. It checks
 * what each control stores through UserConfigurationManager, which screens it starts, and what the
 * offline-cache section reports and deletes. Each test first calls openSettingsTab, which starts
 * the server with navigation data whose fifth tab decides the screen, launches the app, selects
 * that tab and clears earlier activity starts; the @After method then stops the server. Picker
 * screens are built separately from the intent the tab starts, and their result is handed back by
 * hand. Dialog texts are read from the latest dialog through message().
 */
package elnevo.zennebex.de.apppublishing.fragments;

import static elnevo.zennebex.de.apppublishing.TestSupport.settle;
import static elnevo.zennebex.de.apppublishing.TestSupport.texts;
import static elnevo.zennebex.de.apppublishing.TestSupport.views;
import static elnevo.zennebex.de.apppublishing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import elnevo.zennebex.de.apppublishing.TestSupport;
import elnevo.zennebex.de.apppublishing.ContentActivity;
import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.MainContentActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.RegioActivity;
import elnevo.zennebex.de.apppublishing.RessortsActivity;
import elnevo.zennebex.de.apppublishing.TopicsActivity;
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;
import elnevo.zennebex.de.apppublishing.utils.customviews.BottomNavigationTabbar;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import standin.StandInServer;

/**
 * Settings and Pack &amp; Go, from the main screen's settings tab: the settings list of the
 * stand-in (SettingsFragment), or the configuration screen built from config_items_array when the tab is of type
 * "settings" (ConfigurationFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Assigned only in openSettingsTab and dereferenced in stopServer, so every test here must
     * open the tab once.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void configurationItemsStoreTheUsersChoices() throws Exception {
        // Robolectric's StatFs shadow counts 4096-byte blocks, so 1,000,000 blocks is
        // 4,096,000,000 bytes, the 3.8 GB in the label comment below, with half of them free and
        // available.
        ShadowStatFs.registerStats("/data", 1_000_000, 500_000, 500_000);
        Application app = RuntimeEnvironment.getApplication();
        MainContentActivity activity = openSettingsTab("settings");
        // One click on each must leave both auto-download and its Wi-Fi-only limit on, as asserted
        // below.
        activity.findViewById(R.id.settings_pdf_download_checkbox).performClick();
        activity.findViewById(R.id.settings_pdf_download_wlan_only_checkbox).performClick();
        // Read before the click, so the check only needs the click to invert the value, whatever
        // it was at start.
        boolean analytics = UserConfigurationManager.getGoogleAnalyticsActive(app);
        activity.findViewById(R.id.settings_privacy_checkbox).performClick();
        // Set from code, so the change listener sees fromUser false. The stored 50 below shows the
        // value is kept even for changes not made by touch.
        activity.<SeekBar>findViewById(R.id.settings_offline_cache_seekbar).setProgress(50);
        assertTrue(UserConfigurationManager.getAutoDownloadActive(app));
        assertTrue(UserConfigurationManager.getAutoDownloadWifiOnly(app));
        assertEquals(!analytics, UserConfigurationManager.getGoogleAnalyticsActive(app));
        assertEquals(50, UserConfigurationManager.readUserCacheSize(app));
        // a quarter of the 3.8 GB volume at 50 %, on top of the 500 MB floor
        assertEquals("988.3 MB", activity.<TextView>findViewById(R.id.settings_offline_cache_seekbar_label).getText().toString());
    }

    @Test
    public void configurationRegionRessortsTopicsAndAdvertisingIdOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainContentActivity activity = openSettingsTab("settings");
        activity.findViewById(R.id.region_choose).performClick();
        // openSettingsTab cleared older starts, so this is the region picker's intent.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        RegioActivity regio = Robolectric.buildActivity(RegioActivity.class, picker).setup().get();
        RecyclerView list = regio.findViewById(R.id.recycler_regio_chooser);
        assertEquals("[Nordstadt, Südstadt]", texts(list).toString());
        list.getChildAt(1).performClick();
        // Robolectric does not pass results between two separately built activities, so the
        // picker's result intent is handed to the tab's activity here.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(regio).getResultIntent());
        assertEquals("Südstadt", UserConfigurationManager.readPreferredEdition(app));
        // The label is the chosen edition followed by a space and a down-pointing triangle
        // (U+25BC).
        assertEquals("Südstadt \u25BC", activity.<TextView>findViewById(R.id.region_choose).getText().toString());

        activity.findViewById(R.id.ressorts_button).performClick();
        // These buttons only start their screens; only the target class names are checked, and the
        // screens are not built.
        assertEquals(RessortsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.topics_button).performClick();
        assertEquals(TopicsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_ad_id_button).performClick();
        // The advertising-id button answers with a dialog showing settings_ad_id_manual_info
        // rather than a new screen.
        assertEquals(app.getString(R.string.settings_ad_id_manual_info), message());
    }

    @Test
    public void configurationShowsTheDownloadedIssuesSizeAndClearsTheOfflineCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getFilesDir(), "issue.pdf");
        // 3 MiB of zeros, so the size text must read 3 MB. The spaces around it in the check keep,
        // for example, 13 MB from matching.
        Files.write(pdf.toPath(), new byte[3 * 1024 * 1024]);
        ContentValues issue = new ContentValues();
        issue.put("file_path", pdf.getPath());
        // The other columns get empty strings, so file_path is the only real value in this row.
        for (String column : new String[]{"pdf_url", "pdf_date", "pdf_region", "pdf_headline", "pdf_overline", "pdf_thumbnail"}) {
            issue.put(column, "");
        }
        app.getContentResolver().insert(PdfContract.PdfEntry.CONTENT_URI, issue);
        File image = new File(app.getCacheDir(), "cover.png");
        // 2048 bytes shows as 2.0 kByte, that is, 1024 bytes to the kByte with one decimal.
        Files.write(image.toPath(), new byte[2048]);
        ContentValues cached = new ContentValues();
        cached.put(ImageContract.ImageEntry.IMAGE_URL, "http://localhost:8480/img/cover.png");
        cached.put(ImageContract.ImageEntry.IMAGE_LOCAL_PATH, image.getPath());
        // The cache size is counted from this table's rows. Clearing must both delete the file and
        // empty the table, as checked below.
        app.getContentResolver().insert(ImageContract.ImageEntry.CONTENT_URI, cached);

        MainContentActivity activity = openSettingsTab("settings");
        assertTrue(activity.<TextView>findViewById(R.id.settings_pdf_size_text).getText().toString().contains(" 3 MB "));
        TextView cacheInfo = activity.findViewById(R.id.settings_delete_offline_cache_info_text);
        assertTrue(cacheInfo.getText().toString(), cacheInfo.getText().toString().contains(" 2.0 kByte."));
        activity.findViewById(R.id.settings_delete_offline_cache_button_clear).performClick();
        assertEquals(app.getString(R.string.settings_clear_cache_message), message());
        assertFalse(image.exists());
        // After clearing, the count reads 0 byte., while a cache that was empty from the start
        // reads 0 kByte., as the last test shows.
        assertTrue(cacheInfo.getText().toString().contains(" 0 byte."));
        try (Cursor rows = app.getContentResolver().query(ImageContract.ImageEntry.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void settingsListSwitchesAPropertyAndOpensALinkedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // settings_refactored is the value already in navigation.json, so the data is served
        // unchanged and the tab shows the settings list.
        MainContentActivity activity = openSettingsTab("settings_refactored");
        RecyclerView list = activity.findViewById(R.id.settings_recycler_view);
        // The rows arrive asynchronously; all four are awaited before their texts are read.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("[Eilmeldungen, Hinweise zum PDF-Download, Datenschutz, Nachrichten]", texts(list).toString());
        SwitchCompat breaking = views(list, SwitchCompat.class).get(0);
        breaking.performClick();
        assertTrue(breaking.isChecked());
        // The property is stored as the string "true"; the "1" passed is only the fallback for a
        // missing value.
        assertEquals("true", UserConfigurationManager.getProperty(app, "push_breaking", "1"));
        // Row 2 is Datenschutz, which opens ContentActivity with its page in the URL extra.
        list.getChildAt(2).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:8480/web/privacy", page.getStringExtra("URL"));
    }

    @Test
    public void settingsListKeepsASwitchedPropertyWhenItsRowIsScrolledAwayAndItsViewShowsAnotherSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a longer list: twelve topic switches, off by default, before the stand-in's rows
        StringBuilder topics = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Each slot ends in ", " so it joins the slot that follows as the next array element.
            topics.append("{\"slot\": {\"meta\": {\"type\": \"switch\"}, \"items\": [{\"headline\": {\"content\": {\"text\": \"Thema " + i
                    + "\"}}}, {\"input\": {\"meta\": {\"id\": \"push_topic_" + i + "\", \"default\": \"0\"}}}]}}, ");
        }
        String first = "{\"slot\": {\"meta\": {\"type\": \"switch\"";
        // The topics are inserted before the first switch slot, ahead of every served row. The
        // count of 16 below (12 topics plus the 4 served rows) shows they go in once.
        MainContentActivity activity = openSettingsTab(TestSupport.standInData("settings.json", first, topics + first));
        RecyclerView list = activity.findViewById(R.id.settings_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16 && list.getChildCount() > 0);
        // The first row is now Thema 1, so its switch writes push_topic_1.
        views(list.getChildAt(0), SwitchCompat.class).get(0).performClick();
        assertEquals("true", UserConfigurationManager.getProperty(app, "push_topic_1", "0"));
        // the user scrolls down: the first row's view is reused for switches further down
        list.scrollBy(0, 10_000);
        assertEquals("true", UserConfigurationManager.getProperty(app, "push_topic_1", "0"));
    }

    @Test
    public void packAndGoSavesTheNavigationAndItsPagesForOfflineReading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainContentActivity activity = openSettingsTab("settings");
        activity.findViewById(R.id.settings_pack_and_go_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the progress dialog first matters: until it appears, the latest dialog is
        // the confirmed question, already closed, so the next wait would pass at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<String> saved = new ArrayList<>();
        // containsAll allows more saved entries than the three listed: the navigation, the home
        // grid and the radweg page in app output.
        DatabaseStandard.Companion.getInstance(app).daoContentTable().getAllEntitiesContent().forEach(c -> saved.add(c.getRequestUrl()));
        assertTrue(saved.toString(), saved.containsAll(List.of("http://localhost:8480/api/navigation?output=app",
                "http://localhost:8480/api/grid/home", "http://localhost:8480/api/page/radweg?output=app")));
    }

    @Test
    public void closingTheRegionPickerWithBackKeepsTheEditionAndClearingAnEmptyCacheSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainContentActivity activity = openSettingsTab("settings");
        String edition = UserConfigurationManager.readPreferredEdition(app);
        TextView label = activity.findViewById(R.id.region_choose);
        String shown = label.getText().toString();
        label.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        RegioActivity regio = Robolectric.buildActivity(RegioActivity.class, picker).setup().get();
        regio.onBackPressed();
        // Back leaves the picker with RESULT_CANCELED, which is passed on, so the tab must keep
        // both the stored edition and its label.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, shadowOf(regio).getResultIntent());
        assertEquals(edition, UserConfigurationManager.readPreferredEdition(app));
        assertEquals(shown, label.getText().toString());

        // the empty cache's size in the delete section's own unit, not the one the cache-size section above uses (MB)
        String cacheInfo = activity.<TextView>findViewById(R.id.settings_delete_offline_cache_info_text).getText().toString();
        // With nothing cached, the clear button shows settings_empty_cache_message instead of the
        // cleared message.
        assertTrue(cacheInfo, cacheInfo.contains(" 0 kByte."));
        activity.findViewById(R.id.settings_delete_offline_cache_button_clear).performClick();
        assertEquals(app.getString(R.string.settings_empty_cache_message), message());
    }

    private static String message() {
        // Reads the text an AlertDialog places in android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The main screen after the splash, with its fifth tab chosen; the stand-in serves that tab as of sourceType. */
    private MainContentActivity openSettingsTab(String sourceType) throws Exception {
        // Replaces the quoted settings_refactored in navigation.json with the quoted sourceType;
        // the quotes limit the match to the whole JSON string.
        return openSettingsTab(TestSupport.standInData("navigation.json", "\"settings_refactored\"", "\"" + sourceType + "\""));
    }

    /** The main screen after the splash, with its fifth tab chosen, the stand-in serving data (its tab: the settings list). */
    private MainContentActivity openSettingsTab(Path data) throws Exception {
        // Started before the activity is built, as the tabs and their content used in these tests
        // come from port 8480.
        server = StandInServer.start(8480, data);
        Application app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        TestSupport.registerContentService(app);
        TestSupport.startFromLauncher(app);
        MainContentActivity activity = Robolectric.buildActivity(MainContentActivity.class).setup().get();
        BottomNavigationTabbar navigation = activity.findViewById(R.id.bottom_navigation);
        // The menu is filled from the navigation data after setup, so all five tabs are awaited
        // before index 4, the fifth, is chosen.
        waitFor(() -> navigation.getMenu().size() == 5);
        navigation.setSelectedItemId(navigation.getMenu().getItem(4).getItemId());
        settle(300);
        // Clears the starts made while launching, so each test's getNextStartedActivity sees only
        // its own clicks.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }
}
