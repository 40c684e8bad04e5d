/*
 * Builds the Dagger component once, from a database module given the application and a network
 * module. Later calls return the cached instance and ignore their argument.
 */
package de.zennebex.remotelayoutinflater.dagger

import android.app.Application
import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

object DaggerWrapper {

    private var component:RemoteLayoutInflaterComponent? = null

    fun getComponent(application:Application):RemoteLayoutInflaterComponent? {

        if(component == null) {

            component = DaggerRemoteLayoutInflaterComponent.builder().databaseModule(DatabaseModule(application)).netModule(NetModule()).build()

        }

        return component

    }

}
