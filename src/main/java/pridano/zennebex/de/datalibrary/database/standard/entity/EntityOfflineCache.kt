/*
 * Describes one cached document: its online and offline URLs, display metadata, local path and
 * download time, which defaults to the moment the object is built. The companion holds the table
 * and column names used to store it. equals and hashCode cover only content fields, so two copies
 * of the same document match even with different ids or download times.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import java.util.Date

data class EntityOfflineCache(
    var id: Int?,
    var onlineUrl: String?,
    var offlineUrl: String?,
    var imageUrl: String?,
    var title: String?,
    var subtitle: String?,
    var releaseDate: Date?,
    var region: String?,
    var localPath: String?,
    var downloadDate: Date? = Date(System.currentTimeMillis()),
    var type: String?
) {

    companion object {
        const val tableName = "document_cache"
        const val columnId = "_id"
        const val columnOnlineUrl = "online_url"
        /**
         * The constant columnOfflineUrl names the source_url column, so the property name and the
         * column name differ here.
         */
        const val columnOfflineUrl = "source_url"
        const val columnImageUrl = "image_url"
        const val columnTitle = "title"
        const val columnSubTitle = "subtitle"
        const val columnDate = "date"
        const val columnRegion = "region"
        const val columnLocalPath = "local_path"
        const val columnDownloadDate = "download_date"
        const val columnType = "type"
    }

    override fun equals(other: Any?): Boolean {
        // Only content fields are compared; id, onlineUrl, imageUrl, localPath and downloadDate are ignored.
        return if (other is EntityOfflineCache) {
            // Any other type goes to Any.equals and compares false. releaseDate is compared with
            // Date.equals, which means to the millisecond.
            offlineUrl == other.offlineUrl && title == other.title &&
                    subtitle == other.subtitle
                    && region == other.region && releaseDate == other.releaseDate && type == other.type
        } else super.equals(other)
    }

    /**
     * The sum starts at 0; each content field compared by equals is folded in with the 31
     * multiplier, and a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (offlineUrl?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (releaseDate?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

}
