/*
 * Lazily builds one UserManagementComponent, wiring DatabaseModule from the given Application plus
 * a NetModule, and returns that same instance on every later call.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.dagger

import android.app.Application

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

object DaggerWrapper{

    private var component : UserManagementComponent? =null;

    fun getComponent( application: Application):UserManagementComponent {

        // Only the first caller's Application reaches DatabaseModule; arguments on later calls are
        // ignored.
        if(component==null){
             component = DaggerUserManagementComponent.builder()
                    .databaseModule(DatabaseModule(application))
                    .netModule(NetModule())
                    .build()
        }

        return component!!

    }

}
