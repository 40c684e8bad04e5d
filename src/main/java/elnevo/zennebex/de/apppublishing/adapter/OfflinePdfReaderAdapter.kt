/*
 * Pages through the files of a response, one new OfflineReaderFragment for each child of the
 * response's type-44 data object. setMetrics must be called before any page is created, since
 * getItem passes metrics with a non-null assertion. setBaseUrl is optional, and the base URL
 * defaults to an empty string.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.util.DisplayMetrics

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import elnevo.zennebex.de.apppublishing.fragments.OfflineReaderFragment
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject

class OfflinePdfReaderAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var metrics: DisplayMetrics? = null

    val data = ArrayList<DataObjectRefactored>()

    private var baseUrl = ""

    override fun getItem(position: Int): Fragment {
        val fragment = OfflineReaderFragment.newInstance()
        fragment.setData(data[position],baseUrl, metrics!!)
        return fragment
    }


    override fun getCount(): Int {
        return data.size
    }

    /**
     * If the response has no type-44 object, or that object has no children, the pager becomes
     * empty.
     */
    fun setData(data: ResponseObject) {
        this.data.clear()
        val collectionObject = AppUtils.getDataObjectByType(data.dataObject, 44)
        val fileList = collectionObject?.children
        fileList?.let {
            this.data.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * A null value keeps the previous base URL.
     */
    fun setBaseUrl(regionBaseUrl: String?) {
        regionBaseUrl?.let {
            baseUrl = it
        }
    }

    fun setMetrics(metrics: DisplayMetrics) {
        this.metrics = metrics
    }
}
