/*
 * Robolectric tests that walk ContentActivity pages served on port 8480: the settings tab's
 * Nachrichten row, the news list, its teasers, articles, share bars, web button and Vimeo rows.
 * The @Before patches Retrofit, starts the server, installs FeatureSplits, registers
 * ContentService and starts the app from the launcher. Each step builds the next activity from the
 * intent that the previous click started, read from the application shadow. rows() lays each list
 * out 20000 px tall so that every position has a view holder to click or check.
 */
package elnevo.zennebex.de.apppublishing;

import static elnevo.zennebex.de.apppublishing.TestSupport.texts;
import static elnevo.zennebex.de.apppublishing.TestSupport.views;
import static elnevo.zennebex.de.apppublishing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

import elnevo.zennebex.de.apppublishing.fragments.WebViewFragment;
import elnevo.zennebex.de.apppublishing.utils.customviews.BottomNavigationTabbar;
import elnevo.zennebex.de.apppublishing.viewholder.AutoFillShareBarViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.BigTeaserViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.ButtonViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.ShareBarViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.SmallTeaserImageRightViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.TeaserGroupViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.VimeoVideoViewHolder;
import standin.StandInServer;

/**
 * The news list a settings row opens, its articles and share bars, its web button, its Vimeo videos.
 * Retrofit answers on the main thread as on Android (TestSupport.retrofitAsOnAndroid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h6000dp", instrumentedPackages = "retrofit2")
public class ContentJobsTest {
    /**
     * The path is relative; opened intents carry it as it is, while share texts hold the full
     * localhost URL.
     */
    private static final String NEWS = "/api/page/nachrichten";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before the server and the app start, so it is in effect before the launcher start
        // below.
        TestSupport.retrofitAsOnAndroid();
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        FeatureSplits.install(app);
        TestSupport.registerContentService(app);
        TestSupport.startFromLauncher(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSettingsRowOpensTheNewsListWhoseTeaserOpensTheArticleItsShareBarShares() throws Exception {
        MainContentActivity main = Robolectric.buildActivity(MainContentActivity.class).setup().get();
        BottomNavigationTabbar navigation = main.findViewById(R.id.bottom_navigation);
        // Waits until the five tabs exist; index 4, the fifth tab, shows the Nachrichten row.
        waitFor(() -> navigation.getMenu().size() == 5);
        navigation.setSelectedItemId(navigation.getMenu().getItem(4).getItemId());
        View decor = main.getWindow().getDecorView();
        waitFor(() -> texts(decor).contains("Nachrichten"));
        // Clears earlier starts, so the next started activity is the one the row click opens.
        shadowOf(app).clearNextStartedActivities();
        // Takes the TextView at the same index as Nachrichten in texts(), which assumes both
        // helpers walk the views in the same order; the loop then climbs to the first parent with
        // a click listener.
        View row = views(decor, TextView.class).get(texts(decor).indexOf("Nachrichten"));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NEWS, opened.getStringExtra("URL"));

        RecyclerView list = rows(Robolectric.buildActivity(ContentActivity.class, opened).setup().get());
        // The expected holder for each position from 0 to 5; the two Vimeo rows are the known
        // video and the one Vimeo does not know.
        Class<?>[] holders = {BigTeaserViewHolder.class, SmallTeaserImageRightViewHolder.class, TeaserGroupViewHolder.class,
                ButtonViewHolder.class, VimeoVideoViewHolder.class, VimeoVideoViewHolder.class};
        for (int i = 0; i < holders.length; i++) assertEquals(holders[i], list.findViewHolderForAdapterPosition(i).getClass());
        // a slot of a type the app does not know is an empty row, and the page goes on
        assertEquals(-1, list.getAdapter().getItemViewType(6));
        assertTrue(texts(list).contains("Tausende beim Hafenfest"));

        // The big teaser at position 0 opens its article at /api/page/hafenfest.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals("/api/page/hafenfest", article.getStringExtra("URL"));
        RecyclerView page = rows(Robolectric.buildActivity(ContentActivity.class, article).setup().get());
        assertTrue(texts(page).contains("Drei Tage lang spielten Bands am Kai."));
        // Position 3 of the article is the share bar; the chooser it starts wraps the ACTION_SEND
        // in EXTRA_INTENT, where the subject is the headline and the text is the teaser text, ": "
        // and the full URL.
        page.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Tausende beim Hafenfest", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Drei Tage Musik am Kai: http://localhost:8480/api/page/hafenfest", send.getStringExtra(Intent.EXTRA_TEXT));
        // The row is still a ShareBarViewHolder after the click.
        assertTrue(page.findViewHolderForAdapterPosition(3) instanceof ShareBarViewHolder);
    }

    @Test
    public void theTeasersArticleSharesThroughTheDevicesShareAppInItsAutoFilledShareBarOrThroughTheChooser() throws Exception {
        // Mail is installed before the pages are built, so it is the only app offered for
        // plain-text sends.
        shareApp(app, "Mail");
        rows(news()).findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView page = rows(Robolectric.buildActivity(ContentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        // Position 4 of this article is the auto-filled bar, whose first icon stands for the one
        // installed share app.
        AutoFillShareBarViewHolder bar = (AutoFillShareBarViewHolder) page.findViewHolderForAdapterPosition(4);
        bar.shareAppIconOne.performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        // The send goes straight to the Mail activity, package app.Mail and class app.Mail.Send,
        // without a chooser.
        assertEquals(new ComponentName("app.Mail", "app.Mail.Send"), send.getComponent());
        assertEquals("Radweg am Hafen", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Neuer Radweg am Hafen: http://localhost:8480/api/page/radweg", send.getStringExtra(Intent.EXTRA_TEXT));
        // Only one share app exists, so the second icon gets no listener.
        assertFalse(bar.shareAppIconTwo.hasOnClickListeners());

        // The plain share action goes through the chooser but carries the same text.
        bar.shareAction.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Installs an app that takes plain text to send, labelled and packaged by its name. */
    static void shareApp(Application app, String name) {
        // The ResolveInfo answers ACTION_SEND with type text/plain; for example, the name Mail
        // gives package app.Mail and activity app.Mail.Send.
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = name;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app." + name;
        info.activityInfo.name = "app." + name + ".Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void theListsButtonOpensItsWebPageWhoseOtherLinksGoToTheBrowser() throws Exception {
        RecyclerView list = rows(news());
        // Position 3, the ButtonViewHolder, opens a page with SOURCE_TYPE web.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("web", opened.getStringExtra("SOURCE_TYPE"));

        ContentActivity web = Robolectric.buildActivity(ContentActivity.class, opened).setup().get();
        // Idling commits the fragment transaction before the placeholder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof WebViewFragment);
        WebView page = views(web.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("http://localhost:8480/web/abo", shadowOf(page).getLastLoadedUrl());
        // A different link on the page is passed to the WebViewClient and must start an
        // ACTION_VIEW outside the app.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.request("http://localhost:8480/web/agb"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aVimeoVideoOpensItsPlayerAndOneVimeoDoesNotKnowStaysStill() throws Exception {
        RecyclerView list = rows(news());
        View known = list.findViewHolderForAdapterPosition(4).itemView;
        // The row's last ImageView is the start button; it gets its listener only later, hence the
        // wait.
        ImageView start = views(known, ImageView.class).get(views(known, ImageView.class).size() - 1);
        waitFor(start::hasOnClickListeners);
        start.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VimeoVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The player's HTML must carry the video's title attribute.
        assertTrue(opened.getStringExtra("HTML_PAYLOAD").contains("title=\"Die Regatta\""));

        // the stand-in answers 404; the row keeps its texts and gets no player (on this JVM the library's Gson cannot
        // read the error answer's JDK fields, so its failure callback, which does nothing, is not reached either)
        View unknown = list.findViewHolderForAdapterPosition(5).itemView;
        // Gives pending callbacks a second to run before the row is checked for listeners.
        TestSupport.settle(1000);
        for (ImageView image : views(unknown, ImageView.class)) assertFalse(image.hasOnClickListeners());
        assertTrue(texts(unknown).contains("Nicht mehr bei Vimeo"));
    }

    private Activity news() {
        // Opens the news page directly on its path, without going through the settings tab.
        Intent intent = new Intent(app, ContentActivity.class).putExtra("URL", NEWS);
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /** The page's list once loaded, laid out tall enough for every row. */
    private static RecyclerView rows(Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.content_recycler_view);
        // Waits until the adapter holds more than one item before laying the list out.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Measures exactly 1080 by 20000 and lays out at that size, so
        // findViewHolderForAdapterPosition finds a holder for every row; rows that are not laid
        // out would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
