/*
 * Shows a publication's pages as a vertical list and hands the user's choice back to whoever
 * opened it. The geometry URL from the intent extras goes to the view model, whose `_geometryData`
 * observer passes non-empty JSON back to `parseGeometryData`. The parsed pages then arrive at the
 * `_parsedGeometryAndArticles` observer and fill the adapter. Taps come back through
 * `onBottomBarPopupItemClicked`. A main item returns its page index as the result. Any other item
 * either returns its URL or starts an article view that answers the original caller.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PageChooserActivityBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

/**
 * This class is responsible for displaying the pages-bottom bar of a publication
 */

class PageChooserActivity : BaseActivity(), OnBottomBarPopupItemClicked {

    /**
     * Created with the activity; `onCreate` attaches it to the list and registers this activity as
     * its click listener.
     */
    private val recyclerAdapter = BottomBarPagesAdapter()
    private lateinit var binding: PageChooserActivityBinding
    /**
     * Filled from the intent extras in `onCreate`; a missing extra becomes "", so these are never
     * left uninitialised after `onCreate`.
     */
    private lateinit var offlineUrl: String
    private lateinit var geometryUrl: String
    private lateinit var caller: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.page_chooser_activity)

        // `ViewModelProvider(this)` scopes the model to this activity. The lazy delegate creates
        // it on first use, at the `getGeometryData` call.
        val model: SinglePagePdfReaderViewModel by lazy {
            ViewModelProvider(this).get(SinglePagePdfReaderViewModel::class.java)
        }

        binding.pagesChooserRecyclerView.adapter = recyclerAdapter

        binding.pagesChooserRecyclerView.layoutManager = LinearLayoutManager(this)

        recyclerAdapter.setOnBottomBarPopupItemClickedListener(this)

        val bundle = intent.extras
        geometryUrl = bundle?.getString("URL", "") ?: ""
        caller = bundle?.getString("caller_name", "") ?: ""
        offlineUrl = bundle?.getString("offline_url", "") ?: ""

        // -1 means no page is preselected; the data observer then skips selecting and scrolling.
        val currentlyVisibleIndex = bundle?.getInt("selected_page_index", -1) ?: -1

        // The load is requested before the observers are attached. This still works because
        // LiveData hands its latest value to an observer once the activity is started.
        model.getGeometryData(geometryUrl)

        model._parsedGeometryAndArticles.observe(
            this,
            object : Observer<List<PageItem>> {

                override fun onChanged(t: List<PageItem>?) {
                    if (t == null) return
                    // `setData` takes an `ArrayList`, so only lists of that type reach the
                    // adapter; other `List` types are skipped.
                    if (t is ArrayList<*>) {
                        recyclerAdapter.setData(t as ArrayList<PageItem>)
                        // The selection and scroll are repeated here because the scroll target is
                        // computed by the adapter from its data, which has only now been set.
                        if (currentlyVisibleIndex >= 0) {
                            recyclerAdapter.setCurrentlyVisiblePage(currentlyVisibleIndex)
                            binding.pagesChooserRecyclerView.scrollToPosition(
                                recyclerAdapter.getCurrentlyExpandedMainItemPosition()
                            )
                        }
                    }
                }
            }
        )

        model._geometryData.observe(
            this,
            object : Observer<EntityContent> {

                override fun onChanged(t: EntityContent?) {
                    // Null content or empty JSON means there is nothing to parse. The parse result
                    // comes back through the page-list observer above.
                    if (t == null || t.json == "") return
                    model.parseGeometryData(t.json)
                }
            }
        )

        // Runs right away, before any loaded data, using -1 when no index was passed.
        recyclerAdapter.setCurrentlyVisiblePage(currentlyVisibleIndex)
        binding.pagesChooserRecyclerView.scrollToPosition(
            recyclerAdapter.getCurrentlyExpandedMainItemPosition()
        )
    }

    /**
     * Main items return `page_index` as a String extra with `RESULT_OK`. Other items either return
     * `offline_url` and `URL`, or open an article view.
     */
    override fun onBottomBarPopupItemClicked(item: BottomBarPopupItem) {
        when (item.itemType) {
            BottomBarPopupItem.TYPE_MAIN -> {
                val sentPageIndex = item.additionalData["page_index"] as String? ?: ""
                // With no page index the chooser stays open and sets no result.
                if (sentPageIndex == "") return
                val returnIntent = Intent()
                returnIntent.putExtras(
                    bundleOf(
                        "page_index" to sentPageIndex
                    )
                )
                setResult(Activity.RESULT_OK, returnIntent)
                this.finish()
            }
            else -> {
                // Matching is by substring of the `caller_name` extra, so any caller name
                // containing either view name takes this branch.
                if (caller.contains("OnlineArticleView") ||
                    caller.contains("OfflineArticleView")
                ) {
                    val returnIntent = Intent()
                    returnIntent.putExtras(
                        bundleOf(
                            "offline_url" to offlineUrl,
                            "URL" to item.additionalData["URL"] as String?
                        )
                    )
                    setResult(Activity.RESULT_OK, returnIntent)
                    this.finish()
                } else {
                    // Otherwise the article view is started by class name. Online or offline is
                    // chosen by the network state at the moment of the click, and this chooser
                    // then closes; the article answers this chooser's caller in its place.
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    val activityName =
                        if (AppUtils.isNetworkOnline(this))
                            "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnlineArticleView"
                        else
                            "elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleView"
                    intent.component = ComponentName(
                        this.packageName,
                        activityName
                    )
                    intent.action = Intent.ACTION_VIEW
                    // Keys absent from `additionalData` are put into the bundle as null values.
                    val extras = bundleOf(
                        "offline_data" to item.additionalData["offline_data"] as String?,
                        "offline_url" to offlineUrl,
                        "URL" to item.additionalData["URL"] as String?,
                        "page_index" to item.additionalData["page_index"] as String?
                    )
                    intent.putExtras(extras)

                    this.startActivity(intent)
                    // This chooser closes right after the article view starts, so it is not left
                    // behind that view.
                    this.finish()
                }
            }
        }
    }
}
