/*
 * Stores ressort rows through RessortEntityDao, taken from the RessortEntityDatabase the companion
 * hands out under Robolectric. The tests check that an update switches off the active flag of an
 * existing row and adds a row that is missing. destroyInstance is called after every test.
 */
package pridano.zennebex.de.datalibrary.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RessortEntityDatabaseTest {
    @After
    public void tearDown() {
        RessortEntityDatabase.Companion.destroyInstance();
    }

    @Test
    public void storesRessortsAndSwitchesOneOff() {
        RessortEntityDao dao = RessortEntityDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                .ressortEntityDao();
        dao.insertRessortEntities(Arrays.asList(new RessortEntity("1", "Lokales", true),
                new RessortEntity("2", "Sport", true)));
        // Same id "2", but active is now false.
        dao.updateOneEntity(new RessortEntity("2", "Sport", false));

        List<RessortEntity> all = dao.getAllRessortEntities();
        assertEquals(2, all.size());
        // indexOf finds the stored row by equals with a freshly built entity, so this check relies
        // on RessortEntity's equals.
        assertFalse(all.get(all.indexOf(new RessortEntity("2", "Sport", false))).getActive());
    }

    @Test
    public void updatingARessortWithoutARowAddsIt() {
        RessortEntityDao dao = RessortEntityDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                .ressortEntityDao();
        // No row with id "3" exists beforehand, yet the list afterwards holds exactly this one, so
        // the update inserts a missing row.
        dao.updateOneEntity(new RessortEntity("3", "Kultur", true));
        assertEquals(Arrays.asList(new RessortEntity("3", "Kultur", true)), dao.getAllRessortEntities());
    }
}
