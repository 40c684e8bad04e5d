/*
 * Shows a registration-complete screen whose headline, body text and button label come from a
 * layout response delivered by RegisterDoneViewModel. onCreate starts observing the view model's
 * layout before requesting it, then inflates the binding. applyLayout later writes the texts and
 * decides what the main button does. If the layout holds a child with meta id "success", the
 * button calls executeAction, which asks the view model to resend a verification email and shows a
 * dialog for the outcome; otherwise the button returns RESULT to the caller and closes the screen.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterDoneActivityBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import com.bumptech.glide.Glide

class RegisterDoneActivity : BaseActivity() {
    /**
     * Result code passed to setResult when leaving toward login, so the calling activity receives
     * 20 as its resultCode.
     */
    val RESULT = 20
    private val TAG = RegisterDoneActivity::class.java.simpleName
    /**
     * Set to true only in applyLayout, when a "success" child exists, and never reset to false.
     */
    private var shouldExecuteAction = false
    private lateinit var binding: RegisterDoneActivityBinding
    private lateinit var viewModel: RegisterDoneViewModel
    /**
     * Blocks overlapping resend requests: it is set when a request is sent and cleared when a
     * result dialog is dismissed or its button is tapped.
     */
    var actionExecuted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RegisterDoneViewModel::class.java)
        // Null responses are ignored, so the texts from the layout file stay until a non-null
        // response arrives.
        viewModel.layout.observe(this, Observer { response ->
            if (response != null) {
                applyLayout(response)
            }
        })
        viewModel.getLayout()
        requestedOrientation =
            if (!isTablet()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // applyLayout writes through binding, and observe only delivers values once the lifecycle
        // is at least started, which happens after onCreate returns, so binding is assigned before
        // any response is applied.
        binding = DataBindingUtil.setContentView<RegisterDoneActivityBinding>(
            this, R.layout.register_done_activity
        )
        binding.registerDoneHeadline.setTypeface(
            FontManager.getInstance(this).onboardingHeadlineFont
        )
        binding.registerDoneText.setTypeface(
            FontManager.getInstance(this).onboardingTextFont
        )
        Glide.with(this).load(
            R.drawable.register_done_icon
        ).into(binding.registerDoneIcon)
        binding.registerDoneLoginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (shouldExecuteAction) executeAction() else gotoLogin()
            }
        })
        // binding.absurd is nullable, so its click listener is attached only when the inflated
        // layout contains that view.
        val absurdWidget: ImageView? = binding.absurd
        if (absurdWidget != null) {
            absurdWidget.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    gotoLogin()
                    finish()
                }
            })
        }
    }

    private fun gotoLogin() {
        setResult(RESULT)
        finish()
    }

    /**
     * Uses the first child with meta id "success"; without one it returns early, leaving the texts
     * and the button action unchanged. Inside that child, the first "cornered_button" child
     * supplies the button label, and content objects of type 6 and 32 supply the headline and body
     * text. A missing headline or body becomes an empty string. The button label is changed only
     * when a cornered button exists.
     */
    private fun applyLayout(layout: ResponseObject) {
        var actionObject: DataObjectRefactored? = null
        for (child in layout.dataObject.children ?: ArrayList()) {
            if (child.meta?.id == "success") {
                shouldExecuteAction = true
                actionObject = child
                break
            }
        }
        if (actionObject == null) return
        var cornerButton: DataObjectRefactored? = null
        for (child in actionObject.children ?: ArrayList()) {
            if (child.meta?.type == "cornered_button") {
                cornerButton = child
                break
            }
        }
        val headline =
            AppUtils.findContentObjectByType(actionObject, 6)
        val subtext =
            AppUtils.findContentObjectByType(actionObject, 32)
        if (cornerButton != null) {
            binding.registerDoneLoginButton.setText(
                AppUtils.findContentObjectByType(
                    cornerButton,
                    6
                )?.text ?: ""
            )
        }
        binding.registerDoneHeadline.text =
            headline?.text ?: ""
        binding.registerDoneText.text =
            subtext?.text ?: ""
    }

    /**
     * The hasObservers check on the success LiveData lets the first call register both observers,
     * tied to this activity's lifecycle. Later calls skip registration and only send a new
     * request.
     */
    fun executeAction() {
        if (!viewModel.resendVerificationEmailSuccess.hasObservers()) {
        viewModel.resendVerificationEmailSuccess.observe(this,
            object : Observer<Boolean?> {
                override fun onChanged(success: Boolean?) {
                    // Only a value of true shows the confirmation dialog; false or null shows
                    // nothing.
                    if (success == true) {
                        AlertDialog.Builder(this@RegisterDoneActivity)
                            .setTitle(this@RegisterDoneActivity.getString(R.string.resend_email_title))
                            .setMessage(this@RegisterDoneActivity.getString(R.string.resend_email_text))
                            .setOnDismissListener { this@RegisterDoneActivity.actionExecuted = false }
                            .setPositiveButton(this@RegisterDoneActivity.getString(R.string.resend_email_ok),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        dialog.dismiss()
                                        this@RegisterDoneActivity.actionExecuted =
                                            false
                                    }
                                }).show()
                    }
                }
            })
        viewModel.resendVerificationEmailError.observe(this,
            object : Observer<String?> {
                override fun onChanged(error: String?) {
                    // Any value other than the empty string opens the error dialog, and that value
                    // becomes the label of the positive button.
                    if (error != "") {
                        AlertDialog.Builder(this@RegisterDoneActivity)
                            .setTitle(
                                this@RegisterDoneActivity.getString(
                                    R.string.resend_email_title_error
                                )
                            )
                            .setMessage(this@RegisterDoneActivity.getString(R.string.resend_email_text_error))
                            .setOnDismissListener { this@RegisterDoneActivity.actionExecuted = false }
                            .setPositiveButton(error, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                    this@RegisterDoneActivity.actionExecuted =
                                        false
                                }
                            }).show()
                    }
                }
            })
        }
        // Two quick taps, for example: the first sets actionExecuted and sends the request, and
        // the second finds it true and does nothing until a dialog clears it.
        if (!actionExecuted) {
            actionExecuted = true
            viewModel.resendVerificationEmail()
        }
    }
}
