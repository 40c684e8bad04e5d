/*
 * Tests the kiosk coverflow, the archive, the downloads list, the legacy e-paper detail and the
 * table of contents under Robolectric against a local server on port 8480. start installs feature
 * splits, starts the server, loads the config and region data through a KioskArchiveViewModel's
 * repository and registers the content service with the application; stop ends the server. host
 * puts a fragment into a fresh MainContentActivity; login signs in through RegisterLoginViewModel
 * and picks region "1"; paying users are subscribed on the server before they log in. click opens
 * a list item and returns the intent it started.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import elnevo.zennebex.de.apppublishing.FeatureSplits
import elnevo.zennebex.de.apppublishing.PremiumActivity
import elnevo.zennebex.de.apppublishing.RegioActivity
import elnevo.zennebex.de.apppublishing.TableOfContentsActivity
import pridano.zennebex.de.datalibrary.data.OutlineData
import android.widget.ImageView
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import elnevo.zennebex.de.apppublishing.EPaperDetailActivity
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.SimplePdfReader
import elnevo.zennebex.de.apppublishing.SubscriptionExpirationActivity
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginViewModel
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory

import pridano.zennebex.de.datalibrary.Repository
import standin.StandInServer


import java.io.File
import java.nio.file.Paths
import elnevo.zennebex.de.apppublishing.TestSupport
import elnevo.zennebex.de.apppublishing.TestSupport.subscribe
import elnevo.zennebex.de.apppublishing.await
import elnevo.zennebex.de.apppublishing.call
import elnevo.zennebex.de.apppublishing.TestSupport.waitFor

/**
 * The e-paper side as the main screen hosts it (kiosk, archive, downloads) and the legacy e-paper detail, on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class EPaperJobsTest {
    /** The shipped covers' size, as drawn in stubs/server/data/images. */
    private val COVER_SIZE = "60x85"
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    private lateinit var repo: Repository
    private lateinit var main: MainContentActivity

    @Before
    fun start() {
        // With invalid image data refused, only real decoded images give a bitmap, so the cover
        // size checks prove that the served images arrived.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        FeatureSplits.install(app)
        server = StandInServer.start(8480, Paths.get("stubs/server/data"))
        repo = KioskArchiveViewModel(app).repo
        // The config loads before any fragment is hosted, since the screens read their URLs and
        // features from it.
        call { repo.getConfig(app.getString(R.string.base_url), app.getString(R.string.url_app_entry_point)) }
        call { repo.getRegionData("", "") }
        TestSupport.registerContentService(app)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun kioskShowsTheRegionsIssuesWithTheirCoversAndARegularOneOpensTheReaderAndAsksTheServiceForIt() {
        val kiosk = kioskOfAPayingUser()
        val picker = kiosk.requireView().findViewById<RecyclerView>(R.id.picker)
        // The region's kiosk holds 3 issues; position 1 is opened as a regular issue and position
        // 2 as a supplement.
        assertEquals(3, picker.adapter!!.itemCount)
        // A view holder can be null before layout, and coverSize then gives null, so the wait goes
        // on until all three covers are 60x85.
        waitFor { (0 until 3).all { coverSize(picker.findViewHolderForAdapterPosition(it)?.itemView?.findViewById(R.id.kiosk_coverflow_item_cover)) == COVER_SIZE } }
        val progress = ArrayList<String>()
        // Registered before the click, so the progress report that the reader's start triggers is
        // recorded; only the URLs are kept.
        AccessorLiveDataIssueDownloadProgress.data.observeForever { progress.add(it.first) }

        val reader = click(picker, 1)
        assertEquals("elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderActivity", reader.component!!.className)
        val offlineUrl = "http://localhost:8480/epaper/nord-heute/offline_pdf"
        assertEquals(offlineUrl, reader.getStringExtra("offline_url"))
        // A progress report for the issue's URL shows that the service was asked to fetch it.
        waitFor { progress.contains(offlineUrl) }
    }

    @Test
    fun kioskSendsAUserWithoutAccessToTheSubscriptionScreen() {
        login("leser@epaper.example", "lesen123")
        host(KioskCoverflow.newInstance("/api/kiosk"))
        // Without a subscription, hosting the kiosk must start the subscription screen at once.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SubscriptionExpirationActivity::class.java.name, next.component!!.className)
        // The default of -1 separates an "data" extra of 0 from a missing one.
        assertEquals(0, next.getIntExtra("data", -1))
    }

    @Test
    fun aSupplementIsDownloadedAndOpenedInThePdfReader() {
        val picker = kioskOfAPayingUser().requireView().findViewById<RecyclerView>(R.id.picker)
        val reader = click(picker, 2)
        assertEquals(SimplePdfReader::class.java.name, reader.component!!.className)
        // copyOf(4) keeps the first four bytes, padding with zeros if the file is shorter, so the
        // file must begin with %PDF.
        assertArrayEquals("%PDF".toByteArray(), File(reader.getStringExtra("localpath")!!).readBytes().copyOf(4))
    }

    @Test
    fun archiveOpensARegularIssueInTheReaderAndOfflineSaysAnIssueIsNotDownloaded() {
        subscribe(server, "abo@epaper.example", "2099-12-31")
        login("abo@epaper.example", "abo123")
        val list = host(KioskArchiveFragment.newInstance("/api/kiosk")).requireView().findViewById<RecyclerView>(R.id.kiosk_archive_recycler_view)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Archive covers sit in the first child of the item's image container.
        waitFor { coverSize(list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ViewGroup>(R.id.kiosk_archive_image_container)?.getChildAt(0)) == COVER_SIZE }
        val reader = click(list, 1)
        assertEquals("elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderActivity", reader.component!!.className)
        assertEquals("http://localhost:8480/epaper/nord-heute/offline_pdf", reader.getStringExtra("offline_url"))

        // With no active network, opening item 2, which was never downloaded, must show the
        // not-downloaded dialog.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.dialog_offline_issue_not_downloaded),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun myDownloadsDeletesAnIssueAfterTheUndoTimeAndUndoKeepsIt() {
        // Opening the supplement downloads it, leaving a single offline cache row; single below
        // fails if there are more or none.
        click(kioskOfAPayingUser().requireView().findViewById(R.id.picker), 2)
        val downloads = host(MyDownloadsRefactored.newInstance("Downloads"))
        val list = downloads.requireView().findViewById<RecyclerView>(R.id.my_downloads_refactored_recycler_view)
        shadowOf(Looper.getMainLooper()).idle()
        val file = File(repo.db.daoOfflineCacheTable().allEntityOfflineCache!!.single()!!.localPath!!)
        val swipe = list.getItemDecorationAt(0) as ItemTouchHelper
        // The swipe callback is read by reflection from ItemTouchHelper's private field, so swipes
        // can be triggered without gestures.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(swipe) as ItemTouchHelper.Callback
        // The list shows 2 entries while there is one cached issue; the swipes target position 1.
        assertEquals(2, list.adapter!!.itemCount)

        callback.onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        // The swiped entry leaves the list at once, before anything is deleted.
        assertEquals(1, list.adapter!!.itemCount)
        // The snackbar's action brings the entry back, and the file is still there.
        downloads.latestSnackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(file.exists())

        callback.onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        // Dismissing the snackbar lets the deletion go ahead; the wait covers both the cache rows
        // and the file, which are removed in the background.
        downloads.latestSnackbar!!.dismiss()
        waitFor { repo.db.daoOfflineCacheTable().allEntityOfflineCache.isNullOrEmpty() && !file.exists() }
    }

    /**
     * The legacy kiosk list opens the detail with the URL of a publication day.
     */
    @Test
    fun ePaperDetailSendsAUserWithoutTheAccessGroupToPremiumAndChangesTheRegionInRegioActivity() {
        login("leser@epaper.example", "lesen123")
        // The detail is asked for the issue of the current day's date.
        val detail = Robolectric.buildActivity(EPaperDetailActivity::class.java,
            Intent().putExtra("URL", "/api/epaper/" + LocalDate.now())).setup().get()
        val region = detail.findViewById<TextView>(R.id.region_choose)
        waitFor { detail.findViewById<TextView>(R.id.detail_epaper_headline).text.isNotEmpty() }
        assertEquals("Nordstädter Zeitung", detail.findViewById<TextView>(R.id.detail_epaper_headline).text.toString())
        detail.findViewById<View>(R.id.detail_epaper_download_buy_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val premium = Robolectric.buildActivity(PremiumActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(premium.supportFragmentManager.findFragmentById(R.id.fragment_placeholder) is PremiumFragment)

        region.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        val regio = Robolectric.buildActivity(RegioActivity::class.java, chooser).setup().get()
        val list = regio.findViewById<RecyclerView>(R.id.recycler_regio_chooser)
        // The index is found in the regio_data extra, so this relies on the chooser's list having
        // the same order as that extra.
        val south = (0 until list.adapter!!.itemCount).first {
            (chooser.getSerializableExtra("regio_data") as ArrayList<*>)[it].let { (it as OutlineData).title == "Südstadt" } }
        list.findViewHolderForAdapterPosition(south)!!.itemView.performClick()
        // Delivers the region chooser's result to the detail, which then shows the new region and
        // its own paper.
        shadowOf(detail).receiveResult(chooser, shadowOf(regio).resultCode, shadowOf(regio).resultIntent)
        // substringBefore keeps the text up to the first space, or all of it if there is none.
        assertEquals("Südstadt", region.text.toString().substringBefore(" "))
        assertEquals("Südstädter Anzeiger", detail.findViewById<TextView>(R.id.detail_epaper_headline).text.toString())
    }

    @Test
    fun tableOfContentsReturnsThePickedEntry() {
        val entries = arrayListOf(OutlineData("Lokales", 1), OutlineData("Sport", 5))
        val toc = Robolectric.buildActivity(TableOfContentsActivity::class.java, Intent().putExtra("data", entries)).setup().get()
        toc.findViewById<RecyclerView>(R.id.recycler_toc_chooser).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(toc).resultCode)
        // Picking position 1 returns the "Sport" entry, whose destination is 5.
        assertEquals(5, (shadowOf(toc).resultIntent.getSerializableExtra("data") as OutlineData).destination)
    }

    /** The size of the cover an image view shows, as it was served. */
    private fun coverSize(cover: View?) = ((cover as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.let { "${it.width}x${it.height}" }

    private fun kioskOfAPayingUser(): KioskCoverflow {
        subscribe(server, "abo@epaper.example", "2099-12-31")
        login("abo@epaper.example", "abo123")
        val kiosk = host(KioskCoverflow.newInstance("/api/kiosk"))
        // Waits until the kiosk has loaded at least one issue.
        waitFor { (kiosk.requireView().findViewById<RecyclerView>(R.id.picker).adapter?.itemCount ?: 0) > 0 }
        return kiosk
    }

    private fun click(list: RecyclerView, position: Int): Intent {
        // Scrolling and then idling lets the list lay out the item, so its view holder can be
        // found.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns, so polling captures the first one
        // still queued after the click.
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * The fragment as the main screen opens it for its navigation item.
     */
    private fun <F : Fragment> host(fragment: F): F {
        // Each call builds a new main activity and replaces the earlier one in main.
        main = Robolectric.buildActivity(MainContentActivity::class.java).setup().get()
        // commitNow makes the fragment's view exist before host returns.
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment_placeholder, fragment).commitNow()
        return fragment
    }

    /**
     * Logs in as the login screen does, then picks region 1 as the region picker does.
     */
    private fun login(username: String, password: String) {
        val viewModel = RegisterLoginViewModel(app)
        // The regions have to be loaded before logging in, since the region "1" pick below reads
        // them from the repository.
        viewModel.getRegions().await()
        viewModel.login(username, password)
        // Waits until the login result is true.
        viewModel.getLoginSuccess().await { it == true }
        RegionPickerActivityViewModel(app).setUserSelectedRegio(repo.getRegionsPlain().first { it.idString == "1" }._id)
    }
}
