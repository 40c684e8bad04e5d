/*
 * Shows a settings list in a RecyclerView and fills it from JSON fetched through the base
 * fragment's fetchJson. onCreateView sets up the adapter and scales a background image to the list
 * once it is laid out. It then resolves the settings URL from the config content provider and
 * starts the fetch. The result comes back in handleFetchedJson, which hands it to the adapter only
 * for this fragment's loader id. onActivityResult and updateData only refresh the adapter, so
 * settingsAdapter must have been set in onCreateView before either runs.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.adapter.SettingsAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import pridano.zennebex.de.datalibrary.data.ResponseObject

class SettingsFragment : BaseFragment() {
    private var title: String? = null

    /**
     * Tags this fragment's fetch so handleFetchedJson can tell its response apart from other
     * loaders.
     */
    private val DATA_LOADER_ID = 1111234

    private lateinit var settingsAdapter: SettingsAdapter

    companion object Factory {

        fun newInstance(title: String): SettingsFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // title is set only when a bundle is given; a missing key gives an empty string.
        if (bundle != null) {
            title = bundle.getString("title", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_refactored_fragment, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.settings_recycler_view)
        if (recyclerView != null) {
            settingsAdapter = SettingsAdapter()
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = settingsAdapter

            val vto = recyclerView.viewTreeObserver
            // The background is scaled on the first pre-draw, when the list's width and height are
            // known; removing the listener first keeps this to a single pass.
            vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    recyclerView.viewTreeObserver.removeOnPreDrawListener(this)

                    val options = BitmapFactory.Options()
                    options.inScaled = false
                    val bitmap = ImageLoader.loadImageResource(resources, R.drawable.settings_background)

                    // The image is stretched to exactly the list's size, ignoring its aspect
                    // ratio, with filtering enabled.
                    val resizedBitmap = Bitmap.createScaledBitmap(bitmap, recyclerView.width, recyclerView.height, true)
                    recyclerView.background = BitmapDrawable(resources, resizedBitmap)

                    return true
                }
            })
        }


        // Reads the VALUE column of the config row whose KEY is "settings"; only the first row is
        // used, and an empty or missing result leaves urlPart null.
        val projection: Array<String> = arrayOf("VALUE")
        val selection: String = "KEY = ?"
        val selectionArgs = arrayOf("settings")

        val cursor = activity?.contentResolver?.query(
            ConfigContract.UrlEntry.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        var urlPart: String? = null
        cursor?.let {
            if (it.count > 0) {
                it.moveToFirst()
                urlPart = it.getString(it.getColumnIndex("VALUE"))
            }
            it.close()
        }
        // With no settings row the url stays Uri.EMPTY, and the fetch below gets only the output
        // parameter.
        var url = Uri.EMPTY
        urlPart?.let {
            // A value not starting with "http" is treated as a path and joined to the "base" row's
            // value, or to the base_url string resource when that row or the cursor is missing.
            url = if (!it.startsWith("http")) {
                val baseSelection: String = "KEY = ?"
                val baseSelectionArgs = arrayOf("base")

                val baseUrlCursor = activity?.contentResolver?.query(
                    ConfigContract.UrlEntry.CONTENT_URI,
                    projection,
                    baseSelection,
                    baseSelectionArgs,
                    null
                )

                val baseUrl = baseUrlCursor?.let {
                    val baseUrl = if (it.count > 0) {
                        it.moveToFirst()
                        it.getString(it.getColumnIndex("VALUE"))
                    } else getString(R.string.base_url)
                    it.close()
                    baseUrl
                } ?: getString(R.string.base_url)

                NetworkUtils.buildNetworkUri(baseUrl, it)
            } else {
                Uri.parse(it)
            }
        }
        // The output parameter is appended only when the URL lacks it, so an existing value is
        // never duplicated or overwritten.
        val outputQueryParam = url.getQueryParameter(getString(R.string.server_app_output_param_key))
        if (outputQueryParam == null) {
            url = url.buildUpon()
                .appendQueryParameter(getString(R.string.server_app_output_param_key),
                    getString(R.string.server_app_output_param_value)
                )
                .build()
        }

       // The online state is passed to fetchJson as 1 or 0 instead of a boolean.
       val networkOnline = if (AppUtils.isNetworkOnline(context)) 1 else 0
        fetchJson(url.toString(), DATA_LOADER_ID, networkOnline, 1, false)

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Rows are refreshed when an activity returns, before the result is passed on to the base
        // class.
        settingsAdapter.notifyDataSetChanged()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleFetchedJson(url: String?, loader: Int, page: Int, response: Any?) {
        // Responses for other loaders, or that are not a ResponseObject, are ignored.
        if (loader == DATA_LOADER_ID && response is ResponseObject) {
            settingsAdapter.setData(response)
        }
    }

    /**
     * Lets callers redraw rows from data the adapter already holds, without fetching again.
     */
    fun updateData() {
        settingsAdapter.notifyDataSetChanged()
    }
}
