/*
 * Shows a full-screen welcome screen whose layout, background image and orientation depend on
 * whether the device is a tablet. onCreate sets up the window, view model, font and background,
 * and wires the start-tour button to startContentActivity. That method passes this screen's name
 * and the view model to AppUtils.getNextActivity to learn which activity comes next. It launches
 * that activity with a slide animation and finishes this screen.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.viewModel.WelcomeScreenActivityViewModel

class WelcomeScreenActivity: BaseActivity() {

    lateinit var viewModel: WelcomeScreenActivityViewModel
    /**
     * Set on the first tap and never reset, so repeated taps before the screen closes start only
     * one activity.
     */
    private var buttonClicked = false
    private val TAG = WelcomeScreenActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this is the first call.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Must be assigned here before any tap, because startContentActivity passes it on; it is
        // scoped to this activity's ViewModelStore.
        viewModel = ViewModelProvider((this as ViewModelStoreOwner))[WelcomeScreenActivityViewModel::class.java]

        val layout = if( AppUtils.isTablet(applicationContext)) R.layout.welcome_screen_activity_tablet
                     else R.layout.welcome_screen_activity
        setContentView(layout)

        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val tvWelcome = findViewById<TextView>(R.id.welcome_screen_description_text)
        tvWelcome?.typeface = FontManager.getInstance(this@WelcomeScreenActivity).getOnboardingHeadlineFont()


        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN
        )
        getSupportActionBar()?.hide()

        // Phones are locked to portrait, tablets to landscape.
        val orientation = if(!AppUtils.isTablet(applicationContext) ) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                          else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setRequestedOrientation(orientation)

        FontManager.initialize(this)


        val bitmapId = if(AppUtils.isTablet(applicationContext)) R.drawable.welcome_screen_background_image_tablet
                       else R.drawable.welcome_screen_background_image
        val bitmap = ImageLoader.loadImageResource(resources, bitmapId)
        val backgroundImageView = findViewById<ImageView>(R.id.welcome_background_image_view)

        val startTourButton = findViewById<Button>(R.id.welcome_button_start_tour)
        startTourButton?.setOnClickListener {
            startContentActivity()
        }

        backgroundImageView?.setImageBitmap(bitmap)

        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        startTourButton?.setOnTouchListener { _, _ -> false }
    }

    private fun startContentActivity(){
        if(!buttonClicked) {
            buttonClicked = true
            val intent = Intent()
            // The target is named by package and by the class name that getNextActivity returns.
            intent.component = ComponentName(
                packageName,
                viewModel.let {
                    AppUtils.getNextActivity(
                        WelcomeScreenActivity::class.java.simpleName,
                        this@WelcomeScreenActivity,
                        it
                    )
                }
            )
            startActivity(intent)
            // Applied right after startActivity so the slide animations replace the default
            // transition; finish then drops this screen from the back stack.
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            finish()
        }
    }
}
