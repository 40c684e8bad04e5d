/*
 * Room entity that maps a remote image URL to a local file path in tb_imagecache.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The date column defaults to when the object is constructed, not to when it is inserted.
 */
@Entity(tableName = "tb_imagecache")
data class EntityImage(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    @ColumnInfo(name = "imageUrl") var imageUrl : String,
    @ColumnInfo(name = "imageLocalPath") var imageLocalPath : String,
    @ColumnInfo(name = "date") var date: Date? = Date()
)
