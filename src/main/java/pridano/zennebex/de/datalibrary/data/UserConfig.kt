/*
 * String map of user configuration. configuration returns the live map itself, so callers can
 * change it directly.
 */
package pridano.zennebex.de.datalibrary.data

class UserConfig {
    private val userConfigurationHashMap = hashMapOf<String, String>()

    val configuration: HashMap<String, String>
        get() = this.userConfigurationHashMap

    fun addConfigurationItem(key: String, value: String) {
        this.userConfigurationHashMap[key] = value
    }

    fun getConfigurationItem(key: String): String {
        // A missing key yields an empty string instead of null.
        return if (this.userConfigurationHashMap[key] != null) this.userConfigurationHashMap[key]!! else ""
    }
}
