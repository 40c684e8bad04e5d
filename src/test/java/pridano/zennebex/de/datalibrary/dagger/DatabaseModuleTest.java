/*
 * Builds the database through DatabaseModule.provideRoomDatabase under Robolectric. Each test
 * writes one row, either through a DAO or through raw SQL, then reads it back through another DAO
 * query. destroyInstance on DatabaseStandard's companion is called after every test.
 */
package pridano.zennebex.de.datalibrary.dagger;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityOfflineCache;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DatabaseModuleTest {

    @After
    public void forgetDatabase() {
        DatabaseStandard.Companion.destroyInstance();
    }

    @Test
    public void offlineCacheRowIsFoundByItsOfflineUrl() {
        DatabaseStandard db = new DatabaseModule(RuntimeEnvironment.getApplication()).provideRoomDatabase();
        // A fixed instant lets the date read back be compared with equals, which compares getTime.
        Date released = new Date(1700000000000L);
        db.daoOfflineCacheTable().insertEntitiesOfflineCache(new EntityOfflineCache(null, "https://news.example/issue",
                "https://news.example/issue/offline", null, "Title", "Sub", released, "north", null, new Date(), "regular"));

        // Looked up by the offline URL, the third constructor argument; the online URL, release
        // date and type must come back with it.
        EntityOfflineCache row = db.daoOfflineCacheTable().getOneEntityOfflineCache("https://news.example/issue/offline");

        assertEquals("https://news.example/issue", row.getOnlineUrl());
        assertEquals(released, row.getReleaseDate());
        assertEquals("regular", row.getType());
    }

    @Test
    public void downloadedBadgePathIsReadBackByNameAndType() {
        DatabaseStandard db = new DatabaseModule(RuntimeEnvironment.getApplication()).provideRoomDatabase();
        // Raw SQL gives only name, checksum and type, leaving the other columns to their defaults.
        db.getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO media_icons (name, checksum, type) VALUES ('paywall', 'c1', 'icon')");

        // The update finds the row by name alone, while the read below needs both name and type.
        db.daoMediaTable().updateLocalPathWithName("paywall", "/cache/paywall.png");

        assertEquals("/cache/paywall.png", db.daoMediaTable().getEntityWithTypeAndName("paywall", "icon").getLocalPath());
    }
}
