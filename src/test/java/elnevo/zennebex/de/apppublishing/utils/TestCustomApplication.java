package elnevo.zennebex.de.apppublishing.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import androidx.lifecycle.ViewModelProvider;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import elnevo.zennebex.de.apppublishing.ContentService;
import elnevo.zennebex.de.apppublishing.ManifestProviders;
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress;
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataIssueDownloadProgress;

import java.lang.reflect.Field;
import java.util.Map;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;

/**
 * Robolectric starts this in place of the manifest's CustomApplication (its Test-prefix rule). It first
 * does the platform's part that Robolectric leaves out: it creates the manifest's content providers, as
 * Android does before Application.onCreate (FirebaseInitProvider and WorkManager's initializer are among
 * them), and names the app's process in its ApplicationInfo. Firebase's sessions client binds a service in
 * another process, which Robolectric cannot give it, so the library's own setting switches sessions off here.
 * Each test is a new process: the Dagger components, the database, the Remote Config caches, WorkManager,
 * the ViewModel factory (it holds the application its view models get), the issue downloads ContentService
 * runs and their tracked progress, and the editions and access groups UserConfigurationManager keeps that an
 * earlier test's application built are forgotten, and the database is bound to this application at once, so
 * that IO work an earlier test left running cannot re-open that test's database for this one.
 */
public class TestCustomApplication extends CustomApplication {
    private static final String[] DAGGER_WRAPPERS = {"pridano.zennebex.de.datalibrary", "elnevo.zennebex.de.apppublishing",
            "elnevo.zennebex.de.apppublishing.gridlayout", "elnevo.zennebex.de.apppublishing.singlepagepdfreader",
            "elnevo.zennebex.de.apppublishing.usermanagement", "de.zennebex.remotelayoutinflater"};

    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        ConfigCacheClient.clearInstancesForTest();
        ConfigStorageClient.clearInstancesForTest();
        DatabaseStandard.Companion.destroyInstance();
        DatabaseStandard.Companion.getInstance(this);
        ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putBoolean("firebase_sessions_enabled", false);
        // Android names the app's process after its package (the manifest names no other); WorkManager runs work there.
        getApplicationInfo().processName = getPackageName();
        try {
            for (String wrapper : DAGGER_WRAPPERS) {
                forget(Class.forName(wrapper + ".dagger.DaggerWrapper"), "component");
            }
            forget(UserConfigurationManager.class, "userPreferredEdition", "userLastLocalEdition", "setLoginPermissions", "setUserPermissions");
            forget(WorkManagerImpl.class, "sDelegatedInstance", "sDefaultInstance");
            forget(AppInitializer.class, "sInstance");
            forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
            ((Map<?, ?>) field(ContentService.class, "downloads").get(null)).clear();
            Object progress = field(AccessorLiveDataIssueDownloadProgress.class, "progress").get(null);
            ((Map<?, ?>) field(LiveDataIssueDownloadProgress.class, "downloadsToTrack").get(progress)).clear();
            ManifestProviders.install(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void forget(Class<?> type, String... kept) throws ReflectiveOperationException {
        for (String name : kept) {
            field(type, name).set(null, null);
        }
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
