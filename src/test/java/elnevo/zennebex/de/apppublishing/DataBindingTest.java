/*
 * Checks that layouts inflated through DataBindingUtil get their generated binding classes and
 * that each binding's public view fields are filled. App layouts need nothing else, while layouts
 * of the feature packages resolve only after FeatureSplits.install has added their APKs.
 * assertViewsBound reads the public fields of the binding's superclass by reflection and can skip
 * the fields a configuration does not have.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static elnevo.zennebex.de.apppublishing.usermanagement.R.layout.*;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.zennebex.coverflowkiosk.databinding.KioskCoverFlowBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterDoneActivityBinding;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterDoneActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterDoneActivityBindingLandImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    @Test
    public void appLayoutsGetBindingsWithTheirViews() throws Exception {
        // Each layout is set as the content of its own fresh activity.
        for (int layout : new int[] {R.layout.activity_push_screen, R.layout.activity_splash_refactored,
                R.layout.choose_app_activity, R.layout.full_screen_web_view, R.layout.simple_pdf_reader}) {
            assertViewsBound(DataBindingUtil.setContentView(activity(), layout));
        }
        LayoutInflater inflater = LayoutInflater.from(activity());
        // Inflated without a parent, so only the binding is checked and not any layout parameters.
        assertViewsBound(DataBindingUtil.inflate(inflater, R.layout.teaser_view_holder, null, false));
        // The kiosk cover flow's binding is only checked for its generated class.
        assertEquals(KioskCoverFlowBindingImpl.class,
                DataBindingUtil.inflate(inflater, R.layout.kiosk_cover_flow, null, false).getClass());
    }

    @Test
    public void userManagementLayoutsGetBindingsFromTheFeatureMapper() throws Exception {
        // Must run before inflating, or the feature layout ids do not resolve to resources.
        FeatureSplits.install(RuntimeEnvironment.getApplication());
        LayoutInflater inflater = LayoutInflater.from(activity());
        for (int layout : new int[] {text_view_viewholder_layout, edit_text_view_viewholder_layout,
                checkbox_view_holder, radio_group_view_holder, salutation_view_holder, region_chooser_view_holder,
                password_edit_text_view_viewholder_layout, cornered_button_view_holder, register_fragment,
                radio_button_view_holder_layout}) {
            assertViewsBound(DataBindingUtil.inflate(inflater, layout, null, false));
        }
        // In the default configuration register_done_activity yields the plain Impl class.
        RegisterDoneActivityBinding done = DataBindingUtil.setContentView(activity(), register_done_activity);
        assertEquals(RegisterDoneActivityBindingImpl.class, done.getClass());
        // The "absurd" view is missing from this layout, so its field stays null and is excluded
        // below.
        assertNull(done.absurd);
        assertViewsBound(done, "absurd");
    }

    @Test
    public void singlePageReaderLayoutsGetBindingsFromTheFeatureMapper() throws Exception {
        FeatureSplits.install(RuntimeEnvironment.getApplication());
        LayoutInflater inflater = LayoutInflater.from(activity());
        for (String name : new String[] {"accessibility_article_view_holder", "accessibility_enabled_reader",
                "accessibility_offline_reader", "accessibility_page_view_holder",
                "accessibility_preview_issue_activity", "bottom_bar_main_item_view_holder",
                "bottom_bar_sub_item_view_holder", "offline_article_view", "offline_article_view_tablet",
                "online_article_view", "online_article_view_preview", "page_chooser_activity",
                "pages_article_view_holder", "pages_headline_view_holder", "preview_issue_activity",
                "preview_item_view_holder", "ressorts_chooser_activity", "single_page_pdf_reader_activity",
                "tutorial_activity"}) {
            // Each id is looked up by name in the feature's R class, so a renamed layout fails
            // with NoSuchFieldException.
            int layout = elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.layout.class.getField(name).getInt(null);
            assertViewsBound(DataBindingUtil.inflate(inflater, layout, null, false));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeRegisterDoneLayoutBindsItsCloseButton() throws Exception {
        FeatureSplits.install(RuntimeEnvironment.getApplication());
        ViewDataBinding done = DataBindingUtil.setContentView(activity(), register_done_activity);
        // The land qualifier picks the landscape layout and its LandImpl binding.
        assertEquals(RegisterDoneActivityBindingLandImpl.class, done.getClass());
        // No field is excluded here, so every field, including the one that is null in portrait,
        // must be bound in landscape.
        assertViewsBound(done);
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fields named in absent are skipped; every other public field must be non-null, and a failure
     * message names the class and field.
     */
    private static void assertViewsBound(ViewDataBinding binding, String... absent) throws Exception {
        assertNotNull(binding);
        // The generated Impl class extends the binding class that declares the view fields, which
        // is why the superclass is read.
        for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers()) && !Arrays.asList(absent).contains(field.getName())) {
                assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }
}
