/*
 * Binds a settings row whose switch mirrors a boolean option that UserConfigurationManager keeps
 * as the text "true" or "false". Each toggle writes the new state back at once under the item's
 * config key.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.SettingsItem

class SwitchSettingsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    var switch: SwitchCompat? = null

    init {
        switch = itemView.findViewById(R.id.settings_id_switch)
    }

    override fun fillWithContent(data: DataObjectRefactored?) {
    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {
    }

    override fun fillWithContentForSettings(item: SettingsItem?) {
        if (item != null) {
            // Only the exact text "true" counts as on; any other stored or default value means
            // off.
            val isSwitchActivated = UserConfigurationManager.getProperty(itemView.context, item.configConstant, item.defaultValue) == "true"
            // Detaching the old listener first stops the isChecked change below from writing into
            // the key of the item this recycled row showed before.
            switch?.setOnCheckedChangeListener(null)
            switch?.isChecked = isSwitchActivated
            switch?.text = item.headline
            switch?.setOnCheckedChangeListener { _, checked -> UserConfigurationManager.setProperty(itemView.context, item.configConstant, checked.toString()) }
            // Set font typeface.
            switch?.typeface = FontManager.getInstance(itemView.context).settingsFont
        }
    }
}
