package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityKillScreen

/**
 * getKillScreenById yields null when no row carries that mId, and the first row read if several
 * do.
 */
@Dao
interface DaoKillScreenTable {

    /**
     * This method will return kill screen data from the database
     *
     * @return entity as kill screen data
     */
    @Query("SELECT * FROM killScreen")
    fun getKillScreenEntity(): MutableList<EntityKillScreen?>?

    /**
     * this method will locate the killscreen by its column id
     * @param mId id of the kill screen
     * @return matching kill screen entity
     */
    @Query("SELECT * FROM killScreen WHERE mId=:mId ")
    fun getKillScreenById(mId: Int): EntityKillScreen?
}
