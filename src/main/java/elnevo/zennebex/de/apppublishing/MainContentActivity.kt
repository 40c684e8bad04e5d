/*
 * Bottom-tab hub driven by LiveData. The repository's navigation JSON is parsed into
 * navigationItems, whose positions become the tab bar's menu item ids. open turns a selected tab
 * into a fragment in fragment_placeholder, a new activity or an external intent. Tab icons go from
 * SvgLoader through two keyed ViewModelRenderSvgToBitmap instances to observers registered in
 * onCreate, which cache the bitmaps in ImageLoader and assign them to tabs. ContentService is
 * bound in onCreate and unbound in onDestroy.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import elnevo.zennebex.de.apppublishing.adapter.MainNavigationItem
import elnevo.zennebex.de.apppublishing.fragments.ConfigurationFragment
import elnevo.zennebex.de.apppublishing.fragments.FeedbackFragment
import elnevo.zennebex.de.apppublishing.fragments.KioskArchiveFragment
import elnevo.zennebex.de.apppublishing.fragments.KioskCoverflow
import elnevo.zennebex.de.apppublishing.fragments.MyDownloadsRefactored
import elnevo.zennebex.de.apppublishing.fragments.PremiumFragment
import elnevo.zennebex.de.apppublishing.fragments.RatingFragment
import elnevo.zennebex.de.apppublishing.fragments.RefactoredSearchFragment
import elnevo.zennebex.de.apppublishing.fragments.ScannerFragment
import elnevo.zennebex.de.apppublishing.fragments.SegmentedGridLayoutFragment
import elnevo.zennebex.de.apppublishing.fragments.SettingsFragment
import elnevo.zennebex.de.apppublishing.fragments.WebViewFragment
import elnevo.zennebex.de.apppublishing.gridlayout.GridFragment
import elnevo.zennebex.de.apppublishing.tasks.SvgLoader
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.customconfig.NavigationCustomConfiguration
import elnevo.zennebex.de.apppublishing.utils.customviews.BottomNavigationTabbar
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelRenderSvgToBitmap
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.MainActivityViewModel

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The hub: a bottom navigation built from the navigation JSON, each item opening the screen of its
 * source type, the toolbar, and the ContentService binding the hosted fragments use.
 */
open class MainContentActivity : BaseActivity() {

    /**
     * Null until onServiceConnected runs and again after a disconnect; the as? cast also leaves it
     * null when the IBinder does not implement ContentServiceInterface, so callers have to handle
     * null.
     */
    var binder: ContentServiceInterface? = null

    private lateinit var viewModel: MainActivityViewModel
    private lateinit var bottomNavigation: BottomNavigationTabbar
    /**
     * The parsed navigation entries; a menu item's id is its entry's index here, which iconUrl and
     * open rely on when they look entries up with getOrNull.
     */
    private var navigationItems = ArrayList<DataObjectRefactored>()
    /**
     * Suffixes for the plain and the selected icon; each picks both the icon URL (home.svg becomes
     * home_selected.svg) and the renderer key (icon or icon_selected).
     */
    private val iconVariants = listOf("", "_selected")

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service as? ContentServiceInterface
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_content)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (NavigationCustomConfiguration.shouldShowToolbarLogo) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            findViewById<View>(R.id.logo_container).visibility = View.VISIBLE
        }

        viewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // handleMenuItemClick may return null, in which case nothing opens; returning true accepts
        // the selection either way.
        bottomNavigation.setOnNavigationItemSelectedListener { menuItem ->
            bottomNavigation.handleMenuItemClick(menuItem)?.let { open(it, menuItem.itemId) }
            true
        }

        for (variant in iconVariants) {
            // Each emission pairs the menu indexes sharing one SVG with its drawable. The name
            // comes from the first index because loadIcons only groups equal URLs and never
            // renders an empty group. A missing name or drawable drops the emission; otherwise the
            // bitmap is cached under that name and every listed tab points at it.
            iconRenderer(variant).data.observe(this, Observer { (tabs, icon) ->
                val name = iconUrl(tabs[0], variant) ?: return@Observer
                ImageLoader.putBitmapToLruCache(name, icon?.toBitmap() ?: return@Observer)
                tabs.forEach { bottomNavigation.setIconForMenuItem(it, name, 0) }
            })
        }

        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy releases this
        // binding.
        bindService(Intent(this, ContentService::class.java), connection, Context.BIND_AUTO_CREATE)

        val navigation = viewModel.repo.get_navigationJson()
        navigation.observe(this, Observer { content -> if (content != null) showNavigation(content.json) })
        // The navigation is fetched only when the LiveData holds nothing yet, and on
        // Dispatchers.IO so the network call stays off the main thread.
        if (navigation.value == null) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    viewModel.repo.getNavigationJson(HashMap(), HashMap())
                } catch (exception: ConnectionErrorException) {
                }
            }
        }
        // A widget launch carries its link in the extras; onNewIntent repeats this for intents
        // delivered to a running instance.
        openWidgetLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openWidgetLink(intent)
    }

    override fun onDestroy() {
        unbindService(connection)
        super.onDestroy()
    }

    /**
     * Switches to the first news tab (grid), or the first tab when there is none.
     */
    fun changeToNewsTicker() {
        val menu = bottomNavigation.menu
        if (menu.size() == 0) return
        // Tabs whose navigation item has either of these two source types count as news.
        val grids = listOf(Constants.NAVIGATION_ITEM_TYPES[7], Constants.NAVIGATION_ITEM_TYPES[15])
        // Menu items are scanned in menu order and the first match wins; with none, the first menu
        // item is selected.
        val news = (0 until menu.size()).map { menu.getItem(it).itemId }
            .firstOrNull { grids.contains(bottomNavigation.getNavigationItemByIndex(it).sourceType) }
        bottomNavigation.selectedItemId = news ?: menu.getItem(0).itemId
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only a submitted query starts a search; returning false on text changes leaves typing to
        // SearchView's default handling.
        val searchView = SearchView(this)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                search(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean = false
        })
        // ALWAYS keeps the search icon in the toolbar, and COLLAPSE_ACTION_VIEW shows the field
        // only once the icon is tapped.
        menu.add(R.string.search_menu_title).setIcon(android.R.drawable.ic_menu_search).setActionView(searchView)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        return true
    }

    /**
     * The search URL is the configured searchUrl on currSchemeAndHost with the query as the grid's search parameter.
     * The config's search entry of source type grid (or the custom configuration) shows the hits in a GridFragment
     * with its template and set, any other in RefactoredSearchFragment's list.
     */
    private fun search(query: String) {
        val db = DatabaseStandard.getInstance(this)
        // Scheme and host fall back to the base_url string when the database or its entry is
        // missing; appendQueryParameter percent-encodes the query, so news today is sent as
        // news%20today.
        val url = NetworkUtils.buildNetworkUri(db?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")?.value ?: getString(R.string.base_url),
            db?.daoUrlTable()?.getUrlWithKey("searchUrl")?.value).buildUpon()
            .appendQueryParameter(getString(elnevo.zennebex.de.apppublishing.gridlayout.R.string.search_query_param), query).build().toString()
        // Only the search table's first row is read; with no row or no database, entry is null.
        val entry = db?.openHelper?.readableDatabase?.query("SELECT source_type, template, my_set FROM search")?.use {
            if (it.moveToFirst()) arrayOf(it.getString(0), it.getString(1), it.getString(2)) else null
        }
        // The custom configuration forces the grid even without a search entry; the grid then gets
        // an empty source type and null template and set.
        val fragment = if (NavigationCustomConfiguration.shouldShowGridAsSearchResultFragment || entry?.get(0) == Constants.NAVIGATION_ITEM_TYPES[7]) {
            GridFragment.newInstance(entry?.get(0) ?: "", entry?.get(1), entry?.get(2), true, arrayListOf(url), false, false)
        } else {
            RefactoredSearchFragment.newInstance(url)
        }
        // commitNow attaches the fragment synchronously, so beginSearch below runs on an attached
        // RefactoredSearchFragment; a GridFragment gets the URL through newInstance instead.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_placeholder, fragment).commitNow()
        (fragment as? RefactoredSearchFragment)?.beginSearch(url)
    }

    private fun showNavigation(json: String) {
        // Unparseable JSON or a missing children list returns early, leaving the current tabs and
        // navigationItems unchanged.
        val items = JSONParser.transformJsonToDataObject(json)?.dataObject?.children ?: return
        // Assigned before setupMenuItems and loadIcons, since iconUrl reads navigationItems.
        navigationItems = items
        bottomNavigation.setupMenuItems(items)
        loadIcons()
        // Only an empty slot gets the first tab, so a re-delivered navigation or a fragment
        // restored after recreation stays.
        if (supportFragmentManager.findFragmentById(R.id.fragment_placeholder) == null) {
            // the first tab shown, which is not the navigation's first item when that one is inactive
            bottomNavigation.menu.children.firstOrNull()?.let { open(bottomNavigation.getNavigationItemByIndex(it.itemId), it.itemId) }
        }
    }

    /**
     * The tab icons: SvgLoader loads each SVG a tab names, ViewModelRenderSvgToBitmap of its variant renders it once for
     * the tabs (menu indexes) that name it, and the observer in onCreate hands it to the tab bar.
     */
    private fun loadIcons() {
        val tabs = 0 until bottomNavigation.menu.size()
        // URLs of every tab in both variants are collected and deduplicated, so an SVG shared by
        // several tabs is loaded once.
        val urls = iconVariants.flatMap { variant -> tabs.mapNotNull { iconUrl(it, variant) } }.distinct()
        // restartLoader with id 0 drops any earlier load, so a newer navigation replaces the
        // previous icons.
        LoaderManager.getInstance(this).restartLoader(0, bundleOf("data" to ArrayList(urls)), object : LoaderManager.LoaderCallbacks<ArrayList<Pair<String, String>>> {
            override fun onCreateLoader(id: Int, args: Bundle?) = SvgLoader(this@MainContentActivity, args)

            override fun onLoadFinished(loader: Loader<ArrayList<Pair<String, String>>>, svgs: ArrayList<Pair<String, String>>) {
                // If tabs 0 and 2 both name news.svg, it is rendered once for [0, 2] by the plain
                // renderer; news_selected.svg matches no plain URL and goes only to the selected
                // renderer.
                for ((url, svg) in svgs) for (variant in iconVariants) {
                    val named = tabs.filter { iconUrl(it, variant) == url }
                    if (named.isNotEmpty()) iconRenderer(variant).renderSvgToDrawable(ArrayList(named), svg)
                }
            }

            override fun onLoaderReset(loader: Loader<ArrayList<Pair<String, String>>>) {}
        })
    }

    /**
     * A tab's icon is the SVG its navigation item names in content.url; its selected icon is the SVG of that name with
     * "_selected", the name by which setIconForMenuItem tells the two apart.
     */
    private fun iconUrl(menuIndex: Int, variant: String): String? =
        bottomNavigation.menu.children.elementAtOrNull(menuIndex)?.let { navigationItems.getOrNull(it.itemId) }?.content?.url
            ?.replace(".svg", "$variant.svg")

    /**
     * The keys give two separate instances that ViewModelProvider returns again on every call, so
     * renders started in loadIcons reach the observers from onCreate.
     */
    private fun iconRenderer(variant: String) = ViewModelProvider(this).get("icon$variant", ViewModelRenderSvgToBitmap::class.java)

    /**
     * The widget's rows send URL and type=web.
     */
    private fun openWidgetLink(intent: Intent) {
        val extras = intent.extras ?: return
        // Both the type NAVIGATION_ITEM_TYPES[0] and a URL extra are required; all extras are
        // forwarded to ContentActivity.
        if (extras.getString("type") == Constants.NAVIGATION_ITEM_TYPES[0] && extras.getString("URL") != null) {
            startActivity(Intent(this, ContentActivity::class.java).putExtras(extras))
        }
    }

    /**
     * index is the item's position in the navigation JSON; a segmented grid takes its segments (caption and URL)
     * from that entry's items.
     */
    private fun open(item: MainNavigationItem, index: Int) {
        val types = Constants.NAVIGATION_ITEM_TYPES
        // Missing url and headline become empty strings for the factories below.
        val url = item.url ?: ""
        val headline = item.headline ?: ""
        val fragment: Fragment? = when (item.sourceType) {
            types[0] -> WebViewFragment.newInstance(url, arrayListOf(url))
            types[1] -> ConfigurationFragment.newInstance()
            types[2] -> PremiumFragment.newInstance(headline)
            types[3] -> FeedbackFragment.newInstance()
            types[4] -> RatingFragment.newInstance()
            types[6] -> ScannerFragment.newInstance()
            types[7] -> GridFragment.newInstance(item.sourceType, item.template, item.set, false, arrayListOf(url),
                true, item.ressortFilterActivated)
            types[13] -> SettingsFragment.newInstance(headline)
            // Segment URLs and captions are parallel lists of equal length in child order, missing
            // values becoming empty strings; an index with no entry gives no segments.
            types[15] -> navigationItems.getOrNull(index)?.children.orEmpty().let { segments ->
                SegmentedGridLayoutFragment.newInstance(item.sourceType, item.template, item.set,
                    segments.mapTo(ArrayList()) { it.meta?.url ?: "" }, segments.mapTo(ArrayList()) { it.content?.text ?: "" },
                    item.ressortFilterActivated)
            }
            types[16] -> KioskArchiveFragment.newInstance(url)
            types[17] -> KioskCoverflow.newInstance(url)
            types[18] -> MyDownloadsRefactored.newInstance(headline)
            else -> null
        }
        if (fragment != null) {
            // A plain commit suffices because nothing is called on the fragment afterwards.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_placeholder, fragment).commit()
            setToolbarTitle(headline)
            return
        }
        // Types without a fragment leave the current fragment and title in place; a type matched
        // in neither when does nothing.
        when (item.sourceType) {
            types[5] -> openExternal(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // The URL is first tried as a package name; with no launch intent for it, it is opened
            // as a URI.
            types[8] -> openExternal(packageManager.getLaunchIntentForPackage(url) ?: Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            types[9] -> startActivity(Intent(this, TopicsActivity::class.java))
            types[10] -> startActivity(Intent(this, RessortsActivity::class.java))
            // The login screen is named by class, the tablet class when isTablet is true.
            types[11] -> startActivity(Intent().setComponent(ComponentName(this,
                if (isTablet) "elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginActivityTablet"
                else "elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginActivity")))
            // The literal region_picker opens the picker as well as NAVIGATION_ITEM_TYPES[12].
            types[12], "region_picker" -> startActivity(Intent(this, RegionPickerActivity::class.java))
            types[14] -> logout()
            types[19] -> startActivity(Intent(this, InAppPurchaseActivity::class.java))
        }
    }

    /**
     * Without an app for the intent, the ActivityNotFoundException is caught and the tap does
     * nothing.
     */
    private fun openExternal(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Once the login is gone the splash decides the next screen again.
     */
    private fun logout() {
        // The observer is attached before viewModel.logout is called; a null user or an empty
        // hash_id counts as logged out and replaces this screen with SplashActivity.
        viewModel.userData.observe(this, Observer { user ->
            if (user == null || user.hash_id == "") {
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }
        })
        viewModel.logout()
    }
}
