/*
 * Shows the search welcome screen with a background image and, when given a query, turns it into a
 * no-results message. The query is stored in the arguments bundle, so onCreateView reads it back
 * each time the view is built.
 */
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
         * The query is put in the fragment's arguments, so each instance keeps its own and gets it
         * back on recreation.
         */
        fun newInstance(mQuery: String): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = Bundle().apply { putString("query", mQuery) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments or a missing key give an empty query, which keeps the layout's default
        // welcome text.
        val query = arguments?.getString("query") ?: ""
        val rootView = inflater.inflate(R.layout.search_welcome_view, container, false)

        //
        // Instantiate image view in search welcome view
        //
        val backgroundImageView = rootView.findViewById<ImageView>(R.id.background_image)
        // The background is decoded through ImageLoader and set as a bitmap each time the view is
        // created.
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
