/*
 * Checks how JSONParser reads a kiosk issue into a DataObjectRefactored: its meta lists and the
 * content found by item type through AppUtils. It also checks when
 * AccessorLiveDataIssueDownloadProgress.checkDownloadStatus counts a single-file PDF issue as
 * downloaded, which depends on an offline cache row together with the file that row points to.
 */
package elnevo.zennebex.de.apppublishing.epaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache;
import pridano.zennebex.de.datalibrary.parser.JSONParser;

/** The rules the kiosk's issues rest on: how an issue's meta and items are read, and when a PDF issue counts as downloaded. */
@RunWith(RobolectricTestRunner.class)
public class IssueRulesTest {

    @Test
    public void anIssueKeepsItsMetaListsAndFindsItsDateTitleAndCoverByItemType() {
        // The issue is the first item of the first row's slot in the parsed data.
        DataObjectRefactored issue = JSONParser.transformJsonToDataObject("{\"data\": {\"rows\": [{\"slot\": {\"items\": [{\"slot_box_item\": "
                + "{\"meta\": {\"id\": \"nord-heute\", \"type\": \"regular\", \"offline_pdf\": \"/epaper/nord-heute/offline_pdf\", "
                + "\"region_ids\": [\"1\"], \"access_groups\": [\"101\", \"102\"]}, \"items\": ["
                + "{\"overline\": {\"content\": {\"text\": \"17.12.2026\"}}}, {\"headline\": {\"content\": {\"text\": \"Nordstädter Zeitung\"}}}, "
                + "{\"media_item\": {\"content\": {\"url\": \"/img/cover.png\"}}}]}}]}}]}}")
                .getDataObject().getChildren().get(0).getChildren().get(0);
        assertEquals("/epaper/nord-heute/offline_pdf", issue.getMeta().getOffline_pdf());
        // Meta lists are kept as Strings in their JSON order.
        assertEquals(List.of("101", "102"), issue.getMeta().getAccess_Groups());
        assertEquals(List.of("1"), issue.getMeta().getRegion_ids());
        // Each lookup passes a numeric item type and must return the content object carrying the
        // asserted text or URL.
        assertEquals("17.12.2026", AppUtils.INSTANCE.findContentObjectByType(issue, 5).getText());
        assertEquals("Nordstädter Zeitung", AppUtils.INSTANCE.findContentObjectByType(issue, 6).getText());
        assertEquals("/img/cover.png", AppUtils.INSTANCE.findContentObjectByType(issue, 11).getUrl());
    }

    @Test
    public void aPdfIssueCountsAsOneOfOneOnlyWhileItsStoredFileIsThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost:8480/epaper/beilage-heute/issue.pdf";
        // With nothing cached for the URL, the status pair carries no map.
        assertNull(AccessorLiveDataIssueDownloadProgress.INSTANCE.checkDownloadStatus(url, null, app).getSecond());

        File file = new File(app.getFilesDir(), "beilage.pdf");
        // The stored file only has to exist; it holds just the four PDF header bytes.
        Files.write(file.toPath(), "%PDF".getBytes());
        DatabaseStandard.Companion.getInstance(app).daoOfflineCacheTable().insertEntitiesOfflineCache(
                new EntityOfflineCache(null, url, url, null, null, null, null, "1", file.getPath(), new Date(), "supplement"));
        // With the row and the file both present, the issue counts as 1 of 1 downloaded.
        assertEquals(Integer.valueOf(1), AccessorLiveDataIssueDownloadProgress.INSTANCE.checkDownloadStatus(url, null, app).getSecond().get("alreadyDownloaded"));
        assertEquals(Integer.valueOf(1), AccessorLiveDataIssueDownloadProgress.INSTANCE.checkDownloadStatus(url, null, app).getSecond().get("toBeDownloaded"));

        file.delete();
        // Deleting only the file, while the row stays, makes the status empty again, so the file's
        // presence is part of the check.
        assertNull(AccessorLiveDataIssueDownloadProgress.INSTANCE.checkDownloadStatus(url, null, app).getSecond());
    }
}
