/*
 * Stateless shared listener that dismisses its dialog on any button press, ignoring which button
 * it was.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.content.DialogInterface

internal object KioskCoverflowDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
