package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import pridano.zennebex.de.datalibrary.database.standard.RelationFeatureWithConfig
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig

@Dao
interface DaoFeatureConfigTable {

    /**
     * Simple method inserting an instance of `EntityFeatureConfig` into the table
     * @param elements EntityFeatureConfig paramete that should be inserted
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFeatureConfigs(vararg elements: EntityFeatureConfig)


    /**
     * This method is used to retrieve the @Relationship tables related to `EntityFeatureConfig` table for one label
     * @return `RelationFeatureWithConfig` instance matching the label
     */
    @Transaction
    @Query("SELECT * FROM feature WHERE label = :label ")
    fun getFeatureWithConfigWithLabel(label:String): RelationFeatureWithConfig

    /**
     * This method is used to retrieve all the @Relationship tables related to `EntityFeatureConfig` table
     * @return list of all possible `RelationFeatureWithConfig` instances
     */
    @Transaction
    @Query("SELECT * FROM feature")
    fun getFeatureWithConfig(): MutableList<RelationFeatureWithConfig>
}
