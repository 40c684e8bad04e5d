/*
 * Turns an inflated root view into its typed binding object for nineteen layouts, and maps layout
 * tags back to layout resource ids. A static table first turns the resource id into a local number
 * from 1 to 19. The switch on that number then checks the tag on the root view and builds the
 * matching binding class. The reverse lookup from tag string to resource id, and the table of
 * binding-variable names, live in two nested holder classes whose static maps fill on first use.
 * No other mapper is chained in, so a layout outside the table yields null or 0.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityArticleViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityEnabledReaderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityOfflineReaderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityPageViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityPreviewIssueActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.BottomBarMainItemViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.BottomBarSubItemViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OfflineArticleViewBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OfflineArticleViewTabletBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OnlineArticleViewBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.OnlineArticleViewPreviewBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PageChooserActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PagesArticleViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PagesHeadlineViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PreviewIssueActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PreviewItemViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.RessortsChooserActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.SinglePagePdfReaderActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.TutorialActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding mapper whose two lookup tables, INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup, must
 * list the same layouts with the same tag strings, or getDataBinder and getLayoutId will disagree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a binding layout" in getDataBinder.
   */
  private static final int LAYOUT_ACCESSIBILITYARTICLEVIEWHOLDER = 1;

  private static final int LAYOUT_ACCESSIBILITYENABLEDREADER = 2;

  private static final int LAYOUT_ACCESSIBILITYOFFLINEREADER = 3;

  private static final int LAYOUT_ACCESSIBILITYPAGEVIEWHOLDER = 4;

  private static final int LAYOUT_ACCESSIBILITYPREVIEWISSUEACTIVITY = 5;

  private static final int LAYOUT_BOTTOMBARMAINITEMVIEWHOLDER = 6;

  private static final int LAYOUT_BOTTOMBARSUBITEMVIEWHOLDER = 7;

  private static final int LAYOUT_OFFLINEARTICLEVIEW = 8;

  /**
   * The tablet layout gets its own number, separate from offline_article_view, so each layout file
   * resolves to its own binding class.
   */
  private static final int LAYOUT_OFFLINEARTICLEVIEWTABLET = 9;

  private static final int LAYOUT_ONLINEARTICLEVIEW = 10;

  private static final int LAYOUT_ONLINEARTICLEVIEWPREVIEW = 11;

  private static final int LAYOUT_PAGECHOOSERACTIVITY = 12;

  private static final int LAYOUT_PAGESARTICLEVIEWHOLDER = 13;

  private static final int LAYOUT_PAGESHEADLINEVIEWHOLDER = 14;

  private static final int LAYOUT_PREVIEWISSUEACTIVITY = 15;

  private static final int LAYOUT_PREVIEWITEMVIEWHOLDER = 16;

  private static final int LAYOUT_RESSORTSCHOOSERACTIVITY = 17;

  private static final int LAYOUT_SINGLEPAGEPDFREADERACTIVITY = 18;

  private static final int LAYOUT_TUTORIALACTIVITY = 19;

  /**
   * The capacity of 19 matches the nineteen puts below. Keys are R.layout resource ids and values
   * are the LAYOUT_ constants. R.layout also holds bottom_bar_button_layout, popup_window_layout
   * and textview_with_progress_indicator, which are not put here, so getDataBinder returns null
   * for them.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // The static block runs once, when the class is initialised, so the table is full before any
    // getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accessibility_article_view_holder, LAYOUT_ACCESSIBILITYARTICLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accessibility_enabled_reader, LAYOUT_ACCESSIBILITYENABLEDREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accessibility_offline_reader, LAYOUT_ACCESSIBILITYOFFLINEREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accessibility_page_view_holder, LAYOUT_ACCESSIBILITYPAGEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accessibility_preview_issue_activity, LAYOUT_ACCESSIBILITYPREVIEWISSUEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_main_item_view_holder, LAYOUT_BOTTOMBARMAINITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_bar_sub_item_view_holder, LAYOUT_BOTTOMBARSUBITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_article_view, LAYOUT_OFFLINEARTICLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_article_view_tablet, LAYOUT_OFFLINEARTICLEVIEWTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_article_view, LAYOUT_ONLINEARTICLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_article_view_preview, LAYOUT_ONLINEARTICLEVIEWPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_chooser_activity, LAYOUT_PAGECHOOSERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pages_article_view_holder, LAYOUT_PAGESARTICLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pages_headline_view_holder, LAYOUT_PAGESHEADLINEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_issue_activity, LAYOUT_PREVIEWISSUEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_item_view_holder, LAYOUT_PREVIEWITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ressorts_chooser_activity, LAYOUT_RESSORTSCHOOSERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_page_pdf_reader_activity, LAYOUT_SINGLEPAGEPDFREADERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tutorial_activity, LAYOUT_TUTORIALACTIVITY);
  }

  /**
   * Example: a layoutId of R.layout.tutorial_activity maps to 19. If the root view's tag equals
   * "layout/tutorial_activity_0", a TutorialActivityBindingImpl wrapping component and view comes
   * back; any other non-null tag throws IllegalArgumentException naming the layout and the tag
   * received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that was never put into the table comes back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For unregistered layouts the tag is never read, so an untagged view of an unknown layout
    // gets null rather than an exception.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag fails here with RuntimeException before the switch, so the per-case checks
      // below only ever see non-null tags.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with "...".equals(tag), so a tag that is not a String never matches and
      // ends in the case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCESSIBILITYARTICLEVIEWHOLDER: {
          // This string must be the same one InnerLayoutIdLookup maps to
          // R.layout.accessibility_article_view_holder; changing one side alone breaks this check.
          if ("layout/accessibility_article_view_holder_0".equals(tag)) {
            return new AccessibilityArticleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for accessibility_article_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCESSIBILITYENABLEDREADER: {
          if ("layout/accessibility_enabled_reader_0".equals(tag)) {
            return new AccessibilityEnabledReaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for accessibility_enabled_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCESSIBILITYOFFLINEREADER: {
          if ("layout/accessibility_offline_reader_0".equals(tag)) {
            return new AccessibilityOfflineReaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for accessibility_offline_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCESSIBILITYPAGEVIEWHOLDER: {
          if ("layout/accessibility_page_view_holder_0".equals(tag)) {
            return new AccessibilityPageViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for accessibility_page_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCESSIBILITYPREVIEWISSUEACTIVITY: {
          if ("layout/accessibility_preview_issue_activity_0".equals(tag)) {
            return new AccessibilityPreviewIssueActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for accessibility_preview_issue_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBARMAINITEMVIEWHOLDER: {
          if ("layout/bottom_bar_main_item_view_holder_0".equals(tag)) {
            return new BottomBarMainItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_main_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBARSUBITEMVIEWHOLDER: {
          if ("layout/bottom_bar_sub_item_view_holder_0".equals(tag)) {
            return new BottomBarSubItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_bar_sub_item_view_holder is invalid. Received: " + tag);
        }
        // A view inflated from the tablet layout but passed in under this phone layout id carries
        // the tablet tag, fails this check and throws.
        case  LAYOUT_OFFLINEARTICLEVIEW: {
          if ("layout/offline_article_view_0".equals(tag)) {
            return new OfflineArticleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_article_view is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEARTICLEVIEWTABLET: {
          if ("layout/offline_article_view_tablet_0".equals(tag)) {
            return new OfflineArticleViewTabletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_article_view_tablet is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEARTICLEVIEW: {
          if ("layout/online_article_view_0".equals(tag)) {
            return new OnlineArticleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_article_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEARTICLEVIEWPREVIEW: {
          if ("layout/online_article_view_preview_0".equals(tag)) {
            return new OnlineArticleViewPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_article_view_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGECHOOSERACTIVITY: {
          if ("layout/page_chooser_activity_0".equals(tag)) {
            return new PageChooserActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_chooser_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESARTICLEVIEWHOLDER: {
          if ("layout/pages_article_view_holder_0".equals(tag)) {
            return new PagesArticleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pages_article_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESHEADLINEVIEWHOLDER: {
          if ("layout/pages_headline_view_holder_0".equals(tag)) {
            return new PagesHeadlineViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pages_headline_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PREVIEWISSUEACTIVITY: {
          if ("layout/preview_issue_activity_0".equals(tag)) {
            return new PreviewIssueActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preview_issue_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PREVIEWITEMVIEWHOLDER: {
          if ("layout/preview_item_view_holder_0".equals(tag)) {
            return new PreviewItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preview_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_RESSORTSCHOOSERACTIVITY: {
          if ("layout/ressorts_chooser_activity_0".equals(tag)) {
            return new RessortsChooserActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ressorts_chooser_activity is invalid. Received: " + tag);
        }
        // The pattern is the same in every case: an exact tag match returns a new binding, and
        // anything else throws, so no case falls through to the next.
        case  LAYOUT_SINGLEPAGEPDFREADERACTIVITY: {
          if ("layout/single_page_pdf_reader_activity_0".equals(tag)) {
            return new SinglePagePdfReaderActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_page_pdf_reader_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TUTORIALACTIVITY: {
          if ("layout/tutorial_activity_0".equals(tag)) {
            return new TutorialActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tutorial_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case in
    // the switch either returns or throws.
    return null;
  }

  /**
   * The variant for several root views checks its inputs the same way but builds no binding for
   * any registered layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always safe to
    // read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Even with a valid tag on a registered layout, the result is null, because no case here
    // builds a binding from several roots.
    return null;
  }

  /**
   * Reverse of the check in getDataBinder. For example, "layout/page_chooser_activity_0" gives
   * R.layout.page_chooser_activity, while a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, without touching InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access loads InnerLayoutIdLookup and runs its static block, so the map is built
    // lazily on the first call.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check stops the unboxing of a missing entry from throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is registered, as "_all". For any other id, SparseArray.get returns null, and that
   * null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A list with zero capacity and no entries, so no other mapper is consulted for layouts this
    // one does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * A holder class, so this SparseArray is created only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * A holder class, loaded on the first getLayoutId call with a non-null tag. A capacity of 19
   * rounds up to a table of 32 with a resize threshold of 24 at the default 0.75 load factor, so
   * the nineteen entries fit without a rehash.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // The keys must match the tag literals in getDataBinder letter for letter, and the values
      // are the same R.layout ids used in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/accessibility_article_view_holder_0", R.layout.accessibility_article_view_holder);
      sKeys.put("layout/accessibility_enabled_reader_0", R.layout.accessibility_enabled_reader);
      sKeys.put("layout/accessibility_offline_reader_0", R.layout.accessibility_offline_reader);
      sKeys.put("layout/accessibility_page_view_holder_0", R.layout.accessibility_page_view_holder);
      sKeys.put("layout/accessibility_preview_issue_activity_0", R.layout.accessibility_preview_issue_activity);
      sKeys.put("layout/bottom_bar_main_item_view_holder_0", R.layout.bottom_bar_main_item_view_holder);
      sKeys.put("layout/bottom_bar_sub_item_view_holder_0", R.layout.bottom_bar_sub_item_view_holder);
      sKeys.put("layout/offline_article_view_0", R.layout.offline_article_view);
      sKeys.put("layout/offline_article_view_tablet_0", R.layout.offline_article_view_tablet);
      sKeys.put("layout/online_article_view_0", R.layout.online_article_view);
      sKeys.put("layout/online_article_view_preview_0", R.layout.online_article_view_preview);
      sKeys.put("layout/page_chooser_activity_0", R.layout.page_chooser_activity);
      sKeys.put("layout/pages_article_view_holder_0", R.layout.pages_article_view_holder);
      sKeys.put("layout/pages_headline_view_holder_0", R.layout.pages_headline_view_holder);
      sKeys.put("layout/preview_issue_activity_0", R.layout.preview_issue_activity);
      sKeys.put("layout/preview_item_view_holder_0", R.layout.preview_item_view_holder);
      sKeys.put("layout/ressorts_chooser_activity_0", R.layout.ressorts_chooser_activity);
      sKeys.put("layout/single_page_pdf_reader_activity_0", R.layout.single_page_pdf_reader_activity);
      sKeys.put("layout/tutorial_activity_0", R.layout.tutorial_activity);
    }
  }
}
