package elnevo.zennebex.de.apppublishing.utils;

import com.google.firebase.FirebaseApp;

import elnevo.zennebex.de.apppublishing.ManifestProviders;

/**
 * Robolectric starts this in place of the manifest's CustomApplication (its Test-prefix rule). It first
 * creates the manifest's content providers, as Android does before Application.onCreate; Robolectric
 * leaves that out, and FirebaseInitProvider is one of them.
 */
public class TestCustomApplication extends CustomApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        try {
            ManifestProviders.install(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
