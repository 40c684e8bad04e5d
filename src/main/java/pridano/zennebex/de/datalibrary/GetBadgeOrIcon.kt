package pridano.zennebex.de.datalibrary

import androidx.lifecycle.LiveData

/**
 * Caches one LiveData per mediaName, so later calls reuse it instead of querying again.
 */
suspend inline fun getBadgeOrIcon(repository: Repository, mediaName: String) : LiveData<MediaDatabaseEntity> = repository.badgesAndIcons[mediaName] ?: (repository.db.daoMediaTable().getEntityLiveDataWithName(mediaName).apply { repository.badgesAndIcons[mediaName] = this })
