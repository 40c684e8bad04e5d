/*
 * Maps the app module's layouts to their binding classes. A layout resource id is first translated
 * through INTERNAL_LAYOUT_ID_LOOKUP to a small local number. getDataBinder then checks the root
 * view's tag against that layout's expected marker before constructing the binding. getLayoutId
 * goes the other way, from tag to resource id, and convertBrIdToString names the one binding id
 * known here. Layouts outside the table yield null or 0 rather than an error.
 */
package elnevo.zennebex.de.apppublishing;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennebex.coverflowkiosk.databinding.KioskCoverFlowBindingImpl;

import elnevo.zennebex.de.apppublishing.databinding.ActivityPushScreenBindingImpl;
import elnevo.zennebex.de.apppublishing.databinding.ActivitySplashRefactoredBindingImpl;
import elnevo.zennebex.de.apppublishing.databinding.ChooseAppActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.databinding.ChooseAppActivityTabletBindingImpl;
import elnevo.zennebex.de.apppublishing.databinding.FullScreenWebViewBindingImpl;
import elnevo.zennebex.de.apppublishing.databinding.SimplePdfReaderBindingImpl;
import elnevo.zennebex.de.apppublishing.databinding.TeaserViewHolderBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means an
   * unknown layout.
   */
  private static final int LAYOUT_ACTIVITYPUSHSCREEN = 1;

  private static final int LAYOUT_ACTIVITYSPLASHREFACTORED = 2;

  private static final int LAYOUT_CHOOSEAPPACTIVITY = 3;

  private static final int LAYOUT_CHOOSEAPPACTIVITYTABLET = 4;

  private static final int LAYOUT_FULLSCREENWEBVIEW = 5;

  private static final int LAYOUT_KIOSKCOVERFLOW = 6;

  private static final int LAYOUT_SIMPLEPDFREADER = 7;

  private static final int LAYOUT_TEASERVIEWHOLDER = 8;

  /**
   * Capacity 8 matches the eight layouts put below; it only sizes the array initially.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_screen, LAYOUT_ACTIVITYPUSHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_refactored, LAYOUT_ACTIVITYSPLASHREFACTORED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_app_activity, LAYOUT_CHOOSEAPPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_app_activity_tablet, LAYOUT_CHOOSEAPPACTIVITYTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_screen_web_view, LAYOUT_FULLSCREENWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kiosk_cover_flow, LAYOUT_KIOSKCOVERFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_pdf_reader, LAYOUT_SIMPLEPDFREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teaser_view_holder, LAYOUT_TEASERVIEWHOLDER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id not registered here gives 0, fails the > 0 test and falls through to
    // return null, whereas kiosk_cover_flow's id gives 6 and reaches the LAYOUT_KIOSKCOVERFLOW
    // case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout must carry its tag on the root view; without one the call throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPUSHSCREEN: {
          // The tag must match exactly; any other tag on a root with this layout id throws rather
          // than binding the wrong class.
          if ("layout/activity_push_screen_0".equals(tag)) {
            return new ActivityPushScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHREFACTORED: {
          if ("layout/activity_splash_refactored_0".equals(tag)) {
            return new ActivitySplashRefactoredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_refactored is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOOSEAPPACTIVITY: {
          if ("layout/choose_app_activity_0".equals(tag)) {
            return new ChooseAppActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choose_app_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOOSEAPPACTIVITYTABLET: {
          if ("layout/choose_app_activity_tablet_0".equals(tag)) {
            return new ChooseAppActivityTabletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for choose_app_activity_tablet is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLSCREENWEBVIEW: {
          if ("layout/full_screen_web_view_0".equals(tag)) {
            return new FullScreenWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for full_screen_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKCOVERFLOW: {
          if ("layout/kiosk_cover_flow_0".equals(tag)) {
            return new KioskCoverFlowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_cover_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLEPDFREADER: {
          if ("layout/simple_pdf_reader_0".equals(tag)) {
            return new SimplePdfReaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_pdf_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_TEASERVIEWHOLDER: {
          if ("layout/teaser_view_holder_0".equals(tag)) {
            return new TeaserViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for teaser_view_holder is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in the lookup table, because every known case either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Even for a known layout this variant binds nothing: after the null or empty guard it returns
    // null, although a known layout whose first view has no tag still throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: the tag layout/kiosk_cover_flow_0 gives R.layout.kiosk_cover_flow, and any other
    // string gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, named _all, is known; any other id returns null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Under Java's class initialisation rules, nested holders are initialised on first access, so
   * these tables are built only when getLayoutId or convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, so a tag accepted there maps
     * back to the same layout id here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_push_screen_0", R.layout.activity_push_screen);
      sKeys.put("layout/activity_splash_refactored_0", R.layout.activity_splash_refactored);
      sKeys.put("layout/choose_app_activity_0", R.layout.choose_app_activity);
      sKeys.put("layout/choose_app_activity_tablet_0", R.layout.choose_app_activity_tablet);
      sKeys.put("layout/full_screen_web_view_0", R.layout.full_screen_web_view);
      sKeys.put("layout/kiosk_cover_flow_0", R.layout.kiosk_cover_flow);
      sKeys.put("layout/simple_pdf_reader_0", R.layout.simple_pdf_reader);
      sKeys.put("layout/teaser_view_holder_0", R.layout.teaser_view_holder);
    }
  }
}
