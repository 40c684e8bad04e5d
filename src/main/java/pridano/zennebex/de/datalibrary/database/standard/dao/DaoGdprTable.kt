package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityGDPR

/**
 * oneEntityGDPR yields null when the table is empty; without ORDER BY, LIMIT 1 returns whichever
 * row SQLite reads first.
 */
@Dao
interface DaoGdprTable {
    /**
     * this method will retrieve all gdpr entities
     *
     * @return list of gdpr entities
     */
    @get:Query("SELECT * FROM gdpr")
    val allEntitiesGDPR: List<EntityGDPR?>?

    /**
     * This method will retrieve the first gdpr entity from the table
     *
     * @return entity gdpr as single entity
     */
    @get:Query("SELECT * FROM gdpr LIMIT 1")
    val oneEntityGDPR: EntityGDPR?
}
