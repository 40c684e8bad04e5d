/*
 * Shows a login form, checks that the username is an e-mail address and the password is not empty,
 * and sends both to a login URL built from the URL config content provider, with string resources
 * as fallbacks. The request runs through ViewModelRegisterLogin, whose LiveData is observed once
 * per view lifecycle. Each value it emits reaches handleLoginResponse, which dismisses the
 * progress dialog, may store a default region, and then either starts the activity chosen by
 * AppUtils.getNextActivity or shows an error dialog. The login button is disabled while a request
 * runs and re-enabled 500 ms after each response. The view also wires a lost-password link and a
 * configurable annotated link, and onActivityResult routes on to the push screen or the main
 * content activity.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import elnevo.zennebex.de.apppublishing.ContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivity
import elnevo.zennebex.de.apppublishing.MainContentActivityTablet
import elnevo.zennebex.de.apppublishing.PushScreenActivity
import elnevo.zennebex.de.apppublishing.fragments.BaseFragment
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelRegisterLogin
import pridano.zennebex.de.datalibrary.data.LoginResponse
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * A login screen that lets the user log in with username and password.
 */
class LoginFragmentStatic : BaseFragment() {

    /**
     * Bound in onCreateView and null until then. The validators and startLogin read them through
     * safe calls, so a missing view simply does nothing.
     */
    var usernameEditText: EditText? = null
    var passwordEditText: EditText? = null
    var loginButton: Button? = null
    var lostPasswordLink: TextView? = null
    var annotatedLinkTextView: TextView? = null
    /**
     * Assigned in onCreateView before any listener can fire, and passed to
     * AppUtils.getNextActivity to choose the screen that follows login.
     */
    lateinit var viewModel: RegisterLoginViewModel
    /**
     * Non-null only between the start of a login request in startLogin and the next value handled
     * by handleLoginResponse.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Inflates and wires the login form, the lost-password link and the annotated link, and
     * returns the view.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Skip login and register if it is disabled at startup
        if (true == !resources.getBoolean(elnevo.zennebex.de.apppublishing.R.bool.login_register_startup_enabled)) {
            // startMainActivity finishes the host activity, but execution continues and the view
            // below is still inflated and returned.
            startMainActivity()
        }

        // Scoped to this fragment, so the same instance is returned for the fragment's whole
        // lifetime.
        viewModel = ViewModelProvider(this).get(RegisterLoginViewModel::class.java)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.login_fragment_static, parent, false)
        // Every lookup uses a safe call, so an id missing from the layout leaves the field null
        // rather than throwing.
        loginButton = view?.findViewById(R.id.login_form_login_button)
        usernameEditText = view?.findViewById(R.id.login_form_username_email_input)
        passwordEditText = view?.findViewById(R.id.login_form_password_input)
        lostPasswordLink = view?.findViewById(R.id.lost_password_link)
        annotatedLinkTextView = view?.findViewById(R.id.annotated_link)

        val loginHeadline = view?.findViewById<TextView>(R.id.login_headline)
        val loginInfoTextView = view?.findViewById<TextView>(R.id.login_info_text)

        // The typefaces are read right after initialization. The safe calls leave the default
        // fonts in place when FontManager.instance is null.
        FontManager.initialize(context)

        loginHeadline?.setTypeface(FontManager.instance?.registerHeadlineFont)
        loginInfoTextView?.setTypeface(FontManager.instance?.registerTextFont)

        loginButton?.setTypeface(FontManager.instance?.registerButtonFont)

        // Down and move show the pressed background. Up starts the login and then restores the
        // normal background. Every event is still passed to the view's own onTouchEvent, so the
        // button's standard click handling runs too.
        loginButton?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> v?.setBackgroundResource(R.drawable.onboarding_button_active_usermanagement)
                    MotionEvent.ACTION_MOVE -> v?.setBackgroundResource(R.drawable.onboarding_button_active_usermanagement)
                    MotionEvent.ACTION_UP -> {
                        // Track Button Click
                        TrackingManager.getInstance()
                                .trackEventNew(
                                        context,
                                        "onboarding",
                                        "login",
                                        "",
                                        0
                                )

                        // Start Login Action
                        startLogin()
                        v?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)

                    }
                    else -> v?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)

                }
                // With no view, the event is reported as consumed.
                return v?.onTouchEvent(event) ?: true
            }
        })
        // Projection with only the VALUE column, shared by the restore-password query below.
        val words = arrayOf("VALUE")
        lostPasswordLink?.setOnClickListener {
            // Track Click on Lost Password Button
            TrackingManager.getInstance()
                    .trackEventNew(
                            context,
                            "onboarding",
                            "forgot_password",
                            "",
                            0
                    )

            // Selects the config row whose KEY is restorePassword.
            val SELECTION = "KEY = ?"
            val selectionArgs = arrayOf("restorePassword")
            val restorePasswordUrlCursor = activity?.contentResolver?.query(ConfigContract.UrlEntry.CONTENT_URI, words, SELECTION, selectionArgs, null)
            // Uses the lost_password_link resource when the provider returns no cursor or no rows.
            // Otherwise the first row's VALUE is taken as it is.
            val restorePasswordUrl = if (restorePasswordUrlCursor != null) {
                if (restorePasswordUrlCursor.count > 0) {
                    restorePasswordUrlCursor.moveToFirst()
                    restorePasswordUrlCursor.getString(restorePasswordUrlCursor.getColumnIndex("VALUE"))
                } else {
                    getString(R.string.lost_password_link)
                }
            } else {
                getString(R.string.lost_password_link)
            }
            // Closed only after the value has been read; a null cursor is skipped.
            restorePasswordUrlCursor?.close()

            // A null or empty URL opens nothing. Otherwise ContentActivity gets it under URL, with
            // SOURCE_TYPE set to web.
            if (restorePasswordUrl != null && restorePasswordUrl != "") {
                val contentActivityIntent = Intent(activity, ContentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("URL", restorePasswordUrl)
                bundle.putString("SOURCE_TYPE", "web")
                contentActivityIntent.putExtras(bundle)
                startActivity(contentActivityIntent)
            }
        }

        // Annotated Link
        val databaseInstance = DatabaseStandard.getInstance(activity)
        // Reads the config list of the feature labelled annotated_link. A missing database or
        // feature yields an empty list through the fallback below.
        val showLoginCompletionDialogFeaturConfig = databaseInstance?.daoFeatureConfigTable()
                ?.getFeatureWithConfigWithLabel("annotated_link")

        val annotatedLinkFeatureConfigs = showLoginCompletionDialogFeaturConfig?.configList ?: ArrayList()

        // Each part starts empty, so the format call below still works when keys are missing.
        var annotatedLinkText = ""
        var annotatedLinkUrl = ""
        var annotatedLinkInsideText = ""
        var annotatedLinkSrcType = ""

        // Keys other than these four are ignored. If a key appears more than once, its last value
        // wins.
        for (featureConfig in annotatedLinkFeatureConfigs) {
            if (featureConfig.key == "text") {
                annotatedLinkText = featureConfig.value
            } else if (featureConfig.key == "link_url") {
                annotatedLinkUrl = featureConfig.value
            } else if (featureConfig.key == "link_text") {
                annotatedLinkInsideText = featureConfig.value
            } else if (featureConfig.key == "src_type") {
                annotatedLinkSrcType = featureConfig.value
            }
        }

        // The placeholder resource takes the text, the URL and the link text as its three format
        // arguments, in that order, and the result is parsed as HTML.
        val dialogText = String.format(

                getString(R.string.annotated_link_placeholder_text),
                annotatedLinkText,
                annotatedLinkUrl,
                annotatedLinkInsideText
        )

        // Uses FROM_HTML_MODE_LEGACY on API 24 and later, and the one-argument form on older
        // versions.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(dialogText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(dialogText)
        }

        annotatedLinkTextView?.text = result

        // Uri.parse does not validate syntax, so even an empty annotatedLinkUrl gives a non-null
        // Uri and the click listener is attached.
        var url: Uri? = null
        try {
            url = Uri.parse(annotatedLinkUrl)
        } catch (ex: RuntimeException) {
        }

        url?.let {
            annotatedLinkTextView?.setOnClickListener {
                // Open the link in the first other app that can handle it
                val intentBrowser = Intent(Intent.ACTION_VIEW, url)

                // Lists the activities that can handle ACTION_VIEW for the URL and takes the first
                // one whose package differs from this app. It starts that package's launch intent
                // with the action and data replaced.
                val activities = activity?.packageManager?.queryIntentActivities(intentBrowser, 0)
                if (activities != null) {
                    for (i in activities) {
                        if (i != null && (i.activityInfo.packageName != activity?.packageName)) {
                            var packageActivity: Intent? = null
                            if (activity != null) {
                                if (activity!!.packageManager != null) {
                                    packageActivity = activity!!.packageManager.getLaunchIntentForPackage(i.activityInfo.packageName)
                                }
                            }

                            if (packageActivity != null) {
                                packageActivity.action = Intent.ACTION_VIEW
                                packageActivity.data = url

                                startActivity(packageActivity)
                            }
                            // The loop stops at the first foreign package even when that package
                            // has no launch intent, in which case nothing opens.
                            break
                        }
                    }
                }
            }
        }

        // The fragment's inflated layout, with its fonts and listeners set.
        return view
    }

    /**
     * Start Login Process
     */
    private fun startLogin() {

        // With enable_debug_login set, validation and the network request are skipped and the next
        // activity starts directly. Otherwise the short-circuit || means the password field is
        // only checked and marked once the username passes.
        val bUseDebugCredentials = resources.getBoolean(R.bool.enable_debug_login)

        // If debug login is enabled, skip the login request
        if (bUseDebugCredentials) {

            val intent = Intent()

            val userSelectedPermissions = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_permissions") as? ArrayList<*>
            val didUserDefinePrimarySubscription = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") != null
            val allRegions = UserConfigurationManager.getPropertySerializable(activity as Context, "all_regions")
            var isDifferentRegion = false
            // True when all_regions is not an ArrayList, or when both the region list and the
            // permission list have more than one entry. For example, 3 regions with 2 permissions
            // gives true, and 3 regions with 1 permission gives false.
            if (allRegions !is ArrayList<*> || (allRegions.size > 1 && (userSelectedPermissions?.size ?: 0) > 1)) {
                isDifferentRegion = true
            }
            if (didUserDefinePrimarySubscription || (!isDifferentRegion
                            && !(UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") == null
                            && userSelectedPermissions != null && userSelectedPermissions.size > 1))) {
                AppUtils.isTablet(context)
            }

            // The class name comes from AppUtils.getNextActivity, keyed on this fragment's simple
            // name. An empty package name is used when the fragment has no activity.
            intent.component = android.content.ComponentName(activity?.packageName ?: "",
                    AppUtils.getNextActivity(LoginFragmentStatic::class.java.simpleName, activity as Context, viewModel))
            startActivity(intent)
        } else if (checkUsernameAndSetError() || checkPasswordAndSetError()) {
            // There was an error; don't attempt login
        } else {

            // Create Bundle with Url, username and password to send the request to the server
            val userLoginBundle = Bundle()

            // Projection with only the VALUE column, shared by the base and login URL queries.
            val words = arrayOf("VALUE")


            // Get Base Url
            val SELECTIONBASE = "KEY= ?"
            // The base URL comes from the row keyed base. It falls back to the base_url resource
            // when no row exists or the stored value is empty.
            val selectionArgsBASE = arrayOf("base")
            val cursorBase = context?.contentResolver?.query(
                    ConfigContract.UrlEntry.CONTENT_URI,
                    words,
                    SELECTIONBASE,
                    selectionArgsBASE,
                    null
            )

            var baseUrl = ""

            if (cursorBase != null) {
                if (cursorBase!!.count > 0) {
                    cursorBase!!.moveToFirst()
                    baseUrl = cursorBase!!.getString(cursorBase!!.getColumnIndex("VALUE"))
                }
                cursorBase!!.close()
            }

            if (baseUrl == "") {
                baseUrl = getString(R.string.base_url)
            }


            // Get Login Url
            val SELECTION = "KEY= ?"
            // The login URL comes from the row keyed login. It has no resource fallback and stays
            // empty when the row is missing.
            val selectionArgs = arrayOf("login")
            val cursor = context?.contentResolver?.query(
                    ConfigContract.UrlEntry.CONTENT_URI,
                    words,
                    SELECTION,
                    selectionArgs,
                    null
            )

            var loginUrl = ""

            if (cursor != null) {
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    loginUrl = cursor!!.getString(cursor!!.getColumnIndex("VALUE"))
                }
                cursor!!.close()
            }

            var url: Uri = Uri.parse(loginUrl)

            // A value starting with http is used as an absolute URL. Anything else, including an
            // empty string, is joined to baseUrl by NetworkUtils.buildNetworkUri.
            if (!loginUrl.startsWith("http")) {
                url = NetworkUtils.buildNetworkUri(
                        baseUrl,
                        loginUrl
                )
            }

            userLoginBundle.putString("URL", url.toString())
            userLoginBundle.putString("username", usernameEditText?.text.toString())
            userLoginBundle.putString("password", passwordEditText?.text.toString())

            // Returns the same ViewModelRegisterLogin instance for this fragment on every call, so
            // its data LiveData survives between attempts.
            val localLoginViewModel = ViewModelProviders.of(this)
                    .get(ViewModelRegisterLogin::class.java)
            val data = localLoginViewModel?.data

            // Check if Callback already attached
            if (data?.hasActiveObservers() != true) {
                // Attached only when no observer is active, so repeated taps do not register
                // duplicate handlers. It is bound to viewLifecycleOwner and removed when the view
                // is destroyed.
                val dataObserver: Observer<Any> = object : Observer<Any> {
                    override fun onChanged(data: Any) {
                        handleLoginResponse(data)
                    }
                }
                data?.observe(viewLifecycleOwner, dataObserver)
            }

            // Stays disabled until the timer in handleLoginResponse re-enables it.
            loginButton?.isClickable = false
            loginButton?.isActivated = false

            // An existing dialog is reused, so repeated attempts never stack dialogs.
            // handleLoginResponse dismisses it and nulls the field for every value it receives.
            progressDialog = progressDialog ?: ProgressDialog.show(
                    activity as Context,
                    "",
                    getString(R.string.progress_dialog_start_login_message))

            // Start Network request for getting the User Information
            localLoginViewModel?.login(
                    url.toString(), usernameEditText?.text?.toString()
                    ?: "", passwordEditText?.text?.toString() ?: ""
            )
        }
    }

    /**
     * Opens the tablet or phone main activity based on AppUtils.isTablet, then finishes the host
     * activity. requireContext throws if the fragment is not attached.
     */
    private fun startMainActivity() {
        /**
         * Proceed to main application for the user
         */

        val intent = Intent()
        val activityClass: Class<*> = if (AppUtils.isTablet(context)) {
            MainContentActivityTablet::class.java
        } else {
            MainContentActivity::class.java
        }
        intent.setClass(requireContext(), activityClass)

        startActivity(intent)
        activity?.finish()
    }

    /**
     * Handles every value the login LiveData emits, after first dismissing the progress dialog. A
     * successful LoginResponse moves on to the next activity. A failed one shows its message in an
     * alert, and any other value shows an alert with an empty message. In every case the button is
     * reset after 500 ms.
     */
    private fun handleLoginResponse(it: Any?) {

        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }

        if (it is LoginResponse) {

            val loginResponse = it as LoginResponse
            if (loginResponse.getSuccess()) {
                val intent = Intent()

                val userSelectedPermissions = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_permissions") as? ArrayList<Any>

                val didUserDefinePrimarySubscription = UserConfigurationManager.getPropertySerializable(activity as Context, "user_selected_region") != null

                val preferences = context?.getSharedPreferences("miscellaneous_preferences", Context.MODE_PRIVATE)
                val showPushScreenPreference = preferences?.getBoolean("preference_push_screen_shown", false)

                // Get Database Instance
                val roomDatabaseInstance = DatabaseStandard.getInstance(context)

                // Get User Selected Permissions as ArrayList
                val tempPermissions = UserConfigurationManager.getPropertySerializable(context, "user_selected_permissions")
                // Keeps only String entries that contain no =. For example, [a, b=0, c] gives [a,
                // c].
                var checkedPermissions: ArrayList<String> = ArrayList()
                if (tempPermissions is ArrayList<*>) {
                    for (tempValue in tempPermissions) {
                        if (true == (tempValue is String)) {
                            if (!tempValue.toString().contains("=")) {
                                checkedPermissions.add(tempValue.toString())
                            }
                        }
                    }
                }

                // Starts true. It is cleared when two or more permissions were kept, or when the
                // single kept entry ends in =0.
                var differentUserRegion = true
                if (checkedPermissions.size > 1) {
                    differentUserRegion = false
                } else if (checkedPermissions.size == 1 ?: false) {
                    if (checkedPermissions[0].toString().endsWith("=0")) {
                        differentUserRegion = false
                    }
                }

                // Select the first region if no region is selected yet
                if (UserConfigurationManager.getPropertySerializable(activity, "user_selected_region") == null) {
                    // Applies when no region is stored and exactly one permission was kept. The
                    // first entry of all_regions becomes the selected region: its key, label and
                    // sub-label are stored as plain properties, and the RegionData itself under
                    // user_selected_region. Both casts throw if all_regions is absent or holds
                    // other types.
                    if (checkedPermissions.size == 1 ?: false) {
                        val allRegions = UserConfigurationManager.getPropertySerializable(activity, "all_regions") as ArrayList<*>
                        if (true == (allRegions.size > 0)) {
                            val firstRegion = allRegions[0] as RegionData
                            UserConfigurationManager.setProperty(activity, "regio_key", firstRegion.regionKey)
                            UserConfigurationManager.setProperty(activity, "regio_object", firstRegion.regionLabel)
                            UserConfigurationManager.setProperty(activity, "regio_plain", firstRegion.regionSubLabel)
                            UserConfigurationManager.setPropertySerializable(activity, "user_selected_region", firstRegion)
                            UserConfigurationManager.setPropertySerializable(activity, "user_selected_region", allRegions[0] as RegionData)
                        }
                    }
                }

                // No subscription offer if the user already selected a primary region
                if (loginResponse.getNeedsToBeOfferedAbo() ?: false) {
                    // A stored primary region clears the offer flag on the response, so the check
                    // below treats the user as not needing the offer.
                    if (didUserDefinePrimarySubscription ?: false) {
                        loginResponse.setNeedsToBeOfferedAbo(false)
                    }
                }

                // When no offer is needed and either no permission was kept or a region is now
                // selected, the intent gets no extra. Otherwise show_user_all_regions carries the
                // offer flag. For example, no offer, two kept permissions and no stored region
                // still take the else branch, with the extra set to false.
                if (!(loginResponse.getNeedsToBeOfferedAbo() ?: false)
                        && (checkedPermissions.size <= 0
                        || UserConfigurationManager.getPropertySerializable(activity, "user_selected_region") != null)) {

                    // Check whether the push screen is available
                    if (showPushScreenPreference == false && roomDatabaseInstance != null
                            && roomDatabaseInstance.daoFeatureTable().getFeatureWithLabel("push_screen")?.enabled == true
                            && roomDatabaseInstance.daoFeatureTable().getFeatureWithLabel("push_screen")?.enabled == true
                            && roomDatabaseInstance.daDaoPushScreenTable().oneEntityPushScreen != null) {
                    } else if (AppUtils.isTablet(context)) {
                    }
                } else {
                    // Show Regionsetup
                    intent.putExtra("show_user_all_regions", loginResponse.getNeedsToBeOfferedAbo() ?: false)
                }

                // The target class again comes from AppUtils.getNextActivity, here keyed on
                // LoginFragment's simple name together with this fragment's viewModel.
                intent.component = android.content.ComponentName(activity?.packageName ?: "",
                        AppUtils.getNextActivity(LoginFragment::class.java.simpleName, activity as Context, this.viewModel))

                startActivity(intent)

                // Finishing the host activity keeps the login screen out of the back stack.
                activity?.finish()
            } else {
                // Display an error if the login failed
                val alertDialogBuilder = AlertDialog.Builder(activity as Context)
                        .setTitle(getString(R.string.error_default_title))
                        .setMessage(loginResponse.getMessage())
                        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                        }
                alertDialogBuilder.show()
            }
        } else {
            // Reached for any emitted value that is not a LoginResponse. The alert shows only the
            // default error title.
            val alertDialogBuilder = AlertDialog.Builder(activity as Context)
                    .setTitle(getString(R.string.error_default_title))
                    .setMessage("")
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
            alertDialogBuilder.show()
        }

        // Reset the login button after a short delay
        val buttonResetTimer = Timer("ButtonReset", false)
        // A non-daemon timer fires once after 500 ms and cancels itself. It posts the button reset
        // to the UI thread, and nothing is reset if the fragment no longer has an activity.
        buttonResetTimer.schedule(object : TimerTask() {
            override fun run() {
                buttonResetTimer.cancel()
                activity?.runOnUiThread {
                    loginButton?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)
                    loginButton?.isClickable = true
                    loginButton?.isActivated = true
                }
            }

        }, 500)

    }

    /**
     * Returns true and marks the field when the username is empty or does not match
     * Patterns.EMAIL_ADDRESS. The second message is a fixed literal, not a resource. A valid value
     * clears any earlier error.
     */
    fun checkUsernameAndSetError(): Boolean {
        var hasErrors = false

        if (usernameEditText?.text == null || usernameEditText?.text.toString() == "") {
            usernameEditText?.setError(getString(R.string.error_field_required))
            hasErrors = true
        } else if (!Patterns.EMAIL_ADDRESS.matcher(usernameEditText?.text.toString()).matches()) {
            usernameEditText?.setError("Dies ist keine g\u00fcltige E-Mail Adresse")
            hasErrors = true
        } else {
            usernameEditText?.setError(null)
        }

        return hasErrors
    }

    /**
     * Returns true and marks the field only when the password is empty. Any non-empty value passes
     * and clears the error.
     */
    fun checkPasswordAndSetError(): Boolean {
        var hasErrors = false

        if (passwordEditText?.text == null || passwordEditText?.text.toString() == "") {
            passwordEditText?.setError(getString(R.string.error_field_required))
            hasErrors = true
        } else {
            passwordEditText?.setError(null)
        }

        return hasErrors
    }

    /**
     * Ignores requestCode and resultCode. Any result leads to PushScreenActivity when the push
     * screen has not been shown, the push_screen feature is enabled and a push screen entity
     * exists. Otherwise it leads to the tablet or phone main activity, and the host activity is
     * then finished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var activityClass: Class<*>? = null
        val preferences = context?.getSharedPreferences("miscellaneous_preferences", Context.MODE_PRIVATE)
        val showPushScreenPreference = preferences?.getBoolean("preference_push_screen_shown", false)
        // Get Database Instance
        val roomDatabaseInstance = DatabaseStandard.getInstance(context)

        if (showPushScreenPreference == false && roomDatabaseInstance != null
                && roomDatabaseInstance.daoFeatureTable().getFeatureWithLabel("push_screen")?.enabled == true
                && roomDatabaseInstance.daDaoPushScreenTable().oneEntityPushScreen != null) {
            activityClass = PushScreenActivity::class.java
        }
        // activityClass is still null when any push-screen condition fails, so the choice by
        // device type applies.
        if (activityClass !is Class<*>) {
            activityClass = if (AppUtils.isTablet(context)) MainContentActivityTablet::class.java else MainContentActivity::class.java
        }

        // Starts the MainContentActivity or PushScreenActivity
        startActivity(Intent(context, activityClass))

        activity?.finish()
        super.onActivityResult(requestCode, resultCode, data)
    }

}
