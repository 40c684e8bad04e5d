/*
 * A registration screen that collects name, email, salutation, region and consent, then submits
 * them through a view model. onCreateView picks a phone or tablet layout and wires the views. It
 * also builds the consent checkbox text from two URLs in the config provider, shows the region
 * field only when at least two regions are stored, and can add a feature-driven external link
 * button. startRegister validates the fields in a fixed order, resolves the register URL, observes
 * the view model's result once, shows a progress dialog and calls register. A region chosen in
 * RegionPickerActivity comes back through onActivityResult into selectedRegionKey.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import elnevo.zennebex.de.apppublishing.RegionPickerActivity
import elnevo.zennebex.de.apppublishing.fragments.BaseFragment
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.CustomLinkMovementMethod
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelRegisterLogin

import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.data.RegisterResponse
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import com.google.android.material.textfield.TextInputLayout

import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * View references are nullable fields filled in onCreateView, and every handler reaches them
 * through safe calls, so a view absent from the inflated layout makes its step do nothing instead
 * of throwing.
 */
class RegisterFragmentStatic : BaseFragment(){

    /**
     * Used only for the feature check in onCreateView; startRegister obtains a separate
     * ViewModelRegisterLogin for the request itself.
     */
    private lateinit var viewModel : RegisterLoginViewModel

    var readInBrowserButton : Button? = null

    var registerButton : Button? = null
    var maleRadioButton : RadioButton? = null
    var femaleRadioButton : RadioButton? = null
    var newsLetterCheckBox : CheckBox? = null
    var dataProtectionCheckBox : CheckBox? = null

    var firstNameEditText : EditText? = null
    var lastNameEditText : EditText? = null
    var emailEditText : EditText? = null
    var regionEditText : EditText? = null
    var regionEditTextContainer : TextInputLayout? = null

    /**
     * Stays empty until a region is picked, is set from the picked region's first permission, and
     * is overwritten with the single region's regionKey when exactly one region is stored; it is
     * sent to register as the region argument.
     */
    var selectedRegionKey = ""

    /**
     * Non-null while a registration request is pending; the result observer dismisses and clears
     * it, and the null check in startRegister keeps a second dialog from stacking.
     */
    var progressDialog : ProgressDialog? = null

    val REGION_CHOOSER_REQUEST_CODE = 214
    val REQUEST_CODE_REGISTER_DONE = 666

    /**
     * Matches a whole string of 1 to 100 characters drawn from a-z, ä, ö, ü, ß and hyphen,
     * ignoring case: "Anna-Lena" passes, while "Anne Marie" fails on the space and "O'Neil" fails
     * on the apostrophe.
     */
    private val NAME_REGEX = Regex("^[a-zäöüß\\-]{1,100}\$", RegexOption.IGNORE_CASE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity!! throws if the fragment is not attached when the view is created.
        val layoutResId = if (AppUtils.isTablet(activity!!))  R.layout.register_fragment_static_tablet else R.layout.register_fragment_static
        val view = inflater.inflate(layoutResId, container, false)

        viewModel = ViewModelProvider(this).get(RegisterLoginViewModel::class.java)

        // The nullable cast yields null for an id missing from the layout, but a view of another
        // type throws ClassCastException.
        readInBrowserButton = view?.findViewById(R.id.register_button_read_in_browser) as Button?
        registerButton = view?.findViewById(R.id.register_button_start_register) as Button?
        maleRadioButton = view?.findViewById(R.id.radio_button_male) as RadioButton?
        femaleRadioButton = view?.findViewById(R.id.radio_button_female) as RadioButton?
        newsLetterCheckBox = view?.findViewById(R.id.register_checkbox_newsletter) as CheckBox?
        dataProtectionCheckBox = view?.findViewById(R.id.register_checkbox_dataprotection) as CheckBox?

        firstNameEditText = view?.findViewById(R.id.input_field_first_name) as EditText?
        lastNameEditText = view?.findViewById(R.id.input_field_last_name) as EditText?
        emailEditText = view?.findViewById(R.id.input_field_email) as EditText?
        regionEditText = view?.findViewById(R.id.input_field_region_id) as EditText?
        regionEditTextContainer = view?.findViewById(R.id.text_input_layout_region) as TextInputLayout?

        val headline = view?.findViewById(R.id.register_headline) as TextView?
        val textInfo = view?.findViewById(R.id.register_info_text) as TextView?

        headline?.typeface = FontManager.instance?.getRegisterHeadlineFont()
        textInfo?.typeface = FontManager.instance?.getRegisterTextFont()

        registerButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startRegister()
            }
        })
        registerButton?.typeface = FontManager.instance?.getRegisterButtonFont()

        // Swaps the background for pressed feedback, then hands the event to the view's own
        // onTouchEvent. Returning that result keeps the click listener firing; returning a plain
        // true would consume the event and startRegister would never run.
        registerButton?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, currentAction: MotionEvent?): Boolean {
                // Tracking fires on every release, before the click runs, so it also counts taps
                // whose validation later fails.
                if (currentAction?.action == MotionEvent.ACTION_UP) {
                    TrackingManager.getInstance()
                            .trackEventNew(context, "onboarding", "register", "", 0)
                }

                when (currentAction?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v?.setBackgroundResource(R.drawable.onboarding_button_active_usermanagement)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        v?.setBackgroundResource(R.drawable.onboarding_button_active_usermanagement)
                    }
                    MotionEvent.ACTION_UP -> {
                        v?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)
                    }
                    else -> {
                        v?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)
                    }
                }

                return v?.onTouchEvent(currentAction) ?: true
            }
        })

        // choose region

        regionEditText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clears any earlier error before opening the picker. The picked region arrives
                // later in onActivityResult under REGION_CHOOSER_REQUEST_CODE.
                regionEditText?.setError(null)

                val intent = Intent(context, RegionPickerActivity::class.java)
                startActivityForResult(intent, REGION_CHOOSER_REQUEST_CODE)
            }
        })

        // Both radio buttons clear the errors that startRegister sets on both when no salutation
        // is chosen.
        maleRadioButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                maleRadioButton?.setError(null)
                femaleRadioButton?.setError(null)
            }
        })
        femaleRadioButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                maleRadioButton?.setError(null)
                femaleRadioButton?.setError(null)
            }
        })
        dataProtectionCheckBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dataProtectionCheckBox?.setError(null)
            }
        })

        // Reads the VALUE column for key "agb"; use closes the cursor. A null cursor or an empty
        // result gives "".
        val url = activity!!.contentResolver?.query(
                ConfigContract.UrlEntry.CONTENT_URI, arrayOf("VALUE"),
                "KEY = ?", arrayOf("agb"), null)?.use { cursor ->
            var result = ""
            if (cursor.count > 0) {
                cursor.moveToFirst()
                result = cursor.getString(cursor.getColumnIndex("VALUE"))
            }
            result
        } ?: ""

        // The same lookup for key "dataProtection", from the additional data sources table.
        val privacyUrl = activity!!.contentResolver?.query(
                ConfigContract.AdditionalDataSourcesEntry.CONTENT_URI, arrayOf("VALUE"),
                "KEY = ?", arrayOf("dataProtection"), null)?.use { cursor ->
            var result = ""
            if (cursor.count > 0) {
                cursor.moveToFirst()
                result = cursor.getString(cursor.getColumnIndex("VALUE"))
            }
            result
        } ?: ""

        var urlText = getString(R.string.register_data_protection_checkbox_text_plaintext)

        // Both URLs are needed to build the linked text; if either is missing, the plain text
        // resource is used. privacyUrl is passed before url, so the resource's placeholders must
        // expect that order.
        if (url != "" && privacyUrl != "") {
            urlText = String.format(Locale.GERMAN, getString(R.string.register_data_protection_checkbox_text), privacyUrl, url)
        }

        // API 24 and above use the flagged fromHtml overload; older versions fall back to the
        // single-argument one.
        val spannText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(urlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(urlText)
        }

        dataProtectionCheckBox?.setText(spannText)
        dataProtectionCheckBox?.setMovementMethod(CustomLinkMovementMethod())

        // show region selector only if multiple regions exists
        val allRegionData = UserConfigurationManager.getPropertySerializable(activity!!, "all_regions")
        // A null value hides the field, as does a list with fewer than two entries. One region is
        // hidden, three are shown. A non-null value that is not an ArrayList leaves the layout's
        // default visibility.
        if (allRegionData != null) {
            if (allRegionData is java.util.ArrayList<*>) {
                if (allRegionData.size < 2) {
                    regionEditTextContainer?.setVisibility(View.GONE)
                } else {
                    regionEditTextContainer?.setVisibility(View.VISIBLE)
                }
            }
        } else {
            regionEditTextContainer?.setVisibility(View.GONE)
        }

        // The feature's config rows are loaded even when the feature check below turns out false.
        val db = DatabaseStandard.getInstance(getContext())
        val featureWithConfigList = db
                ?.daoFeatureConfigTable()
                ?.getFeatureWithConfigWithLabel("annotated_button")

        if (viewModel.isFeatureEnabled("annotated_button")) {
            var buttonText: String? = null
            var buttonLink: String? = null
            var srcType: String? = null

            val configEntities = featureWithConfigList?.configList ?: ArrayList()

            // When a key appears more than once, the last value wins.
            configEntities.forEach {
                when (it.key) {
                    "button_text" -> buttonText = it.value
                    "button_link" -> buttonLink = it.value
                    "src_type" -> srcType = it.value
                }
            }

            // All three keys must be present; srcType is only checked for presence and is not
            // otherwise read.
            if (buttonText != null && buttonLink != null && srcType != null) {
                readInBrowserButton?.setVisibility(View.VISIBLE)
                readInBrowserButton?.setText(buttonText)

                var uri: Uri? = null

                // If parsing throws, uri stays null and the button is shown without a click
                // listener.
                try {
                    uri = Uri.parse(buttonLink)
                } catch (e: RuntimeException) {
                    //Nothing to do
                }

                uri?.let {
                    // Finds activities that handle ACTION_VIEW for the link and takes the first
                    // one belonging to another package. It starts that app's launch intent,
                    // re-pointed to ACTION_VIEW with the link. If only this app matches, nothing
                    // happens.
                    readInBrowserButton?.setOnClickListener {
                        val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                        val resolveInfoList = activity?.packageManager?.queryIntentActivities(browserIntent, 0)

                        resolveInfoList?.forEach {
                            it?.let {
                                if (it.activityInfo.packageName != activity?.packageName) {
                                    var appIntent = activity?.packageManager?.getLaunchIntentForPackage(it.activityInfo.packageName)

                                    appIntent?.let {
                                        it.action = Intent.ACTION_VIEW
                                        it.data = uri
                                        startActivity(it)
                                    }

                                    // Stops after the first foreign package, even when it had no
                                    // launch intent and nothing was started.
                                    return@setOnClickListener
                                }
                            }
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * Only the region picker's request code is handled here; every result is still passed on to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REGION_CHOOSER_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {

                    // The choice is read from the stored "user_selected_region" property, not from
                    // the result intent; a missing or differently typed value leaves the field
                    // unchanged.
                    val regionData = UserConfigurationManager.getPropertySerializable(activity!!,
                            "user_selected_region") as? RegionData

                    // nothing changed
                    if (regionData == null) return

                    val title = regionData.regionLabel
                    val subTitle = regionData.regionSubLabel

                    // An empty permission list gives an empty key; a first entry that is not a
                    // String throws ClassCastException.
                    selectedRegionKey = if (regionData.permissions.size > 0) regionData.permissions.get(0) as String else ""
                    // Shows the label in bold, followed by the sublabel.
                    regionEditText?.setText(Editable.Factory.getInstance().newEditable(Html.fromHtml("<b>" + title + "</b> " + subTitle)))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun startRegister() {
        // Returns at the first failing text check, so only that field shows an error. With an
        // empty first name and a malformed email, only the first name is flagged.
        if (checkFirstNameAndSetError() || checkLastNameAndSetError() || checkEmailAndSetError()) {
            return
        } else if (checkRadioGroup()) {
            maleRadioButton?.setError(
                    getString(R.string.error_field_required)
            )
            femaleRadioButton?.setError(getString(R.string.error_field_required))
            Toast.makeText(
                    activity,
                    "Bitte wählen Sie eine Anrede aus",
                    Toast.LENGTH_LONG
            ).show()
            return
        } else if (checkAGBAndDataProtectionCheckBox()) {
            dataProtectionCheckBox?.setError(getString(R.string.error_field_required))
            dataProtectionCheckBox?.requestFocus()
            return
        }

        dataProtectionCheckBox?.setError(null)

        // Reads the URL stored under key "register"; a null cursor or missing row gives "".
        val url2 = context?.contentResolver?.query(
                ConfigContract.UrlEntry.CONTENT_URI, arrayOf("VALUE"),
                "KEY = ?", arrayOf("register"), null)?.use { cursor ->
            var result = ""
            if (cursor.count > 0) {
                cursor.moveToFirst()
                result = cursor.getString(cursor.getColumnIndex("VALUE"))
            }
            result
        } ?: ""

        // Wenn nur ein relativer Pfad angegeben ist, muss der absolute Pfad zusammengesetzt werden.
        var finalUrl2 = url2
        // A value not starting with "http" is treated as relative and joined to the "base" URL
        // through NetworkUtils.buildNetworkUri. If base is empty, finalUrl2 stays relative.
        if (url2 != "" && !url2.startsWith("http")) {
            val baseUrl = context?.contentResolver?.query(
                    ConfigContract.UrlEntry.CONTENT_URI, arrayOf("VALUE"),
                    "KEY = ?", arrayOf("base"), null)?.use { cursor ->
                var result: String? = ""
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    result = cursor.getString(cursor.getColumnIndex("VALUE"))
                }
                result
            } ?: ""

            if (baseUrl != null && baseUrl != "") {
                val uri = NetworkUtils.buildNetworkUri(baseUrl, url2)
                var uriWithOutputParam: Uri = uri
                // The output parameter is appended only when the URI lacks it, so a register URL
                // that already carries it keeps its own value.
                if (uri.getQueryParameter(getString(R.string.server_app_output_param_key)) == null) {
                    uriWithOutputParam = uri.buildUpon().appendQueryParameter(
                            getString(R.string.server_app_output_param_key),
                            getString(R.string.server_app_output_param_value)
                    ).build()
                }
                finalUrl2 = uriWithOutputParam.toString()
            }
        }

        val data = Bundle()

        data.putString("URL", finalUrl2)

        data.putString("username", "${emailEditText?.text}")
        data.putString("firstname", "${firstNameEditText?.text}")
        data.putString("lastname", "${lastNameEditText?.text}")
        data.putString("productshortcut", selectedRegionKey)
        data.putString("optin_newsletter", "${newsLetterCheckBox?.isChecked()}")
        data.putString("optin_privacy", "${dataProtectionCheckBox?.isChecked()}")
        // Validation guarantees exactly one radio button is checked, so anything other than female
        // is sent as male.
        val salutation = if(femaleRadioButton?.isChecked() == true) getString(R.string.salutation_female) else getString(R.string.salutation_male)
        data.putString("salutation", salutation)


        // With exactly one stored region the selector is hidden, so that region's regionKey
        // replaces selectedRegionKey. A list holding one RegionData with key "k" sends "k".
        val allRegionData = UserConfigurationManager.getPropertySerializable(activity!!, "all_regions")
        if (allRegionData is java.util.ArrayList<*>) {
            if (allRegionData.size == 1) {
                for (any in allRegionData) {
                    if (any is RegionData) {
                        data.putString("productshortcut", any.regionKey)
                        selectedRegionKey = any.regionKey
                    }
                }
            }
        }

        // Obtained for this fragment, so repeated taps receive the same instance and its data
        // stream.
        val viewModel = ViewModelProviders.of(this).get(ViewModelRegisterLogin::class.java)

        // The observer is added only when none is active, so repeated taps don't stack observers
        // that would each dismiss dialogs and start screens. It is tied to the view lifecycle.
        if (!viewModel.data.hasActiveObservers()) {
            viewModel.data.observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    // Any emission dismisses the dialog, even one that is not a RegisterResponse.
                    progressDialog?.dismiss()
                    progressDialog = null
                    if (t is RegisterResponse) {
                        // hadSuccessFlag clears the stored region choice, independent of whether
                        // success is set.
                        if(t.hadSuccessFlag) {
                            UserConfigurationManager.setPropertySerializable(context, "user_selected_region", null)
                        }

                        // On success, RegisterDoneActivity is started by its class name; otherwise
                        // the response message is shown in an error dialog.
                        if (t.success) {
                            val intent = Intent()
                            intent.setComponent(ComponentName(activity!!.packageName, "elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneActivity"))
                            startActivityForResult(intent, 23)
                        } else {
                            val dialog = AlertDialog.Builder(activity!!)
                                    .setTitle(getString(R.string.error_default_title))
                                    .setMessage(t.message)
                                    .setPositiveButton(getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
                            dialog.show()
                        }
                    }

                    // Re-enables the button 500 ms after any result. The timer runs off the main
                    // thread, so the view changes are posted with runOnUiThread and are skipped if
                    // the fragment has no activity. Cancelling inside run lets the non-daemon
                    // timer thread end.
                    val resetTimer = Timer("ButtonReset", false)
                    resetTimer.schedule(object : TimerTask() {
                        override fun run() {
                            resetTimer.cancel()
                            activity?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    registerButton?.setBackgroundResource(R.drawable.onboarding_button_usermanagement)
                                    registerButton?.setClickable(true)
                                    registerButton?.setActivated(true)
                                }
                            })
                        }
                    }, 500)
                }
            })
        }

        // The button stays disabled until the observer's timer re-enables it after a result
        // arrives.
        registerButton?.setClickable(false)
        registerButton?.setActivated(false)
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity!!, "", getString(R.string.progress_dialog_start_register_message));
        }
        // Arguments run email, salutation, first name, last name, region key, privacy consent,
        // newsletter consent, URL, and fallback error text. Checkbox states go as "true" or
        // "false", and as "" when the view is missing.
        viewModel.register(
                emailEditText?.text?.toString() ?: "",
                salutation,
                firstNameEditText?.text?.toString() ?: "",
                lastNameEditText?.text?.toString() ?: "",
                selectedRegionKey,
                dataProtectionCheckBox?.isChecked()?.toString() ?: "",
                newsLetterCheckBox?.isChecked()?.toString() ?: "",
                finalUrl2 ?: "",
                context?.getString(R.string.technical_error) ?: ""
        )
    }

    private fun startNextActivity() {
        val intent = Intent()
        intent.setComponent(ComponentName(activity!!.packageName, "elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneActivity"))
        startActivityForResult(intent, REQUEST_CODE_REGISTER_DONE)
    }

    /**
     * Returns true, after setting an error on the field, when the first name is empty or fails
     * NAME_REGEX; returns false when it is valid.
     */
    private fun checkFirstNameAndSetError(): Boolean {

        if (firstNameEditText?.text == null || "${firstNameEditText?.text}" == "") {
            firstNameEditText?.setError(getString(R.string.error_field_required))
            return true
        }

        if (!NAME_REGEX.matches("${firstNameEditText?.text}")) {
            firstNameEditText?.setError("Der Name enthält ungültige Zeichen")
            return true
        }
        return false
    }

    /**
     * Same rule as the first name check, applied to the last name with its own invalid-character
     * message.
     */
    private fun checkLastNameAndSetError(): Boolean {

        if (lastNameEditText?.text == null || "${lastNameEditText?.text}" == "") {
            lastNameEditText?.setError(getString(R.string.error_field_required))
            return true
        }

        if (!NAME_REGEX.matches("${lastNameEditText?.text}")) {
            lastNameEditText?.setError("Der Nachname enthält ungültige Zeichen")
            return true
        }
        return false
    }

    /**
     * Returns true with an error when the email is empty or fails Patterns.EMAIL_ADDRESS; returns
     * false when valid.
     */
    private fun checkEmailAndSetError(): Boolean {

        if (emailEditText?.text == null || "${emailEditText?.text}" == "") {
            emailEditText?.setError(getString(R.string.error_field_required))
            return true
        }

        if (!Patterns.EMAIL_ADDRESS.matcher("${emailEditText?.text}").matches()) {
            emailEditText?.setError("Dies ist keine gültige E-Mail Adresse")
            return true
        }
        return false
    }

    /**
     * Returns false only when exactly one button is checked; neither, both, or a missing button
     * returns true, because a null isChecked equals neither true nor false.
     */
    private fun checkRadioGroup(): Boolean {
        if ((maleRadioButton?.isChecked() == true && femaleRadioButton?.isChecked() == false)
                || (maleRadioButton?.isChecked() == false && femaleRadioButton?.isChecked() == true)) {
            return false
        }
        return true
    }

    /**
     * Returns true when the consent box is unchecked or missing.
     */
    private fun checkAGBAndDataProtectionCheckBox(): Boolean {
        val isChecked = if (dataProtectionCheckBox != null) dataProtectionCheckBox!!.isChecked() else false
        if (!isChecked) {
            return true
        }
        return false
    }
}
