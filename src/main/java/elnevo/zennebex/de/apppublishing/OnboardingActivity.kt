/*
 * Runs the first-run screen: it locks orientation, goes fullscreen and shows swipeable onboarding
 * pages linked to a circle indicator. The register and login buttons both ask
 * AppUtils.getNextActivity for the next screen's class name. Each starts that screen with an
 * "activity_status" extra naming the button pressed, then finishes. onCreate also records that
 * onboarding has started.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import elnevo.zennebex.de.apppublishing.adapter.OnboardingAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.viewModel.OnboardingActivityViewModel

import com.viewpagerindicator.CirclePageIndicator

class OnboardingActivity : BaseActivity() {

    private val TAG = OnboardingActivity::class.java.simpleName
    lateinit var viewModel: OnboardingActivityViewModel
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and window flags are set before super.onCreate and setContentView so that
        // the first layout already uses them.
        if (AppUtils.isTablet(applicationContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Create the ViewModel used for retaining data over screen changes
        viewModel = ViewModelProvider(this).get(OnboardingActivityViewModel::class.java)

        // hide status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_activity)
        val onboardingAdapter = OnboardingAdapter(supportFragmentManager)

        val viewPager = findViewById<View>(R.id.view_pager) as ViewPager

        viewPager.adapter = onboardingAdapter

        val pagerIndicator = findViewById<View>(R.id.onboarding_pager_indicator) as CirclePageIndicator

        pagerIndicator.setViewPager(viewPager)


        val registerButton = findViewById<Button>(R.id.button_register)
        val loginButton = findViewById<Button>(R.id.button_login)


        registerButton?.setOnClickListener {
            registerClicked()
        }

        loginButton?.setOnClickListener {
            loginClicked()
        }

        // Marked on every onCreate, recreations included.
        UserConfigurationManager.setOnboardingStarted(this, true)
    }




    @Override
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Adds nothing to the saved state.
        super.onSaveInstanceState(savedInstanceState)
    }


    private fun registerClicked(){
        val b = Bundle().apply {
            putString("activity_status", "status_register")
        }

        // The next screen is resolved from this activity's simple name and the ViewModel; orEmpty
        // turns a null simple name into an empty string.
        val nextActivity = AppUtils.getNextActivity(OnboardingActivity::class.simpleName.orEmpty(), this, viewModel)
        val intent = Intent().apply {
            // nextActivity must name an activity declared in this app, or startActivity throws
            // ActivityNotFoundException.
            component = ComponentName(packageName, nextActivity)
            putExtras(b)
        }
        startActivity(intent)
        // Finishing removes onboarding from the back stack.
        finish()
    }

    /**
     * Differs from registerClicked only in the "activity_status" value.
     */
    private fun loginClicked(){
        val b = Bundle().apply {
            putString("activity_status", "status_login")
        }

        val nextActivity = AppUtils.getNextActivity(OnboardingActivity::class.simpleName.orEmpty(), this, viewModel)
        val intent = Intent().apply {
            component = ComponentName(packageName, nextActivity)
            putExtras(b)
        }
        startActivity(intent)
        finish()
    }
}
