package elnevo.zennebex.de.apppublishing

import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import elnevo.zennebex.de.apppublishing.databinding.ActivitySplashRefactoredBinding
import elnevo.zennebex.de.apppublishing.utils.viewModel.SplashActivityRepositoryViewModel

/**
 * Splash activity, which starts up the app through its view model and observes
 * the startup result and progress.
 */
class SplashActivityRefactored : AppCompatActivity() {
    private lateinit var viewModel: SplashActivityRepositoryViewModel
    private lateinit var binding: ActivitySplashRefactoredBinding

    private var startUpDefaultTimeWaited = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //before setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Crash reporting is configured before any layout or view model work.
        configureCrashReporting()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Fullscreen and no-title must be set before setContentView below, or they may not take
        // effect.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // binding SplashActivity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_refactored)
        // Set the Viewmodel
        viewModel = ViewModelProvider(this).get(SplashActivityRepositoryViewModel::class.java)

        // Every emission starts the next activity, whatever its value. The observer is bound to
        // this activity's lifecycle.
        viewModel.startupSuccessful.observe(this, Observer {
            startNextActivity()
        })

        //Subscribe to the progress
        viewModel.progress.observe( this, Observer { progress ->

            /* TODO make some cool loading animation */
        })

        // Start the Magic
        viewModel.beginStartUp()
    }

    private fun configureCrashReporting() {
    }


    private fun startNextActivity(){
    }

    companion object {
        const val WAIT: Int = 1
        const val WAIT_TIME: Long = 2000
    }
}
