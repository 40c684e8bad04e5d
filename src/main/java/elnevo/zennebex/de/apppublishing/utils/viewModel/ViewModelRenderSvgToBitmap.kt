/*
 * Renders an SVG string into a Drawable through a LiveDataRenderSvgToBitmap. Observers receive a
 * pair of an ImageView id list and a nullable Drawable.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataRenderSvgToBitmap
import kotlin.Pair

class ViewModelRenderSvgToBitmap(application: Application): AndroidViewModel(application) {

    private val dataSource: LiveDataRenderSvgToBitmap = LiveDataRenderSvgToBitmap()

    val data: LiveData<Pair<ArrayList<Int>, Drawable?>>
        get() = dataSource

    fun renderSvgToDrawable(
        imageViewIdList: ArrayList<Int>,
        svgString: String
    ) {
        // The id list and the SVG are bundled into one Pair, the single argument renderPicture
        // takes.
        dataSource.renderPicture(Pair(imageViewIdList, svgString))
    }
}
