/*
 * Declares the Dagger component that combines the database and network modules and can inject into
 * an Application or an AndroidViewModel.
 */
package pridano.zennebex.de.datalibrary.dagger

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import dagger.Component
import dagger.android.AndroidInjector

@Component(modules = [DatabaseModule::class, NetModule::class])
interface DataLibraryComponent : AndroidInjector<Application> {

    fun inject(viewModel: AndroidViewModel)
}
