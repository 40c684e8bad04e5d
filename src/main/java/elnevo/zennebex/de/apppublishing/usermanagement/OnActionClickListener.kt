/*
 * Callback for a clicked action with its URL, source type and optional rules.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import pridano.zennebex.de.datalibrary.data.RuleObject

interface OnActionClickListener {
    fun onActionClicked(action: String, url: String, sourceType: String, rules: ArrayList<RuleObject>?)
}
