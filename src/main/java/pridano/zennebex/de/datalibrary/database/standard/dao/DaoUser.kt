/*
 * Room access to the user table: the stored user can be observed or read once, replaced on insert,
 * deleted, and its region id read.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser

@Dao
interface DaoUser {

    @Query("SELECT * FROM user")
    fun getUser(): LiveData<EntityUser>

    @Query("SELECT * FROM user")
    fun getUserPlain(): EntityUser

    /**
     * Returns the SQLite row id of the inserted row, and REPLACE first removes any row that
     * conflicts with it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: EntityUser):Long

    @Delete
    fun deleteUser(item: EntityUser)


    /**
     * The nullable return type lets the result be null when the table holds no user row.
     */
    @Query("SELECT DISTINCT region_id  FROM user LIMIT 1")
    fun getUserRegionId(): Int?



}
