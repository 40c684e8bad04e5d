/*
 * Runs MainContentActivity against the StandInServer on port 8480, after the launcher flow in
 * TestSupport has loaded the configuration. Before each test the feature splits are installed and
 * the content service is registered; after each test the server that is current at that point is
 * stopped. The navigation tests compare each tab's icon colour, sampled from the bitmap centre,
 * with the list icons() builds for the selected tab, which needs NATIVE graphics so the pixels are
 * real. Other tests check the news grid's rows and what a row or widget intent opens.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;

import android.webkit.WebView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import elnevo.zennebex.de.apppublishing.fragments.SettingsFragment;
import elnevo.zennebex.de.apppublishing.gridlayout.GridFragment;
import elnevo.zennebex.de.apppublishing.utils.customviews.BottomNavigationTabbar;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainContentActivityTest {
    /** The centre of the stand-in's tab icon, start.svg, and of its start_selected.svg. */
    private static final int ICON = Color.parseColor("#1f4e79");
    /**
     * The centre colour of a selected tab's icon; ICON is the colour of the others.
     */
    private static final int SELECTED = Color.parseColor("#c0392b");
    /**
     * Tests may replace the server mid-test, so this field always holds the one that stopServer
     * must stop.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8480, Paths.get("stubs/server/data"));
        Application app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        TestSupport.registerContentService(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void buildsTheBottomNavigationFromTheNavigationJsonAndEachTabOpensItsScreen() throws Exception {
        MainContentActivity activity = startAfterSplash();
        BottomNavigationTabbar navigation = activity.findViewById(R.id.bottom_navigation);
        // The five items of navigation.json become five tabs, and the first tab's grid is shown.
        assertEquals(5, navigation.getMenu().size());
        assertTrue(shown(activity) instanceof GridFragment);
        // a phone's tabs have no titles: each shows the icon its item names, the chosen tab its selected icon
        TestSupport.waitFor(() -> iconColors(navigation).equals(icons(0, 5)));
        // Null marks the two kiosk tabs, which do not open a screen of their own.
        Class<?>[] screens = {GridFragment.class, elnevo.zennebex.de.apppublishing.fragments.SegmentedGridLayoutFragment.class, null, null, SettingsFragment.class};
        // Going from the last tab down means each selection changes the current tab, and each
        // kiosk tab has already fallen back to tab 0 before the next one is chosen.
        for (int i = 4; i >= 0; i--) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
            // Idling the main looper runs the fragment transaction and the icon swap before they
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (screens[i] != null) {
                assertEquals(screens[i], shown(activity).getClass());
                assertEquals(icons(i, 5), iconColors(navigation));
                continue;
            }
            // the kiosk tabs stop a user without access and switch back to the news grid
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubscriptionExpirationActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(navigation.getMenu().getItem(0).getItemId(), navigation.getSelectedItemId());
            assertTrue(shown(activity) instanceof GridFragment);
            assertEquals(icons(0, 5), iconColors(navigation));
        }
    }

    @Test
    public void aNavigationWithInactiveItemsOpensItsFirstShownTabWithoutThem() throws Exception {
        server.stop();
        // standInData rewrites navigation.json so that the start and archiv items are inactive,
        // which leaves three of the five tabs.
        server = StandInServer.start(8480, TestSupport.standInData("navigation.json",
                "\"id\": \"start\", \"active\": \"true\"", "\"id\": \"start\", \"active\": \"false\"",
                "\"id\": \"archiv\", \"active\": \"true\"", "\"id\": \"archiv\", \"active\": \"false\""));
        MainContentActivity activity = startAfterSplash();
        BottomNavigationTabbar navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(3, navigation.getMenu().size());
        // With start inactive, the first shown tab opens the segmented grid.
        assertTrue(shown(activity) instanceof elnevo.zennebex.de.apppublishing.fragments.SegmentedGridLayoutFragment);
        // the tab after a skipped item opens its screen and swaps the icons as the others do
        TestSupport.waitFor(() -> iconColors(navigation).equals(icons(0, 3)));
        // Index 2 of the three shown tabs is the settings item.
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertEquals(icons(2, 3), iconColors(navigation));
        // the publisher renames the chosen tab and the app is opened again from its launcher: the splash loads the
        // navigation anew, and the living main screen rebuilds its tabs with the chosen one still checked
        server.stop();
        // The same rewrite plus renaming Einstellungen to Service, served to the next launcher
        // start.
        server = StandInServer.start(8480, TestSupport.standInData("navigation.json",
                "\"id\": \"start\", \"active\": \"true\"", "\"id\": \"start\", \"active\": \"false\"",
                "\"id\": \"archiv\", \"active\": \"true\"", "\"id\": \"archiv\", \"active\": \"false\"",
                "\"Einstellungen\"", "\"Service\""));
        TestSupport.startFromLauncher(RuntimeEnvironment.getApplication());
        // The description keeps the item's place in the full navigation, the fifth, although it is
        // the third tab shown.
        TestSupport.waitFor(() -> "Element 5: Service".equals(String.valueOf(MenuItemCompat.getContentDescription(navigation.getMenu().getItem(2)))));
        assertEquals(3, navigation.getMenu().size());
        // Rebuilding the tabs keeps the previously chosen tab selected.
        assertEquals(navigation.getMenu().getItem(2).getItemId(), navigation.getSelectedItemId());
    }

    @Test
    public void theNewsGridShowsTheRowsOfTheUsersActiveRessortsAndThoseWithoutOne() throws Exception {
        MainContentActivity activity = startAfterSplash();
        RecyclerView grid = activity.findViewById(elnevo.zennebex.de.apppublishing.gridlayout.R.id.grid_fragment_recycler);
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        // a fresh user has the config's default ressorts: Lokales is on, Kultur off; a row without one stays
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(grid.getChildAt(0)).contains("Hafenfest ohne Ressort"));
    }

    @Test
    public void aGridRowOpensItsArticleAsAPageInTheInAppBrowser() throws Exception {
        MainContentActivity activity = startAfterSplash();
        RecyclerView grid = activity.findViewById(elnevo.zennebex.de.apppublishing.gridlayout.R.id.grid_fragment_recycler);
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        // Clears the activities started while launching, so the next started activity is the one
        // from the row click.
        shadowOf(activity).clearNextStartedActivities();
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppBrowser.class.getName(), started.getComponent().getClassName());
        // The row's page URL gains output=webview before it is handed to InAppBrowser.
        assertEquals("http://localhost:8480/api/page/radweg?output=webview", started.getStringExtra("URL"));
        InAppBrowser browser = Robolectric.buildActivity(InAppBrowser.class, started).setup().get();
        WebView page = browser.findViewById(R.id.content_web_view);
        assertEquals(started.getStringExtra("URL"), shadowOf(page).getLastLoadedUrl());
        // TestSupport.loadedPage returns the HTML the WebView was given, which must contain the
        // article body.
        assertTrue(TestSupport.loadedPage(page).contains("<p>Der Radweg am Hafen ist fertig. Ab Montag rollen dort die ersten Räder.</p>"));
    }

    @Test
    public void aWidgetRowOpensItsPageInContentActivity() {
        // An intent with a URL and type "web", as a widget row sends it.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), MainContentActivity.class)
                .putExtra("URL", "http://localhost:8480/api/page/radweg").putExtra("type", "web");
        Robolectric.buildActivity(MainContentActivity.class, row).setup();
        // MainContentActivity hands such an intent straight on to ContentActivity with the same
        // URL.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8480/api/page/radweg", started.getStringExtra("URL"));
    }

    /**
     * The launcher start runs the splash flow that loads the configuration; a new main activity is
     * then built and waited on until a tab's fragment is shown.
     */
    private MainContentActivity startAfterSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.startFromLauncher(app);
        MainContentActivity activity = Robolectric.buildActivity(MainContentActivity.class).setup().get();
        TestSupport.waitFor(() -> shown(activity) != null);
        return activity;
    }

    /** The centre colour of each tab's icon, 0 for a tab without one. */
    private static List<Integer> iconColors(BottomNavigationTabbar navigation) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            // Pixel (12, 12) is the icon centre that ICON and SELECTED describe; a tab without an
            // icon counts as 0.
            colors.add(item.getIcon() == null ? 0 : ((BitmapDrawable) item.getIcon()).getBitmap().getPixel(12, 12));
        }
        return colors;
    }

    /** The icon colours of a bar of size tabs whose chosen tab is selected. */
    private static List<Integer> icons(int selected, int size) {
        List<Integer> colors = new ArrayList<>();
        // For example, icons(2, 3) gives ICON, ICON, SELECTED.
        for (int i = 0; i < size; i++) colors.add(i == selected ? SELECTED : ICON);
        return colors;
    }

    /**
     * Null until the first tab's fragment has been placed in the placeholder.
     */
    private static Fragment shown(MainContentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }
}
