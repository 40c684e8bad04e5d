/*
 * Shows the available regions in a scaling carousel, loads them through a view model and stores
 * the region the user picks. onCreate sets up the carousel, the arrow buttons, the confirm button
 * and item taps, then starts the region load and observes its LiveData. Both the confirm button
 * and a tapped item store the chosen region id through the view model. Depending on the
 * "should_start_next_activity" extra, each then either opens the tablet or phone main screen or
 * returns RESULT_OK, and finishes.
 */
package elnevo.zennebex.de.apppublishing

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import elnevo.zennebex.de.apppublishing.adapter.RegioPickerAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class RegionPickerActivity : BaseActivity(),ItemClickSupport.OnItemClickListener {

    private val TAG : String = RegionPickerActivity::class.java.simpleName
    private lateinit var viewModel: RegionPickerActivityViewModel
    var discreteScrollView : DiscreteScrollView? = null
    val adapter = RegioPickerAdapter()
    val dataToShow = ArrayList<RegionData>()
    /**
     * Defaults to true, and onCreate replaces it with the launching intent's extra, so a caller
     * that wants a result instead of navigation passes false.
     */
    private var shouldStartNextActivity = true

    var swipeRefreshLayout : SwipeRefreshLayout? = null
    var selectButton : Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RegionPickerActivityViewModel::class.java)

        setContentView(R.layout.region_picker_activity)
        // Phones are held in portrait, while tablets keep whatever orientation the system gives
        // them.
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Falls back to an empty Bundle, so without extras the getBoolean below returns its
        // default of true.
        var arguments = intent?.extras ?: Bundle()
        shouldStartNextActivity = arguments.getBoolean("should_start_next_activity",true)
        discreteScrollView = findViewById(R.id.region_picker_coverflow)
        discreteScrollView?.adapter = adapter
        // The centered item is drawn at full size and its neighbors shrink toward 70%, pivoting at
        // bottom center so scaled cards keep a common base line.
        discreteScrollView?.setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.7f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build())

        val arrowLeft : ImageView = findViewById(R.id.arrow_left)
        val arrowRight : ImageView = findViewById(R.id.arrow_right)

        // Hide the arrow that points past the first or last region
        discreteScrollView?.addOnItemChangedListener(object  : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, i: Int) {
                if (i == 0) {
                    arrowLeft.visibility = View.INVISIBLE
                    arrowRight.visibility = View.VISIBLE
                } else {
                    if (i == adapter.itemCount - 1) {
                        arrowLeft.visibility = View.VISIBLE
                        arrowRight.visibility = View.INVISIBLE
                    } else {
                        arrowLeft.visibility = View.VISIBLE
                        arrowRight.visibility = View.VISIBLE
                    }
                }
            }
        })

        arrowLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The -1 fallback covers a missing view, so no scroll is requested then.
                var currentItem = discreteScrollView?.currentItem ?: -1
                if (currentItem > -1) {
                    discreteScrollView?.smoothScrollToPosition(currentItem-1)
                }
            }
        })

        arrowRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var currentItem = discreteScrollView?.currentItem ?: -1
                // With 5 items, positions 0 to 3 scroll forward, while at position 4 nothing
                // happens because 4 is not less than 4.
                if (currentItem < adapter.itemCount-1) {
                    discreteScrollView?.smoothScrollToPosition(currentItem+1)
                }
            }
        })

        // Keeps two items laid out beyond each edge so the shrunken neighbors stay visible, and
        // the transform is clamped beyond two positions from center.
        discreteScrollView?.setOffscreenItems(2)
        discreteScrollView?.setSlideOnFling(true)
        discreteScrollView?.setOverScrollEnabled(false)
        discreteScrollView?.setClampTransformProgressAfter(2)

        swipeRefreshLayout = findViewById(R.id.region_picker_swipe_refresh_layout)
        // The spinner stays on until the observer below gets a non-empty list, so an empty result
        // leaves it running.
        swipeRefreshLayout?.isRefreshing = true

        // Only starts the load, and the regions arrive through the LiveData observed next.
        viewModel.getRegions()

        viewModel.getRegionData().observe(this,object : Observer<List<EntityRegion>> {
            override fun onChanged(t: List<EntityRegion>) {
                if (t.isNotEmpty()) {
                    // The adapter's setData takes an ArrayList, so the observed list is cast to
                    // that type.
                    adapter.setData(t as ArrayList<EntityRegion>)
                    swipeRefreshLayout?.isRefreshing = false
                }
            }
        })

        selectButton = findViewById(R.id.region_picker_confirm_selection_button)
        selectButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onComfirmButtonClicked()
            }
        })

        // Makes this activity the item click listener, so tapping a card selects it directly
        // without the confirm button.
        ItemClickSupport.addTo(discreteScrollView as RecyclerView?).setOnItemClickListener(this)
    }

    /**
     * Reports RESULT_CANCELED to a caller waiting for a result before the activity closes.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    private fun onComfirmButtonClicked() {
        // Uses the card centered in the carousel as the selection.
        var currentItem = discreteScrollView?.currentItem ?: -1
        if (currentItem > -1) {
            var regionData = adapter.getItemAtPosition(currentItem)
            viewModel.setUserSelectedRegio(regionData._id)
            if (shouldStartNextActivity) {
                val newIntent = Intent()
                // The target is given by class name, so the same code opens either the tablet or
                // the phone main screen.
                val cls = if (AppUtils.isTablet(this)) {
                    "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
                } else {
                    "elnevo.zennebex.de.apppublishing.MainContentActivity"
                }
                newIntent.component = ComponentName(this@RegionPickerActivity, cls)
                startActivity(newIntent)
            } else {
                // Only the result code goes back, and the chosen region is kept through the view
                // model rather than in a result intent.
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    /**
     * Follows the confirm flow for the tapped position, but before navigating it also passes the
     * stored "user_selected_region" to AppUtils.addOrReplaceRegionUrls, but only when
     * DatabaseStandard.getInstance returns non-null.
     */
    override fun onItemClicked(recyclerView: RecyclerView?, position: Int, v: View?) {
        var regionData = adapter.getItemAtPosition(position)
        viewModel.setUserSelectedRegio(regionData._id)
        if (shouldStartNextActivity) {
            val newIntent = Intent()
            val cls = if (AppUtils.isTablet(this)) {
                "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
            } else {
                "elnevo.zennebex.de.apppublishing.MainContentActivity"
            }
            if (DatabaseStandard.getInstance(this) != null) {
                // as? gives null when the stored property is not a RegionData, and that null is
                // passed on unchanged.
                val user_data = (UserConfigurationManager.getPropertySerializable(this,"user_selected_region") as? RegionData)
                AppUtils.addOrReplaceRegionUrls(DatabaseStandard.getInstance(this),user_data)
            }
            newIntent.component = ComponentName(this@RegionPickerActivity, cls)
            startActivity(newIntent)
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
}
