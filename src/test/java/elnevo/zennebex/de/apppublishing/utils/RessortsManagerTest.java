/*
 * Checks that changing one ressort through RessortsManager keeps the order the user dragged into.
 * The list is stored twice, first as 1,2,3 and then as 3,1,2; then ressort 1 is switched off. The
 * stored list must still read 3,1,2, with only that entry inactive.
 */
package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pridano.zennebex.de.datalibrary.data.RessortEntity;
import pridano.zennebex.de.datalibrary.data.RessortEntityDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RessortsManagerTest {
    @After
    public void tearDown() {
        // The database instance is dropped after the test so the next test starts from an empty
        // one.
        RessortEntityDatabase.Companion.destroyInstance();
    }

    @Test
    public void switchingARessortKeepsTheDraggedOrder() {
        Context context = RuntimeEnvironment.getApplication();
        RessortEntity local = new RessortEntity("1", "Lokales", true);
        RessortEntity sport = new RessortEntity("2", "Sport", true);
        RessortEntity culture = new RessortEntity("3", "Kultur", true);
        RessortsManager.INSTANCE.deleteAndSetRessortEntities(context, Arrays.asList(local, sport, culture));
        // The second call replaces the stored list with the dragged order 3,1,2.
        RessortsManager.INSTANCE.deleteAndSetRessortEntities(context, new ArrayList<>(Arrays.asList(culture, local, sport)));

        // The update uses a new entity with the same id "1", with active set to false.
        RessortsManager.INSTANCE.updateOneEntity(context, new RessortEntity("1", "Lokales", false));

        List<RessortEntity> stored = RessortsManager.INSTANCE.getUserSortedRessortEntities(context);
        // Ressort 1 stays second after the update, between 3 and 2.
        assertEquals(Arrays.asList("3", "1", "2"), Arrays.asList(stored.get(0).getRessortId(),
                stored.get(1).getRessortId(), stored.get(2).getRessortId()));
        assertFalse(stored.get(1).getActive());
    }
}
