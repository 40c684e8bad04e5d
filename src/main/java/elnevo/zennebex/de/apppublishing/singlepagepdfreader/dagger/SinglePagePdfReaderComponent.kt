/*
 * Declares a Singleton-scoped Dagger component assembled from DatabaseModule and NetModule, which
 * DaggerWrapper builds and caches. It extends AndroidInjector<Application>, and each inject
 * overload fills the injectable members of one view model type: the offline article view, preview
 * issue and single-page PDF reader models.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger

import android.app.Application

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleViewViewModel
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivityViewModel
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderViewModel

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

import dagger.Component
import dagger.android.AndroidInjector

import javax.inject.Singleton

@Singleton
@Component(modules = [DatabaseModule::class, NetModule::class])
interface SinglePagePdfReaderComponent : AndroidInjector<Application> {

    fun inject(offlineArticleViewViewModel: OfflineArticleViewViewModel)

    fun inject(previewIssueViewModel: PreviewIssueActivityViewModel)

    fun inject(singlePagePdfReaderViewModel: SinglePagePdfReaderViewModel)


}
