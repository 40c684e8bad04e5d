package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia

/**
 * Several rows can share one remoteUrl; the single-row reads take the one with the highest id. The
 * type argument is compared by exact equality with the only_post_types column. The LiveData reads
 * run again whenever the media table changes and emit null while nothing matches.
 * updateLocalPathWithName compares name with remoteUrl and updates every matching row, not only
 * the newest; a null name matches none, since SQL equality with NULL is never true.
 */
@Dao
interface DaoMediaTable {

    /**
     * this method will retrieve object by passed file name and type
     *
     * @param remoteUrl url of file to find in the database
     * @param type media type
     * @return single instance of passed entities, matching name, only available if download existing
     */
    @Query("SELECT * FROM media WHERE remoteUrl=:remoteUrl AND only_post_types=:type ORDER BY id DESC LIMIT 1")
    fun getEntityWithTypeAndName(remoteUrl: String,type:String): EntityMedia?


    /**
     * @param remoteUrl url of file to find in the database
     * @return single instance of passed entities, matching name, only available if download existing
     */
    @Query("SELECT * FROM media WHERE remoteUrl=:remoteUrl ORDER BY id DESC LIMIT 1")
    fun getEntityLiveDataWithName(remoteUrl: String): LiveData<EntityMedia>

    /**
     * this method will have the entity with type and a name used to search for the object
     * @param remoteUrl url of file to find in the database
     * @param type media type
     * @return observable media entity
     */
    @Query("SELECT * FROM media WHERE remoteUrl=:remoteUrl AND only_post_types=:type ORDER BY id DESC LIMIT 1")
    fun getEntityLiveDataWithTypeAndName(remoteUrl: String,type:String): LiveData<EntityMedia>

    /**
     * method using the media as file type for search, then returning the items that were saved, latest
     * addition first.
     *
     * @return entity media
     */
    @Query("SELECT * FROM media WHERE  only_post_types=:type ORDER BY id DESC")
    fun getAllEntityMediaWithType(type: String): MutableList<EntityMedia?>?

    /**
     * this method will return all the items that are added to the database table, instances contained here are with
     * all types
     *
     * @return List of all entries stored in this table
     */
    @Query("SELECT * FROM media")
    fun getAllEntityMedia(): MutableList<EntityMedia?>?

    /**
     * this method will update the local path of passed item
     *
     * @param name     file name to be queried
     * @param filePath path download is made to
     */
    @Query("UPDATE media SET localUrl = :filePath WHERE remoteUrl = :name")
    fun updateLocalPathWithName(name: String?, filePath: String?)
}
