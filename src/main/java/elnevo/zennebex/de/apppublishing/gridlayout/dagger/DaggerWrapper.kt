package elnevo.zennebex.de.apppublishing.gridlayout.dagger

import android.app.Application

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

/**
 * Simple instance to keep the dagger component.
 */
object DaggerWrapper {
    private var component: GridFragmentComponent? = null

    /**
     * Creates once and returns the {@link GridFragmentComponent} built with the
     * database and net modules
     */
    fun getComponent(application: Application): GridFragmentComponent {
        // Only the first call builds the component. The application passed on any later call is
        // ignored.
        if (component == null) {
            component = DaggerGridFragmentComponent.builder()
                .databaseModule(DatabaseModule(application))
                .netModule(NetModule())
                .build()
        }

        return component!!
    }
}
