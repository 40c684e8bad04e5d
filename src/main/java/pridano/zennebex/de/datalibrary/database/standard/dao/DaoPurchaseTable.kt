/*
 * Read-only Room access to the purchase tables. Access groups and purchases are observed as
 * LiveData, while the rows mapping purchases to access groups are read synchronously through a
 * property getter.
 */
package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAccessGroups
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPurchase
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPurchaseAccessGroupMapping

@Dao
interface DaoPurchaseTable {

    @Query("SELECT * FROM AccessGroups")
    fun getAllAccessGroups(): LiveData<MutableList<EntityAccessGroups?>?>


    /**
     * Because of LIMIT 1, each emitted list holds zero or one purchase row.
     */
    @Query("SELECT * FROM Purchases LIMIT 1")
    fun getAllPurchases(): LiveData<MutableList<EntityPurchase?>?>


    /**
     * Annotating the getter makes Room run this query on every property read, blocking the calling
     * thread.
     */
    @get:Query("SELECT * FROM PurchaseAccessGroupMapping")
    val accessGroupsPurchases: MutableList<EntityPurchaseAccessGroupMapping?>?
}
