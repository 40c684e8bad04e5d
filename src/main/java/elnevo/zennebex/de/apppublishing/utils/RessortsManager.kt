package elnevo.zennebex.de.apppublishing.utils

import android.content.Context

import pridano.zennebex.de.datalibrary.data.RessortEntity
import pridano.zennebex.de.datalibrary.data.RessortEntityDatabase
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

/**
 * The user's ressorts in RessortEntityDatabase. The table's row order is the user's order, so every
 * change rewrites the whole list: the DAO's REPLACE gives a changed row a new rowid on some SQLite
 * versions (3.40 does, 3.44 does not), which moves it to the end.
 */
object RessortsManager {

    private fun database(context: Context) = RessortEntityDatabase.getInstance(context.applicationContext)!!

    /**
     * The user's stored ressorts, followed by the config's ressorts the user has not stored yet.
     */
    fun getUserSortedRessortEntities(context: Context): List<RessortEntity> {
        val stored = database(context).ressortEntityDao().getAllRessortEntities()
        val fromConfig = DatabaseStandard.getInstance(context.applicationContext)?.daoPushRessort()?.getAllPushRessorts()
            .orEmpty().filterNotNull().filter { config -> stored.none { it.ressortId == config.key } }
        return stored + fromConfig.map { RessortEntity(it.key, it.value, it.defaultActive.toBoolean()) }
    }

    /**
     * Replaces the entity with the same ressortId in place, or appends it when there is none.
     */
    fun updateOneEntity(context: Context, entity: RessortEntity) {
        val entities = getUserSortedRessortEntities(context).toMutableList()
        val index = entities.indexOfFirst { it.ressortId == entity.ressortId }
        if (index == -1) entities.add(entity) else entities[index] = entity
        deleteAndSetRessortEntities(context, entities)
    }

    fun deleteAndSetRessortEntities(context: Context, entities: List<RessortEntity>) {
        val dao = database(context).ressortEntityDao()
        database(context).runInTransaction {
            dao.deleteAllEntities()
            dao.insertRessortEntities(entities)
        }
    }
}
