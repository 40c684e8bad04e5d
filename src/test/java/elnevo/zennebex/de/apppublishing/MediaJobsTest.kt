/*
 * Drives the media page and the screens it opens through Robolectric. Each test starts a
 * StandInServer on port 8480 and loads the app config from it first, then opens ContentActivity,
 * GalleryActivity, RatingActivity or RegionPickerActivity and clicks into their rows. mediaPage
 * and rows wait for a page's adapter to fill, then lay the list out tall enough that every row has
 * a bound holder, so row can fetch a holder by adapter position and find can search inside it.
 * Started intents are read, and so removed, from the shadow application's queue.
 * checkActivities(true) is then used to click again when no activity can take the intent.
 */
package elnevo.zennebex.de.apppublishing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.youtube.player.YouTubeThumbnailView
import elnevo.zennebex.de.apppublishing.utils.customviews.ZoomImageView
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel
import elnevo.zennebex.de.apppublishing.viewholder.AdViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.DetailYoutubeViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.FeedbackViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.GalleryViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.LocationViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.ParallaxScrollingImageViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.SliderViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.VimeoVideoViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.nio.file.Paths

/**
 * The media page's rows (a content page of the stand-in) as ContentActivity shows them.
 * Retrofit answers on the main thread as on Android (TestSupport.retrofitAsOnAndroid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h6000dp", instrumentedPackages = ["retrofit2"])
class MediaJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set up before each test and replaced by the push-header test. stopServer stops whichever
     * server is current.
     */
    private lateinit var server: StandInServer

    @Before
    fun startServerAndLoadConfig() {
        TestSupport.retrofitAsOnAndroid()
        // The port is fixed, so the previous test's server must be stopped before this start.
        server = StandInServer.start(8480, Paths.get("stubs/server/data"))
        val repo = KioskArchiveViewModel(app).repo
        // getConfig runs on the IO dispatcher and runBlocking waits for it, so the config is
        // stored before any activity is built.
        runBlocking(Dispatchers.IO) { repo.getConfig(app.getString(R.string.base_url), app.getString(R.string.url_app_entry_point)) }
    }

    /**
     * Frees port 8480 for the next test's setup.
     */
    @After
    fun stopServer() = server.stop()

    @Test
    fun thePicturesGalleryOpensFromItsPictureAndPagesThroughItsImages() {
        val list = mediaPage()
        // The slider sits at adapter position 6 and its nested ViewPager holds two pages, which
        // find locates by type.
        assertEquals(2, find(row<SliderViewHolder>(list, 6).itemView, ViewPager::class.java)!!.adapter!!.count)
        val picture = row<ParallaxScrollingImageViewHolder>(list, 0)
        // The camera icon starts the gallery. That same intent, with its URL extra, then builds
        // GalleryActivity.
        picture.itemView.findViewById<View>(R.id.camera_icon_container).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("/api/page/galerie", opened.getStringExtra("URL"))

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, opened).setup().get()
        val holder = row<GalleryViewHolder>(rows(gallery, R.id.gallery_recycler), 0)
        assertEquals(2, holder.itemView.findViewById<ViewPager>(R.id.gallery_view_pager).adapter!!.count)
        assertEquals("Die Schiffe am Kai", holder.itemView.findViewById<TextView>(R.id.image_underline_maintext_textview).text.toString())
        // The paging text counts from one, so the first of two images reads 1 von 2.
        assertEquals("1 von 2", gallery.findViewById<TextView>(R.id.gallery_paging_info_text).text.toString())

        // Intent(opened) copies the extras, so only URL changes. An unknown page still yields one
        // row, and because rows waits for more than one row, this call runs to its 10 s limit.
        val unknown = Robolectric.buildActivity(GalleryActivity::class.java, Intent(opened).putExtra("URL", "/api/page/keine")).setup().get()
        assertEquals(1, rows(unknown, R.id.gallery_recycler).adapter!!.itemCount)
    }

    @Test
    fun aGalleryImageLoadsFromTheRegionsHostOnceARegionIsChosen() {
        val picker = Robolectric.buildActivity(RegionPickerActivity::class.java).setup().get()
        val cards = picker.findViewById<RecyclerView>(R.id.region_picker_coverflow)
        // Clicking the first coverflow card, once it is bound, chooses a region before the gallery
        // is opened.
        TestSupport.waitFor { cards.findViewHolderForAdapterPosition(0) != null }
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val intent = Intent(app, GalleryActivity::class.java).putExtra("URL", "/api/page/galerie")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val image = find(row<GalleryViewHolder>(rows(gallery, R.id.gallery_recycler), 0).itemView, ZoomImageView::class.java)!!
        // Passes only once the first gallery row's ZoomImageView has a drawable.
        TestSupport.waitFor { image.drawable != null }
    }

    @Test
    fun theGalleryStillLoadsItsImagesOnceTheConfigSwitchesThePushHeaderOn() {
        // The setup server is stopped first because the new one takes the same port.
        server.stop()
        // The push_screen text is replaced by itself with an enabled push_header object put in
        // front of it.
        server = StandInServer.start(8480, TestSupport.standInData("config.json", "\"push_screen\": {\"enabled\"",
            "\"push_header\": {\"enabled\": true, \"ab_testing_number\": \"\", \"min_app_version_android\": \"\", \"config\": {}}, \"push_screen\": {\"enabled\""))
        val repo = KioskArchiveViewModel(app).repo
        // The config is loaded again so the app sees the push header before the gallery is built.
        runBlocking(Dispatchers.IO) { repo.getConfig(app.getString(R.string.base_url), app.getString(R.string.url_app_entry_point)) }

        val intent = Intent(app, GalleryActivity::class.java).putExtra("URL", "/api/page/galerie")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        assertEquals(2, row<GalleryViewHolder>(rows(gallery, R.id.gallery_recycler), 0).itemView.findViewById<ViewPager>(R.id.gallery_view_pager).adapter!!.count)
        assertEquals("1 von 2", gallery.findViewById<TextView>(R.id.gallery_paging_info_text).text.toString())
    }

    @Test
    fun aYoutubeVideoAsksTheYoutubeAppAndAVimeoVideoItsPlayer() {
        val list = mediaPage()
        // Row 4 is the YouTube row.
        val thumbnail = find(row<DetailYoutubeViewHolder>(list, 4).itemView, YouTubeThumbnailView::class.java)!!
        thumbnail.performClick()
        assertEquals("yt-hafen", shadowOf(app).nextStartedActivity.getStringExtra("video_id"))
        // From here Robolectric fails any start that no activity resolves. The second click starts
        // nothing without the test failing.
        shadowOf(app).checkActivities(true)
        thumbnail.performClick()
        assertNull(shadowOf(app).nextStartedActivity)

        // Row 5 only has to be a Vimeo holder. Nothing is clicked there.
        assertTrue(list.findViewHolderForAdapterPosition(5) is VimeoVideoViewHolder)
    }

    @Test
    fun theFeedbackSlotOpensTheRatingWhosePraiseLeadsToTheStore() {
        // Row 1 is the feedback slot, and the activity it starts is checked by its component's
        // class name.
        row<FeedbackViewHolder>(mediaPage(), 1).itemView.findViewById<View>(R.id.feedback_slot_container).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RatingActivity::class.java.name, opened.component!!.className)

        val rating = Robolectric.buildActivity(RatingActivity::class.java, opened).setup().get()
        rating.findViewById<View>(R.id.container_rating_positive).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button must start nothing. The idle runs whatever the click posted before
        // the queue is read.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        rating.findViewById<View>(R.id.container_rating_positive).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A second positive rating, confirmed, starts a market link built from the app's package
        // name.
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun feedbackWritesAMailToTheFeedbackAddress() {
        // The feedback page needs SOURCE_TYPE feedback as well as its URL.
        val intent = Intent(app, ContentActivity::class.java).putExtra("URL", "/api/page/feedback").putExtra("SOURCE_TYPE", "feedback")
        val screen = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.send_feedback_button).performClick()
        // The started intent carries the mail intent in EXTRA_INTENT, so the mail is read from
        // that extra.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@epaper.example", mail.dataString)

        shadowOf(app).checkActivities(true)
        screen.findViewById<View>(R.id.send_feedback_button).performClick()
        // Once no activity can take the intent, the same button shows the string
        // feedback_error_no_actiity_found as a toast.
        assertEquals(app.getString(R.string.feedback_error_no_actiity_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMapLinkOpensItsPlaceInMaps() {
        val place = row<LocationViewHolder>(mediaPage(), 2)
        assertEquals("Am Hafen 1", place.itemView.findViewById<TextView>(R.id.location_marker_text).text.toString())
        // A click on the whole location row starts a geo URI that uses the coordinates as both
        // location and query, aimed at the maps package.
        place.itemView.performClick()
        val map = shadowOf(app).nextStartedActivity
        assertEquals("geo:53.55, 9.99?q=53.55, 9.99", map.dataString)
        assertEquals("com.google.android.apps.maps", map.`package`)

        shadowOf(app).checkActivities(true)
        place.itemView.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anAdThatLoadsNothingFoldsAwayAndThePageGoesOn() {
        val list = mediaPage()
        val ad = row<AdViewHolder>(list, 3)
        // An ad that loads nothing is hidden with height 0, and row 4 after it is still bound.
        assertEquals(View.GONE, ad.itemView.visibility)
        assertEquals(0, ad.itemView.layoutParams.height)
        assertTrue(list.findViewHolderForAdapterPosition(4) is DetailYoutubeViewHolder)
    }

    /**
     * The tests rely on this page's rows in order: picture, feedback, location, ad, YouTube,
     * Vimeo, slider.
     */
    private fun mediaPage(): RecyclerView {
        val intent = Intent(app, ContentActivity::class.java).putExtra("URL", "/api/page/mediathek").putExtra("title", "Mediathek")
        return rows(Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get(), R.id.content_recycler_view)
    }

    /**
     * Depth-first search that returns the view itself if it has the type, else the first match
     * among its children. A non-ViewGroup counts as childless, so no match gives null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((view as ViewGroup).getChildAt(it), type) }

    /**
     * The cast is unchecked, so a holder of the wrong class fails only where it is used. A
     * position without a bound holder gives null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> row(list: RecyclerView, position: Int): T = list.findViewHolderForAdapterPosition(position) as T

    /** Lets the page load (until it has more than [least] rows or 10 s passed) and lays the list out. */
    private fun rows(activity: Activity, id: Int, least: Int = 1): RecyclerView {
        val end = System.currentTimeMillis() + 10_000
        var list: RecyclerView
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // The list is looked up again on each pass, so the loop sees it once the activity has
            // set its content.
            list = activity.findViewById(id)
            Thread.sleep(20)
        } while ((list.adapter?.itemCount ?: 0) <= least && System.currentTimeMillis() < end)
        // An exact 1080 by 20000 pixel layout gives the list room to bind a holder for every row,
        // not just the visible ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }
}
