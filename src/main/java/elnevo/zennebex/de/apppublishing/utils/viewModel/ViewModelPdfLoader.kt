/*
 * Starts PDF downloads through a LiveDataPdfLoader, exposed as data so callers can observe
 * progress and results.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataPdfLoader
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class ViewModelPdfLoader(private val mApplication: Application) : AndroidViewModel(mApplication) {

    val data = LiveDataPdfLoader()

    fun downloadPdf(
        url: String,
        dirToSave: String,
        publishDate: String,
        regionId: String,
        urlToThumbnail: String,
        pdfHeadline: String,
        pdfOverline: String
    ) {
        // Forwards every argument unchanged and adds the DatabaseStandard instance, so the loader
        // can write to that database without holding an Application of its own.
        data.downloadPdf(
            url,
            dirToSave,
            publishDate,
            regionId,
            urlToThumbnail,
            pdfHeadline,
            pdfOverline,
            DatabaseStandard.getInstance(mApplication)
        )
    }
}
