/*
 * Posts the payload, made into JSON by buildJsonRequestString(false, …), with the headers to the
 * URL, then calls execute() and returns its result.
 */
package pridano.zennebex.de.datalibrary

suspend inline fun requestMagicLink(repository: Repository, urlToMagicLogin: String, headerHashMap: HashMap<String, String>, payload: HashMap<String, String>) =

    repository
        .webService
        .getJsonFromUrl(
            urlToMagicLogin,
            headerHashMap,
            repository.buildJsonRequestString(false, payload)
        )
        .execute()
