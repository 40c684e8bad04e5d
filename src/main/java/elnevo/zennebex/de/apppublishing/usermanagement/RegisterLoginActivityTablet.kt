/*
 * Builds a fullscreen landscape tablet screen that places a login panel, a background image panel
 * and a register panel side by side in a horizontal scroll view, each half a screen wide. onCreate
 * publishes a launcher shortcut back to this screen. It also fills the panels with static or
 * regular login and register fragments, depending on a feature flag, and wires the two buttons
 * inside the image panel. Both buttons call changeLayout, which scrolls between the two ends of
 * the row and keeps track of which end is showing in showLogin.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.LockableHorizontalScrollView

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import kotlin.math.roundToInt
import kotlin.text.Regex
import kotlin.text.RegexOption

class RegisterLoginActivityTablet : BaseActivity() {

    private val TAG = RegisterLoginActivityTablet::class.java.simpleName
    /**
     * True while the row sits at its left end, with the login and image panels showing. onCreate
     * reads it to pick which go-to button starts visible, and changeLayout flips it.
     */
    private var showLogin = true
    private val REGION_CHOOSER_REQUEST_CODE = 214
    private val NAME_REGEX = Regex(
        "^[a-zäöüß\\-]{1,100}$",
        RegexOption.IGNORE_CASE
    )
    /**
     * Screen width in pixels, set in onCreate and used by changeLayout as the scroll target for
     * the right end.
     */
    private var maxWidth = 0

    /**
     * The layout controls
     */
    private var layoutContainer: LockableHorizontalScrollView? = null
    private var imageConstraintLayoutContainer: ConstraintLayout? = null
    private var gotoRegisterButton: Button? = null
    private var gotoLoginButton: Button? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.register_login_activity_tablet)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val decorView: View = window.decorView

// Hide the status bar.
        val uiOptions: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.setSystemUiVisibility(uiOptions)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Keeps the soft keyboard closed when the window first gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val intent = intent
        intent.extras

        // Dynamic shortcuts exist from API 25 (N_MR1). Each creation removes all dynamic shortcuts
        // and publishes a single one with id "id1" whose intent reopens this activity, so repeated
        // launches never pile up entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager: ShortcutManager = getSystemService(ShortcutManager::class.java)
            val intent = Intent(
                Intent.ACTION_VIEW,
                null,
                this,
                RegisterLoginActivityTablet::class.java
            )
            val shortcutInfo =
                ShortcutInfo.Builder(this, "id1").setShortLabel("Anmeldung")
                    .setLongLabel("Registrieren Sie sich oder melden Sie sich an.")
                    .setIcon(Icon.createWithResource(this, elnevo.zennebex.de.apppublishing.R.drawable.outline_login_black_24))
                    .setIntent(intent).build()

            shortcutManager.removeAllDynamicShortcuts()
            shortcutManager.dynamicShortcuts = listOf<ShortcutInfo>(shortcutInfo)
        }

        //load the layout container
        // Create the LinearLayout object with the new container layout
        val tabletLayoutLinearLayoutContainer: LinearLayout =
            findViewById(R.id.register_login_activity_tablet_container_layout)

        //create the register, background image and login layouts
        val registerTabletLayout = LayoutInflater.from(this)
            .inflate(
                R.layout.tablet_register_container_view,
                findViewById(android.R.id.content),
                false
            )
        // As with the register panel, the content root serves only as the parent for generating
        // layout params, because attachToRoot is false. The panels are attached to the linear
        // container further down, and their params are what the width assignments change.
        val backgroundImageTabletLayout = LayoutInflater.from(this)
            .inflate(
                R.layout.tablet_background_image_container_view,
                findViewById(android.R.id.content),
                false
            )
        val loginTabletLayout = LayoutInflater.from(this@RegisterLoginActivityTablet)
            .inflate(
                R.layout.tablet_login_container_view,
                findViewById(android.R.id.content),
                false
            )

        layoutContainer = findViewById(R.id.register_container_scrollview) as LockableHorizontalScrollView?

        gotoRegisterButton = backgroundImageTabletLayout?.findViewById(R.id.button_goto_register) as Button?
        gotoLoginButton = backgroundImageTabletLayout?.findViewById(R.id.button_goto_login) as Button?

        val wm: WindowManager =
             getWindowManager()
        val display: Display = wm.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        maxWidth = size.x

        // Insertion order is left-to-right order: login, image, register. Scroll position 0 shows
        // login plus image, and the right end shows image plus register.
        tabletLayoutLinearLayoutContainer.addView(loginTabletLayout)
        tabletLayoutLinearLayoutContainer.addView(backgroundImageTabletLayout)
        tabletLayoutLinearLayoutContainer.addView(registerTabletLayout)


        // The static fragments are used only when the "static_registration" feature row exists and
        // is enabled. A null database, a missing row or a disabled flag all fall back to the
        // regular fragments.
        val dbStandard = DatabaseStandard.getInstance(this)
        val isStatic = dbStandard?.daoFeatureTable()?.getFeatureWithLabel("static_registration")

        if (isStatic != null && isStatic.enabled) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_placeholder, RegisterFragmentStatic()).commit()

            supportFragmentManager.beginTransaction()
                .replace(R.id.login_fragment_placeholder, LoginFragmentStatic()).commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_placeholder, RegisterFragment()).commit()

            supportFragmentManager.beginTransaction()
                .replace(R.id.login_fragment_placeholder, LoginFragment()).commit()
        }

        imageConstraintLayoutContainer =
            findViewById(R.id.container_background_image_view) as ConstraintLayout?

        registerTabletLayout?.layoutParams?.width = (size.x.toFloat() / 2).roundToInt()
        // Every panel is half the screen wide. On a 1920 px display each is 960 px, so the row is
        // 2880 px and the viewport shows two panels.
        backgroundImageTabletLayout?.layoutParams?.width = (size.x.toFloat() / 2).roundToInt()
        loginTabletLayout?.layoutParams?.width = (size.x.toFloat() / 2).roundToInt()

        // Scrolling is switched off once here, so in this class the row moves only through
        // changeLayout's smoothScrollTo calls.
        layoutContainer?.setScrollingEnabled(false)

        val backgroundImageTabletLoginRegisterImage: ImageView? =
            findViewById(R.id.background_login_register_image)

        val backgroundBitmap: Bitmap = ImageLoader.loadImageResource(
            resources,
            R.drawable.register_login_background_image_tablet_usermanagement
        )

        backgroundImageTabletLoginRegisterImage?.setImageBitmap(backgroundBitmap)

        gotoRegisterButton = findViewById(R.id.button_goto_register)

        if (showLogin) {
            gotoRegisterButton?.visibility = View.VISIBLE
            gotoLoginButton?.visibility = View.INVISIBLE
        } else {
            gotoRegisterButton?.visibility = View.INVISIBLE
            gotoLoginButton?.visibility = View.VISIBLE
        }

        // Both buttons share the same action, so the scroll direction depends only on showLogin
        // and not on which button was tapped.
        gotoRegisterButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeLayout()
            }
        })

        gotoLoginButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeLayout()
            }
        })
    }

    /**
     * Both buttons call this. Each call moves from the panel that showLogin names to the other end
     * of the scroll view and then flips showLogin.
     */
    private fun changeLayout() {
        // maxWidth is a full screen width, more than the row's half-screen scroll range (960 px in
        // the 1920 px example), so the target lies at or past the right end.
        if (showLogin) {
            // scroll to the registration screen
            layoutContainer?.smoothScrollTo(
                maxWidth,
                0
            )

            gotoRegisterButton?.visibility = View.GONE
            gotoLoginButton?.visibility = View.VISIBLE

            // The flag flips at once rather than when the animation ends, so a second tap during
            // the scroll sends the row back.
            showLogin = false
        } else {
            // scroll to the login screen
            layoutContainer?.smoothScrollTo(
                0,
                0
            )

            gotoRegisterButton?.visibility = View.VISIBLE
            gotoLoginButton?.visibility = View.GONE

            showLogin = true
        }
    }
}
