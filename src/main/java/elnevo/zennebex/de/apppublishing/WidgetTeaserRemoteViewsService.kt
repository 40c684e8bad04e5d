/*
 * Hands the teaser widget host a new WidgetTeaserRemoteViewsFactory, built on the application
 * context, each time it asks for one.
 */
package elnevo.zennebex.de.apppublishing

import android.content.Intent
import android.util.Log
import android.widget.RemoteViewsService

class WidgetTeaserRemoteViewsService : RemoteViewsService() {

    companion object {
        private const val TAG = "MRO"
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory? {
        Log.d(TAG, "onGetViewFactory: Service called")
        return WidgetTeaserRemoteViewsFactory(this.applicationContext, intent)
    }
}
