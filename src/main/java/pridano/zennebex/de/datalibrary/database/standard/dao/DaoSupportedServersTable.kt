package pridano.zennebex.de.datalibrary.database.standard.dao

import androidx.room.Dao
import androidx.room.Query
import pridano.zennebex.de.datalibrary.database.standard.entity.EntitySupportedServers

@Dao
interface DaoSupportedServersTable {

    /**
     * this method will extract the content into @code{SupportedServer} added to the database during sdk initialization
     * @return all supported servers
     */
    @Query("SELECT * FROM supportedServers")
    fun getAllSupportedServers(): MutableList<EntitySupportedServers?>?
}
