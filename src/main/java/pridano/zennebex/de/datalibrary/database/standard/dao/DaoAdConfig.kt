/*
 * Room access to the ADS table. It reads every ad row, either once as a list or as LiveData that
 * re-emits on change, and inserts single rows.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd

@Dao
interface DaoAdConfig {

    @Query("SELECT * FROM ADS")
    fun getAllAdEntities():MutableList<EntityAd>


    @Query("SELECT * FROM ADS")
    fun getAllAdEntitiesLiveData():LiveData<MutableList<EntityAd>>

    /**
     * IGNORE skips an entity that collides with an existing row on a key constraint, so a repeated
     * insert never overwrites stored ad data.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAppInfo(entities: EntityAd)
}
