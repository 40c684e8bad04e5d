/*
 * Runs the main screen against StandInServer on port 8480, using the data in stubs/server/data,
 * with Robolectric's native graphics. It checks the segmented sport grid and its badges, a tablet
 * grid's columns, search results, and the kiosk slot in a search list. Each test opens the screen
 * through mainScreen, then uses waitFor on asynchronous loads. The current fragment is read from
 * fragment_placeholder and the cell texts from grid_fragment_recycler.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.EPaperDetailActivity
import elnevo.zennebex.de.apppublishing.FeatureSplits
import elnevo.zennebex.de.apppublishing.InAppBrowser
import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet
import elnevo.zennebex.de.apppublishing.TestSupport
import elnevo.zennebex.de.apppublishing.TestSupport.texts
import elnevo.zennebex.de.apppublishing.TestSupport.views
import elnevo.zennebex.de.apppublishing.TestSupport.waitFor
import elnevo.zennebex.de.apppublishing.fragments.RefactoredSearchFragment
import elnevo.zennebex.de.apppublishing.fragments.SearchFragment
import elnevo.zennebex.de.apppublishing.fragments.SegmentedGridLayoutFragment
import elnevo.zennebex.de.apppublishing.utils.customviews.BottomNavigationTabbar
import elnevo.zennebex.de.apppublishing.viewholder.KioskViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import standin.StandInServer
import java.nio.file.Paths
import elnevo.zennebex.de.apppublishing.R as AppR

/** From the main screen: the segmented grid with its badges, the search, the kiosk slot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GridJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        // A relative path, resolved against the directory the tests run in.
        server = StandInServer.start(8480, Paths.get("stubs/server/data"))
        FeatureSplits.install(app)
        TestSupport.registerContentService(app)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun theSportTabsSegmentsSwitchItsGridWhoseCellsShowTheirBadges() {
        val activity = mainScreen()
        val navigation = activity.findViewById<BottomNavigationTabbar>(AppR.id.bottom_navigation)
        // Index 1 is the second tab, which shows a SegmentedGridLayoutFragment.
        navigation.selectedItemId = navigation.menu.getItem(1).itemId
        waitFor { shown(activity) is SegmentedGridLayoutFragment }
        val segments = views(activity.findViewById(AppR.id.segmented_grid_button_group), RadioButton::class.java)
        assertEquals(listOf("Fußball", "Vereine"), segments.map { it.text.toString() })
        // Each segment click is followed by a wait for one of that segment's headlines before the
        // next step.
        segments[0].performClick()
        waitFor { cellTexts(activity).contains("Heimsieg im Derby") }

        segments[1].performClick()
        waitFor { cellTexts(activity).contains("Ruderclub feiert hundert Jahre") }
        val cell = grid(activity).getChildAt(0)
        // R without the AppR prefix resolves in this file's own package, so these badge ids come
        // from that R class.
        val imageBadge = cell.findViewById<View>(R.id.grid_badge_layout_attached_to_image).findViewById<ImageView>(R.id.grid_cell_badge_sw)
        // The badge image arrives asynchronously, so its drawable is awaited.
        waitFor { imageBadge.drawable != null }
        // the slot's badge names a position the cell has not: no badge is shown on the cell
        assertTrue(views(cell.findViewById(R.id.grid_badge_layout_attached_to_cell), ImageView::class.java).all { it.drawable == null })
    }

    @Test
    @Config(qualifiers = "sw720dp")
    fun aTabletsNewsGridShowsTheColumnsOfItsSet() {
        // sw720dp makes the screen a tablet, and MainContentActivityTablet is passed in place of
        // the default type.
        val activity = mainScreen(MainContentActivityTablet::class.java)
        val grid = grid(activity)
        waitFor { grid.childCount > 0 }
        // the news tab's set_1 gives a portrait tablet three columns: its three cells share the first row
        assertEquals(grid.width / 3, grid.getChildAt(0).width)
        assertEquals(listOf(0, 0, 0), (0 until grid.childCount).map { grid.getChildAt(it).top })
    }

    @Test
    fun aSearchShowsItsHitsInTheSearchGridAndATermWithoutHitsTheNoHitsPage() {
        val activity = mainScreen()
        searchFor(activity, "Neuer Radweg")
        // The hit text is awaited too, because the grid fills only after the search loads.
        waitFor { shown(activity) is GridFragment && cellTexts(activity).contains("Neuer Radweg am Hafen") }
        // the search URL: currSchemeAndHost, the config's searchUrl and the query as the grid's search parameter
        assertEquals(arrayListOf("http://localhost:8480/api/grid/search?q=Neuer%20Radweg"), shown(activity)!!.requireArguments().getSerializable("URL"))
        // Clears the launcher's starts, so the next read returns the cell's start.
        shadowOf(app).clearNextStartedActivities()
        grid(activity).getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(InAppBrowser::class.java.name, opened.component!!.className)
        // The cell's page opens with output=webview, while Pack & Go saves the same page with
        // output=app.
        assertEquals("http://localhost:8480/api/page/radweg?output=webview", opened.getStringExtra("URL"))

        searchFor(activity, "Zeppelin")
        // A term without hits shows SearchFragment with the no-hits text instead of a grid.
        waitFor { shown(activity) is SearchFragment }
        assertTrue(texts(shown(activity)!!.requireView())
            .contains("Zu Ihrer Suche nach \"Zeppelin\" wurden leider keine Ergebnisse gefunden."))
    }

    @Test
    fun aSearchListShowsTheKioskSlotsIssuesWhichOpenTheirDetail() {
        val activity = mainScreen()
        // Sets source_type to "list" on every row of the search table before searching, after
        // which the search shows RefactoredSearchFragment.
        DatabaseStandard.getInstance(app)!!.openHelper.writableDatabase.execSQL("UPDATE search SET source_type = ?", arrayOf("list"))
        searchFor(activity, "Ausgabe")
        waitFor { shown(activity) is RefactoredSearchFragment }
        // Looked up anew on each call, as the list is absent until the fragment's view is in
        // place.
        val list = { activity.findViewById<RecyclerView?>(AppR.id.content_recycler_view) }
        waitFor { list()?.findViewHolderForAdapterPosition(0) is KioskViewHolder }
        val kiosk = list()!!.findViewHolderForAdapterPosition(0)!!.itemView
        waitFor { kiosk.findViewById<ImageView>(AppR.id.kiosk_current_issue_image_view).drawable != null }
        val issues = kiosk.findViewById<RecyclerView>(AppR.id.kiosk_issues_recycler_view)
        waitFor { issues.childCount > 0 }
        // The issue list holds one item, whose view carries all four texts below; empty TextViews
        // are dropped first.
        assertEquals(1, issues.adapter!!.itemCount)
        assertEquals(listOf("Nordstadt", "Ausgabe von gestern", "Beilage", "Ausgabe zum Stadtfest"), texts(issues.getChildAt(0)).filter { it.isNotEmpty() })

        shadowOf(app).clearNextStartedActivities()
        // The second headline in that item opens the Beilage issue.
        issues.getChildAt(0).findViewById<View>(AppR.id.kiosk_issue_item_two_headline).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(EPaperDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("http://localhost:8480/epaper/beilage-heute?output=app", opened.getStringExtra("URL"))
        // The detail is built from the started intent, so the test can wait for the headline
        // loaded from that URL.
        val detail = Robolectric.buildActivity(EPaperDetailActivity::class.java, opened).setup().get()
        waitFor { detail.findViewById<TextView>(AppR.id.detail_epaper_headline).text.toString() == "Stadtfest-Beilage" }
    }

    private fun mainScreen(type: Class<out MainContentActivity> = MainContentActivity::class.java): MainContentActivity {
        TestSupport.startFromLauncher(app)
        val activity = Robolectric.buildActivity(type).setup().get()
        // Waits until a fragment is placed, so the callers' lookups have a screen to read.
        waitFor { shown(activity) != null }
        return activity
    }

    private fun searchFor(activity: MainContentActivity, query: String) {
        val search = activity.findViewById<Toolbar>(AppR.id.toolbar).menu.getItem(0)
        // Search is the toolbar's first menu item. Expanding it makes its SearchView available,
        // and setQuery with true submits at once.
        search.expandActionView()
        (search.actionView as SearchView).setQuery(query, true)
    }

    private fun shown(activity: MainContentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(AppR.id.fragment_placeholder)

    /**
     * Declared non-null, so it throws if the grid is not yet on screen; the waits use cellTexts
     * instead.
     */
    private fun grid(activity: MainContentActivity): RecyclerView = activity.findViewById(R.id.grid_fragment_recycler)

    /**
     * Null-safe, so waitFor can poll before the grid exists; an empty list keeps contains false.
     */
    private fun cellTexts(activity: MainContentActivity): List<String> =
        activity.findViewById<RecyclerView?>(R.id.grid_fragment_recycler)?.let { texts(it) } ?: emptyList()
}
