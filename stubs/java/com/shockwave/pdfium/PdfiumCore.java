/*
 * Stand-in for pdfium-android's PdfiumCore (served, but its native libraries are built for Android and do
 * not load on this JVM, so every native call fails): replaces the served class and hands on to Apache
 * PDFBox, a pure-Java PDF library, to read the pages and draw them into Bitmaps. It has the members that
 * the app and the served PDF viewer call; page links are not read (an empty list).
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each opened PdfDocument paired with a loaded PDFBox document in one static map, and every
 * call that reads or changes the map holds a single lock. newDocument reads the whole descriptor
 * into memory and turns a wrong password into PdfPasswordException. The page calls look that pair
 * up, so they need newDocument first and fail once closeDocument has dropped it. Sizes come from
 * the crop box, turned by the page's rotation, and pages are drawn through a BufferedImage copy of
 * the bitmap.
 */
public class PdfiumCore {
    private static final Object lock = new Object();
    private static final Map<PdfDocument, PDDocument> documents = new HashMap<>();

    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The stream is not closed: the descriptor stays open until closeDocument, as pdfium keeps it.
        byte[] data = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        PdfDocument document = new PdfDocument();
        document.parcelFileDescriptor = fd;
        try {
            PDDocument pdf = Loader.loadPDF(data, password == null ? "" : password);
            synchronized (lock) {
                documents.put(document, pdf);
            }
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return documents.get(doc).getNumberOfPages();
        }
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            // Nothing is opened here: the page index is stored and returned where pdfium-android
            // stores and returns a native page handle.
            doc.mNativePagesPtr.put(pageIndex, (long) pageIndex);
            return pageIndex;
        }
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) pageBox(doc, index)[0];
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) pageBox(doc, index)[1];
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] box = pageBox(doc, index);
        return new Size((int) (box[0] * mCurrentDpi / 72), (int) (box[1] * mCurrentDpi / 72));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.translate(startX, startY);
        float[] box = pageBox(doc, pageIndex);
        synchronized (lock) {
            PDFRenderer renderer = new PDFRenderer(documents.get(doc));
            if (!renderAnnot) {
                renderer.setAnnotationsFilter(annotation -> false);
            }
            try {
                renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / box[0], drawSizeY / box[1]);
            } catch (IOException e) {
                throw new IllegalStateException("Page " + pageIndex + " could not be drawn", e);
            }
        }
        graphics.dispose();
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            doc.mNativePagesPtr.clear();
            try {
                PDDocument pdf = documents.remove(doc);
                if (pdf != null) {
                    pdf.close();
                }
                if (doc.parcelFileDescriptor != null) {
                    doc.parcelFileDescriptor.close();
                    doc.parcelFileDescriptor = null;
                }
            } catch (IOException ignored) {
                // Closing what was read into memory cannot lose anything.
            }
        }
    }

    /** The page's visible width and height in points, as shown (turned by its rotation). */
    private float[] pageBox(PdfDocument doc, int index) {
        synchronized (lock) {
            PDPage page = documents.get(doc).getPage(index);
            PDRectangle box = page.getCropBox();
            return page.getRotation() % 180 == 0
                    ? new float[] {box.getWidth(), box.getHeight()}
                    : new float[] {box.getHeight(), box.getWidth()};
        }
    }
}
