/*
 * Declares the dependency graph built from the database and network modules, with one inject
 * method for each target type that fills in that object's injected members. Callers get the graph
 * through DaggerWrapper and call inject on themselves. Dagger picks the overload by static type,
 * so each subclass needs its own method.
 */
package elnevo.zennebex.de.apppublishing.dagger

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import elnevo.zennebex.de.apppublishing.ContentService
import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.ContentServiceViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.GDPRViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskCoverflowRepositoryViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.MyDownloadViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.PushScreenViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.SplashActivityRepositoryViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.BaseActivityViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.MainActivityViewModel

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

import dagger.Component
import dagger.android.AndroidInjector

import javax.inject.Singleton

/**
 * The Singleton scope ties any singleton-scoped bindings in the two modules to this component, so
 * one component instance means one shared copy of each.
 */
@Component(modules = arrayOf(DatabaseModule::class, NetModule::class))
@Singleton
interface MainComponent : AndroidInjector<Application> {
    fun inject(viewModel: BaseRepositoryViewModel)

    /**
     * This overload takes the base AndroidViewModel, so it only injects members declared on that
     * class or its supertypes.
     */
    fun inject(viewModel: AndroidViewModel)

    fun inject(service: ContentService)

    fun inject(viewModel: KioskCoverflowRepositoryViewModel)

    fun inject(viewModel: KioskArchiveViewModel)

    fun inject(viewModel: MyDownloadViewModel)

    fun inject(viewModel: SplashActivityRepositoryViewModel)

    fun inject(viewModel: RegionPickerActivityViewModel)

    fun inject(viewModel: PushScreenViewModel)

    fun inject(viewModel: GDPRViewModel)

    fun inject(viewModel: ContentServiceViewModel)

    fun inject(viewModel: BaseActivityViewModel)

    fun inject(viewModel: MainActivityViewModel)
}
