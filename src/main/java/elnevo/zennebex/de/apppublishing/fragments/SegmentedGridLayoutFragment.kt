/*
 * Hosts a row of segment buttons above a child container and swaps a GridFragment into that
 * container for the chosen segment. setArguments fills the url and caption lists and the grid
 * parameters; onCreateView labels the buttons and defers the first load to the first pre-draw
 * pass. loadData replaces the child grid for a given index but makes no transaction while the
 * state-saved flag is set. onResume then loads index 0 if no grid was ever shown and clears the
 * flag. The selected index lives in the companion, so every instance reads and writes the same
 * value.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioButton
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.gridlayout.GridFragment
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import info.hoang8f.android.segmented.SegmentedGroup

/**
 * Shows one GridFragment at a time, one per segment button; captions label the buttons and
 * urls supply each segment's data by the same index.
 */
class SegmentedGridLayoutFragment : BaseFragment() {
    private var gridType: String? = null
    private var template: String? = null
    var set: String? = null
    private var ressortFilterActivated = false
    private var heightToUseForCellMeasurement: Int? = null
    private var fragmentLoaded = false
    private var savedInstanceState = false

    var container: LinearLayout? = null

    val urls: ArrayList<String> = ArrayList()
    private val captions: ArrayList<String> = ArrayList()

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // A missing or non-list extra leaves urls as it was; otherwise the list is replaced,
        // keeping String entries in their original order.
        val url = bundle?.getSerializable("URL") as? ArrayList<*>
        if (url != null) {
            urls.clear()
            for (item in url) {
                if (item is String || item == null) {
                    urls.add(item as String)
                }
            }
        }
        val caption = bundle?.getSerializable("caption") as? ArrayList<*>
        if (caption != null) {
            captions.clear()
            for (item in caption) {
                if (item is String || item == null) {
                    captions.add(item as String)
                }
            }
        }
        // Missing keys give empty strings and a false filter flag, while a null bundle leaves the
        // three strings null.
        gridType = bundle?.getString("SOURCE_TYPE", "")
        template = bundle?.getString("template", "")
        set = bundle?.getString("set", "")
        ressortFilterActivated = bundle?.getBoolean("ressort_filter", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.segmented_grid_fragment, container, false)
        // The shared index may come from another instance with more segments, so it is reset to 0
        // when out of range, e.g. index 2 with two urls becomes 0.
        if (selectedSegmentIndex >= urls.size) {
            selectedSegmentIndex = 0
        }
        val buttonGroup: SegmentedGroup? = view.findViewById<SegmentedGroup>(R.id.segmented_grid_button_group)
        if (buttonGroup != null) {
            // With zero or one caption the buttons are hidden; with two, the child at index 1 is
            // removed before labelling, so the buttons after it move down one position; other
            // counts keep the layout as it is.
            when (captions.size) {
                0, 1 -> buttonGroup.visibility = View.GONE
                2 -> buttonGroup.removeViewAt(1)
            }
            if (buttonGroup.visibility != View.GONE) {
                // The button index i serves as both caption index and url index; buttons past the
                // end of captions get null text through getOrNull.
                for (i in 0 until buttonGroup.childCount) {
                    run {
                        val mButton = buttonGroup.getChildAt(i) as? RadioButton
                        if (mButton != null) {
                            if (i == selectedSegmentIndex) {
                                mButton.isChecked = true
                            }
                            mButton.text = captions.getOrNull(i)
                            mButton.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // The click is tracked with the button's caption, then that
                                    // segment's grid is loaded and stored as the shared selection.
                                    TrackingManager.getInstance().trackEventNew(context, "segmented_grid", "button_click", (mButton.text?.toString() ?: ""), 0)
                                    loadData(i);
                                    selectedSegmentIndex = i
                                }
                            })
                        }
                    }
                }
            }
        }

        // Loading waits for the first pre-draw so the view has a measured height when loadData
        // reads it; the listener removes itself, so this runs once per created view.
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                loadData(selectedSegmentIndex)
                view.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
        return view
    }

    private fun loadData(position: Int) {
        // Positions outside the url list do nothing.
        if (urls.size > position) {
            val url = urls.get(position)

            // The height is captured on the first load and kept for all later loads.
            if (heightToUseForCellMeasurement == null) {
                heightToUseForCellMeasurement = view?.height
            }
            // No transaction is made between onSaveInstanceState and onResume, since committing
            // after state is saved throws IllegalStateException.
            if (!savedInstanceState) {
                // The block runs only while the fragment has a context.
                context?.resources?.let {
                    // The grid receives only this segment's url, wrapped in a one-element list.
                    val fragment = GridFragment.newInstance(
                        gridType ?: "",
                        template,
                        set,
                        false,
                        arrayListOf(url),
                        true,
                        ressortFilterActivated)
                    // replace discards the previous segment's grid, so one grid shows at a time.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.segment_grid_fragment_container, fragment)
                        .commit()

                    fragmentLoaded = true
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savedInstanceState = true
    }

    override fun onResume() {
        super.onResume()
        // If no grid was ever shown, index 0 is loaded now; the flag is cleared in every case.
        if (savedInstanceState && !fragmentLoaded) {
            loadData(0)
        }
        savedInstanceState = false
    }

    companion object Factory {
        // Shared by all instances so the chosen segment survives recreation
        private var selectedSegmentIndex = 0

        /**
         * Packs the parameters under the keys setArguments reads; urls and caption must line up by
         * index, since one index picks both.
         */
        fun newInstance(gridType: String,
                        template: String?,
                        set: String?,
                        urls: ArrayList<String>,
                        caption: ArrayList<String>,
                        ressortFilterActivated: Boolean) : SegmentedGridLayoutFragment {
            val fragment = SegmentedGridLayoutFragment()
            val args = Bundle()
            args.putSerializable("URL", urls)
            args.putSerializable("caption", caption)
            args.putString("SOURCE_TYPE", gridType)
            args.putString("template", template)
            args.putString("set", set)
            args.putBoolean("ressort_filter", ressortFilterActivated)
            fragment.arguments = args
            return fragment
        }
    }
}
