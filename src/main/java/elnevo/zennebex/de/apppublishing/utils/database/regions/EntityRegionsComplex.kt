/*
 * Room row of the region table: one region's label and sublabel plus a set of nullable URL
 * columns.
 */
package elnevo.zennebex.de.apppublishing.utils.database.regions

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName="region")
data class EntityRegionsComplex(

    @PrimaryKey
    var regionKey: String="",
    @ColumnInfo()
    var label: String?,
    @ColumnInfo()
    var sublabel: String?,

    @ColumnInfo()
    var url: String?,
    @ColumnInfo()
    var aboOrderUrl: String?,
    @ColumnInfo()
    var baseUrl: String?,
    @ColumnInfo()
    var kioskUrl: String?,
    @ColumnInfo()
    var searchUrl: String?,

    @ColumnInfo()
    var authLoginUrl: String?,
    @ColumnInfo()
    var authPermissionUrl: String?,
    @ColumnInfo()
    var authRegisterUrl: String?,
    @ColumnInfo()
    var authProductBuyUrl: String?,

    @ColumnInfo()
    var imageUrl: String?)
