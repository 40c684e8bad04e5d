/*
 * Checks the grid and list rules through the real adapter, view model and fragments under
 * Robolectric. The first two tests build cells through GridRecyclerAdapter. The third maps parsed
 * JSON rows to list view type names. The fourth puts a grid definition into the config provider
 * and reads the spans back from GridViewModel, and the last two drive the no-hits search page.
 * Suspend setup calls go through the setup helper, which blocks until the coroutine has finished.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.content.ContentValues
import android.content.res.Configuration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import elnevo.zennebex.de.apppublishing.FeatureSplits
import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.R as AppR
import elnevo.zennebex.de.apppublishing.TestSupport.texts
import elnevo.zennebex.de.apppublishing.TestSupport.waitFor
import elnevo.zennebex.de.apppublishing.fragments.SearchFragment
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.viewholder.adapters.util.ListContentRow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import pridano.zennebex.de.datalibrary.parser.data_json.FullDataJsonObject
import standin.StandInServer
import java.nio.file.Paths

/** The rules the grid and search jobs rest on: view types from the JSON, grid layout definitions, the search fallback. */
@RunWith(RobolectricTestRunner::class)
class GridRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aGridRowsViewTypeIsItsCellSizeAndImageFlagWhichPicksTheCellLayout() {
        // Runs before anything is built, as in every test here that creates adapter cells or the
        // main activity.
        FeatureSplits.install(app)
        val rows = """{"data": {"rows": [
            {"slot": {"meta": {"id": 1}, "items": [{"headline": {"content": {"text": "A"}}}, {"media_item": {"content": {"url": "/img/a.png"}}}]}},
            {"slot": {"meta": {"id": 2}, "items": [{"headline": {"content": {"text": "B"}}}]}}]}}"""
        val adapter = GridRecyclerAdapter(null, 100, 100, GridViewModel(app), "image_top", false, false)
        adapter.setData(Gson().fromJson(rows, FullDataJsonObject::class.java))
        // The two rows differ only in row 1's media_item, and their view types differ only in the
        // last digit: 111 with the image, 110 without.
        assertEquals(listOf(111, 110), (0..1).map { adapter.getItemViewType(it) })
        val parent = FrameLayout(app)
        // Each view type is only created, not bound, so the layout that the view type picks alone
        // decides whether an image view exists.
        assertNotNull(adapter.onCreateViewHolder(parent, 111).itemView.findViewById(R.id.grid_cell_image))
        assertNull(adapter.onCreateViewHolder(parent, 110).itemView.findViewById(R.id.grid_cell_image))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCellInTheNoImageStyleSetsItsHeadlineInAnotherFontThanItsOverline() {
        FeatureSplits.install(app)
        // View type 110 picks the cell without an image; the style is empty here instead of
        // image_top.
        val cell = GridRecyclerAdapter(null, 100, 100, GridViewModel(app), "", false, false).onCreateViewHolder(FrameLayout(app), 110).itemView
        // assertNotSame compares references, so this passes when the two TextViews hold different
        // Typeface objects.
        assertNotSame(cell.findViewById<TextView>(R.id.grid_cell_overline).typeface, cell.findViewById<TextView>(R.id.grid_cell_headline).typeface)
    }

    @Test
    fun aListRowsViewTypeComesFromItsLayoutAndTypeOrElseFromItsObjectType() {
        // The first row names both a layout and a type, which join as slot_kiosk; the second names
        // neither and falls back to its object key, overline.
        val json = """{"data": {"rows": [{"slot": {"meta": {"layout": "slot", "type": "kiosk"}}}, {"overline": {"content": {"text": "x"}}}]}}"""
        val children = JSONParser.transformJsonToDataObject(json)!!.dataObject.children
        // Constants.listTypes turns the index from typeOfViewHolder back into a name; each child
        // is wrapped alone in its own ListContentRow.
        assertEquals(listOf("slot_kiosk", "overline"),
            children.map { elnevo.zennebex.de.apppublishing.Constants.listTypes[ListContentRow(arrayListOf(it)).typeOfViewHolder] })
    }

    @Test
    fun aGridDefinitionGivesTabletsItsColumnsAndEachNumberACellSpanningItsRepeats() {
        // The definition is stored before the view model is created, so it is in place when
        // setupGridLayout runs.
        app.contentResolver.insert(ConfigContract.GridEntry.CONTENT_URI, ContentValues().apply {
            put(ConfigContract.GridEntry.KEY, "grid_definition")
            // The tablet portrait matrix is 3 columns wide, and each number is one cell covering
            // every place it appears: 1 fills row 0, columns 0-1, so 2 columns by 1 row; 2 fills
            // column 2, rows 0-1, so 1 by 2; 3 fills row 1, columns 0-1, so 2 by 1.
            put(ConfigContract.GridEntry.VALUE, """{"grid_definition": {"definition_1": {"tablet": {"portrait": [[1, 1, 2], [3, 3, 2]]},
                "smartphone": {"portrait": [[1], [2]]}}}}""")
        })
        val viewModel = GridViewModel(app)
        val portrait = Configuration.ORIENTATION_PORTRAIT
        setup { viewModel.setupGridLayout("set_1", portrait, true) }
        // The pairs read columns to rows: positions 0 to 2 are cells 1, 2 and 3, and positions 3
        // and 4 start over with cells 1 and 2.
        assertEquals(3, viewModel.totalColumnSpan)
        // set_1 repeats the last definition's cells ("repeat-last") past its end
        assertEquals(listOf(2 to 1, 1 to 2, 2 to 1, 2 to 1, 1 to 2), (0..4).map { viewModel.getCellSizeForPosition(it) })
        // a set the definitions do not name keeps the grid as it was
        setup { assertFalse(viewModel.setupGridLayout("set_9", portrait, true)) }
        assertEquals(3, viewModel.totalColumnSpan)

        // false picks the smartphone matrix, which is one column wide.
        setup { viewModel.setupGridLayout("set_1", portrait, false) }
        assertEquals(1, viewModel.totalColumnSpan)
    }

    @Test
    fun anEmptySearchGridFallsBackToTheNoHitsPageWithTheQuotedQueryOrTheFallbackWords() {
        // Serves the search responses from stubs/server/data on port 8480; the finally block stops
        // the server so the port is free again.
        val server = StandInServer.start(8480, Paths.get("stubs/server/data"))
        try {
            FeatureSplits.install(app)
            val activity = Robolectric.buildActivity(MainContentActivity::class.java).setup().get()
            // With a q parameter the no-hits sentence quotes the query; without one it uses the
            // fallback words.
            for ((url, words) in listOf("http://localhost:8480/api/grid/search?q=Zeppelin" to "\"Zeppelin\"",
                    "http://localhost:8480/api/grid/search" to "diesem Begriff")) {
                activity.supportFragmentManager.beginTransaction()
                    .replace(AppR.id.fragment_placeholder, GridFragment.newInstance("grid", "", "", true, arrayListOf(url), false, false))
                    .commitNow()
                // commitNow does not itself make the switch to SearchFragment, so the test waits
                // until it has happened.
                waitFor { activity.supportFragmentManager.findFragmentById(AppR.id.fragment_placeholder) is SearchFragment }
                val page = activity.supportFragmentManager.findFragmentById(AppR.id.fragment_placeholder)!!.requireView()
                assertTrue(texts(page).contains("Zu Ihrer Suche nach $words wurden leider keine Ergebnisse gefunden."))
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aNoHitsPageKeepsItsOwnQueryWhenAnotherIsMadeAfterIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = SearchFragment.newInstance("\"Zeppelin\"")
        // This second page is never shown; it is created between creating and showing the first,
        // so a query kept in state shared by all instances would show up as the wrong text.
        SearchFragment.newInstance("\"Hafenfest\"")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, first).commitNow()
        assertTrue(texts(first.requireView()).contains("Zu Ihrer Suche nach \"Zeppelin\" wurden leider keine Ergebnisse gefunden."))
    }

    /**
     * Launches the suspend block on the main scope and returns only after waitFor sees it finish,
     * so the assertions that follow see its effects.
     */
    private fun setup(block: suspend () -> Unit) {
        var done = false
        MainScope().launch { block(); done = true }
        waitFor { done }
    }
}
