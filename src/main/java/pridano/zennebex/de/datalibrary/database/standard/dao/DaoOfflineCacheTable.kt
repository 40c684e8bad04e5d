package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache

/**
 * Both insert overloads use REPLACE and return one row id per entity, in input order.
 * updateOneEntityOfflineCache is also a REPLACE insert: it overwrites a row with the same primary
 * key or adds a new one. The older-than queries compare their argument directly with dateLong, so
 * it must be a cutoff in the same unit as dateLong. A null externalApi matches no row.
 */
@Dao
interface DaoOfflineCacheTable {

    /**
     * This method will insert offline cache entries and return their row ids
     *
     * @param entity entries to insert
     * @return row ids of the inserted entries, -1 for failed inserts
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntitiesOfflineCache(vararg entity: EntityOfflineCache ): MutableList<Long?>


    /**
     * This method will insert offline cache entries and return their row ids
     *
     * @param entity entries to insert
     * @return row ids of the inserted entries, -1 for failed inserts
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntitiesOfflineCache(entity: MutableList<EntityOfflineCache>): MutableList<Long?>

    /**
     * this method will retrieve all offline cache entries
     *
     * @return entity list of all offline cache entries
     */
    @get:Query("SELECT * FROM offlinecache")
    val allEntityOfflineCache: MutableList<EntityOfflineCache?>?


    /**
     * this method will create the initial offline cache row
     */
    @Query("INSERT INTO offlinecache (id) VALUES(1); ")
    fun initialiseDatabase()


    /**
     * this method will retrieve the latest offline cache entry for the given url
     *
     * @return latest matching offline cache entry
     */
    @Query("SELECT * FROM offlinecache WHERE externalApi = :externalApi ORDER BY id DESC LIMIT 1")
    fun getOneEntityOfflineCache(externalApi: String?): EntityOfflineCache?


    /**
     * this method will retrieve all offline cache entries older than the given date
     *
     * @return matching offline cache entries, newest first
     */
    @Query("SELECT * FROM offlinecache WHERE dateLong < :ageInHours ORDER BY dateLong DESC")
    fun getAllEntitiesOfflineCacheOlderThan(ageInHours: Long): MutableList<EntityOfflineCache?>?


    /**
     * this method will delete all offline cache entries older than the given date
     *
     * @return number of deleted entries
     */
    @Query("DELETE FROM offlinecache WHERE dateLong < :ageInHours ORDER BY dateLong DESC")
    fun deleteAllEntitiesOfflineCacheOlderThan(ageInHours: Long): Int


    /**
     * this method will update one instance of offline cache table
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateOneEntityOfflineCache( entity: EntityOfflineCache?)


}
