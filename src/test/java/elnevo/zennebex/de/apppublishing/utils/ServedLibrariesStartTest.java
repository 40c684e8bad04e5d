package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.play.core.splitcompat.SplitCompatApplication;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import elnevo.zennebex.de.apppublishing.FeatureSplits;
import elnevo.zennebex.de.apppublishing.ManifestProviders;
import elnevo.zennebex.de.apppublishing.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * CustomApplication still waits for ImageLoader, so this starts its superclass and makes the calls it
 * makes: Firebase from the manifest's provider and resource settings, Play Feature Delivery reporting the
 * installed module; then the first commit's remote config and tracking code run on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplitCompatApplication.class)
public class ServedLibrariesStartTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void firebaseAndFeatureDeliveryStartAsTheApplicationCallsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManifestProviders.install(app);
        FeatureSplits.install(app);

        assertEquals(app.getString(R.string.project_id), FirebaseApp.getInstance().getOptions().getProjectId());
        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
        assertEquals(0, FirebaseRemoteConfigManager.getPushTopicsJSONArrayFromConfig().length());
        TrackingManager.getInstance().trackEventNew(app, "kiosk", "open", "issue", 1);
        assertTrue(SplitInstallManagerFactory.create(app).getInstalledModules().contains("UserManagement"));
    }
}
