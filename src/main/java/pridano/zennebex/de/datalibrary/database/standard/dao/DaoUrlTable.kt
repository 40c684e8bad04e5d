package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUrl

/**
 * Several rows may share a key; the keyed single-row reads take the highest id. insertEntityUrl
 * uses REPLACE on primary key clashes.
 */
@Dao
interface DaoUrlTable {

    /**
     * Returns complete given particular table entry
     *
     * @param key Entry key concatenated Enum
     */
    @Query("SELECT * FROM url WHERE `key`=:key ORDER BY id DESC LIMIT 1")
    fun getUrlWithKey(key: String): EntityUrl


    /**
     * DISTINCT does not change a single-row result; this reads the same row as getUrlWithKey.
     */
    @Query("SELECT DISTINCT * FROM url WHERE `key`=:key ORDER BY id DESC LIMIT 1")
    fun getUrlWithKeyLiveData(key: String): EntityUrl


    @Query("SELECT * FROM url")
    fun getAllEntitiesUrl():MutableList<EntityUrl>

    /**
     * This method will query the db with the given list of String keys and return all entries
     * found on db
     *
     * @param keysList give as strings that are used as keys for the search
     * @return all url entities matching one of the keys
     */
    @Query("SELECT *FROM url WHERE `key` in (:keysList)")
    fun getMultipleEntityUrlWithKeys(keysList: Array<String>?): MutableList<EntityUrl?>?

    /**
     * This method will insert EntityUrl objects to the database table url. They are allowed to replace
     * each at the time of insertion
     *
     * @param entitiesList entity url to be inserted
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntityUrl(entitiesList: MutableList<EntityUrl?>?)

}
