/*
 * Room entity holding key/value settings that belong to a row in tb_features, with one value per
 * key per feature.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The composite key lets one key repeat across features, and deleting or renaming a feature label
 * cascades to its config rows.
 */
@Entity(tableName = "tb_feature_config", primaryKeys = ["key", "featureLabel"],
        foreignKeys = [ForeignKey(
            entity = EntityFeature::class,
            parentColumns = ["label"],
            childColumns = ["featureLabel"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )]
    )
data class EntityFeatureConfig (
    @ColumnInfo(name = "key") var key : String,
    @ColumnInfo(name = "value") var value : String,
    @ColumnInfo(name = "featureLabel") var featureLabel : String
)
