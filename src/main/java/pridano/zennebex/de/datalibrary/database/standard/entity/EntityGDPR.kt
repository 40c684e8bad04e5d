/*
 * Room entity storing a set of display texts in tb_gdpr, where the four text columns are nullable
 * and date is required.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_gdpr")
data class EntityGDPR(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    @ColumnInfo(name = "headline") var headline: String?,
    @ColumnInfo(name = "maintext") var maintext: String?,
    @ColumnInfo(name = "boxtext") var boxtext: String?,
    @ColumnInfo(name = "buttontext") var buttontext: String?,
    @ColumnInfo(name = "date") var date: String,
)
