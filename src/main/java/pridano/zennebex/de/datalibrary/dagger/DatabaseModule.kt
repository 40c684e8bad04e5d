/*
 * Supplies the two Room databases as singletons. The standard one comes from its own getInstance
 * factory, and the regions one is built here from the application.
 */
package pridano.zennebex.de.datalibrary.dagger

import android.app.Application

import androidx.room.Room

import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import dagger.Module
import dagger.Provides

import javax.inject.Inject
import javax.inject.Singleton

@Module
class DatabaseModule @Inject constructor(private val application: Application) {

    @Provides
    @Singleton
    fun provideRoomDatabase(): DatabaseStandard {
        // The !! throws if getInstance returns null, so Dagger never receives a null database.
        return DatabaseStandard.getInstance(application.applicationContext)!!
    }

    @Provides
    @Singleton
    fun provideRegionsDatabase(): DatabaseRegions {
        return Room.databaseBuilder(application, DatabaseRegions::class.java, "regions.db")
                   .allowMainThreadQueries().enableMultiInstanceInvalidation().build()
    }
}
