package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPdf

/**
 * REPLACE overwrites any stored pdf row whose primary key matches an entry of the passed list.
 */
@Dao
interface DaoPdfTable {

    /**
     * This method will insert specific data for pdf entry to the database.
     *
     * @param entitiesList passed list
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntityPdf(entitiesList: MutableList<EntityPdf>?)
}
