/*
 * Builds the Dagger component lazily with a DatabaseModule for the given Application and a
 * NetModule. The object caches it, so later calls return the same instance whatever application
 * they pass.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger

import android.app.Application

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

object DaggerWrapper {

    private var component: SinglePagePdfReaderComponent? = null

    fun getComponent(application: Application): SinglePagePdfReaderComponent {

        if (component == null) {
            component =
                DaggerSinglePagePdfReaderComponent.builder()
                    .databaseModule(DatabaseModule(application))
                    .netModule(NetModule())
                    .build()
        } else {
            return component!!
        }

        return component as SinglePagePdfReaderComponent
    }

}
