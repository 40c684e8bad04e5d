/*
 * Room access to the ConditionalMessages table: it returns all rows in one call and inserts single
 * messages, skipping any that collide with an existing key.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityConditionalMessage

@Dao
interface DaoConditionalMessages {

    /**
     * For an empty table, Room returns an empty list here rather than null.
     */
    @Query("SELECT * FROM ConditionalMessages")
    fun selectAllConditionalMessage() : List<EntityConditionalMessage>?

    @Insert(onConflict= OnConflictStrategy.IGNORE)
    fun insertConditionalMessage(message: EntityConditionalMessage)
}
