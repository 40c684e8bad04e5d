/*
 * Room access to the AppInfo table, where the row keyed 'user' holds a preference string that can
 * be read once, observed or overwritten in place, and other queries return all rows. setUserConfig
 * only runs an UPDATE, so it changes nothing until a 'user' row has been inserted.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAppInfo

@Dao
interface DaoAppInfo {


    /**
     * Returns the stored user preference as observable data
     */
    @Query("SELECT preference FROM AppInfo WHERE `key`='user'")
    fun getUserConfig(): LiveData<String>

    /**
     * Returns the stored user preference
     */
    @Query("SELECT preference FROM AppInfo WHERE `key`='user'")
    fun getUserConfigPlain(): String


    /**
     * Returns LiveData, so Room runs the query off the main thread and re-emits the full row list
     * after each change to AppInfo.
     */
    @Query("SELECT * FROM AppInfo")
    fun getAppInfo(): LiveData<MutableList<EntityAppInfo>>

    @Query("SELECT * FROM AppInfo")
    fun getAppInfoPlain(): MutableList<EntityAppInfo>

    /**
     * Updates the stored user preference
     */
    @Query("UPDATE AppInfo SET preference = :value WHERE `key`='user'")
    fun setUserConfig(value: String)

    /**
     * An entity that conflicts on a key constraint is skipped, so changing an existing preference
     * goes through setUserConfig instead.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAppInfo(entities: EntityAppInfo)
}
