/*
 * Shows a full-screen tutorial whose description text fades in one second after creation. The main
 * button finishes the activity with RESULT_OK and the close image with RESULT_CANCELED, so the
 * caller can tell the two exits apart.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.TutorialActivityBinding
import elnevo.zennebex.de.apppublishing.utils.FontManager

class TutorialActivity : AppCompatActivity() {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Must run before the content view is set below, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        actionBar?.hide()

        val binding = DataBindingUtil.setContentView<TutorialActivityBinding>(this, R.layout.tutorial_activity)

        // The Handler uses the main thread's looper and delays the reveal by 1000 ms. Returning
        // true marks the message as handled.
        Handler(Handler.Callback {
            run {
                val animation = AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.fade_in)
                binding.tutorialDescriptionText.visibility = View.VISIBLE
                binding.tutorialDescriptionText.startAnimation(animation)
                return@Callback true
            }
        }).sendEmptyMessageDelayed(0, 1000L)

        binding.button.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        // Hyphenation frequency exists only from API 23, so older devices keep their default.
        if(Build.VERSION.SDK_INT>=23) {
            binding.tutorialText.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
            binding.tutorialDescriptionText.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
        }

        binding.closeImageView.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        // If FontManager.instance is null, null is assigned as the typeface.
        binding.tutorialText.typeface = FontManager.instance?.onboardingHeadlineFont
        binding.tutorialDescriptionText.typeface = FontManager.instance?.onboardingTextFont

    }

}
