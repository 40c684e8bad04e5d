/*
 * Shows each non-empty message it observes as the title of a download error notification.
 */
package elnevo.zennebex.de.apppublishing

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

internal class AutoDownloadErrorObserver<T>(private val notificationBuilder: NotificationCompat.Builder,
                                            private val manager: NotificationManager?) : Observer<String> {

    override fun onChanged(textToShow: String?) {
        // Only the empty string is filtered out here.
        if (textToShow != "") {
            notificationBuilder.setContentTitle(textToShow)
            notificationBuilder.setTicker("Fehler")
            notificationBuilder.setSmallIcon(R.drawable.stat_sys_download_done_static)
            // Reusing id 343 and the shared builder makes this overwrite the progress or
            // completion notification.
            manager?.notify(343, notificationBuilder.build())
        }
    }

}
