package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// For files located under .htaccess-protected URLs or APIs
@Entity(tableName = "tb_htaccess")
data class EntityHtAccess (
    @PrimaryKey(autoGenerate = true) var id : Int?,
    @ColumnInfo(name = "baseUrl") var baseUrl : String,
    @ColumnInfo(name = "username") var username : String,
    @ColumnInfo(name = "password") var password : String
)
