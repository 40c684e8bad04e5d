/*
 * Lazily builds a single Dagger component from the database and network modules and returns that
 * same instance on every later call.
 */
package pridano.zennebex.de.datalibrary.dagger

import android.app.Application

class DaggerWrapper {
    companion object {
        private var component: DataLibraryComponent? = null

        fun getComponent(application: Application): DataLibraryComponent {
            // Only the first call's application reaches DatabaseModule; later arguments are
            // ignored.
            if (component == null) {
                component = DaggerDataLibraryComponent.builder()
                    .databaseModule(DatabaseModule(application))
                    .netModule(NetModule())
                    .build()
            }
            return component as DataLibraryComponent
        }
    }
}
