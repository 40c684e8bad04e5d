package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

/**
 * Several rows may share one requestUrl; both single-row reads pick the one with the highest id.
 * Inserts use REPLACE, so a row with an existing primary key is deleted and written again.
 * deleteContentByUrl removes every row with that url, not only the newest, and a null url matches
 * no row.
 */
@Dao
interface DaoContentTable {

    /**
     * Returns all entities from content table 'content'
     */
    @Query("SELECT * FROM content")
    fun getAllEntitiesContent(): MutableList<EntityContent>

    /**
     * this method will return the contents from the table filtered by the given url.
     *
     * @param requestUrl url the content was requested with
     * @return EntityContent as Entity return Entity passed to database with given request url
     */
    @Query("SELECT * FROM content WHERE requestUrl =:requestUrl ORDER BY id DESC LIMIT 1")
    fun getOneEntityContentWithRequestUrl(requestUrl: String?): EntityContent

    /**
     * this method will return the content from the table by using the live data subscribtion
     * @param requestUrl url the content was requested with
     * @return observable content entity
     */
    @Query("SELECT * FROM content WHERE requestUrl =:requestUrl ORDER BY id DESC LIMIT 1")
    fun getOneEntityContentWithRequestUrlLiveData(requestUrl: String?): LiveData<EntityContent>

    /**
     * this method will insert the new content entries to database table.
     * @param entities EntityContent and can be queried using `request_url` as unique identifier
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntityContent(entities: MutableList<EntityContent?>?)

    /**
     * method deleting the entries whose request url matches the passed url
     * @param entityUrl request url of the entries to delete
     */
    @Query("DELETE FROM content WHERE requestUrl = :entityUrl")
    fun deleteContentByUrl(entityUrl: String?)

}
