package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter;
import elnevo.zennebex.de.apppublishing.utils.JSONParser;
import elnevo.zennebex.de.apppublishing.viewholder.AutoFillShareBarViewHolder;

/** The rules the content jobs rest on: list JSON into view types, the share bars' text and apps, the article view's headers. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String page(String... items) {
        return "{\"data\":{\"slot\":{\"meta\":{\"id\":\"p\"},\"items\":[" + String.join(",", items) + "]}}}";
    }

    private static String slot(String type, String items) {
        return "{\"slot\":{\"meta\":{\"layout\":\"slot\",\"type\":\"" + type + "\"},\"items\":[" + items + "]}}";
    }

    private static final String HEADLINE = "{\"headline\":{\"content\":{\"text\":\"Hafenfest\"}}}";

    @Test
    public void listRowsFollowTheirElementsNameTheArticlesChildrenAndTheMediaItemsKind() {
        ListContentAdapter adapter = new ListContentAdapter(null, false);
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
        assertEquals(types.length, adapter.getItemCount());
        for (int i = 0; i < types.length; i++) assertEquals("row " + i, types[i], adapter.getItemViewType(i));
    }

    @Test
    public void theShareBarSharesItsTextWithItsLinkAsPlainTextAndOnlyWhenItHasAllThree() {
        String link = "{\"link\":{\"content\":{\"url\":\"https://nordstadt.example/hafenfest\"}}}";
        String text = "{\"maintext\":{\"content\":{\"text\":\"<b>Musik</b> am Kai\"}}}";
        RecyclerView.ViewHolder complete = shareBar(HEADLINE + "," + text + "," + link);
        complete.itemView.performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Musik am Kai: https://nordstadt.example/hafenfest", send.getStringExtra(Intent.EXTRA_TEXT));

        shareBar(HEADLINE + "," + text + ",{\"link\":{\"content\":{\"url\":\"https://nordstadt.example/default/hafenfest\"}}}").itemView.performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Musik am Kai: https://nordstadt.example/default/hafenfest", send.getStringExtra(Intent.EXTRA_TEXT));

        assertFalse(shareBar(HEADLINE + "," + text).itemView.hasOnClickListeners());
    }

    @Test
    public void theAutoFilledShareBarOffersTheFirstFiveShareAppsByNameAndNoneWithoutItsMediaItem() {
        for (String name : new String[]{"F", "E", "D", "C", "B", "A"}) ContentJobsTest.shareApp(app, name);
        String bar = "{\"slot\":{\"meta\":{\"layout\":\"share_bar\",\"type\":\"auto_fill\"},\"items\":[" + HEADLINE
                + ",{\"link\":{\"content\":{\"url\":\"https://nordstadt.example/hafenfest\"}}}";
        AutoFillShareBarViewHolder filled = (AutoFillShareBarViewHolder) row(bar + ",{\"media_item\":{\"content\":{\"text\":\"Bild\"}}}]}}");
        filled.shareAppIconFive.performClick();
        assertEquals("app.E", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        AutoFillShareBarViewHolder bare = (AutoFillShareBarViewHolder) row(bar + "]}}");
        assertFalse(bare.shareAppIconOne.hasOnClickListeners() || bare.shareAction.hasOnClickListeners());
    }

    @Test
    public void aSmallTeaserWithItsImageLeftShowsItsHeadlineWithoutOverlineOrDate() {
        RecyclerView.ViewHolder teaser = row(slot("teaser_small_image_left", HEADLINE + ",{\"media_item\":{\"content\":{\"url\":\"/img/a.png\"}}}"));
        assertEquals("Hafenfest", ((TextView) teaser.itemView.findViewById(R.id.article_teaser_headline_item_one)).getText().toString());
    }

    private RecyclerView.ViewHolder shareBar(String items) {
        return row(slot("share_bar", items));
    }

    private RecyclerView.ViewHolder row(String item) {
        ListContentAdapter adapter = new ListContentAdapter(null, false);
        adapter.setData(JSONParser.transformJsonToDataObject(page(item)));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get()), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void theArticleViewSendsItsTokenOnlyToLinksOfItsOwnOrigin() {
        Intent intent = new Intent(app, ArticleViewModeActivity.class).putExtra("URL", "http://localhost:8480/article/a-1-1");
        WebView page = Robolectric.buildActivity(ArticleViewModeActivity.class, intent).setup().get().findViewById(R.id.article_view_web_view);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.request("http://localhost:8480/article/a-1-2")));
        assertEquals("http://localhost:8480/article/a-1-2", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("X-TOKEN"));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestSupport.request("https://nordstadt.example/")));
    }
}
