/*
 * Room DAO for RessortEntity rows that bulk inserts, reads all, upserts one and empties the table.
 */
package pridano.zennebex.de.datalibrary.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RessortEntityDao {
    /**
     * The default conflict strategy aborts, so a duplicate ressortId throws.
     */
    @Insert
    fun insertRessortEntities(entitiesList: List<RessortEntity>)

    @Query("select * from RessortEntity")
    fun getAllRessortEntities(): List<RessortEntity>

    /**
     * REPLACE overwrites an existing row with the same ressortId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateOneEntity(entity: RessortEntity)

    @Query("DELETE FROM RessortEntity")
    fun deleteAllEntities()
}
