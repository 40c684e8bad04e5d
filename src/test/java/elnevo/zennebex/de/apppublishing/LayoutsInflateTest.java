/*
 * Inflates every layout of the app and of its three feature packages with the app's theme, after
 * FeatureSplits.install has added the feature resources. inflateAll collects each failure with its
 * root cause, so one run reports every broken layout rather than only the first.
 */
package elnevo.zennebex.de.apppublishing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app and of its feature packages inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeatureSplits.install(app);
        // Wrapping the application in AppTheme gives inflation the theme attributes the layouts
        // refer to.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        inflateAll(inflater, R.layout.class, "src/main/res", failed);
        inflateAll(inflater, elnevo.zennebex.de.apppublishing.usermanagement.R.layout.class, "src/usermanagement/res", failed);
        inflateAll(inflater, elnevo.zennebex.de.apppublishing.gridlayout.R.layout.class, "src/gridlayout/res", failed);
        inflateAll(inflater, elnevo.zennebex.de.apppublishing.singlepagepdfreader.R.layout.class,
                "src/singlepagepdfreader/res", failed);
        // Comparing with an empty list makes a failure print the whole list of broken layouts.
        assertEquals(new ArrayList<String>(), failed);
    }

    private static void inflateAll(LayoutInflater inflater, Class<?> layouts, String res, List<String> failed)
            throws IllegalAccessException {
        for (Field field : layouts.getFields()) {
            // R.layout classes also hold ids from libraries; only layouts with an XML file in this
            // source set's res directory are inflated.
            if (!new File(res + "/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                // The parent supplies layout parameters, and attachToRoot false leaves the new
                // view unattached.
                inflater.inflate(field.getInt(null), new FrameLayout(inflater.getContext()), false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Walks to the innermost cause so the report shows the underlying error rather
                // than the wrapping inflate exception.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
    }
}
