/*
 * Chooses the next startup screen, builds resized and token-signed image URLs, downloads the
 * current issue's PDF once per day, and offers helpers for data-object trees, hashing, temp files,
 * dates and toolbar tinting. Most methods read settings either from the ConfigContract content
 * providers or from DatabaseStandard, and the "texture" shared preferences hold the maximum
 * texture size that caps requested image resolutions. The image builders share one pipeline: make
 * the URL absolute, find the salt of the matching server, rename the file to "m_"/"mb_" plus
 * width, height and emphasis point, then prefix a "tok_" MD5 directory. PDFs are stored under
 * paths hashed from their URL, so getRandomTempFile and getRandomTempFileWithoutCreating lead the
 * download, the thumbnail renderer and the cleanup to the same file.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.Constants
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.isPhone
import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract
import elnevo.zennebex.de.apppublishing.utils.contracts.ImageContract
import elnevo.zennebex.de.apppublishing.utils.contracts.PdfContract
import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel
import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.old.UserLoginRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityKillScreen
import pridano.zennebex.de.datalibrary.database.standard.entity.EntitySupportedServers
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUrl
import com.bumptech.glide.Glide
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.shockwave.pdfium.PdfiumCore
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Random
import kotlin.math.round
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

object AppUtils {

    private val TAG = AppUtils::class.java.simpleName

    /**
     * Created lazily, so the thread named "loadSingleImage" only starts when createPdfThumbnail
     * first needs it; after that, every thumbnail render queues on this single thread and renders
     * run one after another.
     */
    private val singleThreadContext: ExecutorCoroutineDispatcher by lazy { newSingleThreadContext("loadSingleImage") }

    /**
     * Returns true only when the active network is Wi-Fi, mobile or Ethernet. A null context, a
     * missing ConnectivityManager or no active network all give false. Only the network type is
     * checked.
     */
    fun isNetworkOnline(applicationContext: Context?): Boolean {
        if (applicationContext != null) {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (cm != null) {
                val netInfo = cm.activeNetworkInfo
                if (netInfo != null) {
                    if (netInfo.type == ConnectivityManager.TYPE_WIFI || netInfo.type == ConnectivityManager.TYPE_MOBILE || netInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun getRandom(start: Int, end: Int): Int =
        Random().nextInt(end).rem((end - start) + 1) + start


    /**
     * Reads "texture_max_size" from the given preferences, where it is stored as a string. A
     * missing value (read as "") or any text that is not an integer makes parseInt throw, and the
     * result stays 0.
     */
    fun getMaxTextureSize(textureValuePreferences: SharedPreferences): Int
    {
        //read texture size from shared preference. Default is 0
        val textureVal = textureValuePreferences.getString("texture_max_size", "")
        var intVal = 0
        try {
            intVal = Integer.parseInt(textureVal ?: "")
        } catch (exc : NumberFormatException) {
            //do nothing
        }
        return intVal
    }

    /**
     * Shows an item only if its display conditions fit the current notification setting
     */
    fun itemShouldBeShown(context: Context, displayConditions: ArrayList<String>): Boolean {
        // "push_enabled" hides the item while notifications are off, and "push_disabled" hides it
        // while they are on. With neither condition the item is always shown. With both, one of
        // the two checks always fails, so the item is never shown.
        val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (displayConditions.contains("push_enabled") && !areNotificationsEnabled) {
            return false
        }
        return !(displayConditions.contains("push_disabled") && areNotificationsEnabled)
    }

    /**
     * Determines the class name of the activity which follows the given one
     */
    fun getNextActivity(currentActivity: String, context: Context, repositoryViewModel: BaseRepositoryViewModel?): String {
        context.contentResolver.query(ConfigContract.KillScreenEntry.CONTENT_URI, arrayOf("version"), null, null, null)?.close()
        // Every routing input below is gathered on each call, from the feature tables, kill-screen
        // table, user, regions, permissions, preferences, installed modules and the
        // data-protection provider. The final `when` then maps the name of the calling screen to
        // the fully qualified class name of the next activity. Nothing is cached, so a screen can
        // call again after its own step and get an answer that reflects the changed state.
        var gdprDate: String? = null
        // Uses the view model's feature flag when a view model is given. Otherwise the flag is
        // read straight from the feature-config table, and a missing row or DAO counts as
        // disabled.
        val pushScreenEnabled = if (repositoryViewModel != null) {
            repositoryViewModel.isFeatureEnabled("push_screen")
        } else {
            DatabaseStandard.getInstance(context)?.daoFeatureConfigTable()
                ?.getFeatureWithConfigWithLabel("push_screen")?.entityFeature?.enabled ?: false
        }
        // The kill-screen version is compared as a string with this code. For example, version
        // code 57 only matches a kill screen whose version is "57".
        var versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        val killScreens = DatabaseStandard.getInstance(context)?.daoKillScreen()?.getKillScreenEntity()
        var killScreen: EntityKillScreen? = null
        if (killScreens != null) {
            //the last kill screen matching the current version wins
            for (screen in killScreens) {
                if (screen?.version == "" + versionCode) {
                    killScreen = screen
                }
            }
        }
        val userRegionId = DatabaseStandard.getInstance(context)?.daoUser()?.getUserRegionId()
        val regions = DatabaseStandard.getInstance(context)?.daoRegions()?.getRegions() ?: ArrayList()
        val permissions = DatabaseStandard.getInstance(context)?.daoPermissions()?.getPermissionsPlain() ?: ArrayList()
        // A region picker is needed only when no region id is stored (null or negative), more than
        // one region is known and the user holds at least one permission. For example, id -1 with
        // 3 regions and 2 permissions gives true, while a stored id of 4 gives false whatever the
        // counts.
        val regionPickerNeeded = if (userRegionId == null || userRegionId < 0) {
            (regions as ArrayList<*>).size > 1 && permissions.isNotEmpty()
        } else {
            false
        }
        GregorianCalendar.getInstance()
        val startDateString = killScreen?.startDate ?: ""
        val endDateString = killScreen?.endDate ?: ""
        // Empty start or end strings mean "no bound" and become null, which shouldShowKillScreen
        // treats as an open side of the time frame. A malformed date string throws ParseException
        // out of this method.
        val startDate = if (startDateString != "") dateStringToGregorianCalendar(startDateString) else null
        val endDate = if (endDateString != "") dateStringToGregorianCalendar(endDateString) else null
        // The kill screen's hashCode is passed as the suffix of the user-config key that records
        // when this screen was last shown.
        val showKillScreen = if (killScreen != null) {
            shouldShowKillScreen(startDate, endDate, killScreen.displayFrequency, repositoryViewModel, killScreen.hashCode())
        } else {
            false
        }
        // True once the push screen has stored "preference_push_screen_shown" in the
        // "miscellaneous_preferences" file. This flag lets the GDPR, web-view and chooser routes
        // skip the push screen.
        val pushScreenShown = context.getSharedPreferences("miscellaneous_preferences", Context.MODE_PRIVATE)
            .getBoolean("preference_push_screen_shown", false)
        // Same view-model-or-database fallback as the push-screen flag, but it reads the plain
        // feature table. Absence counts as false.
        val showRessorts = if (repositoryViewModel != null) {
            repositoryViewModel.isFeatureEnabled("should_show_ressorts")
        } else {
            DatabaseStandard.getInstance(context)?.daoFeatureTable()
                ?.getFeatureWithLabel("should_show_ressorts")?.enabled ?: false
        }
        val database = DatabaseStandard.getInstance(context)
        val user = database?.daoUser()?.getUserPlain()
        // A user counts as logged in only when a user row exists and both hash_id and username are
        // non-empty.
        val userLoggedIn = user != null && user.hash_id != "" && user.username != ""
        // The app chooser appears only when the resource flag target_chooser is true and
        // "preference_push_screen_shown" is still false.
        val showAppChooser = context.resources.getBoolean(R.bool.target_chooser)
                && !context.getSharedPreferences("miscellaneous_preferences", Context.MODE_PRIVATE)
            .getBoolean("preference_push_screen_shown", false)
        // The set of installed dynamic feature modules. Every login-related branch below requires
        // "UserManagement" to be in it.
        val installedModules = SplitInstallManagerFactory.create(context).installedModules
        // The loop keeps the smallest "date" value by string comparison. For timestamps of one
        // fixed format such as "yyyy-MM-dd", this is the earliest date. That date, together with
        // the version code, forms the consent key.
        val gdprCursor = context.contentResolver.query(ConfigContract.DataProtectionEntry.CONTENT_URI, null, null, null, null)
        val gdprNeeded: Boolean
        if (gdprCursor != null) {
            if (gdprCursor.count > 0) {
                gdprCursor.moveToFirst()
                do {
                    val date = gdprCursor.getString(gdprCursor.getColumnIndex("date"))
                    if (gdprDate == null || gdprDate > date) {
                        gdprDate = date
                    }
                } while (gdprCursor.moveToNext())
            }
            gdprCursor.close()
            try {
                versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Consent counts as stored only when the view model's config item under this key
            // equals "accepted". Without a view model, the safe call yields null, so consent is
            // treated as needed. If the provider returns no cursor, no consent screen is needed.
            gdprNeeded = repositoryViewModel?.getUserConfigItem("gpdr_$gdprDate$versionCode") != "accepted"
        } else {
            gdprNeeded = false
        }
        // For example, earliest date "D" and version code 57 give "gpdr_D57". This key is also
        // passed to UserConfigurationManager.hasGdprAccepted, and both checks must report no
        // acceptance before the GDPR screen is chosen.
        val gdprKey = "gpdr_$gdprDate$versionCode"
        // When this feature row exists and is enabled, a GDPRActivity is followed by the
        // full-screen web view before the push screen.
        val cmpWall = database?.daoFeatureTable()?.getFeatureWithLabel("cmp_wall")

        // These local functions capture the context so each route can pick the tablet or phone
        // variant of the target screen.
        fun mainContentActivity(): String =
            if (isTablet(context)) {
                "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
            } else {
                "elnevo.zennebex.de.apppublishing.MainContentActivity"
            }

        fun registerLoginActivity(): String =
            if (isTablet(context)) {
                "elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginActivityTablet"
            } else {
                "elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginActivity"
            }

        //onboarding, login and region selection follow after the consent screens
        fun nextAfterConsent(): String = when {
            // Order after consent: welcome screen if onboarding has not started, then login if the
            // user is logged out and UserManagement is installed, then the region picker, else the
            // main content.
            !UserConfigurationManager.onboardingAllreadyStarted(context) ->
                "elnevo.zennebex.de.apppublishing.WelcomeScreenActivity"
            !userLoggedIn && installedModules.contains("UserManagement") -> registerLoginActivity()
            regionPickerNeeded -> "elnevo.zennebex.de.apppublishing.RegionPickerActivity"
            else -> mainContentActivity()
        }

        // The full chain from the splash screen is: kill screen, app chooser, GDPR, optional CMP
        // web view, push screen, then onboarding, login, region picker or main content. Any screen
        // name not listed here leads straight to the main content activity.
        return when (currentActivity) {
            "SplashActivity" -> when {
                // The kill screen has top priority from the splash screen. KillScreenActivity then
                // asks again and continues with the same chooser and GDPR checks.
                showKillScreen -> "elnevo.zennebex.de.apppublishing.KillScreenActivity"
                showAppChooser -> "elnevo.zennebex.de.apppublishing.ChooseAppActivity"
                gdprNeeded && !UserConfigurationManager.hasGdprAccepted(context, gdprKey) ->
                    "elnevo.zennebex.de.apppublishing.GDPRActivity"
                else -> nextAfterConsent()
            }
            "OnboardingActivity" ->
                if (installedModules.contains("UserManagement")) registerLoginActivity() else mainContentActivity()
            "WelcomeScreenActivity" -> "elnevo.zennebex.de.apppublishing.OnboardingActivity"
            "GDPRActivity" -> when {
                // The CMP wall has priority over the push screen when leaving the GDPR screen.
                // FullScreenWebView then applies the same push-screen rule itself.
                cmpWall != null && cmpWall.enabled -> "elnevo.zennebex.de.apppublishing.FullScreenWebView"
                // The push screen is skipped when it was already shown or the push_screen feature
                // is off.
                pushScreenShown || !pushScreenEnabled -> nextAfterConsent()
                else -> "elnevo.zennebex.de.apppublishing.PushScreenActivity"
            }
            "FullScreenWebView" ->
                if (pushScreenShown || !pushScreenEnabled) {
                    nextAfterConsent()
                } else {
                    "elnevo.zennebex.de.apppublishing.PushScreenActivity"
                }
            "PushScreenActivity" -> when {
                // With UserManagement installed, the step after the push screen is always the
                // welcome screen, even when ressorts would be shown.
                installedModules.contains("UserManagement") -> "elnevo.zennebex.de.apppublishing.WelcomeScreenActivity"
                showRessorts -> "elnevo.zennebex.de.apppublishing.RessortsActivity"
                else -> mainContentActivity()
            }
            "ChooseAppActivity" -> when {
                gdprNeeded && !UserConfigurationManager.hasGdprAccepted(context, gdprKey) ->
                    "elnevo.zennebex.de.apppublishing.GDPRActivity"
                !userLoggedIn && installedModules.contains("UserManagement") -> registerLoginActivity()
                // From the chooser, an already shown push screen leads straight to the main
                // content. Unlike nextAfterConsent, this route skips the welcome and region-picker
                // checks.
                pushScreenShown -> mainContentActivity()
                else -> "elnevo.zennebex.de.apppublishing.PushScreenActivity"
            }
            "LoginFragment", "LoginFragmentStatic" ->
                if (regionPickerNeeded) {
                    "elnevo.zennebex.de.apppublishing.RegionPickerActivity"
                } else {
                    mainContentActivity()
                }
            "RessortsActivity" -> mainContentActivity()
            "KillScreenActivity" -> when {
                showAppChooser -> "elnevo.zennebex.de.apppublishing.ChooseAppActivity"
                gdprNeeded && !UserConfigurationManager.hasGdprAccepted(context, gdprKey) ->
                    "elnevo.zennebex.de.apppublishing.GDPRActivity"
                else -> nextAfterConsent()
            }
            else -> mainContentActivity()
        }
    }

    /**
     * Private variant that reads the "texture" preferences file itself. A null context, a missing
     * value or a non-numeric value all give 0.
     */
    private fun getMaxTextureSize(context : Context?) : Int =
        if(context == null) {
            0
        } else {
            val textureSharedPreferences =
                context.getSharedPreferences("texture", Context.MODE_PRIVATE)
            //read texture size from shared preference. Default is 0
            val textureVal = textureSharedPreferences.getString("texture_max_size", "")
            var intVal = 0
            try {
                intVal = Integer.parseInt(textureVal ?: "")
            } catch (exc : NumberFormatException) {
                //do nothing
            }
            intVal
        }

    /**
     * Checks whether the kill screen is inside its time frame and its display frequency allows showing it again
     */
    @Throws(ParseException::class)
    private fun shouldShowKillScreen(startDate: Date?, endDate: Date?, frequency: String?,
                                     repositoryViewModel: BaseRepositoryViewModel?, versionHashCode: Int?): Boolean {
        // Both bounds are strict: the start must lie before now and the end after now. A missing
        // bound leaves that side open, and with no bounds at all the screen is always in its time
        // frame.
        val date = GregorianCalendar.getInstance()
        val inTimeFrame = if (startDate != null) {
            if (endDate == null) {
                startDate.before(date.time)
            } else {
                startDate.before(date.time) && endDate.after(date.time)
            }
        } else if (endDate != null) {
            endDate.after(date.time)
        } else {
            true
        }
        // The key is "killscreen_shown" followed by the kill screen's hash code. Without a view
        // model or a stored value, lastShown is "" and the frequency check passes.
        val lastShown = repositoryViewModel?.getUserConfigItem("killscreen_shown$versionHashCode") ?: ""
        // The gaps are 7 days (604800000 ms), 1 day (86400000 ms) and 30 days (2592000000 ms).
        // "once" never shows again after any recorded showing, and an unknown or null frequency
        // always allows it. Example: shown 2 days ago gives 172800000 ms, which passes "daily" but
        // not "weekly". An unparsable lastShown throws ParseException.
        val frequencyAllowsShowing = if (lastShown != "" && frequency != "") {
            val lastShownDate = dateStringToGregorianCalendar(lastShown)
            when (frequency) {
                "weekly" -> date.timeInMillis - lastShownDate.time > 604800000L
                "once" -> false
                "daily" -> date.timeInMillis - lastShownDate.time > 86400000L
                "monthly" -> date.timeInMillis - lastShownDate.time > 2592000000L
                else -> true
            }
        } else {
            true
        }
        return inTimeFrame && frequencyAllowsShowing
    }

    /**
     * Scales a "<WIDTH>x<HEIGHT>" string so neither side exceeds the device's maximum texture
     * size, keeping the aspect ratio. With a max of 2048, "4000x3000" gives factor 0.512 and
     * becomes "2048x1536", and "1000x3000" becomes "682x2048" (682.66 is truncated). A square
     * "3000x3000" takes the height branch and becomes "2048x2048". Without a context, input is
     * returned unchanged.
     */
    private fun correctResolutionIfBiggerThanMaxTextureSize(context : Context?, resolutionToBeChecked : String) : String {

        if (context == null) {
            return resolutionToBeChecked
        }

        // The split drops trailing empty parts, so "300x" gives one part and is returned
        // unchanged. So is any value with a non-integer side, such as "300.5x200".
        val splitResolution = resolutionToBeChecked.split("x".toRegex()).dropLastWhile { it.isEmpty() }
        if (splitResolution.size == 2) {
            //Resolution has correct size. Now we check if we have to scale the resolution as it is too
            //bit for the calling phone to load it as bitmap
            val maxTextureSize = getMaxTextureSize(context)
            //try to extract widht and height as integer, null if an error occurs
            val resolutionInt : Pair<Int, Int>? =
                try {
                    Pair(Integer.parseInt(splitResolution[0]), Integer.parseInt(splitResolution[1]))
                } catch (exc : NumberFormatException) {
                    null
                }
            if (resolutionInt != null) {
                val newResolution : String
                //check with which height and width we have to scale. If height and width are beyond max
                //take the bigge one
                if (resolutionInt.first > maxTextureSize && resolutionInt.first > resolutionInt.second) {
                    val scalingFactor = maxTextureSize.toDouble() / resolutionInt.first.toDouble()
                    newResolution = "${maxTextureSize}x${(resolutionInt.second * scalingFactor).toInt()}"
                } else if (resolutionInt.second > maxTextureSize) {
                    val scalingFactor = maxTextureSize.toDouble() / resolutionInt.second.toDouble()
                    newResolution = "${(resolutionInt.first * scalingFactor).toInt()}x${maxTextureSize}"
                } else {
                    //nothing to change
                    newResolution = resolutionToBeChecked
                }
                return newResolution
            }
        }
        return resolutionToBeChecked
    }

    /**
     * Same scaling rule with the maximum passed in, for callers that have no Context. For example,
     * a max of 1024 turns "2048x1024" into "1024x512".
     */
    private fun correctResolutionIfBiggerThanMaxTextureSize(maxTextureSize : Int, resolutionToBeChecked : String) : String {
        //check If parameter have correct format: <WIDTH>x<HEIGHT>
        val splitResolution = resolutionToBeChecked.split("x".toRegex()).dropLastWhile { it.isEmpty() }
        if (splitResolution.size == 2) {
            //Resolution has correct size. Now we check if we have to scale the resolution as it is too
            //bit for the calling phone to load it as bitmap
            //try to extract widht and height as integer, null if an error occurs
            val resolutionInt : Pair<Int, Int>? =
                try {
                    Pair(Integer.parseInt(splitResolution[0]), Integer.parseInt(splitResolution[1]))
                } catch (exc : NumberFormatException) {
                    null
                }
            if (resolutionInt != null) {
                val newResolution : String
                //check with which height and width we have to scale. If height and width are beyond max
                //take the bigge one
                if (resolutionInt.first > maxTextureSize && resolutionInt.first > resolutionInt.second) {
                    val scalingFactor = maxTextureSize.toDouble() / resolutionInt.first.toDouble()
                    newResolution = "${maxTextureSize}x${(resolutionInt.second * scalingFactor).toInt()}"
                } else if (resolutionInt.second > maxTextureSize) {
                    val scalingFactor = maxTextureSize.toDouble() / resolutionInt.second.toDouble()
                    newResolution = "${(resolutionInt.first * scalingFactor).toInt()}x${maxTextureSize}"
                } else {
                    //nothing to change
                    newResolution = resolutionToBeChecked
                }
                return newResolution
            }
        }
        return resolutionToBeChecked
    }


    /**
     * Requests a square of the maximum texture size, for example "2048x2048". The correction step
     * leaves that request as it is, because no side exceeds the maximum.
     */
    fun buildUrlForImageWithMaxTextureSize(c : Context, url : String, onlyScale: Boolean) : String  {
        val maxTextureSize = getMaxTextureSize(c)
        return buildUrlForImage(c, url, "${maxTextureSize}x${maxTextureSize}", onlyScale)
    }

    /**
     * The relative URL is made absolute against the given baseUrl first. The stored base URL is
     * then never consulted, because the result already starts with http.
     */
    fun buildUrlForImageWithBaseUrl(c : Context, url : String, baseUrl : String, requestResolution : String, onlyScale: Boolean) : String {
        val absoluteUrl = NetworkUtils.buildNetworkUri(baseUrl, url).toString()
        return buildUrlForImage(c, absoluteUrl, requestResolution, onlyScale)
    }

    /**
     * Pipeline: make the URL absolute, then find the salt of its server in the supported-servers
     * provider or, failing that, in the resource arrays. Only an approved URL is rewritten into
     * the resized, tokenized form. An unapproved one comes back absolute but otherwise unchanged,
     * and a null context returns the input as it is.
     */
    fun buildUrlForImage(c: Context?, url: String, requestResolution: String, onlyScale: Boolean): String {
        if (c == null) {
            return url
        }
        //Check if resolution is to big for max texture size
        val cleanedRequestResolution = correctResolutionIfBiggerThanMaxTextureSize(c, requestResolution)

        var result = url
        val columns = arrayOf("server_adress", "salt")
        val database = DatabaseStandard.getInstance(c)
        val ctnt = database?.daoUser()
        var currHostWithScheme = ""
        // Relative URLs are resolved against the "base" or "currSchemeAndHost" row. Whichever of
        // the two rows comes last in the cursor wins.
        if (!url.startsWith("http")) {
            val columnsBase = arrayOf("KEY", "VALUE")
            val selectionBase = "KEY = ? OR KEY = ?"
            val selectArgsBase = arrayOf("base", "currSchemeAndHost")
            val cursorBase = c.contentResolver.query(ConfigContract.UrlEntry.CONTENT_URI, columnsBase, selectionBase, selectArgsBase, null)
            if (cursorBase != null) {
                if (cursorBase.count > 0) {
                    cursorBase.moveToFirst()
                    do {
                        val keyUrl = cursorBase.getString(cursorBase.getColumnIndex("KEY"))
                        if ("base" == keyUrl || "currSchemeAndHost" == keyUrl) {
                            currHostWithScheme = cursorBase.getString(cursorBase.getColumnIndex("VALUE"))
                        }
                    } while (cursorBase.moveToNext())
                }
                cursorBase.close()
            }
            result = NetworkUtils.buildNetworkUri(currHostWithScheme, url).toString()
        } else {
            try {
                val url = URL(url)
                currHostWithScheme =
                        url.protocol + "://" + url.authority
            } catch (e: MalformedURLException) {
                Log.e("URLError", e.message ?: "")
            } catch (e: RuntimeException) {
                Log.e("URLError", e.message ?: "")
            }
        }
        // A null salt is stored as "", which keeps the server and salt lists index-aligned.
        val cursor = c.contentResolver.query(ConfigContract.SupportedServersEntry.CONTENT_URI, columns, null, null, null)
        val supportedServerArray : ArrayList<String> = ArrayList()
        val supportedSaltArray = ArrayList<String>()
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val adress = cursor.getString(cursor.getColumnIndex("server_adress"))
                    val salt = cursor.getString(cursor.getColumnIndex("salt"))
                    supportedSaltArray.add(salt ?: "")
                    supportedServerArray.add(adress)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        if (currHostWithScheme.endsWith("/")) {
            currHostWithScheme = currHostWithScheme.substring(0, currHostWithScheme.length - 1)
        }
        var salt = ""
        var urlApproved = false
        // The first server equal to the host supplies the salt at its own index. An empty salt
        // found here still leads to the resource fallback below.
        for (server in supportedServerArray) {
            val currServer = if (server.endsWith("/")) {
                server.substring(0, server.length - 1)
            } else {
                server
            }
            if (currHostWithScheme == currServer) {
                val serverIndex = supportedServerArray.indexOf(server)
                if (serverIndex > -1) {
                    if (serverIndex < supportedSaltArray.size) {
                        salt = supportedSaltArray[serverIndex]
                        urlApproved = true
                        break
                    } else {
                        continue
                    }
                } else {
                    continue
                }
            } else {
                continue
            }
        }
        // R.array.server and R.array.salts are paired by index. A matching server without a salt
        // at that index is skipped.
        if ("" == salt) {
            //Try to get server and salt from resources
            val serverList =
                c.resources.getStringArray(R.array.server)
            val saltList =
                c.resources.getStringArray(R.array.salts)
            for (index in serverList.indices) {
                val server =
                    if (serverList[index].endsWith("/")) {
                        serverList[index].substring(0, serverList[index].length - 1)
                    } else {
                        serverList[index]
                    }
                if (currHostWithScheme == server) {
                    if (index < saltList.size) {
                        salt = saltList[index]
                        urlApproved = true
                        break
                    } else {
                        continue
                    }
                } else {
                    continue
                }
            }
        }
        //Resolution needs to be approved by security token
        if (urlApproved) {

            //check If parameter have correct format: <WIDTH>x<HEIGHT>
            val splitResolution = cleanedRequestResolution.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var url = result
            // The filename is everything after the last '/', including any query string such as
            // "?emphasis_x=40".
            val filename = url.substring(url.lastIndexOf('/') + 1, url.length)
            val regExSmallImage = "(m|mb)+_w[0-9]+_h[0-9]+_(.)*".toRegex()
            // A name that already has the form "m_w300_h200_..." or "mb_w300_h200_..." is returned
            // unchanged. This keeps a second call from resizing and tokenizing it again.
            if (regExSmallImage.matches(filename)) {
                //The image is already a small version, send it back
                return url
            } else {
                // Decimal parts are dropped, so "300.7x200.2" requests "w300_h200".
                if (splitResolution[0].contains(".")) {
                    splitResolution[0] = splitResolution[0].substring(0, splitResolution[0].indexOf('.'))
                }
                if (splitResolution[1].contains(".")) {
                    splitResolution[1] = splitResolution[1].substring(0, splitResolution[1].indexOf('.'))
                }
                var transformedUrl = "w" + splitResolution[0] + "_h" + splitResolution[1]
                val regex = "x[0-9]*_y[0-9]*(.)*".toRegex()
                // A name that already starts with "x<digits>_y<digits>" keeps its own emphasis
                // segment. Otherwise, emphasis_x and emphasis_y are read from the name's
                // parameters.
                if (!regex.matches(filename)) {
                    val emphasisKeys = arrayOf("emphasis_x", "emphasis_y")
                    val emphaseValues = intArrayOf(0, 0)
                    for (a in 0..1) {
                        // Example: "a.jpg?emphasis_x=40&emphasis_y=60" gives x 40 (cut at the next
                        // '&') and y 60 (read to the end). A value that does not parse falls back
                        // to 0.
                        if (filename.contains(emphasisKeys[a])) {
                            //For each key search for the next '&' sign
                            var nextSection = filename.indexOf('&', filename.indexOf(emphasisKeys[a]))
                            if (nextSection > 0) {
                                //If there is one, use the substring until that point
                                nextSection = filename.indexOf('&', filename.indexOf(emphasisKeys[a]))
                            } else {
                                //Otherwise, use filename.length as end
                                nextSection = filename.length
                            }
                            //If "emphasis_x" (or _y) is in the search string, get the substring
                            val substring = filename.substring(filename.indexOf(emphasisKeys[a]), nextSection)
                            //If the substring "emphasis_x=<content>&"
                            //get the <content> only and transform it to int
                            val subSub = substring.substring(substring.indexOf('=') + 1, substring.length)
                            try {
                                emphaseValues[a] = Integer.parseInt(subSub)
                            } catch (e1: NumberFormatException) {
                                emphaseValues[a] = 0
                            }

                        }
                    }
                    //There are short version adresses which will get an ending of "?h=<content>&w=<content>" as tokenizer
                    //Check if filename contains a "?"
                    var thisFilename = filename
                    // The query is then cut off, so the example becomes
                    // "m_w300_h200_x40_y60_a.jpg".
                    if (thisFilename.contains("?")) {
                        //cut off the ending
                        thisFilename = thisFilename.substring(0, thisFilename.indexOf('?'))
                    }
                    transformedUrl = transformedUrl + "_x" + emphaseValues[0] + "_y" + emphaseValues[1] +
                            "_" + thisFilename
                } else {
                    transformedUrl = transformedUrl + "_" + filename
                }

                // "mb_" marks a scale-only request and "m_" the normal request, when onlyScale is
                // false.
                transformedUrl = if (onlyScale) "mb_$transformedUrl" else "m_$transformedUrl"

                // The token directory holds the MD5 of "<transformedName>_<salt>". For example,
                // salt S gives "<dir>/tok_<md5 of
                // 'm_w300_h200_x40_y60_a.jpg_S'>/m_w300_h200_x40_y60_a.jpg". If "tok_" already
                // appears, only the last segment is replaced and the existing token directory
                // stays.
                if (!result.contains("tok_")) {
                    val buff = StringBuffer()
                    buff.append(result.substring(0, result.lastIndexOf('/') + 1))
                    //add security token
                    buff.append("tok_")
                    buff.append(md5("${transformedUrl}_$salt"))
                    buff.append("/")
                    buff.append(transformedUrl)
                    result = buff.toString()
                } else {
                    val buff = StringBuffer()
                    buff.append(result.substring(0, result.lastIndexOf('/') + 1))
                    buff.append(transformedUrl)
                    result = buff.toString()
                }
            }
        }
        return result
    }

    /**
     * @param mUrl               the url to which the resolution should be appended
     * @param mRequestResolution the resolution string. Format: <WIDTH>x<HEIGHT>
     * @param mServerSalt        the security hash
     */
    fun buildUrlForImage(mUrl: String, mRequestResolution: String, mServerSalt: String, onlyScale: Boolean): String {
        // Applies the same rename-and-sign steps with a caller-given salt, skipping server lookup
        // and approval. mUrl should already be absolute, since its part up to the last '/' is kept
        // as the directory.
        var mUrl = mUrl
        val splitResolution = mRequestResolution.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val filename = mUrl.substring(mUrl.lastIndexOf('/') + 1, mUrl.length)
        val regExSmallImage = "(m|mb)+_w[0-9]+_h[0-9]+_(.)*".toRegex()
        return if (regExSmallImage.matches(filename)) {
            //Image fits already criteria, send it back
            mUrl
        } else {
            if (splitResolution[0].contains(".")) {
                splitResolution[0] = splitResolution[0].substring(0, splitResolution[0].indexOf('.'))
            }
            if (splitResolution[1].contains(".")) {
                splitResolution[1] = splitResolution[1].substring(0, splitResolution[1].indexOf('.'))
            }
            var transformedUrl = "w" + splitResolution[0] + "_h" + splitResolution[1]
            val regex = "x[0-9]*_y[0-9]*(.)*".toRegex()
            if (!regex.matches(filename)) {
                val emphasisKeys = arrayOf("emphasis_x", "emphasis_y")
                val emphaseValues = intArrayOf(0, 0)
                for (a in 0..1) {
                    if (filename.contains(emphasisKeys[a])) {
                        //For each key search for the next '&' sign
                        var nextSection = filename.indexOf('&', filename.indexOf(emphasisKeys[a]))
                        if (nextSection > 0) {
                            //If there is one, use the substring until that point
                            nextSection = filename.indexOf('&', filename.indexOf(emphasisKeys[a]))
                        } else {
                            //Otherwise, use filename.length as end
                            nextSection = filename.length
                        }
                        //If "emphasis_x" (or _y) is in the search string, get the substring
                        val substring = filename.substring(filename.indexOf(emphasisKeys[a]), nextSection)
                        //If the substring "emphasis_x=<content>&"
                        //get the <content> only and transform it to int
                        val subSub = substring.substring(substring.indexOf('=') + 1, substring.length)
                        try {
                            emphaseValues[a] = Integer.parseInt(subSub)
                        } catch (e: NumberFormatException) {
                            emphaseValues[a] = 0
                        }

                    }
                }
                //There are short version adresses which will get an ending of "?h=<content>&w=<content>" as tokenizer
                //Check if filename contains a "?"
                var thisFilename = filename
                if (thisFilename.contains("?")) {
                    //cut off the ending
                    thisFilename = thisFilename.substring(0, thisFilename.indexOf('?'))
                }
                transformedUrl = transformedUrl + "_x" + emphaseValues[0] + "_y" + emphaseValues[1] + "_" +
                        thisFilename
            } else {
                transformedUrl = transformedUrl + "_" + filename
            }

            transformedUrl = if (onlyScale) "mb_$transformedUrl" else "m_$transformedUrl"

            if (!mUrl.contains("tok_")) {
                val buff = StringBuffer()
                buff.append(mUrl.substring(0, mUrl.lastIndexOf('/') + 1))
                //add security token
                buff.append("tok_")
                buff.append(md5("${transformedUrl}_$mServerSalt"))
                buff.append("/")
                buff.append(transformedUrl)
                mUrl = buff.toString()
            } else {
                val buff = StringBuffer()
                buff.append(mUrl.substring(0, mUrl.lastIndexOf('/') + 1))
                buff.append(transformedUrl)
                mUrl = buff.toString()
            }
            mUrl
        }
    }

    /**
     * Context-free variant: the maximum texture size comes from the given preferences, and the
     * request is a square of that size.
     */
    fun buildUrlForImageWithMaxTextureSize(database: DatabaseStandard, resources : Resources, textureValuePreferences: SharedPreferences, url : String, onlyScale: Boolean) : String {
        val maxTextureSize = getMaxTextureSize(textureValuePreferences)
        return buildUrlForImage(database, resources, maxTextureSize, url, "${maxTextureSize}x${maxTextureSize}", onlyScale)
    }

    /**
     * Database variant of the pipeline. The base comes from the URL table, then R.string.base_url.
     * Servers and salts come from the table, then the resource arrays. The current host is always
     * added to the server list before the approval loop.
     */
    fun buildUrlForImage(database: DatabaseStandard, resources: Resources, maxTextureSize: Int, url: String, requestResolution: String, onlyScale: Boolean): String {
        //Check if resolution is to big for max texture size
        val cleanedRequestResolution = correctResolutionIfBiggerThanMaxTextureSize(maxTextureSize, requestResolution)

        var result = url
        val dbHelper = database

        var currHostWithScheme: String? = null
        if (!url.startsWith("http")) {
            val baseUrlArray : Array<String> = arrayOf("base", "currSchemeAndHost")
            val baseUrlList = database.daoUrlTable().getMultipleEntityUrlWithKeys(baseUrlArray).orEmpty().filterNotNull()
            // "currSchemeAndHost" overrides any "base" row, and "base" is only taken while nothing
            // has been set. So rows base=A and currSchemeAndHost=B give B in either order.
            for ((_, key, url) in baseUrlList) {
                if (("base" == key && currHostWithScheme == null
                        || "currSchemeAndHost" == key)) {
                    currHostWithScheme = url
                }
            }

        }
        if (currHostWithScheme == null) {
            currHostWithScheme = resources.getString(R.string.base_url)
        }

        // A leading '/' is stripped, so appendEncodedPath adds exactly one separator between host
        // and path.
        if (!url.startsWith("http")) {
            val outUrl: String
            val dst =
                if (url.startsWith("/")) {
                    url.substring(1, url.length)
                } else url
            outUrl = currHostWithScheme!!
            result = Uri.parse(outUrl).buildUpon().appendEncodedPath(dst).build().toString()
        }

        val supportedServersList : List<EntitySupportedServers> = dbHelper.daoSupportedServersTable().getAllSupportedServers().orEmpty().filterNotNull()

        val supportedServerArray : ArrayList<String?> = ArrayList()
        val supportedSaltArray = ArrayList<String?>()

        // Only non-null salts are collected while every address is collected, so the salt at an
        // index may belong to a later server.
        supportedServersList.forEach { server ->
            val (_, adress, salt) = server
            if (salt != null) {
                supportedSaltArray.add(salt)
            }
            supportedServerArray.add(adress)
        }

        //Try to get server and salt from resources
        val serverList : Array<String> = resources.getStringArray(R.array.server)
        val saltList : Array<String> = resources.getStringArray(R.array.salts)

        // When the table holds no salts or no servers, each empty list is filled from the matching
        // resource array.
        if (supportedSaltArray.isEmpty()) {
            //fill  mit values from resources
            supportedSaltArray.addAll(resources.getStringArray(R.array.salts))
        }
        if (supportedServerArray.isEmpty()) {
            //fill  mit values from resources
            supportedServerArray.addAll(resources.getStringArray(R.array.server))
        }

        if (currHostWithScheme != null) {
            if (!supportedServerArray.contains(currHostWithScheme)) {
                supportedServerArray.add(currHostWithScheme)
            }
        }

        var salt = ""
        var urlApproved = false

        // Try to get salt by current server
        for (serv in supportedServerArray) {
            if (supportedSaltArray.size > supportedServerArray.indexOf(serv)) {
                val currentSalt = supportedSaltArray.getOrNull(supportedServerArray.indexOf(serv))
                if (currentSalt != null) {
                    salt = currentSalt
                    urlApproved = true
                    break
                }
            }
            if (result.contains(serv!!)) {
                salt = ""
                urlApproved = true
                break
            }
        }

        if (urlApproved) {
            //valid url, continue with creating request
            val splitResolution = cleanedRequestResolution.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var url = result
            val filename = url.substring(url.lastIndexOf('/') + 1, url.length)
            val regExSmallImage = "(m|mb)+_w[0-9]+_h[0-9]+_(.)*".toRegex()
            if (regExSmallImage.matches(filename)) {
                //already small version, don't apply short-cuts
                return url
            } else {
                if (splitResolution[0].contains(".")) {
                    splitResolution[0] = splitResolution[0].substring(0, splitResolution[0].indexOf('.'))
                }
                if (splitResolution[1].contains(".")) {
                    splitResolution[1] = splitResolution[1].substring(0, splitResolution[1].indexOf('.'))
                }
                var transformedUrl = "w" + splitResolution[0] + "_h" + splitResolution[1]
                //honor regions. Check if region definition already exists in name
                val regex = "x[0-9]*_y[0-9]*(.)*".toRegex()
                if (!regex.matches(filename)) {
                    val keys = arrayOf("emphasis_x", "emphasis_y")
                    val values = intArrayOf(0, 0)
                    for (a in 0..1) {
                        if (filename.contains(keys[a])) {
                            //For each key search for the next '&' sign
                            var nextSection = filename.indexOf('&', filename.indexOf(keys[a]))
                            if (nextSection > 0) {
                                //If there is one, use the substring until that point
                                nextSection = filename.indexOf('&', filename.indexOf(keys[a]))
                            } else {
                                //Otherwise, use filename.length as end
                                nextSection = filename.length
                            }
                            //If "emphasis_x" (or _y) is in the search string, get the substring
                            val substring = filename.substring(filename.indexOf(keys[a]), nextSection)
                            //If the substring "emphasis_x=<content>&"
                            //get the <content> only and transform it to int
                            val subSub = substring.substring(substring.indexOf('=') + 1, substring.length)
                            try {
                                values[a] = Integer.parseInt(subSub)
                            } catch (e: NumberFormatException) {
                                values[a] = 0
                            }

                        }
                    }
                    //There are short version adresses which will get an ending of "?h=<content>&w=<content>" as tokenizer
                    //Check if filename contains a "?"
                    var thisFilename = filename
                    if (thisFilename.contains("?")) {
                        //cut off the ending
                        thisFilename = thisFilename.substring(0, thisFilename.indexOf('?'))
                    }
                    transformedUrl = transformedUrl + "_x" + values[0] + "_" + "y" + values[1] + "_" + thisFilename
                } else {
                    transformedUrl = transformedUrl + "_" + filename
                }

                transformedUrl = if (onlyScale) "mb_$transformedUrl" else "m_$transformedUrl"

                // A non-empty salt is replaced by the resource salt of the first R.array.server
                // entry that occurs in the result. If no entry occurs, the salt found above is
                // kept.
                if (salt != "") {
                    var resourceSalt = salt
                    for (i in serverList.indices) { //for each server in valid-image-url-list
                        if (result.contains(serverList[i])) {
                            //Save the corresponding salt for this host
                            resourceSalt = saltList[i]
                            break
                        }
                    }
                    salt = resourceSalt
                }
                if (!result.contains("tok_")) {
                    val buff = StringBuffer()
                    buff.append(result.substring(0, result.lastIndexOf('/') + 1))
                    //add security token
                    buff.append("tok_")
                    buff.append(md5("${transformedUrl}_$salt"))
                    buff.append("/")
                    buff.append(transformedUrl)
                    result = buff.toString()
                } else {
                    val buff = StringBuffer()
                    buff.append(result.substring(0, result.lastIndexOf('/') + 1))
                    buff.append(transformedUrl)
                    result = buff.toString()
                }
            }
        }
        return result
    }

    /**
     * Only relative URLs change. They are made absolute against baseUrl, and the inner call
     * changes them again only if the built address still does not start with http.
     */
    fun buildUrlForImageWithBaseUrlInOriginalSize(c: Context, url: String, baseUrl: String): String {
        var result = url
        if (!url.startsWith("http")) {
            val absoluteUrl = NetworkUtils.buildNetworkUri(baseUrl, url).toString()
            result = AppUtils.buildUrlForImageInOriginalSize(c, absoluteUrl)
        }
        return result
    }

    /**
     * Resolves a relative URL against the stored host without resizing or a token. The "VALUE" of
     * the last "base" or "currSchemeAndHost" row is used. If no row or cursor is found, the input
     * comes back unchanged, and absolute URLs are never touched.
     */
    fun buildUrlForImageInOriginalSize(c: Context, url: String): String {
        var result = url
        if (!url.startsWith("http")) {
            val columnsBase = arrayOf("VALUE", "KEY")
            val selectionBase = "KEY = ? OR KEY = ?"
            val selectArgsBase = arrayOf("base", "currSchemeAndHost")
            val cursor = c.contentResolver.query(ConfigContract.UrlEntry.CONTENT_URI, columnsBase,
                    selectionBase, selectArgsBase, null)
            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    //the value of the last row is used
                    var currHostWithScheme: String? = null
                    do {
                        currHostWithScheme = cursor.getString(cursor.getColumnIndex("VALUE"))
                        cursor.moveToNext()
                    } while (!cursor.isAfterLast)

                    val dst: String = if (url.startsWith("/")) {
                        url.substring(1, url.length)
                    } else {
                        url
                    }
                    result = Uri.parse(currHostWithScheme).buildUpon().appendEncodedPath(dst).build().toString()
                }
                cursor.close()
            }
        }
        return result
    }

    /**
     * Database counterpart of the context variant above: relative URLs are built against baseUrl
     * before the table lookup.
     */
    fun buildUrlForImageWithBaseUrlInOriginalSize(database: DatabaseStandard, url: String, baseUrl: String): String {
        var result = url
        if (!url.startsWith("http")) {
            val absoluteUrl = NetworkUtils.buildNetworkUri(baseUrl, url).toString()
            result = buildUrlForImageInOriginalSize(database, absoluteUrl)
        }
        return result
    }

    private fun buildUrlForImageInOriginalSize(database: DatabaseStandard, url: String): String {
        var result = url
        var currHostWithScheme: String? = null
        if (!url.startsWith("http")) {
            val columnsBase : Array<String> = arrayOf("currSchemeAndHost", "base")
            val urlList : List<EntityUrl> = database.daoUrlTable().getMultipleEntityUrlWithKeys(columnsBase).orEmpty().filterNotNull()
            // The first non-"base" entry wins at once. A "base" entry is kept only until a second
            // entry arrives, and that entry then wins. So "currSchemeAndHost" is preferred over
            // "base", whatever the row order.
            for ((_, key, value) in urlList) {
                if ("base" != key || currHostWithScheme != null) {
                    currHostWithScheme = value
                    break
                }
                currHostWithScheme = value
            }
            if (currHostWithScheme != null && !url.startsWith("http")) {
                val outUrl: String
                val dst: String
                dst = if (url.startsWith("/")) {
                    url.substring(1, url.length)
                } else {
                    url
                }
                outUrl = currHostWithScheme
                result = Uri.parse(outUrl).buildUpon().appendEncodedPath(dst).build().toString()
            }
        }
        return result
    }

    /**
     * Iterates a data objects children and scans for object with a specific type
     *
     * @param data - the data object, in which the children should be searched
     * @param type - the type which should be found
     * @return ArrayList<DataObjectRefactored> - all data objects in it with the specified type
     */
    fun deepScanForType(data: DataObjectRefactored, type : Int): ArrayList<DataObjectRefactored> {
        // Depth-first in pre-order: each matching child is added before the matches in its own
        // subtree. An object without children gives an empty list.
        val resultList = ArrayList<DataObjectRefactored>()
        if (data.children != null) {
            for (child in data.children!!) {
                if (child.type == type) {
                    resultList.add(child)
                }
                //go deeper if children are available
                if(child.children != null && data.children!!.size > 0) {
                    resultList.addAll(deepScanForType(child, type))
                }
            }
        }
        return resultList
    }

    /**
     * The result is truncated to Int. At density 2.0, 16 dp gives 32 px; at density 1.5, 15 dp
     * gives 22.5, which becomes 22.
     */
    fun dp2px(resource: Resources, dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resource.displayMetrics
    ).toInt()



    fun px2dp(resource: Resources, px: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, resource.displayMetrics)

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun createLoginHash(username: String, password: String, checksum: String) : String {
        val hash = sha512(checksum + username + password)
        val source = JSONObject().put("username", username).put("password", password).put("hash", hash).toString()
        @Suppress("CharsetObjectCanBeUsed") val bytes = source.toByteArray(Charset.forName("UTF-8"))
        val encoded = Base64.encode(bytes, Base64.NO_WRAP)
        val b64String = String(encoded)
        val dictionary = arrayOf("a", "b", "c", "d", "e", "x", "y", "z")
        val result = b64String.substring(0, 5) + dictionary[Math.random().times(8).toInt()] + b64String.substring(5, b64String.length)
        return result
    }

    /**
     * Divides by 1024 and rounds at each step while the value exceeds 1024. So 1024 stays "1024
     * byte", 1536 becomes "2 kB", and 3000000 goes through 2930 to "3 MB".
     */
    fun formatByteToHumanReadable(input : Long): String {
        val sizes : Array<String> = arrayOf("byte", "kB", "MB", "GB")
        var inp = input
        var count = 0
        while(inp > 1024) {
            val tempInput = inp.toFloat()
            val newInput = tempInput * 1.0f / 1024f
            inp = round(newInput).toLong()
            count++
        }
        return "$inp ${sizes[count]}"
    }

    /**
     * A BitmapDrawable hands back its own bitmap, so callers share it with the drawable. Any other
     * drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size, and createBitmap needs
     * both sizes to be positive.
     */
    fun drawableToBitmap(drawable: Drawable) : Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Deletes the legacy file "sd" in the cache directory. Both branches build the same path
     * whether or not the directory path ends in '/'.
     */
    fun clearOldUserLogin(cacheDir : File) {
        val configSharedPreferencePath = if(cacheDir.absolutePath.endsWith("/")) {
            File(cacheDir.toString() + "sd")
        } else {
            File(cacheDir.toString() + "/sd")
        }
        if(configSharedPreferencePath.exists()) {
            configSharedPreferencePath.delete()
        }
    }

    /**
     * Reads one serialized object from the legacy "sd" file through CustomObjectInputStream. It is
     * returned only if it is a UserLoginRefactored. A missing file, a read error or another type
     * all give null, and the stream is closed in every case where it was opened.
     */
    fun getOldUserLogin(cacheDir : File) : UserLoginRefactored? {
        val configSharedPreferencePath = if(cacheDir.absolutePath.endsWith("/")) {
            File(cacheDir.toString() + "sd")
        } else {
            File(cacheDir.toString() + "/sd")
        }

        return if(configSharedPreferencePath.exists()) {
            val ois = try {
                CustomObjectInputStream(configSharedPreferencePath.inputStream())
            } catch (exc : IOException) {
                exc.printStackTrace()
                null
            }
            if(ois != null) {
                var oldUserLogin : UserLoginRefactored? = null
                try {
                    val tempUserLogin = ois.readObject()
                    if(tempUserLogin is UserLoginRefactored) {
                        oldUserLogin = tempUserLogin
                    }
                }  catch (exc : ClassNotFoundException) {
                    exc.printStackTrace()
                } catch (exc : IOException) {
                    exc.printStackTrace()
                }
                try {
                    ois.close()
                } catch(exc : IOException) {
                    exc.printStackTrace()
                }
                oldUserLogin
            } else {
                null
            }
        } else {
            null
        }
    }

    fun autoDownloadDidAlreadyRun(context : Context) : Boolean {
        val calendar = GregorianCalendar()
        // The day stamp is year, zero-based month and day of month joined without padding. It is
        // the same format initAutoDownload writes as the last run.
        val todayString = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DATE)

        val autoDownloadRegion = UserConfigurationManager.readPreferredEdition(context)

        return UserConfigurationManager.autoDownloadLastRun(context) == todayString
    }

    /**
     * Runs at most one auto-download attempt per day. It fetches the kiosk JSON from uri, takes
     * today's edition and fetches its issue list. It then picks the issue of the preferred region,
     * checks the user's access groups and skips issues already in the PDF table. The PDF is then
     * downloaded into filesDir, the user gets progress, success or error notifications, and on
     * success a PDF row is inserted.
     */
    fun initAutoDownload(context: Context, uri: Uri) {
        //first check preferences if we have auto download active. If not, finish the service
        if (UserConfigurationManager.getAutoDownloadActive(context)) {
            // then check whether auto download already run today
            val calendar = GregorianCalendar.getInstance()
            val todayString = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DATE)

            // The settings keep the chosen edition's title, the issues name it by its key in the region mapping.
            val preferredEdition = UserConfigurationManager.readPreferredEdition(context)
            // The settings hold the edition's title, while issues list region keys. The key is
            // looked up by VALUE equal to that title, and the title itself is used when no row
            // matches. `use` closes the cursor.
            val autoDownloadRegion = context.contentResolver.query(ConfigContract.RegionIdEntry.CONTENT_URI, arrayOf("KEY"), "VALUE = ?",
                arrayOf(preferredEdition), null)?.use { if (it.moveToFirst()) it.getString(0) else null } ?: preferredEdition

            // The stamp is written before the network and Wi-Fi checks. A day that starts without
            // a suitable connection is therefore not retried later that day.
            if (UserConfigurationManager.autoDownloadLastRun(context) != todayString) {
                UserConfigurationManager.setAutodownloadLastRun(context, todayString)
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (cm != null) {
                    val netInfo = cm.activeNetworkInfo
                    // With "Wi-Fi only" off, any network state passes. With it on, the active
                    // network must be Wi-Fi or Ethernet.
                    if (!UserConfigurationManager.getAutoDownloadWifiOnly(context)
                            || netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI
                            || netInfo != null && netInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                        UserConfigurationManager.getUserPermissions(context)
                        val htAccessTable = DatabaseStandard.getInstance(context)?.daoHtAccessTable()
                        val htAccessCredentials = if (htAccessTable != null) {
                            // Basic-auth credentials are matched on the scheme and authority of
                            // the kiosk uri. When found, they are sent as HT_ACCESS_* headers on
                            // both JSON requests.
                            htAccessTable.getHtAccessByBaseUrl(uri.scheme + "://" + uri.authority)
                        } else {
                            null
                        }

                        val headerToBeSent: HashMap<String, String> = HashMap()
                        if (htAccessCredentials != null) {
                            headerToBeSent.put("HT_ACCESS_USERNAME", htAccessCredentials.username)
                            headerToBeSent.put("HT_ACCESS_PASSWORD", htAccessCredentials.password)
                        }

                        var issueJson: String? = null
                        try {
                            issueJson = NetworkUtils.loadJsonFromRemote(
                                    uri.toString(),
                                    context.getString(R.string.server_preferred_request_method),
                                    false,
                                    headerToBeSent
                            )
                        } catch (ex: IOException) {
                            issueJson = null
                        } catch (exc : ServerErrorException) {
                            issueJson = null
                        }

                        //find the issue published today in the kiosk
                        var issueForToday: DataObjectRefactored? = null
                        // Only the first child of the kiosk object is searched, and its first
                        // edition whose publication date is today is used.
                        if (issueJson != null) {
                            val responseObjectIssueJson = JSONParser.transformJsonToDataObject(issueJson)
                            if (responseObjectIssueJson?.dataObject != null) {
                                val currentDataObject = responseObjectIssueJson.dataObject!!
                                val kioskChildren = currentDataObject.children
                                if (kioskChildren != null && kioskChildren.size > 0) {
                                    val editionList = kioskChildren[0]?.children
                                    if (editionList != null) {
                                        for (edition in editionList) {
                                            val publicationTimestamp = edition.meta?.publication_timestamp
                                            if (publicationTimestamp != null && isDateStringEqualsToToday(publicationTimestamp)) {
                                                issueForToday = edition
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        val dynamicUrl = issueForToday?.meta?.url
                        if (dynamicUrl != null) {
                            val dynamicUrlUri = Uri.parse(dynamicUrl)
                            var dynamicIssueJson: String? = null
                            // A failed issue-list request leaves dynamicIssueJson null, and the
                            // attempt ends quietly.
                            try {
                                dynamicIssueJson = NetworkUtils.loadJsonFromRemote(
                                        dynamicUrlUri.toString(),
                                        context.getString(R.string.server_preferred_request_method),
                                        true,
                                        headerToBeSent
                                )
                            } catch (ex: IOException) {
                            } catch (exc : ServerErrorException) {
                            }

                            if (dynamicIssueJson != null) {
                                //find the issue of the selected region
                                var issueToLoad: DataObjectRefactored? = null
                                val listResponseObject = JSONParser.transformJsonToDataObject(dynamicIssueJson)
                                if (listResponseObject != null) {
                                    val mainDataObject: DataObjectRefactored = listResponseObject.dataObject
                                    val issues = mainDataObject.children
                                    if (issues != null && issues.size > 0) {
                                        // With a region, the first issue listing that region id is
                                        // chosen. Without one there is no break, so the last issue
                                        // in the list is chosen.
                                        for (issue in issues) {
                                            if (autoDownloadRegion != null && autoDownloadRegion != "") {
                                                val regionIds = issue.meta?.region_ids
                                                if (regionIds != null && regionIds.size > 0
                                                        && regionIds.contains(autoDownloadRegion)) {
                                                    issueToLoad = issue
                                                    break
                                                }
                                            } else {
                                                //Download all
                                                issueToLoad = issue
                                            }
                                        }
                                    }
                                }

                                //the user needs one of the access groups of the issue, if there are any
                                var accessGranted = false
                                // Access is granted when the issue has no access groups or when
                                // any of the user's permissions is among them.
                                if (issueToLoad != null) {
                                    val accessGroups = issueToLoad.meta?.access_Groups
                                    if (accessGroups != null && accessGroups.size > 0) {
                                        for (permission in UserConfigurationManager.getUserPermissions(context)) {
                                            if (accessGroups.contains(permission)) {
                                                accessGranted = true
                                                break
                                            }
                                        }
                                    } else {
                                        accessGranted = true
                                    }
                                }

                                val issueUrl = issueToLoad?.meta?.url
                                if (accessGranted && issueUrl != null) {
                                    val issueUri = Uri.parse(issueUrl)
                                    // An issue counts as downloaded when a PDF row already has the
                                    // same pdf_url. In that case nothing further happens.
                                    val pdfCursor = context.contentResolver.query(PdfContract.PdfEntry.CONTENT_URI,
                                            arrayOf("_id"), "pdf_url = ?", arrayOf(issueUri.toString()), null)
                                    val alreadyDownloaded = if (pdfCursor != null) {
                                        val found = pdfCursor.count > 0
                                        pdfCursor.close()
                                        found
                                    } else {
                                        false
                                    }
                                    if (!alreadyDownloaded) {
                                        val lastPathSegment = issueUri.lastPathSegment
                                        if (lastPathSegment != null) {
                                            var localPath: String? = null
                                            try {
                                                // The path is the SHA-1 of the last path segment
                                                // inside filesDir. The same segment gives the same
                                                // file, which later lookups rely on.
                                                localPath = getRandomTempFile(lastPathSegment, context.filesDir.absolutePath)
                                            } catch (e: NoSuchAlgorithmException) {
                                            }
                                            if (localPath != null) {
                                                val file = File(localPath)
                                                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                                                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                                                // Notification channels exist from Android O. Before
                                                // that, the builder's channel id is ignored and only
                                                // the builder is used.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    val channel = NotificationChannel(CHANNEL_ID,
                                                            context.getString(R.string.pdf_autodownload_notification_channel_title),
                                                            NotificationManager.IMPORTANCE_HIGH)
                                                    channel.description = context.getString(R.string.pdf_autodownload_notification_channel_description)
                                                    notificationManager?.createNotificationChannel(channel)
                                                }
                                                builder.setSmallIcon(R.drawable.stat_download_arrow_active)
                                                builder.setPriority(NotificationManager.IMPORTANCE_HIGH)
                                                builder.setContentTitle(context.getString(R.string.pdf_autodownload_notification_title))
                                                builder.setTicker(context.getString(R.string.pdf_autodownload_notification_ticker_text))
                                                val notification = builder.build()
                                                // Success and error notifications reuse
                                                // NOTIFICATION_ID, so they replace this progress
                                                // notification.
                                                notificationManager?.notify(NOTIFICATION_ID, notification)

                                                // Any IOException or ServerErrorException during the
                                                // download deletes the partial file. A failed delete
                                                // is only logged.
                                                val downloadFailed = try {
                                                    NetworkUtils.writeFromRemoteToFile(issueUri.toString(), file, null)
                                                    false
                                                } catch (e: IOException) {
                                                    if (file.exists() && !file.delete()) {
                                                        Log.w(TAG, "Could not delete file: " + file.absolutePath)
                                                    }
                                                    true
                                                } catch (e: ServerErrorException) {
                                                    if (file.exists() && !file.delete()) {
                                                        Log.w(TAG, "Could not delete file: " + file.absolutePath)
                                                    }
                                                    true
                                                }

                                                val issueMeta = issueToLoad?.meta
                                                if (!downloadFailed && issueToLoad != null && issueMeta != null) {
                                                    val successBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                                                    successBuilder.setSmallIcon(R.drawable.stat_sys_download_done_static)
                                                    successBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH)
                                                    successBuilder.setContentTitle(context.getString(R.string.pdf_autodownload_notification_success))
                                                    if (notificationManager != null) {
                                                        notificationManager.cancel(NOTIFICATION_ID)
                                                        notificationManager.notify(NOTIFICATION_ID, successBuilder.build())
                                                    }
                                                    val values = ContentValues()
                                                    values.put("pdf_region", autoDownloadRegion)
                                                    values.put("file_path", file.absolutePath)
                                                    values.put("pdf_url", issueUri.toString())
                                                    values.put("pdf_date", issueMeta.publication_timestamp)
                                                    // Content objects of type 5, 6 and 11 fill the
                                                    // overline, headline and thumbnail columns. Text is
                                                    // preferred over HTML. A missing headline is stored
                                                    // as "", while a missing overline or thumbnail
                                                    // leaves its column out.
                                                    val overline = findContentObjectByType(issueToLoad, 5)
                                                    val headline = findContentObjectByType(issueToLoad, 6)
                                                    val thumbnail = findContentObjectByType(issueToLoad, 11)
                                                    if (overline != null) {
                                                        values.put("pdf_overline", overline.text ?: overline.html)
                                                    }
                                                    if (headline != null) {
                                                        values.put("pdf_headline", headline.text ?: headline.html)
                                                    } else {
                                                        values.put("pdf_headline", "")
                                                    }
                                                    if (thumbnail != null) {
                                                        values.put("pdf_thumbnail", thumbnail.url)
                                                    }
                                                    context.contentResolver.insert(PdfContract.PdfEntry.CONTENT_URI, values)
                                                } else {
                                                    val errorBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                                                    errorBuilder.setSmallIcon(R.drawable.stat_sys_download_done_static)
                                                    errorBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH)
                                                    errorBuilder.setContentTitle(context.getString(R.string.pdf_autodownload_notification_error))
                                                    if (notificationManager != null) {
                                                        notificationManager.cancel(NOTIFICATION_ID)
                                                        notificationManager.notify(NOTIFICATION_ID, errorBuilder.build())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Take a dataobject and returns the "content" child with the
     * specified type, null if not found
     *
     * @param data
     * @param type
     * @return DataObjectContent which is the child of param data
     */
    fun findContentObjectByType(data: DataObjectRefactored, type: Int): DataObjectContentRefactored? {
        // Depth-first, starting with the object itself, and the first match wins. Its content can
        // be null, in which case the search goes on in later siblings.
        if(data.type == type) {
            return data.content
        } else {
            var contentReturnValue : DataObjectContentRefactored? = null
            for(child in data.children ?: ArrayList()) {
                //recursion
                contentReturnValue = findContentObjectByType(child, type)
                if(contentReturnValue != null) {
                    break
                }
            }
            return contentReturnValue
        }
    }

    fun findDataObjectInDataObject(dataObject: DataObjectRefactored?, type: Int) : DataObjectRefactored? {
        // Checks direct children only and returns the first whose type matches. A null object or
        // no children gives null.
        var dataObjectReturnValue : DataObjectRefactored? = null
        if(dataObject != null) {
            val children = dataObject.children
            if(children != null && children.size > 0) {
                for (loop in children) {
                    if (loop.type == type) {
                        dataObjectReturnValue = loop
                        break
                    }
                }
            }
        }
        return dataObjectReturnValue
    }

    fun findDataObjectInDataObjectByLayout(dataObject: DataObjectRefactored?, type: Int) : DataObjectRefactored? {
        // Matches a child's meta.layout against DataObjectRefactored.types at index type. An index
        // outside that array throws.
        var dataObjectReturnValue : DataObjectRefactored? = null
        if(dataObject != null) {
            val children = dataObject.children
            if(children != null && children.size > 0) {
                for (loop in children) {
                    if (loop.meta?.layout == DataObjectRefactored.types[type]) {
                        dataObjectReturnValue = loop
                        break
                    }
                }
            }
        }
        return dataObjectReturnValue
    }

    /**
     * This should never be used! Only for compatibility with legacy code
     *
     * Takes a DataObject, reades all folded children and searches for any object for given type
     */
    fun getDataObjectByType(data: DataObjectRefactored?, type: Int): DataObjectRefactored? {
        // Rejects a type outside Constants.listTypes with IllegalArgumentException. A node matches
        // when its layout, or "layout_type" when meta.type is non-empty (for example "list" and
        // "grid" give "list_grid"), equals listTypes[type]. The search is depth-first, checking
        // the node before its children.
        if (type >= Constants.listTypes.size) {
            //not for default list view configurations!
            throw IllegalArgumentException("type >= listTypes.size, use findDataObjectByType(DataObject, type) instead?!")
        }
        var resultObject : DataObjectRefactored? = null
        if(data != null) {
            if (data.meta != null) {
                var dataObjectTypeString = data.meta!!.layout
                if (data.meta!!.type != null && data.meta!!.type != "") {
                    dataObjectTypeString = dataObjectTypeString + "_" + data.meta!!.type
                }
                if (dataObjectTypeString != null && dataObjectTypeString == Constants.listTypes[type]) {
                    resultObject = data
                }
            }
            if (resultObject == null) {
                //if the object below this level has the wished type, return it
                if (data.children != null) {
                    for (request in data.children!!) {
                        resultObject = getDataObjectByType(request, type)
                        if (resultObject != null) {
                            break
                        }
                    }
                }
            }
        }
        return resultObject
    }

    fun isDateStringEqualsToToday(dateString : String): Boolean {
        val calendar = GregorianCalendar.getInstance()
        // Only a string with exactly one "T" is compared. Its date part must equal today's date as
        // "yyyy-MM-dd", with the zero-based month raised by one and month and day zero-padded.
        // Anything else gives false.
        if (dateString.contains("T")) {
            val splitDate = dateString.split("T".toRegex()).dropLastWhile { it.isEmpty() }
            if (splitDate.size == 2) {
                var month = "" + (calendar.get(Calendar.MONTH) + 1)
                var year = "" + calendar.get(Calendar.YEAR)
                var day = "" + calendar.get(Calendar.DATE)
                month = if (month.length == 1) {
                    "0$month"
                } else {
                    month
                }
                day = if (day.length == 1) {
                    "0$day"
                } else {
                    day
                }
                val currentDateString = "$year-$month-$day"
                return splitDate[0] == currentDateString
            }
        }
        return false
    }



    @Throws(NoSuchAlgorithmException::class)
    fun sha512(data: String): String {
        // Hashes the UTF-8 bytes and returns 128 lowercase hex characters.
        val crypt = MessageDigest.getInstance("SHA-512")
        val tempBytesArray = data.toByteArray(Charsets.UTF_8)
        val b = crypt.digest(tempBytesArray)
        val hexString = convertToHex(b)
        return hexString
    }

    private fun convertToHex(raw: ByteArray): String {
        val hexString = StringBuilder()
        for (i in raw.indices) {
            //adding 0x100 keeps the leading zero, which is cut off afterwards
            val hex = Integer.toString((raw[i].toInt() and 0xFF) + 0x100, 16)
            hexString.append(hex.substring(1))
        }
        return hexString.toString()
    }

    /**
     * A null context or null resources gives false.
     */
    fun isTablet(context: Context?): Boolean =
        context?.resources?.isPhone()?.not() ?: false

    /**
     * Builds a md5 hash string
     *
     * @param in - string to hashed
     * @return hex representation of the md5 hashed string
     */
    private fun md5(`in`: String): String {
        // Hashes the string's UTF-8 bytes (Kotlin's default) and left-pads each byte to two
        // lowercase hex digits, so 0x05 gives "05". If MD5 is unavailable, "" is returned, which
        // makes the "tok_" directory empty.
        try {
            val messageDigestObject = MessageDigest.getInstance("MD5")
            messageDigestObject.update(`in`.toByteArray())
            val digest = messageDigestObject.digest()
            val hexStringBuffer = StringBuilder()
            for (aDigest in digest) {
                val stringBuffer = StringBuilder(Integer.toHexString(0xFF and aDigest.toInt()))
                while (stringBuffer.length < 2) {
                    stringBuffer.insert(0, "0")
                }
                hexStringBuffer.append(stringBuffer)
            }
            return hexStringBuffer.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }

    }

    fun formatTimestampToHumanReadable(input : String) : String {
        // Turns "yyyy-MM-ddThh:mm:ss" into "dd.MM.yyyy" by splitting on "T" and "-". A date part
        // with fewer than two dashes makes the index access throw.
        val filtered = input.split("T".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val timestamFilterd = filtered[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return timestamFilterd[2] + "." + timestamFilterd[1] + "." + timestamFilterd[0]
    }

    /**
     * Deletes a file with the given path
     * This only works for local files
     *
     * @param localFilePath
     *            The file to be deleted
     * @return True is returned if the file does not exist of if it was
     *         succesfully removed
     */
    fun deleteFile(localFilePath: String): Boolean {
        val deleteFile = File(localFilePath)
        if (!deleteFile.exists()) {
            return true
        }
        val success = deleteFile.delete()
        if (!success) {
            Log.w(TAG, "Could not delete: " + deleteFile.absolutePath)
        }
        return success
    }

    /**
     * Creates a file named by the hash of the given file name
     *
     * @param filename
     * *            The file name
     * @param cacheDir
     * *            The cache directory
     * @return The path of the created file
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getRandomTempFile(filename: String, cacheDir: String): String {
        val extension: String
        // The extension keeps its dot, so "issue.pdf" gives ".pdf", and "a.b.pdf" gives ".pdf"
        // from the last dot.
        if (filename.indexOf('.') > -1) {
            extension = filename.substring(filename.lastIndexOf('.'), filename.length)
        } else {
            extension = "dat"
        }
        val md = MessageDigest.getInstance("SHA-1")
        val cacheDirectory = File(cacheDir)
        // mkdir creates only the last directory level. A missing parent makes this throw
        // IllegalArgumentException.
        if (!cacheDirectory.exists() && !cacheDirectory.mkdir()) {
            throw IllegalArgumentException("Could not create Cache dir!")
        }
        var tempFilename: String? = ""
        var outputFile: File
        // The first pass hashes just the file name. createNewFile then either creates the file or
        // returns false because it exists, and in both cases the loop ends. So a name always leads
        // to the same path, which getRandomTempFileWithoutCreating recomputes.
        do {
            if (tempFilename != null && tempFilename.isNotEmpty()) {
                md.update((filename + tempFilename).toByteArray(Charsets.UTF_8))
            } else {
                md.update(filename.toByteArray(Charsets.UTF_8))
            }
            tempFilename = convertToReadableString(md.digest())
            if (tempFilename == null || tempFilename == "") {
                Log.e("getRandomTempFile", "FileStringEmpty")
            }
            outputFile = File(cacheDir + "/" + tempFilename + extension)
            var success = false
            try {
                success = outputFile.createNewFile()
            } catch (e: IOException) {

            }

        } while (!outputFile.exists() && success)
        return outputFile.absolutePath
    }

    /**
     * Determines the path of the file named by the hash of the given file name without creating it
     *
     * @param filename
     * *            The file name
     * @param cacheDir
     * *            The cache directory
     * @return The path of the file
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getRandomTempFileWithoutCreating(filename: String, cacheDir: String): String {
        val extension: String
        if (filename.indexOf('.') > -1) {
            extension = filename.substring(filename.lastIndexOf('.'), filename.length)
        } else {
            extension = "dat"
        }
        val md = MessageDigest.getInstance("SHA-1")
        val cacheDirectory = File(cacheDir)
        if (!cacheDirectory.exists() && !cacheDirectory.mkdir()) {
            throw IllegalArgumentException("Could not create Cache dir!")
        }
        // tempFilename stays empty, so this hashes only the name, matching the first pass of
        // getRandomTempFile.
        val tempFilename: String = ""
        if (tempFilename.isNotEmpty()) {
            md.update((filename + tempFilename).toByteArray(Charsets.UTF_8))
        } else {
            md.update(filename.toByteArray(Charsets.UTF_8))
        }
        val finalTemp = convertToReadableString(md.digest())
        // An existing file named just by the hash is preferred. Otherwise the path gets the
        // extension, as getRandomTempFile would create it.
        var outputFile = File(cacheDir + "/" + finalTemp)
        if (!outputFile.exists()) {
            outputFile = File(cacheDir + "/" + finalTemp + extension)
        }
        return outputFile.absolutePath
    }

    /**
     * Takes message digest and converts it to readable string with hex values.
     * Two hex values per byte of the message digest
     *
     * @param inp
     *            - input array, containing message digest
     * @return converted message digest as readable hex values string
     */
    private fun convertToReadableString(inp: ByteArray?): String? {

        // Null or empty input gives null. Each byte gives two uppercase digits, for example 0x3C
        // gives "3C", so a 20-byte SHA-1 gives 40 characters.
        if (inp == null || inp.isEmpty()) {
            return null
        }

        val digits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")
        val hexString = StringBuffer(inp.size * 2)

        for (i in inp.indices) {
            hexString.append(digits[(inp[i].toInt() and 0x00F0) shr 4])
            hexString.append(digits[inp[i].toInt() and 0x000F])
        }

        return hexString.toString()
    }

    fun colorizeToolbar(toolbarView: Toolbar, toolbarIconsColor: Int, activity: BaseActivity, supportActionBar: ActionBar?) {
        // Multiply mode tints the back button and the action icons, and the navigation icon uses
        // SRC_ATOP. The overflow icon is colored later through a layout listener, because it is
        // found only by its content description.
        val PRIMARY_COLOR_FILTER = PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY)

        val navigationIcon = toolbarView.navigationIcon

        if (navigationIcon != null) {
            navigationIcon.setColorFilter(toolbarIconsColor, PorterDuff.Mode.SRC_ATOP)
            toolbarView.navigationIcon = navigationIcon
        }

        for (i in 0 until toolbarView.childCount) {
            val v = toolbarView.getChildAt(i)
            //Step 1 : Changing the color of back button (or open drawer button).
            if (v is ImageButton) {
                //Action Bar back button
                v.drawable.colorFilter = PRIMARY_COLOR_FILTER
            }

            if (v is ActionMenuView) {
                for (j in 0 until v.childCount) {

                    //Step 2: Changing the color of any ActionMenuViews - icons that
                    //are not back button, nor text, nor overflow menu icon.
                    val innerView = v.getChildAt(j)

                    if (innerView is ActionMenuItemView) {
                        val drawablesCount = innerView.compoundDrawables.size
                        for (k in 0 until drawablesCount) {
                            if (innerView.compoundDrawables[k] != null) {
                                // Each compound drawable is tinted in a posted runnable, so the
                                // tint is applied on a later pass of the view's message queue
                                // rather than during this loop.
                                innerView.post {
                                    innerView.compoundDrawables[k].colorFilter = PRIMARY_COLOR_FILTER
                                }
                            }
                        }
                    }
                }
            }

            //Step 3: Changing the color of the Overflow Menu icon.
            setOverflowButtonColor(activity, PRIMARY_COLOR_FILTER)
        }
    }

    /**
     * Checks whether none of the user's permissions belongs to the selected region,
     * falling back to the first known region if none is selected
     */
    fun limitedUserSubscriptionExpired(activity: Activity): Boolean {
        // Selected permissions are copied without duplicates, skipping non-String entries.
        val userPermissions = ArrayList<String>()
        val selectedPermissions = UserConfigurationManager.getPropertySerializable(activity, "user_selected_permissions") as? ArrayList<*>
        if (selectedPermissions != null) {
            for (permission in selectedPermissions) {
                if (permission is String && !userPermissions.contains(permission)) {
                    userPermissions.add(permission)
                }
            }
        }
        // Without a selected region, the first entry of "all_regions" is taken and saved as the
        // selection. A region with no permissions never counts as expired.
        var selectedRegion = UserConfigurationManager.getPropertySerializable(activity, "user_selected_region") as? RegionData
        if (selectedRegion == null) {
            val allRegions = UserConfigurationManager.getPropertySerializable(activity, "all_regions") as? ArrayList<*>
            if (allRegions != null && allRegions.size > 0) {
                val firstRegion = allRegions[0]
                if (firstRegion is RegionData) {
                    selectedRegion = firstRegion
                    UserConfigurationManager.setPropertySerializable(activity, "user_selected_region", firstRegion)
                }
            }
        }
        if ((selectedRegion?.permissions?.size ?: 0) > 0) {
            // Entries containing "remaining_subscription_days" are skipped. Any other user
            // permission that the region also lists means the subscription is valid, and a region
            // with permissions but no shared user permission means it has expired.
            for (permission in userPermissions) {
                if (permission.contains("remaining_subscription_days")) {
                    Integer.parseInt(permission.split("=".toRegex()).toTypedArray()[1])
                    continue
                }
                if (selectedRegion != null && selectedRegion.permissions.contains(permission)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * It's tricky to modify the Overflow Menu Icon
     * We have to do it on Runtime by searching for a specific resource
     */
    private fun setOverflowButtonColor(activity: Activity, colorFilter: PorterDuffColorFilter) {
        // The listener runs after each global layout until a view with the overflow button's
        // content description appears. It tints the first such view and then removes itself, so it
        // stays registered while no overflow button exists.
        val overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description)
        val decorView = activity.window.decorView as ViewGroup
        val viewTreeObserver = decorView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val outViews = ArrayList<View>()
                decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                if (outViews.isEmpty()) {
                    return
                }
                (outViews[0] as? ImageView)?.setColorFilter(colorFilter)
                removeOnGlobalLayoutListener(decorView, this)
            }
        })
    }

    internal fun removeOnGlobalLayoutListener(v: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * Deletes the database entries connected to a not handled issue:
     *
     *  - image cache entries of the issue's images and pdf previews
     *  - content table entry
     *  - offline document cache entry
     */
    fun deleteIssueContentAndImages(context : Context?, contentResolver: ContentResolver?, sourceUrl : String?, imageBaseUrl : String?) {

        // Nothing happens unless all four arguments are non-null. Image cache entries are removed
        // only for the first stored content row with non-null JSON. The content and offline-cache
        // rows for sourceUrl are deleted even when no row or cursor was found.
        if (context != null && contentResolver != null && sourceUrl != null && imageBaseUrl != null) {

            val selection = ContentContract.ContentData.REQUEST_URL + " = ?"
            val selectionArgs = arrayOf(sourceUrl)

            val cursor = contentResolver.query(
                ContentContract.ContentData.CONTENT_URI,
                arrayOf(ContentContract.ContentData.JSON_CONTENT),
                selection,
                selectionArgs,
                null
            )

            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        val jsonContent = cursor.getString(cursor.getColumnIndex(ContentContract.ContentData.JSON_CONTENT))
                        if (jsonContent != null) {
                            val responseObject = JSONParser.transformJsonToDataObject(jsonContent)
                            if(responseObject != null) {
                                val originalDataObject = responseObject.dataObject

                                if (originalDataObject != null) {
                                    // Type 11 objects are scanned in the whole tree, and their
                                    // content URLs are made absolute against imageBaseUrl before
                                    // the cache keys are built.
                                    val imageDataObjects = deepScanForType(originalDataObject, 11)

                                    if (imageDataObjects.isNotEmpty()) {
                                        val regionObject = UserConfigurationManager.getPropertySerializable(context, "user_selected_region")
                                        val region = if(regionObject is RegionData) {
                                            regionObject
                                        } else {
                                            null
                                        }
                                        // Original-size URLs are rebuilt against the selected
                                        // region's currSchemeAndHost, or "" when no region is
                                        // stored, matching how those cache keys were created.
                                        val regionBase = region?.currSchemeAndHost ?: ""

                                        for (imageDataObject in imageDataObjects) {

                                            if (imageDataObject.content != null) {
                                                val originalImageContentObject = imageDataObject.content
                                                var url = originalImageContentObject?.url

                                                if (url != null && url != "") {

                                                    if (!url.startsWith("http")) {
                                                        url = NetworkUtils.buildNetworkUri(imageBaseUrl, url).toString()
                                                    }
                                                    if(!url.endsWith(".pdf")) {

                                                        val urlBig =
                                                            buildUrlForImageWithBaseUrlInOriginalSize(context, url, regionBase)
                                                        val urlSmall = buildUrlForImageWithMaxTextureSize(context, "", true)
                                                        //faster delete method, but only works with urls set by table
                                                        val selectionImageString =
                                                            ImageContract.ImageEntry.IMAGE_URL + " IN (?, ?)"
                                                        val imageSelectionArgs =
                                                            arrayOf(urlBig, urlSmall)
                                                        contentResolver.delete(
                                                            ImageContract.ImageEntry.CONTENT_URI,
                                                            selectionImageString,
                                                            imageSelectionArgs
                                                        )
                                                    } else {
                                                        //it is pdf. Delete preview image cache entry
                                                        var localPathPdfFile = ""
                                                        try {
                                                            localPathPdfFile = getRandomTempFileWithoutCreating(url, context.filesDir.absolutePath)
                                                        } catch (e: NoSuchAlgorithmException) {
                                                        }

                                                        val selectionImageThumbnailString =
                                                            ImageContract.ImageEntry.IMAGE_URL + " = ?"
                                                        val imageSelectionThumbnailArgs =
                                                            arrayOf(url+"_preview")

                                                        contentResolver.delete(
                                                            ImageContract.ImageEntry.CONTENT_URI,
                                                            selectionImageThumbnailString,
                                                            imageSelectionThumbnailArgs
                                                        )

                                                        if (localPathPdfFile != "") {
                                                            File(localPathPdfFile).exists()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }

            // Delete content table entry for url
            contentResolver.delete(ContentContract.ContentData.CONTENT_URI, selection, selectionArgs)

            // Delete offline document cache entry for url
            contentResolver.delete(ConfigContract.OfflineDocumentCache.CONTENT_URI,
                    ConfigContract.OfflineDocumentCache.OFFLINE_URL + " = ?", arrayOf(sourceUrl))
        }
    }

    /**
     * Builds one EntityUrl per non-empty region field under the keys "currSchemeAndHost",
     * "regionBaseUrl", "live", "kiosk", "searchUrl" and "authProductBuyUrl". They are stored in
     * one insert call. "live" joins host and base URL, so it is left out only when both are empty.
     */
    fun addOrReplaceRegionUrls(database : DatabaseStandard?, regionDataOfSelectedView : RegionData?) {
        if(database != null && regionDataOfSelectedView != null) {
            val entityUrlList = arrayListOf<EntityUrl?>()

            val currHostWithScheme = regionDataOfSelectedView.currSchemeAndHost
            if ("" != currHostWithScheme) {
                entityUrlList.add(EntityUrl(null, "currSchemeAndHost", currHostWithScheme))
            }
            val baseUrl = regionDataOfSelectedView.baseUrl
            if ("" != baseUrl) {
                entityUrlList.add(EntityUrl(null, "regionBaseUrl", baseUrl))
            }
            val liveUrlString = regionDataOfSelectedView.currSchemeAndHost + regionDataOfSelectedView.baseUrl
            if ("" != liveUrlString) {
                entityUrlList.add(EntityUrl(null, "live", liveUrlString))
            }
            val regionKioskUrl = regionDataOfSelectedView.url
            if ("" != regionKioskUrl) {
                entityUrlList.add(EntityUrl(null, "kiosk", regionKioskUrl))
            }
            val searchUrl = regionDataOfSelectedView.searchUrl
            if ("" != searchUrl) {
                entityUrlList.add(EntityUrl(null, "searchUrl", searchUrl))
            }
            val authProductBuyUrl = regionDataOfSelectedView.authProductBuyUrl
            if ("" != authProductBuyUrl) {
                entityUrlList.add(EntityUrl(null, "authProductBuyUrl", authProductBuyUrl))
            }
            database.daoUrlTable().insertEntityUrl(entityUrlList)
        }
    }

    /**
     * @param localFilePath - String holding the location to store the thumbnail
     * @param url - PDF url
     * @param context - normal app context
     */
    fun createPdfThumbnail(localFilePath : String, url : String, context: Context) {
        // Renders on the shared single-thread dispatcher. The PDF is located by the same URL-hash
        // path the download used, and the thumbnail is written to localFilePath.
        val pdfiumCore = PdfiumCore(context)
        val database = DatabaseStandard.getInstance(context)

        GlobalScope.launch(singleThreadDispatcher()) {
            val localPathPdfFile = getRandomTempFileWithoutCreating(url, context.filesDir.absolutePath)
            generateImageFromPdf(localPathPdfFile, localFilePath, pdfiumCore)
        }
    }

    /**
     * Opens the PDF read-only and renders page 0 at its size in points, one pixel per point, into
     * an RGB_565 bitmap saved as JPEG. Any exception, such as a missing file, is only printed, and
     * the document is closed only after a successful render.
     */
    internal fun generateImageFromPdf(localPathPdfFile : String, localPathBitmap : String, pdfiumCore : PdfiumCore) {
        try {
            var pageNum = 0
            val pdfDocument = pdfiumCore.newDocument(ParcelFileDescriptor.open(File(localPathPdfFile), ParcelFileDescriptor.MODE_READ_ONLY))

            pdfiumCore.openPage(pdfDocument, pageNum)

            val width = pdfiumCore.getPageWidthPoint(pdfDocument, pageNum)
            val height = pdfiumCore.getPageHeightPoint(pdfDocument, pageNum)

            // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
            // RGB_565 - little worse quality, twice less memory usage
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageNum, 0, 0,
                    width, height)
            saveImage(bitmap, localPathBitmap)
            pdfiumCore.closeDocument(pdfDocument) // important!
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Creates the file if needed and writes JPEG at quality 85. Errors are printed, and the stream
     * is closed in all cases.
     */
    private fun saveImage(bmp: Bitmap, localPath : String) {
        var out: FileOutputStream? = null
        try {
            val file = File(localPath)
            if(!file.exists()) {
                file.createNewFile()
            }
            out = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (ex: Exception) {

            }

        }
    }

    private fun loadImage(context: Context, view: ImageView?, urlToBeDownloaded : String, baseUrl: String?, width: Int, height: Int) {
        var urlToBeDownloaded = urlToBeDownloaded
        // A relative URL is resolved against baseUrl, or R.string.base_url when none is given, and
        // then converted by the Context pipeline at the requested width and height. A null view
        // loads nothing.
        if (!urlToBeDownloaded.startsWith("http")) {
            if(baseUrl != null) {
                urlToBeDownloaded = NetworkUtils.buildNetworkUri(baseUrl, urlToBeDownloaded).toString()
            } else {
                urlToBeDownloaded = NetworkUtils.buildNetworkUri(context.getString(R.string.base_url), urlToBeDownloaded).toString()
            }
        }
        val thumbnailUrl = buildUrlForImage(context, urlToBeDownloaded, width.toString() + "x" + height, false)
        val fullUrl = buildUrlForImage(context, urlToBeDownloaded, width.toString() + "x" + height, false)

        if(view != null) {
            Glide
                    .with(view)
                    .load(fullUrl)
                    .thumbnail(Glide.with(view).load(thumbnailUrl))
                    .into(view)
        }
    }

    /**
     * Collects the direct children of the given data object which have the given type
     */
    fun findAllDataObjectByType(data : DataObjectRefactored, type : Int): ArrayList<DataObjectRefactored>? {
        // Checks direct children only, on a copy of the list. data.children must not be null, or
        // the !! throws NullPointerException.
        val resultObjects : ArrayList<DataObjectRefactored>? = ArrayList()
        val children = ArrayList(data.children!!)
        if (children.size > 0) {
            for (dataObject in children) {
                if (dataObject.type == type) {
                    resultObjects!!.add(dataObject)
                }
            }
        }
        return resultObjects
    }

    @Throws(ParseException::class)
    fun dateStringToGregorianCalendar(date : String) : Date {
        //Make string compatible to function
        val cleanedString = if(date.contains("T")) {
            // "T" is replaced by a space so ISO timestamps such as "yyyy-MM-ddTHH:mm:ss" fit the
            // pattern. Text that does not fit throws ParseException. The German locale fixes the
            // parsing rules.
            date.replace("T", " ")
        } else {
            date
        }
        //Format and put string in function
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)

        return dateFormat.parse(cleanedString) ?: Date()
    }

    private fun singleThreadDispatcher() : ExecutorCoroutineDispatcher {
        return singleThreadContext
    }

    fun cancelAlarmIfExists(context: Context, requestCode: Int, intent: Intent) {
    }

    /**
     * Serves as both the channel id and the builder id. NOTIFICATION_ID is shared by the progress,
     * success and error notifications, so each replaces the previous one.
     */
    private val CHANNEL_ID = "AUTOMATIC DOWNLOAD CHANNEL"
    private val NOTIFICATION_ID = 342
}
