/*
 * Prepares process-wide state before any component runs: it sizes ImageLoader's memory cache,
 * separates WebView data per process and initialises ads. It installs a default network
 * authenticator, subscribes to messaging topics and keeps the user's permission groups in
 * UserConfigurationManager in step with the database. The low-memory and terminate callbacks trim
 * or shut down the same image cache.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import elnevo.zennebex.de.apppublishing.R;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission;

import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.splitcompat.SplitCompatApplication;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.TreeSet;

public class CustomApplication extends SplitCompatApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            // getLargeMemoryClass is in megabytes, so this is one twelfth of the large heap in
            // bytes: a 256 MB class gives 268435456 / 12 ≈ 22369621.
            float memoryClass = 1024 * 1024 * activityManager.getLargeMemoryClass() / 12f;
            ImageLoader.initLruCache(Math.round(memoryClass));
        }

        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            String packageId = this.getPackageName();
            // From API 28 processes may not share one WebView data directory, so each process
            // whose name differs from the package name gets its own suffix.
            if (!name.equals(packageId)) {
                WebView.setDataDirectorySuffix(name);
            }
        }

        MobileAds.initialize(getApplicationContext());

        // Any java.net connection that is challenged for credentials gets the username and
        // password from resources.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(getString(R.string.htaccess_username), getString(R.string.htaccess_password).toCharArray());
            }
        });

        SharedPreferences applicationPreferences = getSharedPreferences("miscellaneous_preferences", MODE_PRIVATE);
        String token = applicationPreferences.getString("fbmtoken", "");
        String rightKey = "";
        // Another app's content provider is asked, by this package name and the stored messaging
        // token, for a key. Only when the first column of its first row matches the companion_key
        // resource is the companion topic subscribed. A null cursor or no rows leaves rightKey
        // empty.
        Uri uriString = Uri.parse("content://com.zennebex.leanmeanmonitoringmachine/" + this.getPackageName() + "/" + token);
        Cursor cursor = getApplicationContext().getContentResolver().query(uriString, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                rightKey = cursor.getString(0);
            }
            cursor.close();
        }
        if (rightKey.equals(getResources().getString(R.string.companion_key))) {
            FirebaseMessaging.getInstance().subscribeToTopic("companion_app");
        }

        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The access groups the login keeps (Repository) are the user's groups that the e-paper detail and the
        // auto downloads read.
        DatabaseStandard.Companion.getInstance(this).daoPermissions().getPermissions().observeForever(held -> {
            // A null list gives an empty set, and the TreeSet drops duplicate keys and keeps them
            // sorted.
            TreeSet<String> groups = new TreeSet<>();
            if (held != null) for (EntityPermission permission : held) groups.add(permission.getPermission_key());
            UserConfigurationManager.setUserPermissions(this, groups);
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing right after the base context is attached makes classes in secondary dex files
        // loadable before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        ImageLoader.trimLruCache();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        ImageLoader.terminate();
        super.onTerminate();
    }
}
