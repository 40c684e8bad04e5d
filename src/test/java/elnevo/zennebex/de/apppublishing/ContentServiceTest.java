/*
 * Binds the content service through TestSupport and drives one issue download against the
 * StandInServer on port 8480: start, cancel while running, then resume to the end. Every value
 * posted to AccessorLiveDataIssueDownloadProgress is collected, a pair of the offline URL and a
 * count map. The last value is read as the current state, with null as the map once cancelling has
 * completed.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress;
import kotlin.Pair;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContentServiceTest {

    @Test
    public void boundServiceDownloadsAnIssueWithProgressAndCancelStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServiceInterface binder = TestSupport.bindContentService(app);

        List<Pair<String, HashMap<String, Integer>>> progress = new ArrayList<>();
        // observeForever keeps every posted value in order, so the list's last entry is the latest
        // progress.
        AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().observeForever(progress::add);
        String offlineUrl = "http://localhost:8480/epaper/probe/offline_pdf";
        // The paths the test expects the service to write each page of the issue to, built with
        // the same AppUtils call and the app's files directory.
        File[] pages = {
                new File(AppUtils.INSTANCE.getRandomTempFileWithoutCreating("/epaper/probe/page-1.pdf", app.getFilesDir().getPath())),
                new File(AppUtils.INSTANCE.getRandomTempFileWithoutCreating("/epaper/probe/page-2.pdf", app.getFilesDir().getPath()))};
        HashMap<String, String> request = new HashMap<>();
        request.put("offline_url", offlineUrl);

        StandInServer server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        try {
            binder.fetchIssueFromRemote(request);
            // Waiting until the download runs makes sure the cancel below stops a live download.
            TestSupport.waitFor(() -> binder.isDownloadRunning(offlineUrl));
            binder.cancelDownload(offlineUrl);
            // Gives the cancellation time to finish before its effects are checked.
            TestSupport.settle(500);
            assertFalse(binder.isDownloadRunning(offlineUrl));
            assertNull(progress.get(progress.size() - 1).getSecond());
            // Cancelling leaves neither page file on disk.
            assertFalse(pages[0].exists() || pages[1].exists());

            binder.resumeDownload(offlineUrl);
            // Resuming must finish with both pages counted as downloaded before the server is
            // stopped.
            TestSupport.waitFor(() -> progress.get(progress.size() - 1).getSecond() != null
                    && progress.get(progress.size() - 1).getSecond().get("alreadyDownloaded") == 2);
        } finally {
            server.stop();
        }
        assertEquals(offlineUrl, progress.get(progress.size() - 1).getFirst());
        assertEquals(2, (int) progress.get(progress.size() - 1).getSecond().get("toBeDownloaded"));
        assertFalse(binder.isDownloadRunning(offlineUrl));
        for (File page : pages) {
            // Each page file must begin with the PDF signature bytes.
            assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(page.toPath()), 4));
        }
    }
}
