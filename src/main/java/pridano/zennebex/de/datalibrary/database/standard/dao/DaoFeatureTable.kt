package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeature

/**
 * getIsFeatureWithLabelEnabled returns null when no feature has the label, so callers can tell a
 * missing feature from a disabled one. insertFeatures uses REPLACE, so a feature with an existing
 * key overwrites the stored one; deleteAllEntityFeature clears the whole table.
 */
@Dao
interface DaoFeatureTable {

    /**
     * This method will retrieve a boolean representative that will represent whether the plugin is enabled
     * @param label plugin name. sample `forum`*
     * @return whether the feature is enabled
     */
    @Query("SELECT enabled FROM feature WHERE label=:label")
    fun getIsFeatureWithLabelEnabled(label: String?): Boolean?

    /**
     * This method will retrieve a entity representative for labelled element
     * @param label plugin name. sample `forum`
     * @return EntityFeature
     */
    @Query("SELECT * FROM feature WHERE label=:label")
    fun getFeatureWithLabel(label: String?):EntityFeature?

    /**
     * this method will retrieve a full list of all items represented in plugin table.
     * @return List<EntityFeature>
     */
    @Query("SELECT * FROM feature")
    fun getAllEntityFeature(): MutableList<EntityFeature>

    /**
     * this method will insert the new features to database table.
     * @param elements EntityFeature amount of EntityFeature instances
     * feature_label sample `forum`
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFeatures(vararg elements: EntityFeature)

    /**
     * this simply deletes all the elements from the databse table.
     */
    @Query("DELETE FROM feature")
    fun deleteAllEntityFeature()
}
