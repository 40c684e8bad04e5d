/*
 * Holds the Room database file regions.db, with the region, permission and host tables, and hands
 * out its DAO through one instance that is built on first request and then shared.
 */
package elnevo.zennebex.de.apppublishing.utils.database.regions

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import pridano.zennebex.de.datalibrary.database.regions.EntityPermissionsForRegionsComplex

@Database(
    entities = [
        EntityRegionsComplex::class,
        EntityPermissionsForRegionsComplex::class,
        EntityHostsForRegionsComplex::class ],
    version = 1
)
abstract class DatabaseRegions : RoomDatabase() {

    abstract fun regionsDao(): DaoDatabaseRegions

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to threads that read it later.
         */
        @Volatile
        private var INSTANCE: DatabaseRegions? = null

        /**
         * The outer null test skips the lock once the database is built. The inner ?: stops a
         * thread that waited on the lock from building a second database.
         */
        fun getInstance(context: Context): DatabaseRegions? {
            if (INSTANCE == null) {
                synchronized(DatabaseRegions::class) {
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
                        context, DatabaseRegions::class.java, "regions.db"
                    ).allowMainThreadQueries().build()
                }
            }
            return INSTANCE
        }

        /**
         * Only drops the reference and does not close the database; the next getInstance call
         * builds a new one.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
