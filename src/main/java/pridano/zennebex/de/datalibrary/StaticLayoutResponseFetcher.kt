/*
 * Performs a blocking request for static layout JSON, sending a payload built from an empty map.
 */
package pridano.zennebex.de.datalibrary

import retrofit2.Response
import java.util.HashMap

internal suspend fun Repository.fetchStaticLayoutResponse(
    urlToLoad: String,
    headerHashMap: HashMap<String, String>
): Response<String> {
    // execute() runs synchronously, so network failures throw to the caller.
    return webService.getJsonFromUrl(urlToLoad, headerHashMap, buildJsonRequestString(false, HashMap())).execute()
}
