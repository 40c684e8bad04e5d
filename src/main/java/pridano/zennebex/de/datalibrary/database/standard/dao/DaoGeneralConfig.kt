/*
 * Room access to the GeneralConfig table. All rows can be observed as LiveData or read once, and
 * single rows are written with replace-on-conflict.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.EntityGeneralConfig

@Dao
interface DaoGeneralConfig {

    @Query("SELECT * FROM GeneralConfig")
    fun getGeneralConfig(): LiveData<MutableList<EntityGeneralConfig>>

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so a config written with an
     * existing key overwrites the stored values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGeneralConfig(entities: EntityGeneralConfig)

    @Query("SELECT * FROM GeneralConfig")
    fun getGeneralConfigPlain(): MutableList<EntityGeneralConfig>?


}
