package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import timber.log.Timber
import java.util.UUID

/**
 * Checks if screen configuration reflects a device used as phone
 * Depending on the smallest screen width
 */
fun Resources.isPhone(): Boolean {
    // Devices whose smallest width is below 600dp are treated as phones.
    return this.configuration.smallestScreenWidthDp < 600
}

/**
 * This method improves a bit the way we start another activity and waits for its result
 * @param activityToStart activity to start
 * @param lambda callback
 */
fun AppCompatActivity.startActivityForResultSafe(
    activityToStart: Class<*>,
    lambda: (ActivityResult) -> Unit
) {
    // Each call registers a new launcher. AndroidX throws IllegalStateException if registration
    // happens once the activity is STARTED, so call this before then.
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), lambda).apply {
        launch(Intent(this@startActivityForResultSafe, activityToStart))
    }
}

/**
 * This method improves a bit the way we start another activity and waits for its result
 * @param activityToStart activity to start
 * @param lambda callback
 */
fun AppCompatActivity.startActivityForResultSafe(activityToStart: String, lambda: (ActivityResult) -> Unit) {
    // The component is built from this app's package plus the given class name, so only activities
    // of this app can be targeted.
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), lambda).apply {
        this.launch(
            Intent().apply {
                action = Intent.ACTION_VIEW
                component = ComponentName(packageName, activityToStart)
            }
        )
    }
}

/**
 * This method improves a bit the way we start another activity and waits for its result
 * While using the class the fragment has to be attaches
 * @param activityToStart activity to start
 * @param lambda callback
 */
fun Fragment.startActivityForResultSave(
    activityToStart: Class<*>,
    lambda: (ActivityResult) -> Unit
) {
    // The launcher is registered directly on the host activity's result registry, so it can be
    // used in any state, and is unregistered once the result arrives. requireActivity throws if
    // the fragment is not attached.
    val activity = requireActivity()
    lateinit var launcher: ActivityResultLauncher<Intent>
    launcher = activity.activityResultRegistry.register(
        UUID.randomUUID().toString(), ActivityResultContracts.StartActivityForResult()
    ) { result ->
        launcher.unregister()
        lambda(result)
    }
    launcher.launch(Intent(activity, activityToStart))
}

/**
 * This method improves a bit the way we start another activity and waits for its result
 * While using the class the fragment has to be attaches
 * @param activityToStart activity to start
 * @param lambda callback
 */
fun Fragment.startActivityForResultSafe(activityToStart: String, lambda: (ActivityResult) -> Unit) {
    requireActivity().registerForActivityResult(ActivityResultContracts.StartActivityForResult(), lambda).apply {
        this.launch(
            Intent().apply {
                action = Intent.ACTION_VIEW
                component = ComponentName(requireContext().packageName, activityToStart)
            }
        )
    }
}

/**
 * This method improves a bit the way we start another activity and waits for its result
 * While using the class the fragment has to be attaches
 * @param intent intent to start
 * @param lambda callback
 */
fun Fragment.startActivityForResultSave(intent: Intent, lambda: (ActivityResult) -> Unit) {
    // The intent is launched unchanged. Registration goes to the host activity as above.
    requireActivity().registerForActivityResult(ActivityResultContracts.StartActivityForResult(), lambda).launch(intent)
}

/**
 * This method simplifies color parsing for robustness
 * @param defaultColor the color to use, if it fails
 */
fun String.parseColor(defaultColor: Int = Color.BLACK) : Int {
    // Any parse failure is logged and falls back to defaultColor. For example, "#FF0000" gives
    // 0xFFFF0000, while "nope" gives Color.BLACK by default.
    var color = defaultColor
    try {
        color = Color.parseColor(this)
    } catch (e: Exception) {
        Timber.d(e, "Parsing color failed")
    }
    return color
}
