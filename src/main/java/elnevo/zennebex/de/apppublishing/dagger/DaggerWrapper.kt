/*
 * Lazily builds one MainComponent from a database module bound to the given Application and a
 * network module, then returns that same instance on every later call.
 */
package elnevo.zennebex.de.apppublishing.dagger

import android.app.Application

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

object DaggerWrapper {
    private var component: MainComponent? = null

    fun getComponent(application: Application): MainComponent? {
        // Later calls ignore their application argument and reuse the first one.
        if (component == null) {
            component = DaggerMainComponent.builder()
                .databaseModule(DatabaseModule(application))
                .netModule(NetModule())
                .build()
        }

        return component
    }
}
