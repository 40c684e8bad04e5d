/*
 * Serializable description of one region with its labels, image, permissions, host map and URLs.
 * The collections use the concrete ArrayList and HashMap types, which are themselves Serializable.
 */
package pridano.zennebex.de.datalibrary.data

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

data class RegionData(
    val regionKey: String,
    val regionLabel: String,
    val regionImage: String,
    val regionSubLabel: String,
    val permissions: ArrayList<String>,
    val url: String,
    val hosts: HashMap<String, String>,
    val currSchemeAndHost: String,
    val kioskUrl: String,
    val searchUrl: String,
    val baseUrl: String,
    val authLoginUrl: String,
    val authPermissionUrl: String,
    val authRegisterUrl: String,
    val authProductBuyUrl: String,
    val aboOrderUrl: String
) : Serializable
