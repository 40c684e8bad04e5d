package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission

/**
 * insert sets no conflict strategy, so Room uses ABORT: one row clashing with an existing key
 * fails the whole call. delete matches rows by primary key and returns how many were removed.
 */
@Dao
interface DaoPermissions {

    /**
     * This method will return all stored permissions as observable data.
     */
    @Query("SELECT * FROM Permissions")
    fun getPermissions(): LiveData<MutableList<EntityPermission>?>

    /**
     * This method will return all stored permissions.
     */
    @Query("SELECT * FROM Permissions")
    fun getPermissionsPlain(): MutableList<EntityPermission>?


    /**
     * This method will insert the passed permissions.
     * @param msg permissions to be inserted into database
     */
    @Insert
    fun insert(msg: MutableList<EntityPermission?>?)


    /**
     * This method will delete the passed permissions.
     * @param msg permissions to be deleted from database
     * @return number of deleted rows
     */
    @Delete
    fun delete(msg: MutableList<EntityPermission?>?): Int
}
