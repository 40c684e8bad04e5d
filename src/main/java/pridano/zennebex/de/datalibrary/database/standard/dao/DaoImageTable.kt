package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityImage

/**
 * getMultipleEntityImageWithImageUrls binds one parameter per url in the IN list, and SQLite
 * limits bound parameters per statement, so very large arrays can fail; an empty array matches no
 * rows. insertImages uses REPLACE on key clashes.
 */
@Dao
public
interface DaoImageTable {

    /**
     * This method will insert images to te database.
     *
     * @param imageEntities all images passed should be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertImages(vararg imageEntities: EntityImage?)

    /**
     * This method will retrieve all the entries from image table
     *
     * @return EntityImage
     */
    @Query("SELECT * FROM images")
    fun getAllEntitiesImage(): MutableList<EntityImage>?

    /**
     * this method will allow us to get an index into the images table
     * @param url used as keyword for the search query
     * @return EntityImage with a unique key referencing info
     */
    @Query("SELECT * FROM images WHERE url=:url")
    fun getEntityImageWithImageUrl(url: String): EntityImage?


    /**
     * @param imageUrls as list of multiple urls that should be queried
     * @return all image entities matching one of the urls
     */
    @Query("SELECT * FROM images WHERE url in (:imageUrls)")
    fun getMultipleEntityImageWithImageUrls(imageUrls: Array<String>): MutableList<EntityImage?>?
}
