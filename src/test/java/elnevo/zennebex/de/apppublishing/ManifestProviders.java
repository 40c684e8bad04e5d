package elnevo.zennebex.de.apppublishing;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Does the platform's part that Robolectric leaves out: creates the content providers that the app's
 * manifest declares, highest init order first, as Android does before Application.onCreate. This is how
 * FirebaseInitProvider starts Firebase on a device.
 */
public final class ManifestProviders {
    private ManifestProviders() {
    }

    public static void install(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }
}
