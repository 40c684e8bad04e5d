/*
 * Runs the login screen: it builds the form, checks the input, and asks RegisterLoginViewModel to
 * log in, then reacts to that view model's LiveData for regions, ad config, progress, success and
 * error. On success it picks the next screen from the locally stored user, permissions and
 * regions: either the region picker or the phone or tablet main content. If an interstitial ad has
 * loaded and accessibility is off, it shows the ad first and does the same navigation when the ad
 * is dismissed or fails to show. It also offers a forgot-password page and an optional annotated
 * link, both configured through a content provider or the feature database. handleLoginResponse
 * handles a LoginResponse separately, using values held by UserConfigurationManager, and then
 * re-enables the login button.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import elnevo.zennebex.de.apppublishing.ContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet
import elnevo.zennebex.de.apppublishing.PushScreenActivity
import elnevo.zennebex.de.apppublishing.RegionPickerActivity
import elnevo.zennebex.de.apppublishing.startActivityForResultSave
import elnevo.zennebex.de.apppublishing.fragments.BaseFragment
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TopicsManager
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract.UrlEntry

import pridano.zennebex.de.datalibrary.data.LoginResponse
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

import java.util.Timer
import java.util.TimerTask

class LoginFragment : BaseFragment() {
    var usernameEditText: EditText? = null
    var passwordEditText: EditText? = null
    var lostPasswordLink: TextView? = null
    var progressDialog: ProgressDialog? = null
    var loginButton: Button? = null
    /**
     * Starts true. The regions observer sets it to whether more than one region exists. The
     * success navigation overwrites it with whether both the permissions and regions lists are
     * non-empty.
     */
    var shouldShowRegionChooser = true
    var annotatedLinkTextView: TextView? = null
    /**
     * Stays null until an ad loads and is reset to null when loading fails. While it is non-null,
     * a successful login shows the ad instead of navigating straight away.
     */
    private var mAdManagerInterstitialAd: AdManagerInterstitialAd? = null


    /**
     * Assigned in onCreateView before any observer is registered. startLogin and the ad callbacks
     * read it, so they must not run before the view is created.
     */
    private lateinit var viewModel: RegisterLoginViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val loginView: View? = inflater.inflate(R.layout.login_fragment, container, false)
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // of the fragment.
        viewModel = ViewModelProvider(this).get(RegisterLoginViewModel::class.java)

        viewModel.getRegions()
        // The chooser flag is true only when more than one region is emitted; for example, a
        // single region gives false.
        viewModel.getRegions().observe(viewLifecycleOwner) {
            shouldShowRegionChooser = it.size > 1
        }
        // Only non-empty ad lists start loading, and each such emission calls prepareAd again.
        viewModel.getAdConfig().observe(viewLifecycleOwner) {
            if(!it.isNullOrEmpty()) {
                prepareAd(it)
            }
        }
        loginButton = loginView?.findViewById(R.id.login_form_login_button)
        usernameEditText = loginView?.findViewById(R.id.login_form_username_email_input)
        passwordEditText = loginView?.findViewById(R.id.login_form_password_input)
        lostPasswordLink = loginView?.findViewById(R.id.lost_password_link)
        annotatedLinkTextView = loginView?.findViewById(R.id.annotated_link)

        val headlineTextView = loginView?.findViewById<TextView>(R.id.login_headline)
        val infoTextView = loginView?.findViewById<TextView>(R.id.login_info_text)


        // Fonts
        FontManager.initialize(context)
        headlineTextView?.typeface = FontManager.instance?.registerHeadlineFont
        infoTextView?.typeface = FontManager.instance?.registerTextFont

        loginButton?.typeface = FontManager.instance?.registerButtonFont


        // Tapping the button and pressing the keyboard's Done action both lead to the same
        // startLogin.
        loginButton?.setOnClickListener { startLogin() }
        // Returning true consumes the Done action. Any other action returns false so the default
        // editor handling still runs.
        passwordEditText?.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                startLogin()
                val activity = activity
                if (activity != null) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Uses the currently focused view's window token, falling back to a new
                    // unattached View when nothing has focus.
                    imm.hideSoftInputFromWindow(
                        (activity.currentFocus ?: View(activity)).windowToken,
                        0
                    )
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // Looks up the row with KEY restorePassword in the URL config provider. It falls back to
        // the lost_password_link string resource when the cursor is null or has no rows.
        lostPasswordLink?.setOnClickListener {
            // Tracking
            TrackingManager.getInstance().trackEventNew(
                context, "onboarding", "forgot_password", "", 0
            )
            var configUrl: String? = null
            val projection =
                arrayOf("VALUE")
            var selectionArgs =
                arrayOf("restorePassword")
            var selection = "KEY = ?"
            val cursorUrl =
                activity?.contentResolver?.query(UrlEntry.CONTENT_URI, projection, selection, selectionArgs, null)
            if (cursorUrl != null) {
                if (cursorUrl.count > 0) {
                    cursorUrl.moveToFirst()
                    // Only the first matching row is read.
                    configUrl = cursorUrl.getString(cursorUrl.getColumnIndex("VALUE"))
                } else {
                    configUrl = getString(R.string.lost_password_link)
                }
            } else {
                configUrl = getString(R.string.lost_password_link)
            }
            cursorUrl?.close()
            // A stored empty value means no screen is opened.
            if (configUrl != null && "" != configUrl) {
                // ContentActivity receives the URL and a SOURCE_TYPE of "web" as extras.
                val intent = Intent(requireActivity(),
                    ContentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("URL", configUrl)
                bundle.putString("SOURCE_TYPE", "web")
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }


        // The feature config is read synchronously while the view is being created.
        val databaseFeatures = DatabaseStandard.getInstance(activity)?.daoFeatureConfigTable()
        val entityAnnotatedLink =
            databaseFeatures?.getFeatureWithConfigWithLabel("annotated_link")

        // Annotated link feature preparation (dynamic text)
        if (viewModel.isFeatureEnabled("annotated_link")) {
            // Without a feature entry, the list is empty and all four strings below stay empty.
            val configs =
                entityAnnotatedLink?.configList ?: ArrayList<EntityFeatureConfig>()
            var linkText = ""
            var linkUrl = ""
            var linkSrcType = ""
            var regularText = ""

            // Unknown keys are ignored, and a later config with the same key overwrites an earlier
            // one.
            for (config in configs) {
                when (config.key) {
                    "text" -> regularText = config.value
                    "link_url" -> linkUrl = config.value
                    "src_type" -> linkSrcType = config.value
                    "link_text" -> linkText = config.value
                }
            }


            val formatStr = getString(R.string.annotated_link_placeholder_text)
            // The placeholder resource decides where the text, URL and link text appear. The
            // result is parsed as HTML, so markup in those values is rendered.
            val textWithPlaceholders = String.format(formatStr, regularText, linkUrl, linkText)
            // API 24 and above needs the flag-taking overload; older versions only have the
            // single-argument form.
            val linkTxt =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(textWithPlaceholders, Html.FROM_HTML_MODE_LEGACY)

                } else {
                    Html.fromHtml(textWithPlaceholders)
                }

            annotatedLinkTextView?.text = linkTxt

            var linkUri: Uri? = null
            // Uri.parse returns a Uri for any non-null string, so the listener is attached
            // whenever parsing does not throw. A thrown RuntimeException leaves linkUri null and
            // no listener is set.
            try {
                linkUri = Uri.parse(linkUrl)
            } catch (ex: RuntimeException) {
            }

            if (linkUri != null) {
                val finalLinkUri = linkUri

                // Resolves all activities that can VIEW the URI and takes the first one from
                // another package. It opens that app's launch intent, turned into a VIEW of the
                // URI, and then stops. If every handler belongs to this app, the click does
                // nothing.
                annotatedLinkTextView?.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, finalLinkUri)
                    val packageManager = activity?.packageManager
                    val list =
                        packageManager?.queryIntentActivities(intent, 0)
                    list?.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        if (it.activityInfo.packageName != activity?.packageName) {
                            // getLaunchIntentForPackage gives null for packages without a
                            // launchable entry; in that case nothing starts, but the loop still
                            // ends.
                            val canOpenInApp = activity?.packageManager?.getLaunchIntentForPackage(it.activityInfo.packageName)?.apply {
                                action = Intent.ACTION_VIEW
                                data = finalLinkUri
                            }

                            if (canOpenInApp != null) {
                                startActivity(canOpenInApp)
                            }

                            return@setOnClickListener
                        }
                    }
                }
            }
        }







        // Observers

        viewModel.getLoginProgress().observe(viewLifecycleOwner, Observer {
            // At most one dialog exists at a time. A non-empty progress value opens it only when
            // none is showing, and the success observer dismisses it and clears the reference.
            if (progressDialog == null && !it.isNullOrEmpty()) {
                progressDialog = ProgressDialog.show(
                    requireActivity(),
                    "",
                    getString(R.string.progress_dialog_start_login_message)
                )
            }
        })

        // Runs for every success emission, true or false. The dialog is always dismissed, but only
        // true continues to the ad or the navigation.
        viewModel.getLoginSuccess().observe(viewLifecycleOwner, Observer { success ->
            progressDialog?.let {
                it.dismiss()
            }
            progressDialog = null
            //Next intent
            val activity = requireActivity()
            var accessibilityEnabled: Boolean
            val accessibilityManager =
                activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            accessibilityEnabled = accessibilityManager.isEnabled
            // With a loaded ad and accessibility off, the ad is shown and navigation waits for its
            // dismissal callback. Otherwise navigation happens directly below.
            if (mAdManagerInterstitialAd!=null && !accessibilityEnabled) {

                if (success == true) {
                    mAdManagerInterstitialAd?.show(activity)
                }

            } else {
                if (success == true) {
                    // Without a stored user, the screen stays open after a successful login.
                    val user = DatabaseStandard.getInstance(activity)?.daoUser()?.getUserPlain()
                    if (user != null) {
                        // Requires a database instance and a non-null permissions list; the !!
                        // operators throw otherwise.
                        val permissionsList = DatabaseStandard.getInstance(activity)!!.daoPermissions().getPermissionsPlain()!!
                        val regionsList = DatabaseStandard.getInstance(activity)!!.daoRegions().getRegions()

                        // Compute current user region (if they have only 1) and save it
                        val userRegionsList: MutableList<EntityRegion> = ArrayList()
                        var skip = false

                        // A region is added once, however many of the permissions it contains.
                        // Permissions [A, B] and one region holding both give [R], so that
                        // region is auto-selected.
                        for (permission in permissionsList) {
                            // Destructuring takes the permission entity's first component, which
                            // is the value looked up in each region's permissions.
                            val (first) = permission
                            for (region in regionsList) {
                                if (region.permissions.contains(first) && !userRegionsList.contains(region)) userRegionsList.add(region)
                            }
                        }

                        // Exactly one matching region is auto-selected through the view model and
                        // marks skip, so the picker is bypassed. The userData observers for this
                        // owner are removed before the region is set.
                        if (userRegionsList.size == 1) {
                            skip = true
                            viewModel.userData.removeObservers(this)
                            viewModel.setSelectedRegion(userRegionsList[0])
                        }

                        val nextActivityIntent = Intent()
                        // Replaces the value set by the regions observer.
                        shouldShowRegionChooser =
                            permissionsList.isNotEmpty() && regionsList.isNotEmpty()


                        var nextActivityClass: String
                        // With no stored region, the picker opens only if the chooser is wanted
                        // and no region was auto-selected. For example, permissions that match two
                        // regions lead to the picker, and permissions that match one lead to main
                        // content. A user who already has a region always goes to main content for
                        // the device type.
                        if (user.selected_region == null) {

                            nextActivityClass = if (shouldShowRegionChooser && !skip) {
                                "elnevo.zennebex.de.apppublishing.RegionPickerActivity"
                            } else {
                                if (!AppUtils.isTablet(context)) {
                                    "elnevo.zennebex.de.apppublishing.MainContentActivity"
                                } else {
                                    "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
                                }
                            }
                        } else {
                            nextActivityClass = if (AppUtils.isTablet(context)) {
                                "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
                            } else {
                                "elnevo.zennebex.de.apppublishing.MainContentActivity"
                            }
                        }
                        // The target is given as a class-name string in this app's package,
                        // falling back to an empty package name when there is no context.
                        nextActivityIntent.component = ComponentName(context?.packageName ?: "", nextActivityClass)
                        startActivity(nextActivityIntent)
                        // Finishing the host activity keeps the login screen out of the back
                        // stack.
                        activity.finish()
                    }
                }
            }
        })

        // Each non-empty error message opens its own alert, and the OK button only closes it.
        viewModel.getLoginError().observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                val builder = AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.error_default_title))
                    .setMessage(it)
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                builder.show()
            }
        })


        return loginView
    }

    /**
     * Starts an interstitial load for every ad whose id is "login", using its unit id. Loading is
     * asynchronous, so whichever load finishes last sets the field.
     */
    private fun prepareAd(adList: List<EntityAd>) {
        for (ad in adList) {
            if (ad.id
                    .equals("login")
            ) {
                val adManagerAdRequest = AdManagerAdRequest.Builder().build()
                AdManagerInterstitialAd.load(context, ad.unitId, adManagerAdRequest, object : AdManagerInterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // Clearing the field makes the next successful login navigate
                            // directly.
                            mAdManagerInterstitialAd = null
                        }

                        override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                            mAdManagerInterstitialAd = interstitialAd

                            // Dismissing the ad repeats the success-path navigation, so the login
                            // only moves on after the ad closes. Failing to show is routed to the
                            // same code.
                            mAdManagerInterstitialAd?.fullScreenContentCallback =   object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    // Here the activity is nullable because the fragment may no
                                    // longer be attached when the ad closes.
                                    val user = DatabaseStandard.
                                    getInstance(activity)?.daoUser()?.getUserPlain()
                                    if (user != null) {
                                        val permissionsList = DatabaseStandard.getInstance(activity)!!.daoPermissions().getPermissionsPlain()!!
                                        val regionsList = DatabaseStandard.getInstance(activity)!!.daoRegions().getRegions()

                                        // Compute current user region (if they have only 1) and save it
                                        val userRegionsList: MutableList<EntityRegion> = ArrayList()
                                        var skip = false

                                        for (permission in permissionsList) {
                                            val (first) = permission
                                            for (region in regionsList) {
                                                if (region.permissions.contains(first) && !userRegionsList.contains(region)) userRegionsList.add(region)
                                            }
                                        }

                                        if (userRegionsList.size == 1) {
                                            skip = true
                                            // Unlike the success observer, this removes the
                                            // userData observers registered with the view
                                            // lifecycle owner.
                                            viewModel.userData.removeObservers(viewLifecycleOwner)
                                            viewModel.setSelectedRegion(userRegionsList[0])
                                        }

                                        val nextActivityIntent = Intent()
                                        shouldShowRegionChooser =
                                            permissionsList.isNotEmpty() && regionsList.isNotEmpty()

                                        var nextActivityClass: String
                                        if (user.selected_region == null) {

                                            nextActivityClass = if (shouldShowRegionChooser && !skip) {
                                                "elnevo.zennebex.de.apppublishing.RegionPickerActivity"
                                            } else {
                                                if (!AppUtils.isTablet(context)) {
                                                    "elnevo.zennebex.de.apppublishing.MainContentActivity"
                                                } else {
                                                    "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
                                                }
                                            }
                                        } else {
                                            nextActivityClass = if (AppUtils.isTablet(context)) {
                                                "elnevo.zennebex.de.apppublishing.MainContentActivityTablet"
                                            } else {
                                                "elnevo.zennebex.de.apppublishing.MainContentActivity"
                                            }
                                        }
                                        nextActivityIntent.component = ComponentName(context?.packageName ?: "", nextActivityClass)
                                        startActivity(nextActivityIntent)
                                        // Safe-call on finish, as the activity may be gone by the
                                        // time the ad is dismissed.
                                        activity?.finish()
                                    }
                                    super.onAdDismissedFullScreenContent()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // If the ad cannot be shown, navigate as if it was dismissed.
                                    onAdDismissedFullScreenContent()
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Has two modes chosen by the enable_debug_login boolean resource. In debug mode it skips the
     * credentials and goes straight to the next screen. Otherwise it validates the fields,
     * resolves the login URL, and calls the view model.
     */
    private fun startLogin() {
        if (resources.getBoolean(elnevo.zennebex.de.apppublishing.R.bool.enable_debug_login)) {
            val receivingIntent = Intent()
            val activity = requireActivity()
            // Reads the stored permissions, selected region and all regions from
            // UserConfigurationManager; a value of any other type becomes null.
            val permissions =
                UserConfigurationManager.getPropertySerializable(
                    activity,
                    "user_selected_permissions"
                ) as? ArrayList<String?>
            val userSelectedRegion = UserConfigurationManager.getPropertySerializable(
                activity,
                "user_selected_region"
            ) != null
            // This local variable has the same name as the field, so changes here do not touch the
            // field.
            var shouldShowRegionChooser = true

            val allRegions = UserConfigurationManager.getPropertySerializable(
                activity,
                "all_regions"
            )
            // The chooser stays true only with more than one region and more than one permission.
            // For example, 3 regions and 1 permission give false. If all_regions is not an
            // ArrayList, it stays true.
            if (allRegions is ArrayList<*>) {
                shouldShowRegionChooser = true
                shouldShowRegionChooser =
                    if (allRegions.size > 1 && (permissions?.size ?: 0) > 1) {
                        true
                    } else {
                        false
                    }
            }

            if (!userSelectedRegion) {

                if (!shouldShowRegionChooser) {

                    val userSelectedRegion1 =
                        UserConfigurationManager.getPropertySerializable(
                            activity,
                            "user_selected_region"
                        )
                    if (userSelectedRegion1 == null) {
                        if (permissions != null && permissions.size > 1 || AppUtils.isTablet(
                                context
                            )
                        ) {

                        } else {
                        }
                    }
                }
            }

            // AppUtils.getNextActivity picks the target class from this fragment's simple name,
            // the activity and the view model; the login activity is then finished.
            receivingIntent.component = ComponentName(
                activity.getPackageName() ?: "",
                AppUtils.getNextActivity(
                    LoginFragment::class.java.getSimpleName(),
                    requireActivity(),
                    viewModel
                )
            )
            startActivity(receivingIntent)
            activity.finish()
        } else {
            // Checks run in order: the password is only checked once the username passes, so at
            // most one field shows an error per attempt.
            if (!checkUsernameAndSetError()) {
                if (!checkPasswordAndSetError()) {
                    var configUrl = ""
                    var customLoginUrl = ""

                    // The base URL comes from the provider row with KEY base, with the base_url
                    // string resource used when no row or no cursor is available.
                    var projection = arrayOf("VALUE")
                    var selectionArgs = arrayOf("base")
                    var selection = "KEY= ?"
                    val cursorUrl =
                        context?.contentResolver?.query(UrlEntry.CONTENT_URI, projection, selection, selectionArgs, null)
                    if (cursorUrl != null) {
                        if (cursorUrl.count > 0) {
                            cursorUrl.moveToFirst()
                            configUrl = cursorUrl.getString(cursorUrl.getColumnIndex("VALUE"))
                        }
                        cursorUrl.close()
                    }
                    if ("" == configUrl) {
                        configUrl = getString(R.string.base_url)
                    }

                    // The same projection is reused for the KEY login row. customLoginUrl stays
                    // empty when there is no row.
                    selectionArgs = arrayOf("login")
                    selection = "KEY= ?"
                    val cursorLoginUrl =
                        context?.contentResolver?.query(UrlEntry.CONTENT_URI, projection, selection, selectionArgs, null)
                    if (cursorLoginUrl != null) {
                        if (cursorLoginUrl.count > 0) {
                            cursorLoginUrl.moveToFirst()
                            customLoginUrl = cursorLoginUrl.getString(cursorLoginUrl.getColumnIndex("VALUE"))
                        }
                        cursorLoginUrl.close()
                    }
                    val customLoginUri = Uri.parse(customLoginUrl)
                    // A value not starting with "http" is treated as a path and joined to the base
                    // by NetworkUtils.buildNetworkUri. A value that does start with it is used
                    // as-is, ignoring the base.
                    val loginUri: Uri =
                        if (!customLoginUrl.startsWith("http")) {
                            NetworkUtils.buildNetworkUri(configUrl, customLoginUrl)

                        } else {
                            customLoginUri
                        }
                    configUrl = loginUri.toString()
                    val loginFragmentBundle = Bundle()
                    loginFragmentBundle.putString("URL", configUrl)
                    loginFragmentBundle.putString("username", usernameEditText?.text.toString())
                    loginFragmentBundle.putString("password", passwordEditText?.text.toString())


                    // The view model receives only the raw username and password text.
                    configUrl?.let {
                        viewModel.login(usernameEditText?.text.toString(), passwordEditText?.text.toString())
                    }


                }
            }
        }
    }


    /**
     * Anything that is not a LoginResponse shows an alert with an empty message. A successful
     * response subscribes to topics, may auto-select a region, and then opens the picker, the push
     * screen or main content. A failed response shows its message. In every case the button is
     * re-enabled afterwards.
     */
    private fun handleLoginResponse(data: Any?) {
        if (data is LoginResponse) {
            if (progressDialog != null) {
                progressDialog?.dismiss()
                progressDialog = null
            }
            val loginResponse = data
            if (loginResponse.success) {
                var nextActivity: Class<*>
                val nextActivityIntent = Intent()
                val activity = requireActivity()
                val permissions =
                    UserConfigurationManager.getPropertySerializable(
                        activity,
                        "user_selected_permissions"
                    ) as? ArrayList<String?>
                // Captured before the auto-selection below, so it reflects only whether a region
                // was stored before this response.
                val userSelectedRegion = UserConfigurationManager.getPropertySerializable(
                    activity,
                    "user_selected_region"
                ) != null
                val sharedPreferences = context?.getSharedPreferences(
                    "miscellaneous_preferences",
                    Context.MODE_PRIVATE
                )
                // Defaults to false when the key is missing; it is null only without a context.
                val push_screen_shown = sharedPreferences?.getBoolean(
                    "preference_push_screen_shown",
                    false
                )

                val db = DatabaseStandard.getInstance(context)

                val permissionsSet =
                    UserConfigurationManager.getPropertySerializable(
                        context,
                        "user_selected_permissions"
                    )
                // Only String entries of the stored permissions become topics; other types are
                // dropped.
                val topics: MutableList<String> =
                    ArrayList()
                if (permissionsSet is ArrayList<*>) {
                    for (permissionObject in permissionsSet) {
                        if (permissionObject is String) {
                            topics.add(permissionObject)
                        }
                    }
                }
                // Topics are subscribed for two or more permissions, or for exactly one that does
                // not end in "=0". For example, ["a=1"] subscribes, ["a=0"] does not, and an empty
                // list does not.
                var canLogin = topics.size > 1
                if (!canLogin && topics.size == 1) {
                    val permission = topics[0]
                    canLogin = !permission.endsWith("=0")
                }
                if (canLogin) {
                    TopicsManager.getInstance(context)
                        .setLoginAccessGroupTopics(context, topics.toMutableSet())
                }
                // With no stored region and exactly one permission, the first of all_regions is
                // stored as the selected region. The casts throw if all_regions is missing or its
                // first element is not RegionData.
                if (UserConfigurationManager.getPropertySerializable(
                        activity,
                        "user_selected_region"
                    ) == null && permissions != null && permissions.size == 1
                ) {
                    val allRegions = UserConfigurationManager.getPropertySerializable(
                        activity,
                        "all_regions"
                    ) as ArrayList<*>
                    if (allRegions.size > 0) {
                        UserConfigurationManager.setPropertySerializable(
                            activity,
                            "user_selected_region",
                            allRegions[0] as RegionData
                        )
                    }
                }
                // && binds tighter than ||, so the picker opens when an abo must be offered, or
                // when there is at least one topic and still no region. The flag is also passed to
                // the picker as an extra.
                if (loginResponse.needsToBeOfferedAbo || topics.size > 0 && UserConfigurationManager.getPropertySerializable(
                        activity,
                        "user_selected_region"
                    ) == null
                ) {
                    nextActivityIntent.putExtra(
                        "show_user_all_regions",
                        loginResponse.needsToBeOfferedAbo
                    )
                    nextActivity = RegionPickerActivity::class.java
                } else {
                    // The push screen opens only if it has not been shown yet, the push_screen
                    // feature is enabled, and a push-screen entity exists. Otherwise the main
                    // content for phone or tablet opens.
                    nextActivity =
                        if (push_screen_shown != null && !push_screen_shown && db != null && db.daoFeatureTable().getFeatureWithLabel("push_screen")?.enabled == true && db.daoFeatureTable().getFeatureWithLabel("push_screen")?.enabled == true && db.daDaoPushScreenTable().oneEntityPushScreen != null) {
                            PushScreenActivity::class.java
                        } else {
                            if (AppUtils.isTablet(context)) {
                                MainContentActivityTablet::class.java
                            } else {
                                MainContentActivity::class.java
                            }
                        }
                }
                nextActivityIntent.setClass(requireContext(), nextActivity)
                // With a region already stored before this response, the next screen replaces
                // login directly. Otherwise the start goes through startActivityForResultSave with
                // a lambda that repeats the push-screen or main choice.
                if (userSelectedRegion) {
                    this.startActivity(nextActivityIntent)
                    activity.finish()
                } else {
                    startActivityForResultSave(nextActivityIntent) {
                        val nextActivityResultClass: Class<*>
                        if (push_screen_shown != null && !push_screen_shown && db != null && db.daoFeatureTable()
                                .getFeatureWithLabel("push_screen")
                                ?.enabled == true && db.daDaoPushScreenTable()
                                .oneEntityPushScreen != null
                        ) {
                            nextActivityResultClass =
                                PushScreenActivity::class.java
                        } else {
                            nextActivityResultClass = if (AppUtils.isTablet(context)) {
                                MainContentActivityTablet::class.java
                            } else {
                                MainContentActivity::class.java
                            }
                        }
                        val nextActivityResultIntent = Intent(context, nextActivityResultClass)
                        this.startActivity(nextActivityResultIntent)
                        // Qualified with LoginFragment because the lambda's receiver differs.
                        this@LoginFragment.activity?.finish()
                    }

                }
            } else {
                //Error dialog
                val builder = AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.error_default_title))
                    .setMessage(loginResponse.message)
                    .setPositiveButton(getString(R.string.ok)
                    ) { dialog, _ -> dialog.dismiss() }
                    builder.show()
            }
        } else {
            val builder = AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.error_default_title))
                .setMessage("")
                    .setPositiveButton(getString(R.string.ok)
            ) { dialog, _ -> dialog.dismiss() }
            builder.show()
        }

        // In every outcome, a non-daemon timer restores the button's background, clickability and
        // activation after 500 ms on the UI thread. Nothing happens if the fragment has no
        // activity by then.
        val t = Timer("ButtonReset", false)
        t.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread(Runnable {
                    loginButton?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)
                    loginButton?.isClickable = true
                    loginButton?.isActivated = true
                })
            }
        }, 500)
    }

    /**
     * check if the username is empty or not an email. set the error message at the username editText if so.
     *
     * @return a boolean that is true if the username is empty or not an email.
     */
    fun checkUsernameAndSetError(): Boolean {
        // Returns true on an error. Empty text gets the required-field message and returns at
        // once. Text that is not an email gets a fixed message. A valid value clears any earlier
        // error.
        var error = false
        if (usernameEditText?.text == null || usernameEditText?.text.toString() == "") {
            error = true
            usernameEditText?.error = getString(R.string.error_field_required)
            return error
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(usernameEditText?.text.toString()).matches()) {
            error = true
            usernameEditText?.error = "Dies ist keine gültige E-Mail Adresse"
        } else {
            usernameEditText?.error = null
        }
        return error
    }

    /**
     * check if the password is empty or not. set the error message at the password editText if so.
     *
     * @return a boolean that is true if the password is empty.
     */
    fun checkPasswordAndSetError(): Boolean {
        // Only emptiness is checked; there is no length or format rule. Non-empty input clears a
        // previous error.
        var error = false
        if (passwordEditText?.text == null || passwordEditText?.text.toString() == "") {
            error = true
            passwordEditText?.error = getString(R.string.error_field_required)
        } else {
            passwordEditText?.error = null
        }
        return error
    }


    /**
     * Only delegates to the base implementation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
