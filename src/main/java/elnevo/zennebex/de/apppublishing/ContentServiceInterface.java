/*
 * Contract that ContentService's binder implements for clients: downloads of issues named by their
 * offline URL, their status, login and auto download. Every method declares RemoteException, so
 * callers must catch it or pass it on.
 */
package elnevo.zennebex.de.apppublishing;

import android.os.RemoteException;

import java.util.HashMap;

/**
 * What ContentService's binder offers. An issue is named by its offline URL (the map's
 * "offline_url").
 */
public interface ContentServiceInterface {

    void fetchIssueFromRemote(HashMap<String, String> data) throws RemoteException;

    void resumeDownload(String offlineUrl) throws RemoteException;

    void cancelDownload(String offlineUrl) throws RemoteException;

    /**
     * True only when the stored download counts show every page of the issue downloaded.
     */
    boolean checkIfIssueDownloadIsComplete(String offlineUrl) throws RemoteException;

    boolean isDownloadRunning(String offlineUrl) throws RemoteException;

    void performLogin(String username, String password) throws RemoteException;

    boolean hasValidLogin() throws RemoteException;

    void startAutoDownload() throws RemoteException;
}
