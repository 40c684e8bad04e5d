package elnevo.zennebex.de.apppublishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Does the package installer's part for the feature resource packages under Robolectric: the APKs that
 * build/android.sh links (target/android/<feature>.apk) are added to the app's AssetManager and to its
 * LoadedApk's split resource dirs (so activity contexts get them too), and the dynamic module is reported
 * as installed, as an installer records it.
 */
public final class FeatureSplits {
    private static final String[] FEATURES = {"usermanagement", "gridlayout", "singlepagepdfreader"};

    private FeatureSplits() {
    }

    public static void install(Application app) throws Exception {
        String[] paths = new String[FEATURES.length];
        for (int i = 0; i < FEATURES.length; i++) {
            paths[i] = new File("target/android/" + FEATURES[i] + ".apk").getAbsolutePath();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), paths[i]);
        }
        Object loadedApk = field(app.getBaseContext().getClass(), "mPackageInfo").get(app.getBaseContext());
        field(loadedApk.getClass(), "mSplitResDirs").set(loadedApk, paths);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.splitNames = new String[] {"UserManagement"};
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
