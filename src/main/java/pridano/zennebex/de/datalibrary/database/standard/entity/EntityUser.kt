/*
 * Room table row for one user's names, hash id, optional selected region and optional token.
 */
package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EntityUser(
    @ColumnInfo(name = "username")var username: String,
    @ColumnInfo(name = "hash_id")var hash_id: String,
    @ColumnInfo(name = "firstname")var firstname: String,
    @ColumnInfo(name = "lastname")var lastname: String,
    @ColumnInfo(name = "selected_region")var selected_region: Int?,
    @ColumnInfo(name = "token")var token: String?
) {
    /**
     * Every instance starts with primary key 1, and it is not a constructor parameter, so the
     * table holds a single user row unless this is reassigned.
     */
    @PrimaryKey var _id: Int = 1
}
