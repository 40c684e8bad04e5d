/*
 * Shows the pages of a JSON response in a horizontally snapping carousel, lets the user pick one,
 * and returns its index to the calling activity. onCreate takes a URL from saved state or the
 * launching intent and calls fetchJson. handleFetchedJson then fills pagesData and derives
 * ressortsData, and hands both lists to the adapter. Two radio buttons switch between all pages
 * and section starts through currentStatus, which is saved with the URL when the activity is
 * recreated. A click converts a section entry back to its position in pagesData and finishes with
 * RESULT_OK.
 */
package elnevo.zennebex.de.apppublishing

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.adapter.OfflineGalleryPageChooserAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport
import elnevo.zennebex.de.apppublishing.utils.TrackingManager

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject

import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class OfflineGalleryPageChooserActivity : BaseActivity(), ItemClickSupport.OnItemClickListener {

    private val TAG = OfflineGalleryPageChooserActivity::class.java.simpleName

    private var mDiscreteScrollView: DiscreteScrollView? = null
    private var adapter = OfflineGalleryPageChooserAdapter(ArrayList())
    /**
     * Holds STATUS_SHOW_PAGES or STATUS_SHOW_RESSORTS. It decides which list the adapter shows and
     * whether onItemClicked must translate the clicked position.
     */
    private var currentStatus = 0
    private var urlToData = ""
    private var pagesData = ArrayList<DataObjectRefactored>()
    /**
     * Every entry is an object reference taken from pagesData, which is what lets onItemClicked
     * find it again with indexOf.
     */
    private var ressortsData = ArrayList<DataObjectRefactored>()

    /**
     * Passed to fetchJson as the request id. handleFetchedJson does not check it.
     */
    private val DATA_TO_SHOW_LOADER_ID = 124682

    companion object {
        const val STATUS_SHOW_PAGES = 0
        const val STATUS_SHOW_RESSORTS = 1
        const val JSON_PARSER = 811
    }

    override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
        val resultIntent = Intent()
        val extras = Bundle()
        var new_position = position
        if (this.currentStatus != STATUS_SHOW_PAGES) {
            val res: DataObjectRefactored = this.ressortsData.get(position)
            // ressortsData entries come from pagesData, so this gives the page's index in the full
            // list. For example, a section whose first page is the fourth page yields 3.
            new_position = this.pagesData.indexOf(res)
        }
        TrackingManager.getInstance()
            .trackEventNew(applicationContext, "epaper_table_of_contents", "cover_click", "", 0)
        extras.putInt("recycler_position", new_position)
        resultIntent.putExtras(extras)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Lock phones to portrait
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.offline_gallery_activity_page_chooser)
        mDiscreteScrollView = findViewById(R.id.coverflow_discrete_scroll_view)

        mDiscreteScrollView?.setOffscreenItems(2)
        mDiscreteScrollView?.setSlideOnFling(true)
        mDiscreteScrollView?.setOverScrollEnabled(false)
        // The carousel keeps two extra items laid out beyond the visible ones and disables
        // overscroll past the ends.
        mDiscreteScrollView?.setClampTransformProgressAfter(2)


        mDiscreteScrollView?.setAdapter(this.adapter)
        // The centred item is drawn at full size and its neighbours shrink toward 70%, scaled from
        // their bottom centre.
        mDiscreteScrollView?.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.7f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build()
        )

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        this.setSupportActionBar(toolbar)

        val actionBar = this.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val actionBar1 = this.supportActionBar
        actionBar1?.setTitle("")

        // Restores the chosen view after recreation and defaults to the all-pages view.
        currentStatus = savedInstanceState?.getInt("view_id", 0) ?: 0
        val allpagesOption = findViewById<RadioButton>(R.id.radio_button_first_item)
        val ressortsOption = findViewById<RadioButton>(R.id.radio_button_second_item)
        // The checked state is set before the listeners are attached, so restoring it neither
        // tracks an event nor calls setData.
        allpagesOption.isChecked = (currentStatus == STATUS_SHOW_PAGES)
        ressortsOption.isChecked = (currentStatus == STATUS_SHOW_RESSORTS)

        allpagesOption.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                TrackingManager.getInstance().trackEventNew(applicationContext, "epaper_table_of_contents", "button_clicked", buttonView.text?.toString() ?: "", 0)
                // true selects the pages list, matching the boolean that handleFetchedJson passes.
                adapter.setData(true)
                currentStatus = STATUS_SHOW_PAGES
                // Shows the carousel again only when there are pages; the sections option may have
                // hidden it.
                if(pagesData.size > 0)
                    mDiscreteScrollView?.visibility = View.VISIBLE
            }
        }


        ressortsOption.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                TrackingManager.getInstance().trackEventNew(applicationContext, "epaper_table_of_contents", "button_clicked", buttonView.text?.toString() ?: "", 0)
                adapter.setData(false)

                currentStatus = STATUS_SHOW_RESSORTS
                // Hides the carousel when no page carried a section title.
                if(ressortsData.size == 0)
                    mDiscreteScrollView?.visibility = View.GONE
            }
        }

        ItemClickSupport.addTo(mDiscreteScrollView).setOnItemClickListener(this)

        // The saved value takes precedence over the intent extra. When neither supplies a URL, no
        // fetch is started.
        urlToData = savedInstanceState?.getString("URL", "") ?: this.intent?.extras?.getString("URL", "") ?: ""
        if (urlToData != "") {
            fetchJson(urlToData,  DATA_TO_SHOW_LOADER_ID, 0, 1, true)
        }
        super.onCreate(savedInstanceState)
    }

    override fun handleFetchedJson(url: String, id: Int, loadType: Int, result: Any?) {
        if(result is ResponseObject) {
            pagesData.clear()
            // Pages are the children of the first child of the response's data object. A null
            // anywhere along that chain leaves the list empty.
            pagesData.addAll(result.dataObject?.children?.firstOrNull()?.children ?: ArrayList<DataObjectRefactored>())
            val ressorts = ArrayList<String>()
            ressortsData.clear()
            // Collect the first page of every distinct section title (content type 6)
            pagesData.forEach {
                // Keeps only the first page of each section title, meaning content type 6, and
                // skips pages whose title is null or empty. For titles A, A, B and an empty one,
                // only pages 0 and 2 are added.
                if (!AppUtils.findContentObjectByType(it, 6)?.text.isNullOrEmpty() &&
                    !ressorts.contains(
                        AppUtils.findContentObjectByType(
                            it,
                            6
                        )?.text
                    )
                ) {

                    ressortsData.add(it)
                    ressorts.add(
                        AppUtils.findContentObjectByType(it, 6)?.text
                            ?: ""
                    )
                }
            }
            // The flag comes from currentStatus, so a restored sections view stays on sections
            // after the data arrives.
            adapter.setData(pagesData, ressortsData, currentStatus == STATUS_SHOW_PAGES)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both keys are read back in onCreate.
        outState.putInt("view_id", currentStatus)
        outState.putString("URL", urlToData)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0)
                // Leaves without calling setResult, so the caller receives RESULT_CANCELED.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
