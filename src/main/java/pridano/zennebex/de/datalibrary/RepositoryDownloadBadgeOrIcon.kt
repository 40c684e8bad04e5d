/*
 * Downloads the image files for one media record and records where they were saved. invokeSuspend
 * first reads the "base" and "media" URLs from the URL table. It fills the record's type and name
 * into the media URL template and synchronously fetches a JSON body that names the image URL. For
 * a badge, one image is written to a temp path under the cache directory. For an icon, both the
 * plain and the selected image are written. Each stored path goes into the media table, keyed by
 * record name. Missing URL keys, a thrown or unsuccessful request, a null body or a null parse
 * result end the method without any error being reported.
 */
package pridano.zennebex.de.datalibrary

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia
import pridano.zennebex.de.datalibrary.parser.media_json.BadgeUrlJsonObject
import pridano.zennebex.de.datalibrary.parser.media_json.IconUrlJsonObject
import com.google.gson.Gson
import java.io.File
import java.util.HashMap
import retrofit2.Response

internal class RepositoryDownloadBadgeOrIcon(
    private val repository: Repository,
    private val entityMedia: EntityMedia,
    private val cacheDirAbsolutePath: String
) {

    fun invokeSuspend() {
        // Both URL keys must exist; if either is missing, the method returns before any request or
        // database change.
        val urlTableBase =
            repository.db.daoUrlTable().getUrlWithKey("base") ?: return
        val urlTableMedia =
            repository.db.daoUrlTable().getUrlWithKey("media") ?: return
        // A media value starting with "http" is used as is; any other value is resolved against
        // the base URL through buildNetworkUri.
        val urlMediaDownload = if (urlTableMedia.value.startsWith("http")) {
            urlTableMedia.value
        } else {
            repository.buildNetworkUri(urlTableBase.value, urlTableMedia.value).toString()
        }
        // The placeholders take the record's type and name, e.g. type "badge" and name "gold" turn
        // ".../{icon}/{ident}" into ".../badge/gold".
        val url = urlMediaDownload.replace("{icon}", entityMedia.type)
            .replace("{ident}", entityMedia.name)
        // The response stays null if building or executing the call throws, and the success check
        // below then skips all further work.
        var response: Response<String?>? = null
        try {
            // The call is executed synchronously on the current thread, with an empty map and an
            // empty string as the remaining arguments.
            val call = repository.webService.getJsonFromUrl(url, HashMap(), "")
            response = call.execute()
        } catch (th: Throwable) {
        }
        if (response != null && response.isSuccessful) {
            val jsonString = response.body()
            if (jsonString != null) {
                // Only the types "badge" and "icon" are handled; for any other type the record is
                // left unchanged.
                if (entityMedia.type == "badge") {
                    val jsonObject = Gson().fromJson(
                        jsonString, BadgeUrlJsonObject::class.java
                    ) ?: return
                    if (jsonObject.badge != null) {
                        val urlAsString =
                            if (jsonObject.badge.endsWith(".png")) jsonObject.badge else "${jsonObject.badge}.png"
                        val path =
                            repository.getRandomTempFileWithoutCreating(
                                urlAsString, cacheDirAbsolutePath
                            )
                        try {
                            repository.writeFromRemoteToFile(urlAsString, File(path), null)
                        } catch (e: Exception) {
                        }
                        // The path is stored whether or not the write succeeded, because
                        // exceptions from writeFromRemoteToFile are caught and ignored.
                        repository.db.daoMediaTable().updateLocalPathWithName(
                            entityMedia.name, path
                        )
                    }
                } else if (entityMedia.type == "icon") {
                    val jsonObject = Gson().fromJson(
                        jsonString, IconUrlJsonObject::class.java
                    ) ?: return
                    if (jsonObject.icon != null) {
                        val urlAsString =
                            if (jsonObject.icon.endsWith(".png")) jsonObject.icon else "${jsonObject.icon}.png"
                        val path =
                            repository.getRandomTempFileWithoutCreating(
                                urlAsString, cacheDirAbsolutePath
                            )
                        try {
                            repository.writeFromRemoteToFile(urlAsString, File(path), null)
                        } catch (e: Exception) {
                        }
                        repository.db.daoMediaTable().updateLocalPathWithName(
                            entityMedia.name, path
                        )
                    }
                    // The selected variant is stored under the record name plus "_selected", e.g.
                    // "home" becomes "home_selected", so it does not replace the plain icon's
                    // path.
                    if (jsonObject.icon_selected != null) {
                        val urlAsString =
                            if (jsonObject.icon_selected.endsWith(".png")) jsonObject.icon_selected else "${jsonObject.icon_selected}.png"
                        val path =
                            repository.getRandomTempFileWithoutCreating(
                                urlAsString, cacheDirAbsolutePath
                            )
                        try {
                            repository.writeFromRemoteToFile(urlAsString, File(path), null)
                        } catch (e: Exception) {
                        }
                        repository.db.daoMediaTable().updateLocalPathWithName(
                            entityMedia.name + "_selected", path
                        )
                    }
                }
            }
        }
    }
}
