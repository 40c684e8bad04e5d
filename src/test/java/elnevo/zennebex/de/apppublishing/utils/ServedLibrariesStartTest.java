package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.firebase.FirebaseApp;

import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's CustomApplication starts Firebase (from the manifest's provider and resource settings) and
 * subscribes to its topic; Play Feature Delivery reports the installed module; then the first commit's
 * remote config and tracking code run on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServedLibrariesStartTest {

    @Test
    public void firebaseAndFeatureDeliveryStartAsTheApplicationCallsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        assertTrue(app instanceof CustomApplication);

        assertEquals(app.getString(R.string.project_id), FirebaseApp.getInstance().getOptions().getProjectId());
        assertEquals(0, FirebaseRemoteConfigManager.getPushTopicsJSONArrayFromConfig().length());
        TrackingManager.getInstance().trackEventNew(app, "kiosk", "open", "issue", 1);
        assertTrue(SplitInstallManagerFactory.create(app).getInstalledModules().contains("UserManagement"));
    }
}
