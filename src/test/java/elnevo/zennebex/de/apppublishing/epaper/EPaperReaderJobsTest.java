/*
 * Drives each e-paper reader activity under Robolectric against a local HTTP server on port 8480
 * that serves files from stubs/server/data. setUp installs FeatureSplits, starts the server and
 * runs the launcher start, and tearDown stops the server again after every test. Each test builds
 * an intent with the extras its reader reads (offline_url, URL, data, localpath, page_index,
 * offline_data) and sets the activity up. It then settles or waits for background work before
 * asserting on texts, loaded web view URLs and the next started activity. download and kioskIssue
 * prepare issues, and two helpers walk the page chooser flow that several readers share, ending on
 * page 2.
 */
package elnevo.zennebex.de.apppublishing.epaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static elnevo.zennebex.de.apppublishing.TestSupport.bindContentService;
import static elnevo.zennebex.de.apppublishing.TestSupport.request;
import static elnevo.zennebex.de.apppublishing.TestSupport.settle;
import static elnevo.zennebex.de.apppublishing.TestSupport.texts;
import static elnevo.zennebex.de.apppublishing.TestSupport.views;
import static elnevo.zennebex.de.apppublishing.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import elnevo.zennebex.de.apppublishing.TestSupport;
import elnevo.zennebex.de.apppublishing.ArticleViewModeActivity;
import elnevo.zennebex.de.apppublishing.OfflineReaderActivity;
import elnevo.zennebex.de.apppublishing.SimplePdfReader;
import elnevo.zennebex.de.apppublishing.WebViewPdfReader;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityOfflineArticleReader;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityPreviewIssueActivity;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleView;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleView;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleViewPreviewIssue;
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageChooserActivity;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivity;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.FontManager;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.parser.JSONParser;

import elnevo.zennebex.de.apppublishing.ContentServiceInterface;
import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress;
import standin.StandInServer;

/** The e-paper readers, each started with the intent the kiosk builds, on the stand-in server's issues. */
@RunWith(RobolectricTestRunner.class)
public class EPaperReaderJobsTest {
    /**
     * Every URL the tests build starts with this, so its port must stay equal to the one setUp
     * passes to StandInServer.start.
     */
    private static final String BASE = "http://localhost:8480";
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        // A new server per test, reading its data through a path relative to the working
        // directory, so the tests expect to run from the module root.
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        // The app's start: the launcher loads the config (URLs, features) before any e-paper screen.
        TestSupport.startFromLauncher(app);
    }

    @After
    public void tearDown() {
        // Stopping after every test frees port 8480 for the next setUp, which starts a server on
        // the same port.
        server.stop();
    }

    @Test
    public void singlePageReaderShowsTheDownloadedPagesAndStartsTheTutorialOnce() throws Exception {
        String offlineUrl = BASE + "/epaper/probe/offline_pdf";
        // Waits until the progress live data reports 2 downloaded pages for this URL, so the
        // reader below finds the issue stored locally.
        download(offlineUrl, 2);
        // The URL extra is a server-relative path here, while offline_url carries the full address
        // used for the download.
        Activity reader = start("singlepagepdfreader.SinglePagePdfReaderActivity", offlineUrl, "/epaper/probe");
        // getNextStartedActivity removes the intent it returns, so this checks that the tutorial
        // is the first activity the reader started.
        assertEquals("elnevo.zennebex.de.apppublishing.singlepagepdfreader.TutorialActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settle(3000);
        // The page is drawn by the pdfium stand-in (stubs/java, PDFBox).
        assertEquals(1, pages(reader));
        assertTrue(texts(reader).contains("02"));
        // The helper ends by asserting that this reader's page indicator shows "02".
        opensPageTwoThroughAnArticleOfThePageList(reader);
    }

    @Test
    public void accessibilityReaderListsTheArticlesAndOpensOne() throws Exception {
        String offlineUrl = BASE + "/epaper/probe/offline_pdf";
        Activity reader = start("singlepagepdfreader.AccessibilityEnabledReader", offlineUrl, "/epaper/probe");
        settle(2000);
        // The index found in texts is used to pick from views, so this relies on both helpers
        // listing the activity's text views in the same order.
        View row = views(reader, TextView.class).get(texts(reader).indexOf("Artikel: Neuer Radweg am Hafen"));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The loop above climbs from the title text to the nearest ancestor that has a click
        // listener, since the title view itself may not be clickable.
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The article reader is built from the exact intent the row click started, so it sees the
        // extras the list put in.
        Activity article = Robolectric.buildActivity(AccessibilityOfflineArticleReader.class, opened).setup().get();
        settle(2000);
        // The texts are joined with spaces before the check, and on failure the message lists
        // every text that was found.
        assertTrue(texts(article).toString(), String.join(" ", texts(article)).contains("Der Radweg am Hafen ist fertig."));
    }

    @Test
    public void onlineReaderLoadsTheIssuePage() throws Exception {
        DataObjectRefactored probe = kioskIssue("probe");
        Intent intent = new Intent(app, WebViewPdfReader.class);
        // The issue's meta URL is server-relative, so BASE is prefixed to it; the whole parsed
        // issue also travels as the "data" extra.
        intent.putExtra("URL", BASE + probe.getMeta().getUrl());
        intent.putExtra("offline_url", BASE + "/epaper/probe/offline");
        intent.putExtra("data", probe);
        Activity reader = Robolectric.buildActivity(WebViewPdfReader.class, intent).setup().get();
        settle(1000);
        WebView page = views(reader, WebView.class).get(0);
        // The reader must load the e-paper page at BASE plus /epaper/probe, built from the URL
        // extra.
        assertEquals(BASE + "/epaper/probe", shadowOf(page).getLastLoadedUrl());

        // The web view client's link handling is called directly, as a tap on an article link
        // would; the reader is expected to answer by starting an activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, BASE + "/article/probe-1-1");
        Intent link = shadowOf(app).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(ArticleViewModeActivity.class, link).setup().get();
        // The article activity has to load the same article URL that the reader passed on.
        assertEquals(BASE + "/article/probe-1-1", shadowOf(views(article, WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void offlineImageReaderShowsThePagesOfTheIssue() throws Exception {
        Intent intent = new Intent(app, OfflineReaderActivity.class);
        intent.putExtra("offline_url", BASE + "/epaper/probe/offline");
        intent.putExtra("URL", "/epaper/probe");
        ActivityController<OfflineReaderActivity> controller = Robolectric.buildActivity(OfflineReaderActivity.class, intent).setup();
        settle(2000);
        // The message prints every text of the screen if "02" is missing.
        assertTrue(texts(controller.get()).toString(), texts(controller.get()).contains("02"));
        // Counting the bound connections before and after destroy shows that the reader unbinds
        // exactly one: for example, 3 before must become 2 after.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        controller.destroy();
        assertEquals(bound - 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void accessiblePreviewShowsItsBackItemWithTheAppsWidgets() {
        // Built without an intent, so the back item's label comes from the activity's own
        // resources.
        Activity preview = Robolectric.buildActivity(AccessibilityPreviewIssueActivity.class).setup().get();
        TextView back = preview.findViewById(R.id.bottom_bar_button_text_view);
        assertEquals("Zurück zu Aktuelles", back.getText().toString());
        // This only holds when the layout was inflated through AppCompat's view inflater, which
        // substitutes AppCompatTextView for each TextView.
        assertTrue(back instanceof AppCompatTextView);
    }

    @Test
    public void simpleReaderOpensTheDownloadedSupplement() throws Exception {
        String pdf = BASE + "/epaper/beilage-heute/issue.pdf";
        // A supplement is one PDF file, so the download counts as complete at 1 page.
        download(pdf, 1);
        Intent intent = new Intent(app, SimplePdfReader.class);
        // The test relies on this call returning, for the same URL and files directory, the path
        // the download stored the PDF at.
        intent.putExtra("localpath", AppUtils.INSTANCE.getRandomTempFileWithoutCreating(pdf, app.getFilesDir().getAbsolutePath()));
        Activity reader = Robolectric.buildActivity(SimplePdfReader.class, intent).setup().get();
        settle(2000);
        assertEquals(1, pages(reader));

        // The same intent is reused with a path to a file that was never written, to see how the
        // reader copes with a missing file.
        intent.putExtra("localpath", new java.io.File(app.getFilesDir(), "deleted.pdf").getPath());
        Activity missing = Robolectric.buildActivity(SimplePdfReader.class, intent).setup().get();
        settle(500);
        assertEquals(0, views(missing, PDFView.class).get(0).getPageCount());
        // A missing file must leave the reader open with 0 pages rather than finishing it.
        assertTrue(!missing.isFinishing());
    }

    @Test
    public void previewIssueShowsItsPagesAndOpensTheirArticlesAndItsPageChooserListsThePages() throws Exception {
        // The user's region, as the region picker stores it before the main screen.
        RegionPickerActivityViewModel picker = new RegionPickerActivityViewModel(app);
        // getRegions fills the regions table in the background; the wait below polls the database
        // until it has at least one row.
        picker.getRegions();
        waitFor(() -> !DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions().isEmpty());
        List<EntityRegion> regions = DatabaseStandard.Companion.getInstance(app).daoRegions().getRegions();
        // The first stored region becomes the user's region, which the preview needs before it can
        // show an issue.
        picker.setUserSelectedRegio(regions.get(0).get_id());
        FontManager.getInstance(app); // made by the main screen's kiosk items before a preview can be opened
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), "elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivity"));
        // The URL extra is the issue's offline_pdf meta, taken from the live kiosk response rather
        // than written by hand.
        intent.putExtra("URL", kioskIssue("probe").getMeta().getOffline_pdf());
        Activity preview = Robolectric.buildActivity(PreviewIssueActivity.class, intent).setup().get();
        settle(3000);
        assertTrue(texts(preview).toString(), texts(preview).contains("02"));
        WebView page = views(preview, WebView.class).get(0);
        // The preview's web view must show the issue's first page, at /epaper/probe/1.
        assertEquals(BASE + "/epaper/probe/1", shadowOf(page).getLastLoadedUrl());

        // request wraps the link for the client's request-based overload, unlike the plain string
        // passed in the online reader test.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(BASE + "/article/probe-1-1"));
        Activity article = Robolectric.buildActivity(OnlineArticleViewPreviewIssue.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(BASE + "/article/probe-1-1", shadowOf(views(article, WebView.class).get(0)).getLastLoadedUrl());

        Activity chosen = opensPageTwoThroughAnArticleOfThePageList(preview);
        // The helper returns the article opened from the page list, whose web view must show the
        // first article of page 1.
        assertEquals(BASE + "/article/probe-1-1", shadowOf(views(chosen, WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void offlineArticleViewShowsTheArticleTextOfThePage() throws Exception {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleView"));
        // A minimal offline article: one maintext item whose text the view must show.
        intent.putExtra("offline_data", "{\"data\": {\"slot\": {\"items\": [{\"maintext\": {\"content\": {\"text\": \"Der Radweg am Hafen ist fertig.\"}}}]}}}");
        intent.putExtra("URL", BASE + "/epaper/probe/offline_pdf");
        // page_index is passed as a String, matching the String that the page chooser hands back
        // under the same key.
        intent.putExtra("page_index", "0");
        Activity article = Robolectric.buildActivity(OfflineArticleView.class, intent).setup().get();
        settle(2000);
        assertTrue(texts(article).toString(), String.join(" ", texts(article)).contains("Der Radweg am Hafen ist fertig."));
        opensPageTwoFromThePageChooser(article);
    }

    @Test
    public void onlineArticleViewShowsTheArticleOfAPage() throws Exception {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleView"));
        intent.putExtra("URL", "/article/probe-1-1");
        intent.putExtra("offline_url", BASE + "/epaper/probe/offline_pdf");
        intent.putExtra("page_index", "0");
        Activity article = Robolectric.buildActivity(OnlineArticleView.class, intent).setup().get();
        settle(2000);
        WebView page = views(article, WebView.class).get(0);
        // The view prefixes the relative URL extra with BASE before loading it.
        assertEquals(BASE + "/article/probe-1-1", shadowOf(page).getLastLoadedUrl());
        // a link in the article to the next one: what the client leaves to it, the web view loads itself, without its headers
        String link = BASE + "/article/probe-1-2";
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(link))) page.loadUrl(link);
        // The page content the web view ended up with, checked for the text of the second article.
        String shown = TestSupport.loadedPage(page);
        assertTrue(shown, shown.contains("Der Wochenmarkt zieht auf den Kirchplatz. Die Händler freuen sich über mehr Platz."));
        opensPageTwoFromThePageChooser(article);
    }

    /**
     * "Seiteninhalt", page 1's article row, then page 2 from that article's page list: the article answers the page
     * list's caller, which shows page 2.
     */
    private Activity opensPageTwoThroughAnArticleOfThePageList(Activity caller) throws Exception {
        TestSupport.clickDescribed(caller, "Navigationselement: Seiteninhalt");
        // Peeking keeps the intent queued for the next line while saving its request code, which
        // the result must later be delivered under.
        int request = shadowOf(caller).peekNextStartedActivityForResult().requestCode;
        Activity chooser = Robolectric.buildActivity(PageChooserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView pages = chooser.findViewById(R.id.pages_chooser_recycler_view);
        // Polls until the rows of both pages are bound in the list.
        waitFor(() -> texts(pages).containsAll(Arrays.asList("Seite 1", "Seite 2")));
        // The list opens with the caller's page expanded once the caller has reported that page, as the reader may have.
        if (!texts(pages).contains("Artikel: Neuer Radweg am Hafen")) {
            TestSupport.row(pages, "Seite 1").performClick();
            // settle(0) runs the main-looper work the click posted, so the expanded article rows
            // exist before the next lookup.
            settle(0);
        }
        TestSupport.row(pages, "Artikel: Neuer Radweg am Hafen").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(OnlineArticleView.class, opened).setup().get();
        // From the opened article, page 2 is chosen, so the article finishes with page_index "1".
        opensPageTwoFromThePageChooser(article);
        // With FLAG_ACTIVITY_FORWARD_RESULT the platform hands the article's result to the page list's caller, under its request.
        if ((opened.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
            // Robolectric does not route results between activities on its own, so the test
            // delivers the article's result to the caller itself.
            shadowOf(caller).callOnActivityResult(request, shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
        }
        // page_index "1" is zero-based, so the caller's indicator shows page 2 as "02".
        assertEquals("02", ((TextView) caller.findViewById(R.id.page_indicator_one)).getText().toString());
        return article;
    }

    /** "Seiteninhalt", then "Seite öffnen" on page 2: the article closes and hands page 2's index to the reader that opened it. */
    private void opensPageTwoFromThePageChooser(Activity article) throws Exception {
        TestSupport.clickDescribed(article, "Navigationselement: Seiteninhalt");
        // The intent is kept because receiveResult below has to be given the same intent that
        // started the chooser.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(PageChooserActivity.class, intent).setup().get();
        RecyclerView pages = chooser.findViewById(R.id.pages_chooser_recycler_view);
        waitFor(() -> texts(pages).contains("Seite 2"));
        // The first click expands page 2's row; after settling, the same row offers the open-page
        // button that the next line clicks.
        TestSupport.row(pages, "Seite 2").performClick();
        settle(0);
        TestSupport.row(pages, "Seite 2").findViewById(R.id.open_page_text_view).performClick();
        // Hands the chooser's result back to the article, which then finishes and sets its own
        // result.
        shadowOf(article).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(article.isFinishing());
        // Page 2 is returned as the zero-based index "1", as a String.
        assertEquals("1", shadowOf(article).getResultIntent().getStringExtra("page_index"));
    }

    /** The reader as KioskCoverflow.openIssueOffline starts it: action VIEW, component by name, offline_url and URL. */
    private Activity start(String reader, String offlineUrl, String url) throws Exception {
        // Action, component name and extras follow the way the kiosk opens an offline issue, so
        // the reader takes the same start-up path.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setComponent(new ComponentName(app.getPackageName(), "elnevo.zennebex.de.apppublishing." + reader));
        Bundle extras = new Bundle();
        extras.putString("offline_url", offlineUrl);
        extras.putString("URL", url);
        intent.putExtras(extras);
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle(500);
        return activity;
    }

    private void download(String offlineUrl, int pages) throws Exception {
        // Binds the app's content service and asks it to fetch the issue behind offline_url.
        ContentServiceInterface binder = bindContentService(app);
        HashMap<String, String> request = new HashMap<>();
        request.put("offline_url", offlineUrl);
        // The progress live data is a single shared instance, so the value left behind by an
        // earlier test is kept to tell it apart from a fresh report.
        Object stale = AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().getValue(); // an earlier test's
        binder.fetchIssueFromRemote(request);
        // Both conditions are needed: the report must match the URL and page count, and it must be
        // a different object from the stale one, compared by identity.
        waitFor(() -> done(offlineUrl, pages) && AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().getValue() != stale);
    }

    private DataObjectRefactored kioskIssue(String id) throws Exception {
        String json;
        // Reads the kiosk JSON with a plain HTTP GET and decodes it as UTF-8.
        try (java.io.InputStream in = new java.net.URL(BASE + "/api/kiosk").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Issues sit as the children of the first child of the parsed data object; the first item
        // whose meta id equals id is returned.
        for (DataObjectRefactored item : JSONParser.transformJsonToDataObject(json).getDataObject().getChildren().get(0).getChildren()) {
            if (id.equals(item.getMeta().getId())) return item;
        }
        // No issue with that id fails the test with the id as the message.
        throw new AssertionError(id);
    }

    /** The pages the reader's PDF view has loaded, once its decoding thread has done. */
    private static int pages(Activity reader) throws Exception {
        // Polls the first PDF view until its page count is above 0, then reads it once more.
        waitFor(() -> views(reader, PDFView.class).get(0).getPageCount() > 0);
        return views(reader, PDFView.class).get(0).getPageCount();
    }

    /**
     * True only for a non-null report about this URL whose map says alreadyDownloaded equals
     * pages: for example, the offline_pdf URL with alreadyDownloaded 2 and pages 2 gives true.
     */
    private static boolean done(String offlineUrl, int pages) {
        kotlin.Pair<String, HashMap<String, Integer>> last = AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().getValue();
        return last != null && last.getFirst().equals(offlineUrl) && last.getSecond() != null
                && last.getSecond().get("alreadyDownloaded") == pages;
    }
}
