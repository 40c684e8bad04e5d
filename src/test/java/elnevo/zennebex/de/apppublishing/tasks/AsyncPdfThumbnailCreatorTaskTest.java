/*
 * Builds a one-page PDF with PDFBox, renders it through AsyncPdfThumbnailCreatorTask with
 * PdfiumCore, and decodes the PNG it writes to check size and pixels. Native graphics mode is set
 * so that decoded bitmaps carry real pixel values for getPixel.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.shockwave.pdfium.PdfiumCore;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncPdfThumbnailCreatorTaskTest {

    @Test
    public void writesTheFirstPageAsAPictureOfItsSizeInPoints() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getFilesDir(), "issue.pdf");
        try (PDDocument document = new PDDocument()) {
            // The page is 200 by 100 points, and the filled square covers its left half across the
            // full height, so the PDF's bottom-up y axis cannot move it.
            PDPage page = new PDPage(new PDRectangle(200, 100));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            document.save(pdf);
        }
        File png = new File(app.getFilesDir(), "issue.png");

        // get() blocks until the background work has written the PNG.
        new AsyncPdfThumbnailCreatorTask(new PdfiumCore(app), pdf.getPath(), png.getPath()).execute().get();

        Bitmap thumbnail = BitmapFactory.decodeFile(png.getPath());
        // One pixel per point: 200 by 100 points give a 200 by 100 bitmap, so (50, 50) lies in the
        // black square and (150, 50) outside it.
        assertEquals(200, thumbnail.getWidth());
        assertEquals(100, thumbnail.getHeight());
        assertEquals(Color.BLACK, thumbnail.getPixel(50, 50));
        assertEquals(Color.WHITE, thumbnail.getPixel(150, 50));
    }
}
