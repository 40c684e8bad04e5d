package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess

/**
 * Rows are looked up by an exact baseUrl match, so a url differing only by a trailing slash finds
 * nothing. insertHtAccess uses REPLACE, so a row with the same primary key is overwritten.
 */
@Dao
interface DaoHtAccessTable {
    /**
     * this method will add the newest data to this table and replace existing entries.
     *
     * @param entity instance of EntityHtAccess holding all necesary info for url mapping
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHtAccess(entity: EntityHtAccess?)

    /**
     * this method will search for an instance of EntityHtAccess where object key will match the given base url
     *
     * @param baseUrl url to be located inside the list of instance of htaccess referencer
     * @return instance holding referencing info if data exists
     */
    @Query("SELECT * FROM htaccess WHERE baseUrl=:baseUrl")
    fun getHtAccessByBaseUrl(baseUrl: String): EntityHtAccess?

    /**
     * this method will return all the htaccess objects from database table
     *
     * @return List<EntityHtAccess>
     */
    @get:Query("SELECT * FROM htaccess")
    val allHtAccess: List<EntityHtAccess?>?
}
