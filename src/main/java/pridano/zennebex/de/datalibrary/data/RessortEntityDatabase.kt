/*
 * Keeps one cached Room database stored in the file "ressort.db" and exposes RessortEntityDao.
 * getInstance builds the database on its first call and returns the cached object after that.
 * destroyInstance drops the cached reference, so the next getInstance call builds a new one.
 */
package pridano.zennebex.de.datalibrary.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [RessortEntity::class],
    version = 1,
    exportSchema = false
)
abstract class RessortEntityDatabase : RoomDatabase() {
    abstract fun ressortEntityDao(): RessortEntityDao

    companion object {
        private var instance: RessortEntityDatabase?= null

        fun getInstance(context: Context) : RessortEntityDatabase? {
            if(instance==null) {
                synchronized(RessortEntityDatabase::class){
                    // allowMainThreadQueries lets the blocking DAO calls run on the UI thread
                    // without Room throwing.
                    instance=Room.databaseBuilder(context, RessortEntityDatabase::class.java,"ressort.db")
                        .allowMainThreadQueries().build()
                }
            }
            return instance
        }

        fun destroyInstance(){
            instance=null
        }
    }
}
