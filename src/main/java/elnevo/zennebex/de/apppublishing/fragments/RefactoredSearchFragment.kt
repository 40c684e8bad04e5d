/*
 * Hosts search results: the factory stores a search URL in the arguments, and beginSearch puts a
 * ListContentFragment for the given query into the child container of the inflated layout.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import elnevo.zennebex.de.apppublishing.R

class RefactoredSearchFragment : BaseFragment() {

    var searchUrl: String? = null

    companion object Factory {
        fun newInstance(searchUrl: String): RefactoredSearchFragment {
            val fragment = RefactoredSearchFragment()
            val bundle = Bundle()
            bundle.putString("URL", searchUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setArguments(args: Bundle?) {
        // Null args give a null searchUrl, and a bundle without "URL" gives an empty string.
        searchUrl = args?.getString("URL", "")
        super.setArguments(args)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.refactored_search_fragment, container, false)
    }

    fun beginSearch(theSearchQuery: String) {
        val contentListFragment = ListContentFragment
            .newInstance("", theSearchQuery, true)
        // Each call replaces the previous result list; the commit runs asynchronously, so the
        // layout's container must exist by then.
        childFragmentManager.beginTransaction().replace(R.id.fragment_search_container, contentListFragment).commit()
    }

}
