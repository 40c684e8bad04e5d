/*
 * Puts every observed progress text, unfiltered, into the title of notification 343 and posts it
 * again, so the one notification updates in place.
 */
package elnevo.zennebex.de.apppublishing

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

internal class AutoDownloadProgressObserver<T>(private val notificationBuilder: NotificationCompat.Builder,
                                               private val manager: NotificationManager?) : Observer<String> {

    override fun onChanged(textToShow: String?) {
        notificationBuilder.setContentTitle(textToShow)
        manager?.notify(343, notificationBuilder.build())
    }

}
