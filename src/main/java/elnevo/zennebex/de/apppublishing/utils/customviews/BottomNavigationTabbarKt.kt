/*
 * Extensions that keep the badge count as one string in the private "downloadBadgeCount"
 * preferences, so it survives rebuilding the tab bar.
 */
@file:JvmName("BottomNavigationTabbarKt")

package elnevo.zennebex.de.apppublishing.utils.customviews

import android.content.Context
import android.view.View
import android.widget.TextView

fun TextView.setAndSaveText(string: String){
    this.text = string
    saveText(string)
}

fun TextView.saveText(string: String){
    val sharedPreference =
        context.getSharedPreferences("downloadBadgeCount", Context.MODE_PRIVATE)
    sharedPreference.edit().putString("downloadBadgeCount", string).apply()
}

fun TextView.retrieveSavedText() {
    //restore the saved badge count
    val spForBadgeText = context.getSharedPreferences("downloadBadgeCount", Context.MODE_PRIVATE)
    // Falls back to "0" when nothing was saved; this never hides the view.
    this.text = spForBadgeText.getString("downloadBadgeCount", "0")
    //show the badge if the saved count is not 0
    if(this.text != "0")
        visibility = View.VISIBLE
}
