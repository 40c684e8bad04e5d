/*
 * Shows a one-time screen that asks the user to accept or decline, filled from a stored
 * push-screen record, and then routes onward. onCreate picks the logo, fills the headline, the
 * button labels and the HTML main text, and tints that text with one color span. Either button
 * records in shared preferences that the screen was shown. Accept opens TopicsActivity for a
 * result, while deny goes straight on. When TopicsActivity returns, onActivityResult waits one
 * slide-animation length through FinishHandler before startContentActiviy picks the next activity
 * and finishes this one.
 */
package elnevo.zennebex.de.apppublishing

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import elnevo.zennebex.de.apppublishing.databinding.ActivityPushScreenBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.viewModel.PushScreenViewModel

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import java.lang.ref.WeakReference

/**
 * The activity for showing the push screen
 */
class PushScreenActivity : BaseActivity() {
    /**
     * The binding object
     */
    private lateinit var binding: ActivityPushScreenBinding
    /**
     * The view model object
     */
    private lateinit var viewModel : PushScreenViewModel

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_screen)
        // The layout inflated by this call is the one left on screen, and every view access below
        // goes through this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_screen)
        // Phones are locked to portrait, while tablets keep whatever orientation the system gives
        // them.
        if (!AppUtils.isTablet(applicationContext)) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        viewModel = ViewModelProvider(this).get(PushScreenViewModel::class.java)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        var logoBitmap :Bitmap? = null
        // The alternate logo is used only when the target_chooser flag is true and the stored
        // target equals "AN". Any other case, or a null load, falls through to the default logo.
        if (resources.getBoolean(R.bool.target_chooser)){
            if (UserConfigurationManager.getTarget(this)=="AN"){
                logoBitmap = ImageLoader.loadImageResource(resources, R.drawable.logo_alt)
            }
        }
        if (logoBitmap==null){
            logoBitmap = ImageLoader.loadImageResource(resources, R.drawable.logo)
        }
        // Each non-null navigation entity emitted by the view model has its JSON handed back to
        // the view model for parsing.
        viewModel.navigation.observe(this, Observer { entityContent -> if (entityContent!=null) viewModel.parseJson(entityContent.json)})
        viewModel.parsedNavigationJson.observe(this, Observer { navigation  -> })
        val pushScreenLogoView = binding.pushScreenLogoView
        val pushScreenHeadline = binding.pushScreenHeadline
        val pushScreenAcceptButtonTextView = binding.pushScreenAcceptButtonTextView
        val pushScreenDenyButtonTextView = binding.pushScreenDenyButtonTextView
        val pushScreenText = binding.pushScreenText
        pushScreenLogoView.setImageBitmap(logoBitmap)
        // If either the database instance or the DAO is null, entityPushScreen is null and the
        // views keep their layout defaults.
        val entityPushScreen = DatabaseStandard.getInstance(applicationContext)?.daDaoPushScreenTable()?.oneEntityPushScreen
        if(entityPushScreen!=null){
            pushScreenHeadline.text = entityPushScreen.headline
            pushScreenAcceptButtonTextView.text = entityPushScreen.buttonAcceptText
            pushScreenDenyButtonTextView.text = entityPushScreen.buttonDenyText
            // Lets long main text scroll inside its own TextView.
            pushScreenText.movementMethod = ScrollingMovementMethod()
            // Blank main text leaves the text view untouched.
            if(!entityPushScreen.maintext.isBlank()) {
                var htmlText: CharSequence
                // API 24 and above use the overload that takes a mode flag, and older versions use
                // the single-argument form. Both branches otherwise do the same thing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlText = Html.fromHtml(entityPushScreen.maintext, Html.FROM_HTML_MODE_LEGACY)
                    val ss = SpannableString(htmlText)
                    val redSpan = ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.gdpr_text_color,
                            theme
                        )
                    )
                    // The span runs from 0 to ss.length, so every character gets gdpr_text_color.
                    ss.setSpan(redSpan, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    htmlText = ss

                } else {
                    htmlText = Html.fromHtml(entityPushScreen.maintext)
                    val ss = SpannableString(htmlText)
                    val redSpan = ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.gdpr_text_color,
                            theme
                        )
                    )
                    ss.setSpan(redSpan, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    htmlText = ss
                }
                pushScreenText.text = htmlText

            }
        }

        pushScreenAcceptButtonTextView.setOnClickListener {
            // Clearing the listener first means a second tap cannot save the flag and launch
            // TopicsActivity twice.
            pushScreenAcceptButtonTextView.setOnClickListener(null)
            setPushScreenShown()
            val intent = Intent(applicationContext, TopicsActivity::class.java)
            // onActivityResult never checks request code 55, so any returned result starts the
            // delayed transition.
            startActivityForResult(intent,55)
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
        pushScreenDenyButtonTextView.setOnClickListener {
            pushScreenDenyButtonTextView.setOnClickListener(null)
            setPushScreenShown()
            startContentActiviy()
        }


    }

    /**
     * Used for transition into the content screen
     */
    class FinishHandler(parent: PushScreenActivity) : Handler(){
        /**
         * A weak reference keeps a pending delayed message from holding the activity. If the
         * activity is gone, get() returns null and nothing starts.
         */
        private val parentReference = WeakReference(parent)
        /**
         * Callback for after the animation is finished
         */
        override fun handleMessage(msg: Message) {
            parentReference.get()?.startContentActiviy()
        }
    }

    /**
     * Sets the boolean in the preferences for not show this again on the next app start
     */
    private fun setPushScreenShown(){
        val preferences: SharedPreferences = getSharedPreferences("miscellaneous_preferences", Context.MODE_PRIVATE)
        // apply() saves asynchronously, and this method only ever writes true.
        preferences.edit().putBoolean("preference_push_screen_shown",true).apply()
    }

    /**
     * Starts the ressorts activity if no article should be opened or the correct articles
     */
    private fun startContentActiviy(){
        val intent = Intent()
        // The returned string is a class name, and the extra is true only when that name contains
        // "RessortsActivity".
        val nextActivity  =AppUtils.getNextActivity(PushScreenActivity::class.java.simpleName,this,viewModel)
        if(nextActivity.contains("RessortsActivity")) {
            intent.putExtra("should_start_next_activity", true)
        }
        else{
            intent.putExtra("should_start_next_activity", false)
        }
        // ComponentName pairs the app package with the name string, so nextActivity must be a
        // fully qualified class name.
        intent.setComponent(ComponentName(this.packageName,nextActivity))
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left)
        // Finishing removes the push screen from the back stack, so back does not return here.
        finish()
    }

    /**
     * Waits for the length of the transition animation before starting the content screen
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val animation = AnimationUtils.loadAnimation(applicationContext,R.anim.slide_in_from_right)
        // The delay equals the slide_in_from_right duration, with 300 ms used if the animation is
        // null, so the content screen starts after the slide ends.
        FinishHandler(this).sendEmptyMessageDelayed(0,animation?.duration ?: 300L)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
