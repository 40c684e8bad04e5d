package elnevo.zennebex.de.apppublishing.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.ImageLoader

class SearchFragment: Fragment() {

    companion object {

        /**
         * The query lives in the companion object and is not put in arguments. Every instance
         * reads the value from the most recent newInstance call, and it is not restored on
         * recreation.
         */
        private var query: String = ""

        fun newInstance(mQuery: String): SearchFragment {
            val fragment = SearchFragment()
            query = mQuery
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.search_welcome_view, container, false)

        //
        // Instantiate image view in search welcome view
        //
        val backgroundImageView = rootView.findViewById<ImageView>(R.id.background_image)
        backgroundImageView.setImageBitmap(ImageLoader.loadImageResource(rootView.resources, R.drawable.background))

        //
        // Manipulate standard text
        //
        if (query != "") {
            val headLine = rootView.findViewById<TextView>(R.id.search_welcome_view_headline)
            val searchWelcomeText = rootView.findViewById<TextView>(R.id.search_welcome_view_text)

            headLine.text = getString(R.string.search_failed_headline)
            searchWelcomeText.text = "${getString(R.string.search_failed_leading_text)} $query ${getString(R.string.search_failed_trailing_text)}"
        }

        return rootView
    }
}
