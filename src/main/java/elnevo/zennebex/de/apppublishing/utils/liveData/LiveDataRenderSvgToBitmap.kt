/*
 * Renders SVG strings to Drawables on a private thread pool and publishes each result, paired with
 * its list of Ints, as the value of this LiveData. renderPicture hands the pair to an
 * AsyncRenderSvgStringToBitmapTask with this object as its SvgMessageInterface, and message stores
 * the result.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData

import elnevo.zennebex.de.apppublishing.utils.AsyncRenderSvgStringToBitmapTask

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.Pair

class LiveDataRenderSvgToBitmap: LiveData<Pair<ArrayList<Int>,Drawable?>>(), AsyncRenderSvgStringToBitmapTask.SvgMessageInterface {

    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    private val KEEP_ALIVE_TIME = 10
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

    private val mTaskQueue = LinkedBlockingQueue<Runnable>()
    private val mSvgRenderExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            NUMBER_OF_CORES shr 1,
            NUMBER_OF_CORES,
            KEEP_ALIVE_TIME.toLong(),
            KEEP_ALIVE_TIME_UNIT, mTaskQueue
    )

    /**
     * A null result is dropped, so observers get no notification and keep the previous pair.
     */
    override fun message(data: Pair<ArrayList<Int>, Drawable>?) {
        //set LiveData value
        if(data != null)
            value = data
    }

    fun renderPicture(dataPair:Pair<ArrayList<Int>,String>){
        AsyncRenderSvgStringToBitmapTask(this).executeOnExecutor(mSvgRenderExecutor,dataPair)
    }
}
