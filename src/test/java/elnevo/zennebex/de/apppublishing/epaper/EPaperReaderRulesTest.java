/*
 * Checks two parsing rules the e-paper readers use, under Robolectric.
 * SinglePagePdfReaderViewModel.parseGeometryData turns geometry JSON keyed by page index into
 * PageItems with their articles and publishes them later on a live data. OfflinePageListAdapter
 * chooses a view type for each parsed item from its media URL.
 */
package elnevo.zennebex.de.apppublishing.epaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.ArticleItem;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflinePageListAdapter;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageItem;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderViewModel;
import pridano.zennebex.de.datalibrary.parser.JSONParser;

/** The rules the e-paper readers rest on: the geometry they parse and the page kinds they draw. */
@RunWith(RobolectricTestRunner.class)
public class EPaperReaderRulesTest {

    @Test
    public void geometryGivesPagesWithTheirSizeAndArticlesWithFlattenedBoxes() throws Exception {
        SinglePagePdfReaderViewModel model = new SinglePagePdfReaderViewModel(RuntimeEnvironment.getApplication());
        // One page (index 0) of size 595 by 842 with one article that lists two media types and
        // one box without h.
        model.parseGeometryData("{\"0\": {\"pageId\": 1, \"pageUrl\": \"/epaper/probe/page-1.pdf\", "
                + "\"pageImageSizeOriginal\": {\"w\": 595, \"h\": 842}, \"articles\": {\"0\": {\"url\": \"/article/probe-1-1\", "
                + "\"title\": \"Neuer Radweg am Hafen\", \"media_types\": [\"video\", \"audio\"], "
                + "\"coordinates\": [{\"x\": 0.05, \"y\": 0.1, \"w\": 0.9}]}}}}");
        // Up to 500 rounds of 10 ms, about 5 seconds, each draining the main looper so a posted
        // value can reach the live data; if it stays null, the next line fails.
        for (int i = 0; i < 500 && model.get_parsedGeometryAndArticles().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<PageItem> pages = model.get_parsedGeometryAndArticles().getValue();
        PageItem page = pages.get(0);
        assertEquals("1", page.getPageId());
        // The numeric width 595 comes back as the String "595.0".
        assertEquals("595.0", page.getBaseWidth());
        // Of the article's two media types, only "video" shows up on the page, as
        // overlay_icon_video.
        assertEquals("[overlay_icon_video]", page.getMediaTypes().toString());
        ArticleItem article = page.getArticles().get(0);
        assertEquals("video", article.getMediaType());
        // Boxes are flattened into keys of the form box index, underscore, field: box 0's x
        // becomes "0_x" with "0.05".
        assertEquals("0.05", article.getCoordinatesHashMap().get("0_x"));
        // A field missing from the box, here h, is stored as an empty String rather than left out.
        assertEquals("", article.getCoordinatesHashMap().get("0_h"));
    }

    @Test
    public void onlyAPageWhoseUrlEndsInPdfIsDrawnAsPdf() {
        OfflinePageListAdapter adapter = new OfflinePageListAdapter();
        adapter.setData(JSONParser.transformJsonToDataObject("{\"data\": {\"rows\": [{\"slot\": {\"items\": ["
                + "{\"slot_box_item\": {\"items\": [{\"media_item\": {\"content\": {\"url\": \"/epaper/probe/page-1.pdf\"}}}]}},"
                + "{\"slot_box_item\": {\"items\": [{\"media_item\": {\"content\": {\"url\": \"/img/cover.png\"}}}]}}]}}]}}")
                .getDataObject().getChildren().get(0).getChildren());
        // The item whose URL ends in .pdf gets the PDF type, while the .png item at position 1
        // gets the image type.
        assertEquals(OfflinePageListAdapter.ITEM_TYPE_PDF, adapter.getItemViewType(0));
        assertEquals(OfflinePageListAdapter.ITEM_TYPE_IMAGE, adapter.getItemViewType(1));
    }
}
