/*
 * Parses an SVG string off the main thread and returns it as a drawable paired with the caller's
 * index list, so the listener knows which positions the image belongs to. Only the first parameter
 * is processed. An empty argument list, a null item or an unparseable string yields null, and that
 * null is still delivered to SvgMessageInterface.message.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.os.AsyncTask

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

class AsyncRenderSvgStringToBitmapTask(
    private val svgMessageListener: AsyncRenderSvgStringToBitmapTask.SvgMessageInterface
):
    AsyncTask<Pair<ArrayList<Int>, String>, Any, Pair<ArrayList<Int>, Drawable>?>() {

    override fun doInBackground(vararg params: Pair<ArrayList<Int>, String>?): Pair<ArrayList<Int>, Drawable>? {
        if(params.isEmpty()) {
            return null
        }

        val item = params[0]
        if(item != null) {
            val indexes = item.first
            val svgString = item.second

            var svgObj: SVG? = null
            try {
                svgObj = SVG.getFromString(svgString)
            } catch (e: SVGParseException) {
                e.printStackTrace()
            }

            if(svgObj != null) {
                // renderToPicture records the SVG into a Picture, which PictureDrawable replays
                // whenever it is drawn.
                return Pair(indexes, PictureDrawable(svgObj.renderToPicture()))
            }
        }

        return null
    }

    override fun onPostExecute(result: Pair<ArrayList<Int>, Drawable>?) {
        svgMessageListener.message(result)
    }

    interface SvgMessageInterface {
        fun message(data: Pair<ArrayList<Int>, Drawable>?)
    }
}
