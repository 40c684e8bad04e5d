package pridano.zennebex.de.datalibrary

import android.util.Base64
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.parser.JSONParser

/**
 * Load json content from ContentTable and parse it into a ResponseObject
 * @param url String
 * @param header HashMap<String, String>
 * @param postParamPayload String
 * @return ResponseObject
 */
internal suspend fun Repository.loadContentJson(url: String, header: HashMap<String, String>,
                                                postParamPayload: String): ResponseObject{
    // This stays an empty ResponseObject when no row is stored, the stored json is empty, or
    // parsing returns null.
    var result = ResponseObject()

    //make a base url to get the correct ht user and password
    val hostStart = url.indexOf("://").let { if (it < 0) 0 else it + "://".length }
    val pathStart = url.indexOf("/", hostStart)
    val baseUrl = if (pathStart < 0) url else url.substring(0, pathStart)

    // An Authorization header the caller already set is kept. Stored credentials are added to the
    // caller's map only when none is present.
    if(!header.containsKey("Authorization")) {
        val htAccess = db.daoHtAccessTable().getHtAccessByBaseUrl(baseUrl)
        if (htAccess != null) {
            val user = htAccess.username
            val password = htAccess.password
            val auth = "$user:$password"
            val encodedAuth =
                Base64.encodeToString(auth.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
            header["Authorization"] = "Basic $encodedAuth"
        }
    }

    //check if post_content exists in db
    val postContentInDb = db.daoContentTable().getOneEntityContentWithRequestUrl(url)
    if (postContentInDb != null && postContentInDb.json != "") {
        result = JSONParser.transformJsonToDataObject(postContentInDb.json) ?: ResponseObject()
    }

    return result
}
