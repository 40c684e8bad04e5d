/*
 * Drives e-paper screens under Robolectric against a StandInServer on port 8480 that serves the
 * data in stubs/server/data. Before each test, setUp starts the server, registers the
 * ContentService for binding and runs the launcher so the app's config is loaded; tearDown stops
 * the server. Tests reach a screen either through the kiosk, after a subscribed login and a region
 * choice, or by building the intent the screen expects directly. Robolectric only records started
 * activities, so each test takes them with getNextStartedActivity, builds them itself and hands
 * results back with receiveResult. Waiting is done by idling the main looper through
 * TestSupport.waitFor and settle while the app's threads work.
 */
package elnevo.zennebex.de.apppublishing.epaper;

import static elnevo.zennebex.de.apppublishing.TestSupport.settle;
import static elnevo.zennebex.de.apppublishing.TestSupport.subscribe;
import static elnevo.zennebex.de.apppublishing.TestSupport.texts;
import static elnevo.zennebex.de.apppublishing.TestSupport.views;
import static elnevo.zennebex.de.apppublishing.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;

import elnevo.zennebex.de.apppublishing.TestSupport;
import elnevo.zennebex.de.apppublishing.EPaperDetailActivity;
import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.MainContentActivity;
import elnevo.zennebex.de.apppublishing.OfflineGalleryPageChooserActivity;
import elnevo.zennebex.de.apppublishing.OfflineReaderActivity;
import elnevo.zennebex.de.apppublishing.PdfReaderActivity;
import elnevo.zennebex.de.apppublishing.R;
import elnevo.zennebex.de.apppublishing.WebViewPdfReaderTablet;
import elnevo.zennebex.de.apppublishing.fragments.KioskCoverflow;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleViewTablet;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineReaderPdfViewHolder;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleView;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderViewModel;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderActivity;
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginViewModel;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress;
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel;
import kotlin.Pair;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion;
import standin.StandInServer;

/** The e-paper jobs left after EPaperJobsTest and EPaperReaderJobsTest, from the kiosk or with the intent its screens build. */
@RunWith(RobolectricTestRunner.class)
public class EPaperMoreJobsTest {
    /**
     * Must match the port given to StandInServer.start; the expected URLs in the assertions are
     * built from it.
     */
    private static final String BASE = "http://localhost:8480";
    private Application app;
    /**
     * Reassigned by the one-region test after it restarts the server, so tearDown stops the server
     * that was started last.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A path with no file decodes to no bitmap, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FeatureSplits.install(app);
        // Started before the launcher runs, because the launcher loads the config from this
        // server.
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        // Registered before any screen is built, so the screens' bindService calls reach the
        // created service.
        TestSupport.registerContentService(app);
        // The launcher loads the config (URLs, features) before any e-paper screen.
        TestSupport.startFromLauncher(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPayingUserDownloadsAPaidIssueFromTheKioskAndReadsIt() throws Exception {
        Activity reader = paidIssueFromTheKiosk();
        // Drawn by the pdfium stand-in (stubs/java, PDFBox).
        waitFor(() -> views(reader, PDFView.class).get(0).getPageCount() > 0);
        // Some text view of the reader must read "02", the zero-padded form the page indicator
        // also shows in the other tests.
        assertTrue(texts(reader).contains("02"));
    }

    @Test
    public void theReaderListsTheIssuesPagesAndRessortsOpensAChosenPageAndTheArticleTappedOnIt() throws Exception {
        Activity reader = paidIssueFromTheKiosk();
        // Fetched from the reader's own ViewModelStore, so this is the same instance the activity
        // fills; the wait makes sure the geometry and articles exist before the choosers read
        // them.
        SinglePagePdfReaderViewModel model = new ViewModelProvider((ViewModelStoreOwner) reader).get(SinglePagePdfReaderViewModel.class);
        waitFor(() -> model.get_parsedGeometryAndArticles().getValue() != null);

        Activity pages = chooser(reader, "Seiteninhalt");
        RecyclerView list = pages.findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.pages_chooser_recycler_view);
        // the pages, the current one with its articles
        waitFor(() -> texts(list).containsAll(Arrays.asList("Seite 1", "Artikel: Neuer Radweg am Hafen", "Artikel: Markt zieht um", "Seite 2")));
        // The first click on the row lets its looper work run through settle(0) before the
        // open-page view inside the same row is clicked.
        TestSupport.row(list, "Seite 2").performClick();
        settle(0);
        TestSupport.row(list, "Seite 2").findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.open_page_text_view).performClick();
        // The chooser's result is forwarded to the reader by hand; choosing page 2 must show "02"
        // in the page indicator.
        shadowOf(reader).receiveResult(pages.getIntent(), shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
        assertEquals("02", ((TextView) reader.findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.page_indicator_one)).getText().toString());

        Activity ressorts = chooser(reader, "Ressortinhalt");
        // The ressort chooser must list both ressorts, "Lokales" and "Sport", from the parsed
        // issue.
        waitFor(() -> texts(ressorts).containsAll(Arrays.asList("Lokales", "Sport")));

        // A tap in the middle of page 2, where its one article's box lies, as the PDF view reports it to the page.
        RecyclerView pager = reader.findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.paged_recycler_discrete);
        // findViewHolderForAdapterPosition returns null until position 1 is laid out, and
        // getPageSize needs a loaded document, so both conditions are awaited.
        waitFor(() -> pager.findViewHolderForAdapterPosition(1) != null
                && ((PDFView) pager.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pdf_view)).getPageCount() > 0);
        OfflineReaderPdfViewHolder page = (OfflineReaderPdfViewHolder) pager.findViewHolderForAdapterPosition(1);
        PDFView pdf = page.itemView.findViewById(R.id.pdf_view);
        // The tap point is the view's current offset plus half the size of page 0, e.g. offsets
        // 0,0 and a 600×800 page give (300, 400); the event goes straight to onTap, not through
        // touch dispatch.
        page.onTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pdf.getCurrentXOffset() + pdf.getPageSize(0).getWidth() / 2,
                pdf.getCurrentYOffset() + pdf.getPageSize(0).getHeight() / 2, 0));
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlineArticleView.class.getName(), article.getComponent().getClassName());
        // The article URL is relative, and page_index is the zero-based string "1" for page 2.
        assertEquals("/article/nord-heute-2-1", article.getStringExtra("URL"));
        assertEquals("1", article.getStringExtra("page_index"));
    }

    /** A subscriber opens today's paid issue of region 1 from the kiosk: the reader, once the issue's pages are downloaded. */
    private Activity paidIssueFromTheKiosk() throws Exception {
        // The subscription and login come first, so the kiosk treats the account as a subscriber
        // of the paid issue.
        loginWithSubscription("abo@epaper.example");
        selectRegion("1");
        MainContentActivity main = Robolectric.buildActivity(MainContentActivity.class).setup().get();
        KioskCoverflow kiosk = KioskCoverflow.Companion.newInstance("/api/kiosk");
        // commitNow attaches the fragment at once, so requireView works on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, kiosk).commitNow();
        RecyclerView picker = kiosk.requireView().findViewById(R.id.picker);
        // More than one item is needed because the test clicks position 1.
        waitFor(() -> picker.getAdapter() != null && picker.getAdapter().getItemCount() > 1);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The current progress value is kept so the wait below can tell a fresh value from one
        // left by an earlier download, compared by reference.
        Object stale = AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().getValue();
        picker.scrollToPosition(1);
        // scrollToPosition only takes effect on layout, so the looper is idled before position 1's
        // view holder is looked up.
        settle(0);
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The empty loops above drained earlier starts, so this is the activity the click started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        String offlineUrl = BASE + "/epaper/nord-heute/offline_pdf";
        assertEquals(offlineUrl, opened.getStringExtra("offline_url"));
        // Waits for a progress value for this issue's URL whose map reports alreadyDownloaded as
        // 2; Integer.valueOf(2).equals stays false while that entry is missing.
        waitFor(() -> {
            Pair<String, HashMap<String, Integer>> last = AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().getValue();
            return last != stale && last.getFirst().equals(offlineUrl) && last.getSecond() != null
                    && Integer.valueOf(2).equals(last.getSecond().get("alreadyDownloaded"));
        });
        // The reader is built from the kiosk's own intent, so it gets the same offline_url the
        // download used.
        Activity reader = Robolectric.buildActivity(SinglePagePdfReaderActivity.class, opened).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the reader's tutorial
        return reader;
    }

    /** Opens the reader's bottom bar item and the chooser it starts. */
    private Activity chooser(Activity reader, String item) throws Exception {
        // The bottom bar items are found by the content description "Navigationselement: "
        // followed by the item's name.
        TestSupport.clickDescribed(reader, "Navigationselement: " + item);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The activity class is taken from the started intent's component; asSubclass throws if it
        // is not an Activity.
        Activity chooser = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Half a second of looper work lets the chooser start filling its list before the callers
        // wait on its texts.
        settle(500);
        return chooser;
    }

    /** Nothing in the app starts OfflineReaderActivity (the kiosk builds its intent but starts the single-page reader). */
    @Test
    public void offlineImageReaderJumpsToThePagePickedInTheGalleryChooser() throws Exception {
        selectRegion("1");
        // The intent is built directly with only offline_url, as the kiosk builds it.
        Intent intent = new Intent(app, OfflineReaderActivity.class).putExtra("offline_url", BASE + "/epaper/probe/offline");
        Activity reader = Robolectric.buildActivity(OfflineReaderActivity.class, intent).setup().get();
        TextView page = reader.findViewById(R.id.page_indicator_one);
        waitFor(() -> page.getText().toString().equals("01"));

        shadowOf(reader).clickMenuItem(R.id.offline_gallery_reader_activity_pages_menu_item);
        Intent chooserIntent = shadowOf(app).getNextStartedActivity();
        // A cancelled result with no data must leave the indicator at "01".
        shadowOf(reader).receiveResult(chooserIntent, Activity.RESULT_CANCELED, null);
        assertEquals("01", page.getText().toString());
        // The chooser is built from the same intent the menu item started.
        Activity chooser = Robolectric.buildActivity(OfflineGalleryPageChooserActivity.class, chooserIntent).setup().get();
        RecyclerView pages = chooser.findViewById(R.id.coverflow_discrete_scroll_view);
        // Two items are expected, and position 1 must be laid out before it is clicked.
        waitFor(() -> pages.getAdapter().getItemCount() == 2 && pages.findViewHolderForAdapterPosition(1) != null);
        assertTrue(texts(chooser).contains("Seite 2"));
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking a page must set a result and finish the chooser, which is then forwarded to the
        // reader.
        assertTrue(chooser.isFinishing());
        shadowOf(reader).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("02", page.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void legacyDetailDownloadsTheIssueOnceForASubscriberOfItsGroupAndThenOpensItInThePdfReader() throws Exception {
        EPaperDetailActivity detail = todaysDetailForASubscriber();
        View button = detail.findViewById(R.id.detail_epaper_download_buy_button);
        // The first click starts the download; the wait ends once the PdfContract provider holds
        // any row.
        button.performClick();
        waitFor(() -> {
            try (Cursor rows = app.getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI, null, null, null, null)) {
                return rows != null && rows.getCount() > 0;
            }
        });
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // With the issue stored, the second click opens it instead of downloading it again.
        button.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfReaderActivity.class.getName(), open.getComponent().getClassName());
        // The stored file must begin with the bytes "%PDF"; copyOf pads a shorter file with zeros,
        // so that case also fails.
        assertArrayEquals("%PDF".getBytes(), java.util.Arrays.copyOf(Files.readAllBytes(Paths.get(open.getStringExtra("localpath"))), 4));
        Activity reader = Robolectric.buildActivity(PdfReaderActivity.class, open).setup().get();
        // The reader must not finish itself right after setup, e.g. on a file it cannot open.
        assertFalse(reader.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void legacyDetailStillOffersTheDownloadOfAnIssueWhoseDownloadFailed() throws Exception {
        EPaperDetailActivity detail = todaysDetailForASubscriber();
        // the connection is gone when the subscriber taps download: the download dialog opens and closes again
        server.stop();
        // The latest dialog is kept so the wait below looks only at a dialog opened by the click.
        Dialog before = ShadowDialog.getLatestDialog();
        TextView button = detail.findViewById(R.id.detail_epaper_download_buy_button);
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // After the failure the button still offers the download, shown by its download text.
        assertEquals(app.getString(R.string.epaper_detail_button_download), button.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void legacyDetailOfAPublisherWithOneRegionDownloadsTheIssueForASubscriber() throws Exception {
        // the config maps one region only, so the detail shows no region chooser
        server.stop();
        // The replacements come in pairs: the first drops the comma after region 1, the second
        // removes region 2, so the served config maps region 1 only.
        server = StandInServer.start(8480, TestSupport.standInData("config.json", "\"1\": \"Nordstadt\",", "\"1\": \"Nordstadt\"", "\"2\": \"Südstadt\"", ""));
        // The launcher runs again so the app loads the config from the restarted server.
        TestSupport.startFromLauncher(app);
        EPaperDetailActivity detail = todaysDetailForASubscriber();
        assertEquals(View.GONE, detail.findViewById(R.id.region_choose).getVisibility());
        detail.findViewById(R.id.detail_epaper_download_buy_button).performClick();
        // the region's paid issue, stored as downloaded
        waitFor(() -> {
            // The row is matched by the exact pdf_url of the region's paid issue, not just any
            // stored row.
            try (Cursor rows = app.getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI, null, "pdf_url = ?",
                    new String[]{BASE + "/epaper/nord-heute/issue.pdf"}, null)) {
                return rows != null && rows.getCount() > 0;
            }
        });
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void onlineReaderOnATabletLoadsTheIssuePage() throws Exception {
        // The sw720dp qualifier makes Robolectric report a tablet-sized screen for this test.
        Intent intent = new Intent(app, WebViewPdfReaderTablet.class)
                .putExtra("URL", BASE + "/epaper/probe").putExtra("offline_url", BASE + "/epaper/probe/offline_pdf");
        Activity reader = Robolectric.buildActivity(WebViewPdfReaderTablet.class, intent).setup().get();
        settle(500);
        // The web view must have loaded the URL extra itself, as its last loaded URL.
        assertEquals(BASE + "/epaper/probe", shadowOf(views(reader, WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void anArticleOpenedFromTheTabletPagePopupStillSendsItsHeadersOnItsLinks() throws Exception {
        // the issue's geometry, as the reader that opens the article has stored it
        Activity stored = Robolectric.buildActivity(PageChooserActivity.class, new Intent()
                .putExtra("URL", BASE + "/epaper/probe_geometry").putExtra("offline_url", BASE + "/epaper/probe/offline_pdf")).setup().get();
        // Building PageChooserActivity with the geometry URL stores the geometry; "Seite 1" in its
        // texts shows that it arrived.
        waitFor(() -> texts(stored).contains("Seite 1"));
        Intent intent = new Intent(app, OnlineArticleView.class).putExtra("URL", "/article/probe-1-1")
                .putExtra("offline_url", BASE + "/epaper/probe/offline_pdf").putExtra("page_index", "0");
        Activity article = Robolectric.buildActivity(OnlineArticleView.class, intent).setup().get();
        settle(2000);
        TestSupport.clickDescribed(article, "Navigationselement: Seiteninhalt");
        // The bottom bar item opens a popup window, not an activity, so its list is taken from the
        // latest popup's content view.
        RecyclerView pages = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.id.popup_recycler);
        // The popup's rows are laid out before a row is looked up and clicked.
        settle(0);
        TestSupport.row(pages, "Neuer Radweg am Hafen").performClick();
        WebView page = views(article, WebView.class).get(0);
        // The client must handle the article link itself, returning true, and load it with headers
        // that still include X-TOKEN.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.request(BASE + "/article/probe-1-2")));
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("X-TOKEN"));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void offlineArticleViewOnATabletShowsTheArticleText() throws Exception {
        Intent intent = new Intent(app, OfflineArticleViewTablet.class)
                .putExtra("offline_data", "{\"data\": {\"slot\": {\"items\": [{\"maintext\": {\"content\": {\"text\": \"Der Radweg am Hafen ist fertig.\"}}}]}}}")
                .putExtra("URL", BASE + "/epaper/probe/offline_pdf").putExtra("page_index", "0");
        Activity article = Robolectric.buildActivity(OfflineArticleViewTablet.class, intent).setup().get();
        // All texts are joined with spaces, so the sentence may be found even when it is split
        // across text views.
        waitFor(() -> String.join(" ", texts(article)).contains("Der Radweg am Hafen ist fertig."));
    }

    private void selectRegion(String id) throws Exception {
        // getRegions starts loading the regions, which the wait then finds in the database.
        RegionPickerActivityViewModel picker = new RegionPickerActivityViewModel(app);
        picker.getRegions();
        waitFor(() -> !DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions().isEmpty());
        // Regions are matched by getIdString but selected by get_id; if no region matches, nothing
        // is selected and no error is raised.
        for (EntityRegion region : DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions()) {
            if (region.getIdString().equals(id)) picker.setUserSelectedRegio(region.get_id());
        }
    }

    /** The account gets a running subscription of group 101 in the server's state, then logs in as the login screen does. */
    private void loginWithSubscription(String username) throws Exception {
        // subscribe sets the password "abo123" and group 101, which login uses below.
        subscribe(server, username, "2099-12-31");
        RegisterLoginViewModel login = new RegisterLoginViewModel(app);
        // The observer keeps the LiveData active, so getValue reflects the loaded regions.
        login.getRegions().observeForever(regions -> { });
        // The login reports success only once the regions are loaded, as the login screen shows them first.
        waitFor(() -> login.getRegions().getValue() != null && !login.getRegions().getValue().isEmpty());
        login.login(username, "abo123");
        // Observed as for the regions, so the success value is delivered and can be read.
        login.getLoginSuccess().observeForever(ok -> { });
        waitFor(() -> Boolean.TRUE.equals(login.getLoginSuccess().getValue()));
    }

    /** The legacy detail of today's issue for a subscriber logged in on the login screen, once it shows its headline. */
    private EPaperDetailActivity todaysDetailForASubscriber() throws Exception {
        // The account is written to the server's state before the login, which then receives its
        // subscription.
        subscribe(server, "abo@epaper.example", "2099-12-31");
        TestSupport.logIn(app, "abo@epaper.example", "abo123");
        EPaperDetailActivity detail = Robolectric.buildActivity(EPaperDetailActivity.class,
                new Intent().putExtra("URL", "/api/epaper/" + LocalDate.now())).setup().get();
        TextView headline = detail.findViewById(R.id.detail_epaper_headline);
        // An empty headline means the detail has not yet loaded the issue.
        waitFor(() -> headline.getText().length() > 0);
        return detail;
    }
}
