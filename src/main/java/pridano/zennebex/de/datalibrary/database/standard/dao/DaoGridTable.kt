package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityGrid

/**
 * This DAO only reads; nothing here writes the grid table. getGridEntryWithKey matches the key
 * exactly, so an unknown key finds no row.
 */
@Dao
interface DaoGridTable {

    /**
     * this method will enable retrieval of a specific grid with primary key
     *
     * @param key grid key
     * @return grid Entity
     */
    @Query("SELECT * FROM grid WHERE `key` = :key")
    fun getGridEntryWithKey(key: String): EntityGrid?

    /**
     * This method will return the full list of items from the DB
     *
     * @return all items inside grid table
     */
    @Query("SELECT * FROM grid")
    fun getAllGridEntries(): MutableList<EntityGrid>
}
