/*
 * Reports whether a spoken-feedback accessibility service whose settings activity matches a fixed
 * class name is enabled, offering the same check on Fragment and Activity receivers. Each version
 * reads the enabled services from the system AccessibilityManager and returns false if any
 * exception is thrown.
 */
package elnevo.zennebex.de.apppublishing

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.accessibility.AccessibilityManager

import androidx.fragment.app.Fragment

/**
 * Compared by exact string equality against the settings activity name of each enabled service.
 */
private const val TALKBACK_SETTING_ACTIVITY_NAME =
    "com.android.talkback.TalkBackPreferencesActivity"

fun Fragment.accessibilityEnabled(context: Context?): Boolean {
    var hasVoice = false
    try {
        // A null context makes this cast throw, and the catch below turns that into a false
        // result.
        val manager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // FEEDBACK_SPOKEN narrows the list to services giving spoken feedback, so other services
        // are never checked.
        val serviceInfos: List<AccessibilityServiceInfo> = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
        serviceInfos.forEach {
            val settingsActivityName = it.settingsActivityName
            if (!TextUtils.isEmpty(settingsActivityName)) {
                if (settingsActivityName == TALKBACK_SETTING_ACTIVITY_NAME) {
                    hasVoice = true
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return hasVoice
}

/**
 * Same check as the Fragment version, but the context here cannot be null.
 */
fun Activity.accessibilityEnabled(context: Context): Boolean {
    var hasVoice = false
    try {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val serviceInfos: List<AccessibilityServiceInfo> = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
        serviceInfos.forEach {
            val settingsActivityName = it.settingsActivityName
            if (!TextUtils.isEmpty(settingsActivityName)) {
                if (settingsActivityName == TALKBACK_SETTING_ACTIVITY_NAME) {
                    hasVoice = true
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return hasVoice
}
