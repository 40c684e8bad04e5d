/*
 * Robolectric tests that turn JSON pages into DataObjectRefactored trees with JSONParser and check
 * how those trees are shown and acted on. The page() and slot() helpers build the JSON, and row()
 * binds the first row of a one-item page into a ViewHolder created on a fresh AppCompatActivity,
 * which most click tests reuse. A click's effect is read from the shadow application's next
 * started activity, or from the absence of one or of click listeners. Other tests cover
 * BaseViewHolder.sortChildren, BaseViewModel's display-condition filter, image URL signing against
 * a second StandInServer on port 8481, and the article WebView's header rule.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.JSONParser;
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.BaseViewModel;
import elnevo.zennebex.de.apppublishing.viewholder.AutoFillShareBarViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder;
import elnevo.zennebex.de.apppublishing.viewholder.DetailYoutubeViewHolder;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.ResponseObject;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import standin.StandInServer;

/** The rules the content jobs rest on: list JSON into view types, the share bars' text and apps, the article view's headers. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    /**
     * Shared by every test method; shadowOf(app) is where the tests read the activities that a
     * click on a bound holder started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each argument must already be one complete JSON object, because they are only comma-joined
     * into the items array; page(HEADLINE) yields a data.slot with meta id "p" holding that one
     * headline.
     */
    private static String page(String... items) {
        return "{\"data\":{\"slot\":{\"meta\":{\"id\":\"p\"},\"items\":[" + String.join(",", items) + "]}}}";
    }

    /**
     * The items string is pasted raw into the array, so callers pass several objects already
     * joined with commas, as the article slot in the first test does.
     */
    private static String slot(String type, String items) {
        return "{\"slot\":{\"meta\":{\"layout\":\"slot\",\"type\":\"" + type + "\"},\"items\":[" + items + "]}}";
    }

    /**
     * The headline element reused across tests; its text Hafenfest is what the teaser test expects
     * to find in its headline view.
     */
    private static final String HEADLINE = "{\"headline\":{\"content\":{\"text\":\"Hafenfest\"}}}";

    @Test
    public void listRowsFollowTheirElementsNameTheArticlesChildrenAndTheMediaItemsKind() {
        // Built with the same constructor arguments that row() uses.
        ListContentAdapter adapter = new ListContentAdapter(null, false);
        // Six page items go in: a bare maintext, an article slot with two children, three
        // media-item slots and an "umfrage" slot.
        adapter.setData(JSONParser.transformJsonToDataObject(page(
                "{\"maintext\":{\"content\":{\"text\":\"Text\"}}}",
                slot("article", "{\"overline\":{\"content\":{\"text\":\"Lokales\"}}}," + HEADLINE),
                slot("media_item_article", "{\"media_item\":{\"content\":{\"url\":\"4711\"},\"meta\":{\"type\":\"vimeo\"}}}"),
                slot("media_item_article_full_width", "{\"media_item\":{\"content\":{\"url\":\"yt\"},\"meta\":{\"type\":\"youtube\"}}}"),
                slot("media_item_article_full_width", "{\"media_item\":{\"content\":{\"url\":\"/img/a.png\"}}}"),
                slot("umfrage", HEADLINE))));
        // an element without layout by its name; an article's children become rows; a media item's child refines its
        // type; a full-width picture holding a YouTube video is a video; an unknown type and the end are empty rows
        int[] types = {24, 25, 26, 36, 53, 23, -1, -1};
        // Eight rows from six items: the article slot contributes two rows and one more row
        // follows the last item.
        assertEquals(types.length, adapter.getItemCount());
        // The "row i" message names the index whose view type differs.
        for (int i = 0; i < types.length; i++) assertEquals("row " + i, types[i], adapter.getItemViewType(i));
    }

    @Test
    public void theShareBarSharesItsTextWithItsLinkAsPlainTextAndOnlyWhenItHasAllThree() {
        String link = "{\"link\":{\"content\":{\"url\":\"https://nordstadt.example/hafenfest\"}}}";
        String text = "{\"maintext\":{\"content\":{\"text\":\"<b>Musik</b> am Kai\"}}}";
        // A share bar holding a headline, a maintext and a link, so it has all three parts; the
        // click goes to the whole item view.
        RecyclerView.ViewHolder complete = shareBar(HEADLINE + "," + text + "," + link);
        complete.itemView.performClick();
        // The started intent carries the actual send intent under EXTRA_INTENT, as a chooser
        // intent does.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the maintext with its HTML tags stripped, then ": " and the link; the
        // headline is left out.
        assertEquals("Musik am Kai: https://nordstadt.example/hafenfest", send.getStringExtra(Intent.EXTRA_TEXT));

        // A link with a "default" path segment is shared unchanged.
        shareBar(HEADLINE + "," + text + ",{\"link\":{\"content\":{\"url\":\"https://nordstadt.example/default/hafenfest\"}}}").itemView.performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Musik am Kai: https://nordstadt.example/default/hafenfest", send.getStringExtra(Intent.EXTRA_TEXT));

        // Without a link the bar gets no click listener at all.
        assertFalse(shareBar(HEADLINE + "," + text).itemView.hasOnClickListeners());
    }

    @Test
    public void theAutoFilledShareBarOffersTheFirstFiveShareAppsByNameAndNoneWithoutItsMediaItem() {
        // Six share apps are registered in the order F to A, so taking the first five by name
        // rather than by registration order leaves out F.
        for (String name : new String[]{"F", "E", "D", "C", "B", "A"}) ContentJobsTest.shareApp(app, name);
        // The slot is left open so that the two holders below differ only in whether a media item
        // closes the items array.
        String bar = "{\"slot\":{\"meta\":{\"layout\":\"share_bar\",\"type\":\"auto_fill\"},\"items\":[" + HEADLINE
                + ",{\"link\":{\"content\":{\"url\":\"https://nordstadt.example/hafenfest\"}}}";
        AutoFillShareBarViewHolder filled = (AutoFillShareBarViewHolder) row(bar + ",{\"media_item\":{\"content\":{\"text\":\"Bild\"}}}]}}");
        // The fifth icon of the name-sorted apps A to E belongs to E, so the started activity's
        // package is "app.E".
        filled.shareAppIconFive.performClick();
        assertEquals("app.E", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        AutoFillShareBarViewHolder bare = (AutoFillShareBarViewHolder) row(bar + "]}}");
        // Without a media item, neither the first app icon nor the general share action gets a
        // listener.
        assertFalse(bare.shareAppIconOne.hasOnClickListeners() || bare.shareAction.hasOnClickListeners());
    }

    @Test
    public void aSmallTeaserWithItsImageLeftShowsItsHeadlineWithoutOverlineOrDate() {
        RecyclerView.ViewHolder teaser = row(slot("teaser_small_image_left", HEADLINE + ",{\"media_item\":{\"content\":{\"url\":\"/img/a.png\"}}}"));
        // The headline text is bound into the first teaser headline view even though the slot
        // carries only a headline and an image.
        assertEquals("Hafenfest", ((TextView) teaser.itemView.findViewById(R.id.article_teaser_headline_item_one)).getText().toString());
    }

    @Test
    public void aYoutubeRowWithoutItsVideoStartsNothingWhenItsThumbnailIsTapped() {
        // A YouTube slot whose items hold only a headline and no media item with a video.
        RecyclerView.ViewHolder video = row(slot("media_item_article_youtube", HEADLINE));
        assertTrue(video instanceof DetailYoutubeViewHolder);
        // TestSupport.views finds the thumbnail views in the holder; the first one is tapped.
        TestSupport.views(video.itemView, YouTubeThumbnailView.class).get(0).performClick();
        // No activity was started, so the tap does nothing when there is no video to play.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theEPaperNoteOpensTheIssueDetailOfItsUrl() {
        // The slot's meta carries the issue URL that the detail screen receives.
        RecyclerView.ViewHolder note = row("{\"slot\":{\"meta\":{\"layout\":\"slot\",\"type\":\"epaper_note\",\"url\":\"/api/epaper/2026-12-18\"},\"items\":[" + HEADLINE + "]}}");
        note.itemView.findViewById(R.id.e_paper_container_view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The container opens EPaperDetailActivity, passing the slot meta's url unchanged as the
        // "URL" extra.
        assertEquals(EPaperDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/api/epaper/2026-12-18", opened.getStringExtra("URL"));
    }

    @Test
    public void anImageOfAStoredServerThatTheResourcesDoNotListIsSignedWithThatServersSalt() throws Exception {
        // A second server on its own port, so its address differs from the one the resources list.
        StandInServer other = StandInServer.start(8481, Paths.get("stubs/server/data"));
        try {
            // The server gets the same salt as the row stored below, so a 200 response shows the
            // URL was signed with the stored salt and not with another.
            other.salt = "hafen-salt";
            DatabaseStandard db = DatabaseStandard.Companion.getInstance(app);
            // The server is written straight into SUPPORTED_SERVERS, so buildUrlForImage can only
            // find the salt through the database.
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO SUPPORTED_SERVERS (server_adress, salt) VALUES (?, ?)",
                    new Object[]{"http://localhost:8481", "hafen-salt"});
            String url = AppUtils.INSTANCE.buildUrlForImage(db, app.getResources(), 4096, "http://localhost:8481/img/cover.png", "100x100", false);
            // The URL doubles as the assertion message, so a failing response code shows which
            // signed URL was refused.
            assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        } finally {
            // Stopping the server in finally frees port 8481 even when the assertion fails.
            other.stop();
        }
    }

    @Test
    public void childrenSortedDescendingByANumericMetaFieldComeHighestFirst() {
        // Each child is a headline whose meta id is the number the slot sorts by.
        String item = "{\"headline\":{\"content\":{\"text\":\"Hafenfest\"},\"meta\":{\"id\":\"%s\"}}}";
        // The slot meta asks for sorting on the children's id field, read as numbers, in
        // descending order; the children arrive as 1, 3, 2.
        DataObjectRefactored slot = JSONParser.transformJsonToDataObject("{\"data\":{\"slot\":{\"meta\":{\"id\":\"p\",\"prio_source\":\"id\","
                + "\"prio_type\":\"numeric\",\"prio_desc\":\"1\"},\"items\":[" + String.format(item, "1") + "," + String.format(item, "3") + ","
                + String.format(item, "2") + "]}}}").getDataObject();
        List<String> ids = new ArrayList<>();
        for (DataObjectRefactored child : BaseViewHolder.sortChildren(slot)) ids.add(child.getMeta().getId());
        // Descending numeric order turns 1, 3, 2 into 3, 2, 1.
        assertEquals(Arrays.asList("3", "2", "1"), ids);
    }

    @Test
    public void itemsWithDisplayConditionsAreShownOnlyWhileTheNotificationSettingFits() {
        // With the default notification setting, the unconditional item and the push_enabled item
        // are kept and the push_disabled one is dropped.
        assertEquals(Arrays.asList("Immer", "Mit Push"), shownHeadlines());
        // Turning notifications off through the shadow NotificationManager flips which conditional
        // item is kept.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(Arrays.asList("Immer", "Ohne Push"), shownHeadlines());
    }

    private List<String> shownHeadlines() {
        // An item without conditions gets an empty display_conditions array; the others get a
        // single condition name.
        String item = "{\"headline\":{\"content\":{\"text\":\"%s\"},\"meta\":{\"display_conditions\":[%s]}}}";
        ResponseObject page = JSONParser.transformJsonToDataObject(page(String.format(item, "Immer", ""),
                String.format(item, "Mit Push", "\"push_enabled\""), String.format(item, "Ohne Push", "\"push_disabled\"")));
        List<String> shown = new ArrayList<>();
        // A new BaseViewModel is built for each call, so the filter reads the notification setting
        // as it is at that moment.
        for (DataObjectRefactored shownItem : new BaseViewModel(app).filterDataByDisplayConditions(page).getDataObject().getChildren()) {
            shown.add(shownItem.getContent().getText());
        }
        return shown;
    }

    private RecyclerView.ViewHolder shareBar(String items) {
        return row(slot("share_bar", items));
    }

    /**
     * Creates the holder for the view type of row 0 and binds it, so any listeners set during
     * binding are already in place when a test clicks.
     */
    private RecyclerView.ViewHolder row(String item) {
        ListContentAdapter adapter = new ListContentAdapter(null, false);
        adapter.setData(JSONParser.transformJsonToDataObject(page(item)));
        // The parent FrameLayout sits on a set-up AppCompatActivity, which gives inflation an
        // activity context and its theme.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get()), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void theArticleViewSendsItsTokenOnlyToLinksOfItsOwnOrigin() {
        Intent intent = new Intent(app, ArticleViewModeActivity.class).putExtra("URL", "http://localhost:8480/article/a-1-1");
        // The activity loads the URL from its intent; its WebView is then driven directly through
        // the shadow's WebViewClient.
        WebView page = Robolectric.buildActivity(ArticleViewModeActivity.class, intent).setup().get().findViewById(R.id.article_view_web_view);
        // A link on the same host and port is taken over (true) and loaded by the activity itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.request("http://localhost:8480/article/a-1-2")));
        assertEquals("http://localhost:8480/article/a-1-2", shadowOf(page).getLastLoadedUrl());
        // That reload carries the X-TOKEN header.
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("X-TOKEN"));
        // A link to another origin is not taken over, so the WebView loads it on its own.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.request("https://nordstadt.example/")));
    }
}
