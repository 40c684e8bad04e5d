package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPushScreen

/**
 * Inserts use REPLACE, so a screen with an existing primary key is overwritten; after
 * deleteAllEntityPushScreen empties the table, oneEntityPushScreen finds no row.
 */
@Dao
interface DaoPushScreenTable {

    /**
     * This method will return push screen data from the database
     *
     * @return entity as push screen data
     */
    @get:Query("SELECT * FROM pushScreen LIMIT 1")
    val oneEntityPushScreen: EntityPushScreen?


    /**
     * this method will add the newest data to this table and replace existing entries.
     *
     * @param entity instance of pushscreenEntity holding all necesary info for screen display
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntityPushScreen(vararg entity: EntityPushScreen?)


    /**
     * this method will delete all screens from the db
     */
    @Query("DELETE FROM pushScreen")
    fun deleteAllEntityPushScreen()
}
