/*
 * Shows a grid of content from one of several URLs in a RecyclerView, with optional segmented
 * buttons to switch between URLs and optional pull-to-refresh. setArguments parses the arguments
 * into fields, and onCreateView wires up the buttons and the refresh gesture. onActivityCreated
 * delays gridSetup until the first pre-draw, so the RecyclerView's width is known when items are
 * sized. gridSetup builds the adapter and layout manager and then starts loadData, which fetches
 * the grid, filters and orders its rows by the user's active ressorts, and passes the result to
 * the adapter. Each loadData call cancels the previous job, so only the newest load updates the
 * adapter.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RadioButton

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.fragments.BaseFragment
import elnevo.zennebex.de.apppublishing.fragments.SearchFragment
import elnevo.zennebex.de.apppublishing.utils.RessortsManager
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.parser.data_json.FullDataJsonObject

import info.hoang8f.android.segmented.SegmentedGroup

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okhttp3.HttpUrl

class GridFragment : BaseFragment() {

    /**
     * Assigned only in gridSetup; loadData checks isInitialized before using it, so a load that
     * finishes before setup skips the adapter update instead of throwing.
     */
    private lateinit var adapter: GridRecyclerAdapter
    /**
     * Load in progress; cancelled when a newer load starts, so the isActive check in the older job
     * skips its adapter update.
     */
    private var currentLoadingJob: Job? = null
    /**
     * Index into urls chosen by the segmented buttons: button i loads urls[i], and the first
     * button is the default.
     */
    private var currentUrlIndex = 0
    private var gridType: String? = null
    private var ressortFilterActivated = false
    private var search = false
    private var withSwipeRefreshLayout = false

    /**
     * These lateinit fields are assigned only when setArguments receives a non-null bundle;
     * reading them before that throws.
     */
    private lateinit var captions: ArrayList<String>
    private lateinit var set: String
    private lateinit var template: String
    private lateinit var urls: ArrayList<String>
    private lateinit var viewModel: GridViewModel


    /**
     * Runs as soon as arguments are assigned. Missing keys fall back to empty strings or lists,
     * search false and swipe refresh true. Both lists keep only their String elements.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        if (bundle != null) {
            gridType = bundle.getString("SOURCE_TYPE", "") ?: ""
            template = bundle.getString("template", "") ?: ""
            search = bundle.getBoolean("list_type", false)
            urls =
                (bundle.getSerializable("URL") as? ArrayList<*>)?.filterIsInstanceTo(ArrayList<String>()) ?: ArrayList()
            captions =
                (bundle.getSerializable("caption") as? ArrayList<*>)?.filterIsInstanceTo(ArrayList<String>()) ?: ArrayList()
            set = bundle.getString("set", "") ?: ""
            withSwipeRefreshLayout = bundle.getBoolean("FORMAT", true)
            ressortFilterActivated = bundle.getBoolean("ressort_filter", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, parent, savedInstanceState)

        val v = inflater.inflate(R.layout.grid_fragment, parent, false)

        val buttonGroup: SegmentedGroup? = v.findViewById(R.id.grid_button_group)
        buttonGroup?.run {
            // Caption count picks the buttons: 0 or 1 hides the group, 2 removes the second child,
            // and more keeps every child. Each remaining RadioButton takes the caption at its
            // index, or null text if captions run out.
            when (captions.size) {
                0, 1 -> visibility = View.GONE
                2 -> removeViewAt(1)
            }
            if (visibility != View.GONE) {
                for (i in 0 until childCount) {
                    val button = getChildAt(i) as? RadioButton
                    button?.apply {
                        // Select first button by default
                        if (i == 0) isChecked = true
                        // Set tab caption
                        text = captions.getOrNull(i)
                        // Click listener
                        setOnClickListener {
                            TrackingManager.getInstance().trackEventNew(
                                this@GridFragment.context,
                                "segmented_grid",
                                "button_click",
                                text?.toString() ?: "",
                                0
                            )
                            // Store the index, then reload, so the button order must match the
                            // urls order; for example, the third button loads urls[2].
                            currentUrlIndex = i
                            loadData()
                        }
                    }
                }
            }
        }

        // Without the flag the gesture is disabled, but gridSetup and loadData still set the
        // refresh indicator.
        v.findViewById<SwipeRefreshLayout>(R.id.grid_swipe_refresh_layout)?.run {
            if (withSwipeRefreshLayout) {
                setOnRefreshListener {
                    loadData()
                }
            } else {
                isEnabled = false
            }
        }

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(GridViewModel::class.java)

        // gridSetup needs the measured RecyclerView width, so this one-shot listener runs it
        // before the first frame and then removes itself; returning true lets the frame draw.
        view?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                gridSetup()
                view?.viewTreeObserver?.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    internal fun loadData() {
        currentLoadingJob?.cancel()
        currentLoadingJob = launch {
            // Active ressorts in the user's sort order
            val userRessorts = RessortsManager.getUserSortedRessortEntities(activity as Context)
                .filter { it.active }

            val httpHeaders: HashMap<String, String> = hashMapOf(
                "source-type" to "grid",
                "HTTP-X-CLIENT" to "wrapper-app"
            )
            // labelRes is an Int, so this is non-null whenever context is; the edition header is
            // added only for the targets "AN" or "AZ".
            val stringApplicationInfoLabel = context?.applicationInfo?.labelRes
            if (stringApplicationInfoLabel != null) {
                val target = UserConfigurationManager.getTarget(context)
                if (target == "AN" || target == "AZ") {
                    httpHeaders["x-edition"] = target
                }
            }

            // A null result skips row processing and the adapter update, but the refresh indicator
            // is still cleared at the end.
            val grid: FullDataJsonObject? =
                viewModel.repo.getContentJsonGeneric(
                    urls[currentUrlIndex],
                    httpHeaders,
                    "",
                    FullDataJsonObject::class.java
                )

            grid?.data?.rows?.run {
                if (size > 0) {
                    // Filter hero slots for ressort
                    val iterator = iterator()
                    // Rows tagged with a ressort the user has not activated are removed; rows
                    // without a ressort are always kept.
                    while (iterator.hasNext()) {
                        val ressort = iterator.next().slot?.meta?.ressort.orEmpty()
                        if (ressort.isNotEmpty()) {
                            if (userRessorts.none { it.ressortId == ressort }) {
                                iterator.remove()
                            }
                        }
                    }
                    // Sort hero according to ressortSorting
                    sortWith(Comparator { o1, o2 ->
                        val o1Index =
                            userRessorts.indexOfFirst { it.ressortId == o1.slot?.meta?.ressort }
                        val o2Index =
                            userRessorts.indexOfFirst { it.ressortId == o2.slot?.meta?.ressort }
                        // Rows sort by the position of their ressort in the user's order. Untagged
                        // rows get -1 and move to the front, and the stable sort keeps their
                        // original order among equal keys. Example: order [sport, politics] and
                        // rows [politics A, untagged B, sport C] give keys 1, -1, 0 and the result
                        // B, C, A.
                        compareValues(o1Index, o2Index)
                    })
                }
                // Search result is empty, switch to fallback grid and inject query
                else {
                    // With no rows, the query defaults to the fallback string. For a search with
                    // exactly one URL, that URL's search parameter, wrapped in double quotes,
                    // replaces it. A non-search grid with no rows stays in place.
                    var query = getString(R.string.search_failed_fallback_query)
                    if (search) {
                        if (urls.size == 1) {
                            val url = HttpUrl.parse(urls[0])
                            url?.apply {
                                queryParameter(getString(R.string.search_query_param))?.apply {
                                    query = "\"$this\""
                                }
                            }
                        }
                        // id is the container this fragment was added under, so the SearchFragment
                        // takes its place there.
                        parentFragmentManager
                            .beginTransaction()
                            .replace(id, SearchFragment.newInstance(query))
                            .commit()
                    }
                }
            }

            // All three checks are needed: the job may have been superseded, the fetch may have
            // failed, or setup may not have built the adapter yet.
            if (isActive && grid != null && this@GridFragment::adapter.isInitialized) {
                // Scroll to top if recycler scrolled already
                view?.findViewById<RecyclerView>(R.id.grid_fragment_recycler)?.run {
                    // Scrolls only when the list already shows items, so new data starts at the
                    // top.
                    if (childCount > 0) scrollToPosition(0)
                }
                // Update adapter data
                adapter.setData(grid)
            }

            // Runs after every load that reaches this point, whether or not data arrived.
            view?.findViewById<SwipeRefreshLayout>(R.id.grid_swipe_refresh_layout)?.isRefreshing =
                false
        }
    }

    /**
     * Builds the adapter and span-based layout for the measured width, then starts the first load,
     * so loadData finds the adapter already set.
     */
    private fun gridSetup() {
        launch {
            view?.findViewById<SwipeRefreshLayout>(R.id.grid_swipe_refresh_layout)?.isRefreshing =
                true

            if (!isActive) return@launch

            view?.findViewById<RecyclerView>(R.id.grid_fragment_recycler)?.apply {
                val selectedRegion = UserConfigurationManager.getPropertySerializable(
                    context,
                    "user_selected_region"
                )
                // A search with a selected region that has a non-empty scheme and host uses that;
                // otherwise the stored "base" URL is used, which may be null.
                val removerBase = if (search &&
                    selectedRegion is RegionData &&
                    selectedRegion.currSchemeAndHost.isNotEmpty()
                ) {
                    selectedRegion.currSchemeAndHost
                } else {
                    DatabaseStandard.getInstance(context)
                        ?.daoUrlTable()
                        ?.getUrlWithKey("base")
                        ?.value
                }

                // Setup itemSize
                val orientation = context.resources.configuration.orientation
                // Called before totalColumnSpan is read below; its result becomes the adapter's
                // removeZoneRails flag.
                val removeZoneRails = viewModel.setupGridLayout(set, orientation, isTablet())

                val itemWidth = width / viewModel.totalColumnSpan

                // Phones shrink the height by the factor. Example: width 1080 and span 2 give an
                // item width of 540 and a height of 1080/1.4=771, then 771/2=385. With image_top
                // the height is 1080/0.9=1200, then 600. Tablets use width/span for both.
                val itemHeightFactor =
                    when {
                        isTablet() -> 1.0f
                        template == "image_top" -> .9f
                        else -> 1.4f
                    }

                val itemHeight =
                    (if (isTablet()) width else (width / itemHeightFactor).toInt()) / viewModel.totalColumnSpan

                // Setup Adapter
                val gridAdapter = GridRecyclerAdapter(
                    removerBase,
                    itemWidth,
                    itemHeight,
                    viewModel,
                    template,
                    removeZoneRails,
                    search
                )
                // Inside apply this sets RecyclerView.adapter, not the fragment field.
                adapter = gridAdapter
                // Stored in the fragment as well, so loadData can pass new results to it.
                this@GridFragment.adapter = gridAdapter

                // Setup Layout Manager
                layoutManager = SpannableGridLayoutManager(
                    if (isTablet()) {
                        // On tablets each position takes the column and row span the view model
                        // gives it.
                        SpannableGridLayoutManager.GridSpanLookup { position ->
                            val cellSize = viewModel.getCellSizeForPosition(position)
                            SpannableGridLayoutManager.SpanInfo(cellSize.first, cellSize.second)
                        }
                    } else {
                        // On phones every item is a single 1×1 cell.
                        SpannableGridLayoutManager.GridSpanLookup {
                            SpannableGridLayoutManager.SpanInfo(1, 1)
                        }
                    },
                    viewModel.totalColumnSpan,
                    itemHeightFactor
                )

                // Add item decoration depending on template
                when (template) {
                    "image_border" -> addItemDecoration(MarginItemDecoration(15))
                    else -> {
                    }
                }

                // Load data
                if (isActive) loadData()
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with its argument bundle. No caption list is stored, so captions
         * stay empty and the segmented buttons are hidden for fragments built here.
         */
        fun newInstance(
            gridType: String,
            template: String?,
            set: String?,
            search: Boolean,
            urls: ArrayList<String>,
            withSwipeRefreshLayout: Boolean,
            ressortFilterActivated: Boolean
        ): GridFragment {
            val frag = GridFragment()

            val bundle = Bundle()
            bundle.putString("SOURCE_TYPE", gridType)
            bundle.putString("template", template)
            bundle.putBoolean("list_type", search)
            bundle.putSerializable("URL", urls)
            bundle.putString("set", set)
            bundle.putBoolean("FORMAT", withSwipeRefreshLayout)
            bundle.putBoolean("ressort_filter", ressortFilterActivated)
            // Assigning arguments calls the setArguments override, which fills the fields right
            // away.
            frag.arguments = bundle

            return frag
        }
    }
}
