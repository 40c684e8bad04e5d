/*
 * Displays one region as a page with a main label and a sub label. Both come from a RegionData
 * that the factory serializes into the fragment's arguments and that setArguments reads back
 * before the view is built.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import elnevo.zennebex.de.apppublishing.R

import pridano.zennebex.de.datalibrary.data.RegionData

/**
 * Region picker fragment
 */
class RegionPickerFragment: BaseFragment() {

    /**
     * Declared lateinit, so onCreateView throws if setArguments never received a RegionData.
     */
    private lateinit var regionData: RegionData

    companion object Factory {
        fun newInstance(data: RegionData): RegionPickerFragment {
            val bundle = Bundle()
            val fragment = RegionPickerFragment()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setArguments(args: Bundle?) {
        args?.getSerializable("data")?.let {
            // Values of any other type are ignored, which leaves regionData unset.
            if (it is RegionData) {
                regionData = it
            }
        }
        super.setArguments(args)
    }

    /**
     * Runs after setArguments, so regionData is already set whenever a RegionData was supplied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.region_picker_single_item, container, false)

        //
        // ImageView (disabled at the moment)
        //
        val imageView = layout?.findViewById<ImageView>(R.id.region_item_image)

        //
        // Main Label
        //
        val mainLabel = layout?.findViewById<TextView>(R.id.region_item_label)

        //
        // Sub Label
        //
        val subLabel = layout?.findViewById<TextView>(R.id.region_item_sublabel)

        //
        // Assign data
        //
        mainLabel?.text = regionData.regionLabel
        subLabel?.text = regionData.regionSubLabel

        return layout
    }

}
