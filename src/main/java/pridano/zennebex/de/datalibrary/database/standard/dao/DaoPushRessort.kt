package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort

/**
 * Room returns an empty list, not null, when the ressorts table holds no rows.
 */
@Dao
interface DaoPushRessort {

    /**
     * This method will fetch all possible push ressorts from the database table, there could be multiple.
     *
     * @return MutableList<EntityRessort>?
     */
    @Query("SELECT * FROM ressorts")
    fun getAllPushRessorts(): MutableList<EntityRessort?>?
}
