/*
 * Serves a 50,000-byte payload from a LocalServer and runs PdfDownloadTaskLoader to save it under
 * the app's files directory. A main-looper Handler collects the progress messages (what 501, key
 * "progress"), and a listener receives the path the loader delivers. The test then checks the
 * saved bytes, the first and last progress texts, and the row the loader records in the
 * PdfContract content provider, looked up by download URL.
 */
package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import elnevo.zennebex.de.apppublishing.LocalServer;
import pridano.zennebex.de.datalibrary.contracts.PdfContract;

@RunWith(RobolectricTestRunner.class)
public class PdfDownloadTaskLoaderTest {

    @Test
    public void downloadsWithProgressAndRecordsTheFileForTheDataLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] pdf = new byte[50_000];
        // The bytes repeat the values 0 to 255, so a shifted or reordered byte shows up in the
        // comparison.
        for (int i = 0; i < pdf.length; i++) pdf[i] = (byte) i;
        File target = new File(app.getFilesDir(), "pdf/issue.pdf");
        List<String> progress = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 501) progress.add(msg.getData().getString("progress"));
            }
        };
        String[] result = new String[1];
        String url;
        // The server closes when the block ends, after the loop; url is kept outside it for the
        // later query.
        try (LocalServer server = new LocalServer(200, pdf)) {
            url = server.url("/issue.pdf");
            PdfDownloadTaskLoader loader = new PdfDownloadTaskLoader(app, url, target.getPath(),
                    "2024-05-01", "7", "thumb.jpg", "Headline", "Overline", handler);
            loader.registerListener(0, (l, path) -> result[0] = path);
            loader.startLoading();
            // Up to 500 rounds of 10 ms, about 5 s; each round idles the main looper so the
            // loader's result and the Handler's messages are delivered.
            for (int i = 0; i < 500 && result[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(target.getPath(), result[0]);
        assertArrayEquals(pdf, Files.readAllBytes(target.toPath()));
        // Progress starts at "0 %" and ends at "100 %".
        assertEquals("0 %", progress.get(0));
        assertEquals("100 %", progress.get(progress.size() - 1));

        try (Cursor cursor = app.getContentResolver().query(PdfContract.PdfEntry.CONTENT_URI,
                new String[]{PdfContract.PdfEntry.PDF_FILE_PATH, PdfContract.PdfEntry.PDF_HEADLINE},
                PdfContract.PdfEntry.PDF_URL + " = ?", new String[]{url}, null)) {
            // The loader must have inserted a row for this URL, holding the file path and the
            // headline passed to it.
            assertTrue(cursor.moveToFirst());
            assertEquals(target.getPath(), cursor.getString(0));
            assertEquals("Headline", cursor.getString(1));
        }
    }
}
