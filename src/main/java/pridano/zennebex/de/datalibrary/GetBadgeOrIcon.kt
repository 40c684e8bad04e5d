/*
 * Returns cached media LiveData by name; on a miss, queries the media table and caches the result
 * under that name first.
 */
package pridano.zennebex.de.datalibrary

import androidx.lifecycle.LiveData
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia

suspend inline fun getBadgeOrIcon(repository: Repository, mediaName: String) : LiveData<EntityMedia> = repository.badgesAndIcons[mediaName] ?: (repository.db.daoMediaTable().getEntityLiveDataWithName(mediaName).apply { repository.badgesAndIcons[mediaName] = this })
