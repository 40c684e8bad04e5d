package elnevo.zennebex.de.apppublishing.utils;

/**
 * Receives the progress of a download from NetworkUtils.writeFromRemoteToFile.
 */
public interface ProgressPublisher {

    void publishProgress(String progress, boolean downloadJustStarted);

    /**
     * True stops the download.
     */
    boolean hasBeenCancelled();
}
