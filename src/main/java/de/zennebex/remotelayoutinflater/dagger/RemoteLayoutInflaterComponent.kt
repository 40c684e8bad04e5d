/*
 * Singleton-scoped Dagger component over the database and network modules. Its inject method fills
 * the view model's @Inject fields, which is how the view model gets its repository.
 */
package de.zennebex.remotelayoutinflater.dagger

import android.app.Application
import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule
import dagger.Component
import dagger.android.AndroidInjector
import de.zennebex.remotelayoutinflater.viewmodel.RemoteLayoutInflaterViewModel
import javax.inject.Singleton

@Component(modules = [DatabaseModule::class, NetModule::class])
@Singleton
interface RemoteLayoutInflaterComponent:AndroidInjector<Application> {

    fun inject(viewModel: RemoteLayoutInflaterViewModel)

}
