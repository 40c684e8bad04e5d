package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        ContentService service = Robolectric.buildService(ContentService.class).create().get();
        ComponentName name = new ComponentName(app, ContentService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        ContentServiceInterface[] binder = new ContentServiceInterface[1];
        app.bindService(new Intent(app, ContentService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                binder[0] = (ContentServiceInterface) iBinder;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();

        List<Pair<String, HashMap<String, Integer>>> progress = new ArrayList<>();
        AccessorLiveDataIssueDownloadProgress.INSTANCE.getData().observeForever(progress::add);
        String offlineUrl = "http://localhost:8480/epaper/probe/offline_pdf";
        File[] pages = {
                new File(AppUtils.INSTANCE.getRandomTempFileWithoutCreating("/epaper/probe/page-1.pdf", app.getFilesDir().getPath())),
                new File(AppUtils.INSTANCE.getRandomTempFileWithoutCreating("/epaper/probe/page-2.pdf", app.getFilesDir().getPath()))};
        HashMap<String, String> request = new HashMap<>();
        request.put("offline_url", offlineUrl);

        StandInServer server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        try {
            binder[0].fetchIssueFromRemote(request);
            await(() -> binder[0].isDownloadRunning(offlineUrl));
            binder[0].cancelDownload(offlineUrl);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(binder[0].isDownloadRunning(offlineUrl));
            assertNull(progress.get(progress.size() - 1).getSecond());
            assertFalse(pages[0].exists() || pages[1].exists());

            binder[0].resumeDownload(offlineUrl);
            await(() -> progress.get(progress.size() - 1).getSecond() != null
                    && progress.get(progress.size() - 1).getSecond().get("alreadyDownloaded") == 2);
        } finally {
            server.stop();
        }
        assertEquals(offlineUrl, progress.get(progress.size() - 1).getFirst());
        assertEquals(2, (int) progress.get(progress.size() - 1).getSecond().get("toBeDownloaded"));
        assertFalse(binder[0].isDownloadRunning(offlineUrl));
        for (File page : pages) {
            assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(page.toPath()), 4));
        }
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void await(Condition condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }
}
