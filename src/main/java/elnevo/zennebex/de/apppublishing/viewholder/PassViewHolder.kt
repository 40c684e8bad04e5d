/*
 * Shows a settings entry's headline as a tappable caption, styled with the item's text colour and
 * the settings font. A tap branches on the item's type. "button" items run a named action, and
 * only "copy_firebase_token" is handled. Every other item turns its url and sourceType into an
 * Intent: a mapped internal screen, another app's launcher, or ContentActivity. Clicks read the
 * item stored by the latest fillWithContentForSettings, and every failure path shows the same
 * error alert.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import elnevo.zennebex.de.apppublishing.ContentActivity
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.WelcomeScreenActivity
import elnevo.zennebex.de.apppublishing.utils.FontManager

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.SettingsItem

import com.google.firebase.iid.FirebaseInstanceId

class PassViewHolder(itemView : View) : BaseViewHolder(itemView) {
    private var caption : TextView? = null
    /**
     * Holds the most recently bound item, which the click handler reads at click time.
     */
    private var theSettingsItem : SettingsItem? = null

    private val actionHashMap = hashMapOf(
        "res://onboarding_tour" to WelcomeScreenActivity::class.java
    )

    init {
        caption = itemView.findViewById(R.id.pass_text_view)
    }

    override fun fillWithContentForSettings(item: SettingsItem?) {
        theSettingsItem = item
        caption?.text = item?.headline ?: ""
        item?.let { settingsItem ->
            if (settingsItem.textColor != "") {
                // A colour without a leading '#' gets one added, so "FF0000" becomes "#FF0000".
                // Color.parseColor throws IllegalArgumentException for a value it cannot parse.
                val ciccioPasticcio =
                    if (!settingsItem.textColor!!.startsWith("#"))"#" + settingsItem.textColor!!
                    else settingsItem.textColor
                caption?.setTextColor(Color.parseColor(ciccioPasticcio))
            }
        }
        // The listener is set again on every bind.
        itemView.setOnClickListener { chooseActionToTake() }

        caption?.let {
            val fontManager = FontManager.getInstance(itemView.context)
            it.typeface = fontManager.getSettingsFont()
        }
        super.fillWithContentForSettings(item)
    }

    // action to take when a user clicks on description cell
    private fun chooseActionToTake() {
        // A null item or type falls through to chooseStartingView with an empty URL, which ends in
        // the error alert.
        when(theSettingsItem?.type) {
            "button" -> buttonAction()
            else -> chooseStartingView(theSettingsItem?.url ?: "", theSettingsItem?.sourceType ?: "")
        }
    }

    // this method handles particular button possible actions, for now: "copy_firebase_token"
    private fun buttonAction() {
        // Any other action does nothing and shows no alert.
        when(theSettingsItem?.action) {
            "copy_firebase_token" -> copyFirebaseTokenToClipboard()
        }
    }

    // this method copies firebase token to user clipboard
    private fun copyFirebaseTokenToClipboard() {
        val instanceId = FirebaseInstanceId.getInstance()
        // The token fetch is asynchronous and the listener runs when it completes. A failed task
        // or a null result shows the error alert.
        instanceId.instanceId.addOnCompleteListener { task ->
            val instanceId = if (task.isSuccessful) task.result else null
            if (task.isSuccessful && instanceId != null) {

                val tokenIdString: String = instanceId.token
                val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = ClipData.newPlainText("Firebase Instance Token", tokenIdString)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(itemView.context, itemView.context.getResources().getString(R.string.firebase_token_copied_toast_message), Toast.LENGTH_SHORT).show()
            }
            else {
                showErrorAlert()
            }
        }
    }

    private fun showErrorAlert() {
        val builder = AlertDialog.Builder(itemView.context)
        builder.setTitle(R.string.settings_error_no_activity_title)
        builder.setMessage(R.string.settings_error_no_activity_message)
        builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    // this method handles various starting activities by following these rules:
    // if there is a hash map for given url it just shows it
    // for internal url, starts ContentActivity with given url
    // for external url sends it to a package manager, or to an activity starter
    private fun chooseStartingView(url: String, sourceType: String?) {
        val startActivity: Intent? = if (actionHashMap.containsKey(url)) {
            Intent(itemView.context, actionHashMap[url])
        } else if (url != "") {
            // Finds activities that can VIEW the URL and takes the first one from another package.
            // Its launch intent is given the VIEW action and the URL as data. The result is null,
            // which leads to the alert, if no such app exists or that package has no launch
            // intent.
            if (sourceType == "external") {
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                val activities = itemView.context.packageManager.queryIntentActivities(viewIntent, 0)
                var otherAppToStart: Intent? = null
                for (activityInfo in activities) {
                    if (activityInfo != null && activityInfo.activityInfo.packageName != itemView.context.packageName) {
                        otherAppToStart = itemView.context.packageManager.getLaunchIntentForPackage(activityInfo.activityInfo.packageName)
                        otherAppToStart?.action = "android.intent.action.VIEW"
                        otherAppToStart?.data = Uri.parse(url)
                        break
                    }
                }
                otherAppToStart
            } else {
                // Any sourceType other than "external", including null or empty, opens
                // ContentActivity with the extras "URL" and "SOURCE_TYPE".
                val startActivityIntent = Intent(itemView.context, ContentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("URL", url)
                bundle.putString("SOURCE_TYPE", sourceType)
                startActivityIntent.putExtras(bundle)
                startActivityIntent
            }
        } else {
            null
        }
        if (startActivity == null) {
            showErrorAlert()
        } else {
            startActivity(startActivity)
        }
    }

    override fun fillWithContent(data: DataObjectRefactored?) {
    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>) {
    }

}
