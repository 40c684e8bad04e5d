/*
 * Declares the singleton-scoped Dagger component built from DatabaseModule and NetModule;
 * DaggerWrapper builds it once, and inject fills GridViewModel's @Inject members.
 */
package elnevo.zennebex.de.apppublishing.gridlayout.dagger

import android.app.Application

import elnevo.zennebex.de.apppublishing.gridlayout.GridViewModel

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

import dagger.Component
import dagger.android.AndroidInjector

import javax.inject.Singleton

@Singleton
@Component(modules = [
    DatabaseModule::class,
    NetModule::class
])
interface GridFragmentComponent : AndroidInjector<Application> {

    fun inject(viewModel: GridViewModel)
}
