package elnevo.zennebex.de.apppublishing.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import elnevo.zennebex.de.apppublishing.ManifestProviders;

/**
 * Robolectric starts this in place of the manifest's CustomApplication (its Test-prefix rule). It first
 * does the platform's part that Robolectric leaves out: it creates the manifest's content providers, as
 * Android does before Application.onCreate (FirebaseInitProvider is one of them). Firebase's sessions
 * client binds a service in another process, which Robolectric cannot give it, so the library's own
 * setting switches sessions off here.
 */
public class TestCustomApplication extends CustomApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putBoolean("firebase_sessions_enabled", false);
        try {
            ManifestProviders.install(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
