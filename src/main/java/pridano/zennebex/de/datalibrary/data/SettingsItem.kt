/*
 * Describes one settings entry with fixed text fields and a list of extra strings that can grow.
 */
package pridano.zennebex.de.datalibrary.data

import android.text.TextUtils

class SettingsItem(
    val type: String,
    val headline: String,
    val description: String,
    val defaultValue: String,
    val configConstant: String,
    val url: String,
    val sourceType: String,
    val textColor: String,
    val action: String) {

    val extraData: ArrayList<String> = arrayListOf()

    fun addExtraData(singleExtraData: String) {
        // Empty strings are skipped, so extraData never holds an empty entry.
        if(TextUtils.isEmpty(singleExtraData))
            return
        extraData.add(singleExtraData)
    }
}
