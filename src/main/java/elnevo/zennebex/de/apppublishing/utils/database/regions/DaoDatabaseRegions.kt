/*
 * Room data-access interface for the region and permission tables. It offers bulk inserts,
 * whole-table reads, a lookup by region key and whole-table deletes, and callers get it from
 * DatabaseRegions.regionsDao().
 */
package elnevo.zennebex.de.apppublishing.utils.database.regions

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.regions.EntityPermissionsForRegionsComplex

@Dao
interface DaoDatabaseRegions {

    /**
     * With REPLACE, a region whose regionKey already exists is overwritten instead of failing, so
     * inserting a fresh list again updates the stored rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntitiesRegions(entitiesList: List<EntityRegionsComplex>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntitiesPermissions(entitiesList: List<EntityPermissionsForRegionsComplex>)

    @Query("SELECT * FROM region")
    fun getAllEntityRegions(): List<EntityRegionsComplex>

    @Query("SELECT * FROM region")
    fun getAllEntityRegionsLiveData(): LiveData<List<EntityRegionsComplex>>

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM region WHERE regionKey = :region_key LIMIT 1")
    fun getOneEntityRegion(region_key: String): EntityRegionsComplex?

    @Query("SELECT * FROM permission")
    fun getAllEntityPermissions(): List<EntityPermissionsForRegionsComplex>

    @Query("DELETE FROM region")
    fun deleteAllEntityRegions()

    @Query("DELETE FROM permission")
    fun deleteAllEntityPermissions()
}
