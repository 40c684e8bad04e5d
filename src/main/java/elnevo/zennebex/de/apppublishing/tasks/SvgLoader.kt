package elnevo.zennebex.de.apppublishing.tasks

import android.content.ContentValues
import android.content.Context
import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader

import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

import pridano.zennebex.de.datalibrary.contracts.SvgContract

import java.io.IOException

/***
 * Loads SVGs from urls, returns a list of SVGs (as [String] with respective url)
 */
class SvgLoader(private val mContext: Context, args: Bundle?) :
    AsyncTaskLoader<ArrayList<Pair<String,String>>>(mContext)  {

    /**
     * A missing "data" entry, or one that is not an ArrayList, gives an empty list and an empty
     * result.
     */
    private val urlList: ArrayList<out Any> = (args?.getSerializable("data") as? ArrayList<out Any>) ?: ArrayList()

    /***
     * Called when the Loader starts, right before invoking loadInBackground().
     */
    override fun onStartLoading() {
        // Loads again on every start; each load re-inserts its SVGs into the provider.
        forceLoad()
        super.onStartLoading()
    }

    /**
     * Background task for the svg loader. Loads the SVGs using the url list from the args
     * Puts all results into a Pair formated list of Strings (<Url,SVG as [String]>)
     * and stores each loaded SVG in the SVG content provider.
     */
    override fun loadInBackground(): ArrayList<Pair<String, String>> {

        val returnList = arrayListOf<Pair<String,String>>()

        urlList.forEach { url ->

            // entries that are not strings are skipped
            if (url is String) {
                // A failed download becomes "" and is skipped below.
                val svg = try {
                    NetworkUtils.loadSvgStringFromRemote(url)
                } catch (e: IOException) {
                    e.printStackTrace()
                    ""
                }

                // Only non-empty results are returned and stored. A URL listed twice is loaded,
                // returned and inserted twice.
                if (svg != "" && svg != null) {
                    returnList.add(Pair(url,svg))

                    val contentValues = ContentValues()
                    contentValues.put(SvgContract.SvgEntry.SVG_URL, url)
                    contentValues.put(SvgContract.SvgEntry.SVG_PAYLOAD, svg)

                    mContext.contentResolver.insert(SvgContract.SvgEntry.CONTENT_URI, contentValues)

                }
            }
        }

        // Keeps the order of urlList, leaving out the URLs that failed.
        return returnList
    }
}
