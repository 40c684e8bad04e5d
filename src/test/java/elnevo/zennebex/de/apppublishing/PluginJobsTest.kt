/*
 * Checks app and library pieces directly rather than through a screen flow: the tracking map XML,
 * WeatherLoaderTask, the remote layout inflater with its view model and rule engine, and
 * ListContentAdapter's view types. A StandInServer on port 8480 is started before each test and
 * stopped after it. Server URLs are built from base_url, while the adapter test reads
 * mediathek.json from disk.
 */
package elnevo.zennebex.de.apppublishing

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import de.zennebex.remotelayoutinflater.Constants
import de.zennebex.remotelayoutinflater.ExecutionRuleEngine
import de.zennebex.remotelayoutinflater.viewmodel.RemoteLayoutInflaterViewModel
import elnevo.zennebex.de.apppublishing.adapter.ListContentAdapter
import elnevo.zennebex.de.apppublishing.tasks.WeatherLoaderTask
import elnevo.zennebex.de.apppublishing.utils.AppHelper
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.nio.file.Paths

/** Tracking, weather, remote-described layouts, and the rules the media page rests on. */
@RunWith(RobolectricTestRunner::class)
class PluginJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Prefix for every server URL these tests request.
     */
    private val base = app.getString(R.string.base_url)
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start(8480, Paths.get("stubs/server/data"))
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun trackingNamesAnEventByTheTrackingMap() {
        val events = AppHelper.getMapFromXML(R.xml.trackingmap, app)
        // getMapFromXML gives each event key its own map of category, action and label. A key
        // absent from the XML gives null.
        assertEquals(mapOf("category" to "ort", "action" to "klick", "label" to "kartenlink"), events["map_link_click"])
        assertNull(events["unbekannt"])
    }

    @Test
    fun theWeatherComesAsItsPlaceAndForecast() {
        // loadInBackground runs synchronously on the test thread.
        val weather = WeatherLoaderTask(app, Uri.parse(base + "api/page/wetter"), "GET").loadInBackground()!!.dataObject
        assertEquals(21, weather.type)
        assertEquals("Hamburg", weather.children[0].content.text)

        // A URL that does not answer with a page gives a result whose dataObject is null.
        assertNull(WeatherLoaderTask(app, Uri.parse(base + "api/regions"), "GET").loadInBackground()!!.dataObject)
    }

    @Test
    fun theReadmeExampleShowsTheRemoteLayoutItAsksFor() {
        // start returns only once the view model holds a layout. The content's first child is that
        // inflated root.
        val layout = RemoteLayoutStart.start(app).findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ConstraintLayout
        assertTrue(layout.getChildAt(0) is TextView)
        assertTrue((layout.getChildAt(1) as ConstraintLayout).getChildAt(0) is ImageView)

        // An unknown layout key still yields a ConstraintLayout, but an empty one.
        assertEquals(0, (layout("unbekannt") as ConstraintLayout).childCount)
    }

    @Test
    fun theRemoteLayoutStaysShownWhenItsActivityIsRecreatedAfterItWasLoaded() {
        val intent = Intent(app, RemoteLayoutStart.Example::class.java)
            .putExtra(Constants.BUNDLE_PAYLOAD_REMOTE_LAYOUT_URL, base + "api/layout/remote")
        val example = Robolectric.buildActivity(RemoteLayoutStart.Example::class.java, intent).setup()
        TestSupport.waitFor { example.get().viewModel.layout.value != null }

        // The layout was loaded before recreate, so the rebuilt activity is checked without
        // waiting again.
        example.recreate()
        val layout = example.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ConstraintLayout
        assertTrue(layout.getChildAt(0) is TextView)
    }

    @Test
    fun pageRowsGetTheirViewTypeFromLayoutAndType() {
        val page = JSONParser.transformJsonToDataObject(File("stubs/server/data/pages/mediathek.json").readText())
        val adapter = ListContentAdapter(null as FragmentManager?, false)
        adapter.setData(page)
        // There are eight rows, and each row's view type is expected in page order.
        assertEquals(listOf(9, 2, 42, 7, 37, 36, 3, -1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    @Test
    fun rulesCompareTheirParameters() {
        // equals holds only when every parameter matches, and matches_regex takes the text before
        // the pattern. The greater_than and is_checked lines pin the engine's answers for those
        // inputs, and a lone parameter makes equals throw.
        assertTrue(ExecutionRuleEngine.executeRule("equals", arrayListOf("a", "a", "a")))
        assertFalse(ExecutionRuleEngine.executeRule("equals", arrayListOf("a", "a", "b")))
        assertTrue(ExecutionRuleEngine.executeRule("matches_regex", arrayListOf("2024-05", "\\d{4}-\\d{2}")))
        assertFalse(ExecutionRuleEngine.executeRule("greater_than", arrayListOf(2, 1)))
        assertFalse(ExecutionRuleEngine.executeRule("is_checked", arrayListOf(true)))
        assertTrue(runCatching { ExecutionRuleEngine.executeRule("equals", arrayListOf("a")) }.isFailure)
    }

    private fun layout(key: String): View {
        val viewModel = RemoteLayoutInflaterViewModel(app)
        // The no-op observer keeps the LiveData observed while the load runs.
        viewModel.layout.observeForever {}
        viewModel.getLayout(base + "api/layout/remote", key)
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper, where posted values arrive, for up to 10 s. value!! throws if no
        // layout came.
        while (viewModel.layout.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.layout.value!!
    }
}
