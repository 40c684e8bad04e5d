/*
 * Room access to the Regions table. Regions are added singly or in bulk, skipping rows whose key
 * already exists, and removed by entity. They are read as a list, as LiveData, or as one row
 * looked up by id.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion

@Dao
interface DaoRegions {

    /**
     * With IGNORE, a conflicting element in the list is skipped while the remaining elements are
     * still inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addRegions(data: MutableList<EntityRegion>)


    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addRegion(data: EntityRegion)

    @Delete
    fun deleteRegion(data: EntityRegion)

    @Delete
    fun deleteRegions(data: MutableList<EntityRegion>)

    @Query("SELECT * FROM Regions")
    fun getRegionsLiveData(): LiveData<MutableList<EntityRegion>>

    @Query("SELECT * FROM Regions")
    fun getRegions(): MutableList<EntityRegion>

    @Query("SELECT * FROM Regions WHERE id = :idString")
    fun getRegionByIdString(idString: String): EntityRegion

    @Query("SELECT * FROM Regions WHERE id = :id")
    fun getRegionById(id: Int): EntityRegion


    @Query("SELECT * FROM Regions WHERE id = :id")
    fun selectRegionById(id: Int): EntityRegion
}
