/*
 * Turns a true value from the observed LiveData into a finished-download notification; false or
 * null does nothing.
 */
package elnevo.zennebex.de.apppublishing

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

internal class AutoDownloadCompleteObserver<T>(private val notificationBuilder: NotificationCompat.Builder,
                                               private val manager: NotificationManager?) : Observer<Boolean> {

    override fun onChanged(value: Boolean?) {
        if (value ?: false == true) {
            notificationBuilder.setContentTitle("Automatischer Download abgeschlossen")
            notificationBuilder.setTicker("Die neueste Ausgabe steht Ihnen jetzt zur Verfügung, viel Spaß beim Lesen!")
            notificationBuilder.setSmallIcon(R.drawable.stat_sys_download_done_static)
            // Id 343 is shared with the error and progress observers, so this replaces whatever
            // download notification is showing.
            manager?.notify(343, notificationBuilder.build())
        }
    }

}
