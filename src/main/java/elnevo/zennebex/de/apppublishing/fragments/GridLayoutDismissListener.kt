/*
 * Stateless shared listener that dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.content.DialogInterface

internal object GridLayoutDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
