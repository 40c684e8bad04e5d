/*
 * Hosts a two-page ViewPager for login and registration under a collapsing header image, with a
 * button bar that follows the header as it scrolls. onCreate picks the pager adapter from the
 * "static_registration" feature flag, publishes a launcher shortcut back to this activity, opens
 * the page named by the "activity_status" extra, and keeps the two page buttons in step with the
 * pager so only the button leading to the other page is visible. It also starts loading the
 * regions list from a configured URL into the user configuration. onActivityResult switches to
 * page 0 on result code 20 and passes request 22 on to the current page when it is a
 * RegisterFragment.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelRegionsLoad

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature

import com.google.android.material.appbar.AppBarLayout

import java.util.Objects

/**
 * Activity for register and login.
 */

class RegisterLoginActivity : BaseActivity() {
    private val TAG = RegisterLoginActivity::class.java.simpleName
    var contentViewPager: ViewPager? = null
    var buttonPageOne: Button? = null
    var buttonPageTwo: Button? = null

    /**
     * Extra travel scale for the button bar: over a scroll equal to the full image height, the bar
     * moves this many pixels less than the header.
     */
    private var positionDeltaDown = 100
    /**
     * Stays 0 until the pre-draw listener has measured the background image; the offset listener
     * divides by it.
     */
    private var imageViewHeight = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.register_login_activity)

        //hide the system bar in this activity
        val decorView = window.decorView
        // The status bar is hidden twice, through the decor view's UI visibility and through the
        // window flag.
        val uiOptions =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        contentViewPager = findViewById(R.id.register_login_content_viewpager)
        val baseActivity = this


        val standardDb = DatabaseStandard.getInstance(this)
        // If the database or the feature row is missing, or the feature is disabled, the else
        // branch picks LoginRegisterAdapter.
        val usecaseFeature: EntityFeature? = standardDb?.daoFeatureTable()?.getFeatureWithLabel("static_registration")


        val adapter: FragmentPagerAdapter?
        if (usecaseFeature != null && usecaseFeature.enabled) {
            adapter = StaticLoginRegisterAdapter(supportFragmentManager)
        } else {
            adapter = LoginRegisterAdapter(supportFragmentManager)
        }


        // ShortcutManager exists only from API 25, so older devices get no launcher shortcut.
        if (Build.VERSION.SDK_INT >= 25) {
            // Define a shortcut for the register and login screen
            val shortcutManager = getSystemService(ShortcutManager::class.java)


            // Create an intent for the shortcut
            val shortcutIntent = Intent()
            // An explicit component lets the launcher shortcut open this activity directly.
            shortcutIntent.setComponent(ComponentName(
                    packageName, "elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginActivity"))
            shortcutIntent.action = Intent.ACTION_VIEW


            val shortcut = ShortcutInfo.Builder(baseActivity, "id1")
                    .setShortLabel("Anmeldung")
                    .setLongLabel("Registrieren Sie sich oder melden Sie sich an.")
                    .setIcon(Icon.createWithResource(baseActivity, R.drawable.outline_login_black_24))
                    .setIntent(shortcutIntent)
                    .build()

            // Clearing first leaves this single shortcut, under id "id1", as the app's only
            // dynamic shortcut.
            shortcutManager.removeAllDynamicShortcuts()
            val listShortcuts = ArrayList<ShortcutInfo>()
            listShortcuts.add(shortcut)
            // Apply shortcut
            shortcutManager.dynamicShortcuts = listShortcuts
        }


        contentViewPager?.adapter = adapter

        val backgroundImageView = findViewById<ImageView>(R.id.background_image_view)
        val backgroundImage = ImageLoader.loadImageResource(
                resources, R.drawable.register_login_background_image_usermanagement)

        val buttonBar = findViewById<ConstraintLayout>(R.id.button_bar_top_register_login)
        buttonPageOne = findViewById(R.id.button_page_one)
        buttonPageTwo = findViewById(R.id.button_page_two)

        // Use the elevation on the buttons to hide them behind the bar when the appbar collapses.
        ViewCompat.setElevation(Objects.requireNonNull(buttonPageOne) as View, 2f)
        ViewCompat.setElevation(Objects.requireNonNull(buttonPageTwo) as View, 2f)

        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var lastOffset = 0

            override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
                // Reduces to offset minus lastOffset; app bar offsets are zero or negative, so
                // collapsing gives a negative delta.
                val delta = lastOffset.run { this * -1 } - offset.run { this * -1 }
                lastOffset = offset
                // The bar first moves by the full delta, then back by a share of it. With delta
                // -50 and imageViewHeight 500, y moves -50 and then +round(50 / 500 * 100) = +10,
                // so the bar moves 40 px in total.
                buttonBar.run { y += delta }.run {
                    Math.round((delta * 1f) / imageViewHeight * positionDeltaDown * -1f).also { buttonBar.y += it }
                }
            }
        })

        val intent = intent
        val extras = intent.extras
        // With no extras at all the screen opens on registration; with extras but no
        // "activity_status" key it opens on login.
        val status = extras?.getString("activity_status", "status_login")
                ?: "status_register"

        //Set the image height and adjust the bar
        backgroundImageView?.viewTreeObserver?.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
            // Centres the bar on the image's bottom edge: with an image 600 px high and a bar 81
            // px high, y = 600 - floor(40.5) = 560.
            override fun onPreDraw(): Boolean {
                if (backgroundImageView.measuredHeight != 0) {
                    imageViewHeight = backgroundImageView.measuredHeight
                    buttonBar.run {
                        y = (backgroundImageView.measuredHeight * 1f) -
                                Math.floor((buttonBar.height / 2f).toDouble()).toFloat()
                    }
                    // Removed only once a real height is known, so a pass that measures 0 leaves
                    // the listener in place for the next pass.
                    backgroundImageView.viewTreeObserver.removeOnPreDrawListener(this)
                }
                // Returning false cancels the current drawing pass, so the frame is drawn again
                // with the bar already moved.
                return false
            }
        })

        FontManager.initialize(this)
        buttonPageOne?.typeface = FontManager.instance?.registerButtonFont
        buttonPageTwo?.typeface = FontManager.instance?.registerButtonFont

        // Page 1 shows buttonPageOne, which leads back to page 0; page 0 shows buttonPageTwo. The
        // click handlers and onPageSelected keep this same pairing.
        if (status == "status_register") {
            contentViewPager?.setCurrentItem(1, false)
            buttonPageOne?.visibility = View.VISIBLE
            buttonPageTwo?.visibility = View.INVISIBLE
        } else {
            contentViewPager?.setCurrentItem(0, false)
            buttonPageOne?.visibility = View.INVISIBLE
            buttonPageTwo?.visibility = View.VISIBLE
        }

        buttonPageOne?.setOnClickListener {
            contentViewPager?.setCurrentItem(0, true)
            buttonPageOne?.visibility = View.INVISIBLE
            buttonPageTwo?.visibility = View.VISIBLE
        }

        buttonPageTwo?.setOnClickListener { view ->
            contentViewPager?.setCurrentItem(1, true)
            buttonPageOne?.visibility = View.VISIBLE
            buttonPageTwo?.visibility = View.INVISIBLE
        }

        // Keeps the button visibility right when the user swipes instead of tapping a button.
        contentViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    buttonPageOne?.visibility = View.INVISIBLE
                    buttonPageTwo?.visibility = View.VISIBLE
                } else {
                    buttonPageOne?.visibility = View.VISIBLE
                    buttonPageTwo?.visibility = View.INVISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // If the image cannot be loaded, the view keeps whatever image the layout gives it.
        if (backgroundImage != null) {
            backgroundImageView?.setImageBitmap(backgroundImage)
        }

        // Load arrow drawable, resize and set as drawable for left button
        val arrowLeftDrawableIcon = ImageLoader.loadImageResource(
                resources, R.drawable.icon_arrow_left)

        val paint = Paint()
        val usernameRect = Rect()
        val ctext = getString(R.string.activity_register_login_button_login_caption)
        // Both arrows are sized to the height of the login caption measured at 12sp, so they line
        // up with the button text.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        paint.textSize = size

        paint.getTextBounds(ctext, 0, ctext.length, usernameRect)

        val width = paint.measureText(ctext)

        val textHeight = usernameRect.height()

        // For example, a caption 24 px high and an arrow bitmap 96 px high give scale 0.25, so a
        // 64 px wide icon becomes 16 x 24.
        val scale = textHeight * 1f / arrowLeftDrawableIcon.height

        val widthScaled = arrowLeftDrawableIcon.width * scale
        val arrowLeft = Bitmap.createScaledBitmap(
                arrowLeftDrawableIcon, Math.round(widthScaled), textHeight, true)
        buttonPageOne?.setCompoundDrawablesWithIntrinsicBounds(BitmapDrawable(resources, arrowLeft), null, null, null)

        // The right arrow reuses the left arrow's scaled width, so both icons come out the same
        // size.
        val arrowRight = Bitmap.createScaledBitmap(
                ImageLoader.loadImageResource(resources, R.drawable.icon_arrow_right),
                Math.round(widthScaled),
                textHeight,
                true)
        buttonPageTwo?.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapDrawable(resources, arrowRight), null)

        // Trigger the update of the regions list.

        var regionsPath = ""
        val projectionRegionsUrl = arrayOf("VALUE")
        val regionsKeyArguments = arrayOf("regions")
        // Reads the regions path stored under key "regions" in the config URL table; with no row
        // the path stays empty and nothing is loaded.
        val c = contentResolver.query(ConfigContract.UrlEntry.CONTENT_URI, projectionRegionsUrl, "KEY = ?", regionsKeyArguments, null)
        if (c != null) {
            if (c.count > 0) {
                c.moveToFirst()
                regionsPath = c.getString(c.getColumnIndex("VALUE"))
            }
            c.close()
        }

        if (regionsPath != "") {
            // Regions are loaded only when the stored path does not start with "http"; the path is
            // then joined to the server base URL.
            if (!regionsPath.startsWith("http")) {
                val projectionUrl = arrayOf("VALUE")
                val baseUrlKeyArguments = arrayOf("base")
                var serverBaseUrl = ""
                val cursor = contentResolver.query(ConfigContract.UrlEntry.CONTENT_URI,projectionUrl, "KEY = ?", baseUrlKeyArguments, null)
                if (cursor != null) {
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        serverBaseUrl = cursor.getString(cursor.getColumnIndex("VALUE"))
                        // An empty stored base URL falls back to R.string.base_url; if there is no
                        // "base" row at all, serverBaseUrl stays empty.
                        if (serverBaseUrl == "") {
                            serverBaseUrl = getString(R.string.base_url)
                        }
                    }
                    cursor.close()
                }
                val regionsUrl = NetworkUtils.buildNetworkUri(serverBaseUrl,regionsPath).toString()
                // The ViewModel is tied to this activity, so the same instance is returned after a
                // configuration change.
                val modelRegions = ViewModelProviders.of(this).get(ViewModelRegionsLoad::class.java)
                val preferedRequestMethod = getString(R.string.server_preferred_request_method)
                // The loaded regions are what the login and register screens read as "all_regions".
                modelRegions.observe(this, Observer { UserConfigurationManager.setPropertySerializable(this, Constants.ALL_AVAILABLE_REGIONS, it) })
                // The request method comes from a string resource, so the server call can be set
                // without changing code.
                modelRegions.loadRegions(regionsUrl, preferedRequestMethod)
            }
        }

        // Tablets are fixed to landscape and all other devices to portrait.
        if (AppUtils.isTablet(applicationContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Result code 20 returns to page 0 whatever the request code was, with the button pairing
        // kept.
        if (resultCode == 20) {
            contentViewPager?.setCurrentItem(0, true)
            buttonPageOne?.visibility = View.INVISIBLE
            buttonPageTwo?.visibility = View.VISIBLE
        }

        // Request 22 goes to the fragment that the adapter's getItem returns for the current page,
        // and only if it is a RegisterFragment.
        if (requestCode == 22) {
            val adapter = contentViewPager?.adapter
            val pagerAdapter = Objects.requireNonNull(adapter) as FragmentPagerAdapter
            val regFrag = pagerAdapter.getItem(contentViewPager?.currentItem ?: 0) as Fragment?
            if (regFrag is RegisterFragment) {
                regFrag.onActivityResult(requestCode, resultCode, data)
            }
        }

        // Called after the handling above, so BaseActivity and the fragment manager still see
        // every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
