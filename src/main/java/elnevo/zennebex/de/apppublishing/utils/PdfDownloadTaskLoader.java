/*
 * Runs one PDF download as an AndroidX loader. onStartLoading opens a performance trace and forces
 * a load, and loadInBackground later reads and stops that trace, so the two must run in that
 * order. The background download is handed this object as its ProgressPublisher, so progress comes
 * back through publishProgress and the cancellation flag is read through hasBeenCancelled(). Only
 * a download that neither fails nor is cancelled ends with a row inserted through the content
 * resolver.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException;
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.File;
import java.io.IOException;

/**
 * Downloads one PDF to mDirToSave and reports to the handler through message codes: 700 at start,
 * 501 for progress under "progress", and 600 for an error text under "PDF_DOWNLOAD_ERROR". Unless
 * cancelled or failed, it then records the file through the content resolver.
 */
public class PdfDownloadTaskLoader extends AsyncTaskLoader<String> implements ProgressPublisher {

    private static final String TAG = "PdfDownloadTaskLoader";

    private Handler progressReceiverHandler;

    private String mUrl;
    private String mDirToSave;

    private String publishDate;
    private String regionId;
    private String urlToThumbnail;
    private String pdfHeadline;
    private String pdfOverline;

    /**
     * Volatile because onCancelLoad sets it on the cancelling thread while the background download
     * reads it through publishProgress, hasBeenCancelled() and loadInBackground.
     */
    private volatile boolean hasBeenCancelled = false;

    /**
     * AsyncTaskLoader's onForceLoad calls cancelLoad before starting a new task, so the forceLoad
     * in onStartLoading triggers onCancelLoad once. That first call is swallowed here so it does
     * not mark the download as cancelled.
     */
    private boolean firstTimeCall = true;

    private Trace downloadTrace;

    public PdfDownloadTaskLoader(Context context, String url, String dirToSave, String mPublishDate, String mRegionId, String mUrlToThumbnail, String mPdfHeadline, String mPdfOverline, Handler mProgressHandler) {
        super(context);

        progressReceiverHandler = mProgressHandler;

        mUrl = url;
        mDirToSave = dirToSave;

        publishDate = mPublishDate;
        regionId = mRegionId;
        urlToThumbnail = mUrlToThumbnail;
        pdfHeadline = mPdfHeadline;
        pdfOverline = mPdfOverline;
    }

    @Override
    protected void onStartLoading() {
        // Stored in a field because loadInBackground stops this trace; a load that reaches
        // loadInBackground without this call would call stop on null.
        downloadTrace = FirebasePerformance.startTrace("PDF_DOWNLOAD");
        forceLoad();
        super.onStartLoading();
    }

    @Override
    public void publishProgress(String percentage, boolean interrupt) {
        // Once cancelled, progress values are dropped, so the receiver gets no further 501
        // messages after cancelling.
        if(!hasBeenCancelled){
            Message msg = new Message();
            msg.what = 501;
            Bundle bundle = new Bundle();
            bundle.putString("progress", percentage);
            msg.setData(bundle);

            // With no handler set, the message is built but not sent.
            if(progressReceiverHandler != null){
                progressReceiverHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public boolean hasBeenCancelled() {
        return hasBeenCancelled;
    }

    /**
     * Each message goes to whichever handler is set at the moment it is sent, so swapping handlers
     * redirects later messages, and setting null silences them.
     */
    public void setHandler(Handler handler){
        progressReceiverHandler = handler;
    }

    @Override
    protected boolean onCancelLoad() {
        // Only the second and later cancel requests count as real cancellations.
        if(firstTimeCall) {
            firstTimeCall = false;
        }else{
            hasBeenCancelled = true;
        }

        return super.onCancelLoad();
    }

    @Override
    public String loadInBackground() {
        Trace trace = downloadTrace;
        /*
         * initial 0 prog
         */
        if(progressReceiverHandler != null){
            Message msg = new Message();
            msg.what = 700;
            progressReceiverHandler.sendMessage(msg);
        }

        /*
         * Do the actual downloading here
         */
        boolean downloadFailed = false;
        // The file at mDirToSave is the download target; mDirToSave is used as a file path, not as
        // a folder.
        try {
            NetworkUtils.INSTANCE.writeFromRemoteToFile(mUrl, new File(mDirToSave), (ProgressPublisher) this);
        } catch (IOException e) {
            // Both failure types set the same flag and send code 600 with the exception message,
            // which may be null.
            downloadFailed = true;
            errorOccured(e.getMessage());
        } catch (ServerErrorException e) {
            downloadFailed = true;
            errorOccured(e.getMessage());
        }

        // Cancellation or a failed download skips the insert.
        if(!hasBeenCancelled && !downloadFailed){
            ContentValues values = new ContentValues();
            values.put("file_path", mDirToSave);
            values.put("pdf_url", mUrl);
            values.put("pdf_date", publishDate);
            values.put("pdf_region", regionId);
            values.put("pdf_thumbnail", urlToThumbnail);
            values.put("pdf_headline", pdfHeadline);
            values.put("pdf_overline", pdfOverline);

            // Each column gets one constructor argument, so the stored row matches the values that
            // PdfWrapperRefactored carries.
            getContext().getContentResolver().insert(PdfContract.PdfEntry.CONTENT_URI, values);
        }

        // Stopped on every path, including failure and cancellation, because both catch blocks
        // fall through to here.
        trace.stop();

        // The path is returned unless the download failed.
        return downloadFailed ? null : mDirToSave;
    }

    private void errorOccured(String message) {
        Message msg = new Message();
        msg.what = 600;
        Bundle bundle = new Bundle();
        bundle.putString("PDF_DOWNLOAD_ERROR", message);
        msg.setData(bundle);

        if(progressReceiverHandler != null){
            progressReceiverHandler.sendMessage(msg);
        }
    }
}
