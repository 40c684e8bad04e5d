/*
 * Shows a full-screen notice that a subscription is about to run out or has run out, and offers a
 * link to order one. onCreate first resolves the order URL from a string resource, a stored region
 * and the database. It then picks the headline, text and button label from the remaining-days
 * extra. The order button sends the URL to a browser, while the decline button can open the main
 * content screen before closing this one. Back presses are ignored.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class SubscriptionExpirationActivity: BaseActivity() {
    var shouldStartNextActivity = false
    /**
     * Starts as the string resource and is overridden in turn by the configured region's non-empty
     * URL and then by the database region's URL, so the last source found wins.
     */
    private var theAboUrl:String? = null

    /**
     * Stays -1 until onCreate reads the extra; -1 is also the fallback when the extra is absent.
     */
    var remainingDays = -1
    private val TAG = SubscriptionExpirationActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {

        theAboUrl = getString(R.string.abo_url)

        var regionData = UserConfigurationManager.getPropertySerializable(this@SubscriptionExpirationActivity,"user_selected_region") as? RegionData

        if(regionData != null){

            // An empty URL from the configured region leaves the previous value in place.
            if(regionData.aboOrderUrl != "")
                theAboUrl = regionData.aboOrderUrl
        }

        // A region stored in the database takes precedence over the configured one
        var databaseInstance = DatabaseStandard.getInstance(this@SubscriptionExpirationActivity)
        val tmpUserRegionId = databaseInstance?.daoUser()?.getUserRegionId()
        if(tmpUserRegionId != null){
            val region = databaseInstance?.daoRegions()?.getRegionById(tmpUserRegionId)
            if(region != null)
                // This URL is taken even when empty; the order button then opens nothing.
                theAboUrl =  region.aboOrderUrl
        }


        if(!AppUtils.isTablet(applicationContext)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // Android requires window features to be requested before content is set, which is why
        // setContentView comes after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.subscription_expiration_activity)

        // Missing extras give false, so by default declining only closes this screen.
        shouldStartNextActivity = intent.extras?.getBoolean("should_start_next_activity",false) ?: false
        remainingDays = intent.extras?.getInt("data", -1) ?: -1

        val backgroundImageView = findViewById<ImageView?>(R.id.expiration_background_image)
        val faceIconView = findViewById<ImageView?>(R.id.faceIcon)
        val tvHeadline = findViewById<TextView?>(R.id.expiration_headline)
        val tvDescription = findViewById<TextView?>(R.id.expiration_description)
        val buttonGetAbo = findViewById<Button?>(R.id.expiration_button_get_abo)
        val buttonNo = findViewById<Button?>(R.id.expiration_button_no)

        val bitmapFaceIcon = ImageLoader.loadImageResource(resources, R.drawable.conversion_manager)
        faceIconView?.setImageBitmap(bitmapFaceIcon)

        // Example: 3 shows the three-day texts, 1 the ends-today texts, and 0 or the -1 default
        // the ended texts; other values such as 2 keep the layout's own texts.
        if(remainingDays == 3) {
            tvHeadline?.text = getString(R.string.expiration_activity_headline_three_days)
            tvDescription?.text = getString(R.string.expiration_activity_text_three_days)
            buttonGetAbo?.text = getString(R.string.expiration_button_activity_three_days)
        }

        if(remainingDays == 1){
            tvHeadline?.text = getString(R.string.expiration_activity_headline_ends_today)
            tvDescription?.text = getString(R.string.expiration_activity_text_ends_today)
            buttonGetAbo?.text = getString(R.string.expiration_button_activity_ends_today)
        }
        if(remainingDays <= 0){
            tvHeadline?.text = getString(R.string.expiration_activity_headline_ended)
            tvDescription?.text = getString(R.string.expiration_activity_text_ended)
            buttonGetAbo?.text = getString(R.string.expiration_button_activity_ended)
        }

        buttonNo?.setOnClickListener {
            if(shouldStartNextActivity){
                // Tablets get the tablet variant of the main content activity.
                val nextActivity: Class<*> = if (AppUtils.isTablet(applicationContext))
                    MainContentActivityTablet::class.java
                else
                    MainContentActivity::class.java
                val intent = Intent(this@SubscriptionExpirationActivity, nextActivity)
                startActivity(intent)
            }
            // Finishes whether or not a next activity was started.
            this@SubscriptionExpirationActivity.finish()
        }

        tvHeadline?.typeface = FontManager.getInstance(this).getOnboardingHeadlineFont()
        tvDescription?.typeface = FontManager.getInstance(this@SubscriptionExpirationActivity).getOnboardingTextFont()
        buttonGetAbo?.typeface = FontManager.getInstance(this@SubscriptionExpirationActivity).getWelcomescreenButtonFont()
        buttonNo?.typeface = FontManager.getInstance(this@SubscriptionExpirationActivity).getWelcomescreenButtonFont()

        buttonGetAbo?.setOnClickListener {
            openAboViewInBrowser()
        }
        var bitmap: Bitmap? = null
        // The background bitmap is loaded only when the layout has the image view, and the scale
        // type is set only when loading gave a bitmap.
        backgroundImageView?.let {
            bitmap = ImageLoader.loadImageResource(resources, R.drawable.conversion_screen_background_bitmap)
        }
        bitmap?.let {
            backgroundImageView?.setImageBitmap(it)
            backgroundImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        super.onCreate(savedInstanceState)
    }

    private fun openAboViewInBrowser(){
        try {
            // Null or empty URLs are skipped; if no app can handle the view intent, the exception
            // is caught and the tap has no effect.
            if(theAboUrl != null && theAboUrl != "") {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(theAboUrl))
                startActivity(browserIntent)
            }
        }catch (exception: ActivityNotFoundException){

        }
    }

    /**
     * This Activity does not react to a press on the back button.
     */
    override fun onBackPressed() {
    }
}
