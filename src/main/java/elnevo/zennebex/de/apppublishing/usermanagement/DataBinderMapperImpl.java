/*
 * Resolves a layout resource id and a root view's tag to the binding class for that layout,
 * covering eleven layouts. Resource ids are first mapped to small local constants through
 * INTERNAL_LAYOUT_ID_LOOKUP, then the view tag picks the concrete binding, which lets
 * register_done_activity choose between a landscape and a default variant. getLayoutId goes the
 * other way, from tag string to resource id through InnerLayoutIdLookup, and convertBrIdToString
 * maps property ids to names through InnerBrLookup. Unknown ids give null or 0 instead of an
 * exception, while a known layout whose view lacks the expected tag throws.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.databinding.CheckboxViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.CorneredButtonViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.EditTextViewViewholderLayoutBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.PasswordEditTextViewViewholderLayoutBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RadioButtonViewHolderLayoutBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RadioGroupViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegionChooserViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterDoneActivityBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterDoneActivityBindingLandImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterFragmentBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.SalutationViewHolderBindingImpl;
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.TextViewViewholderLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state is static and filled in class initialisers, so every instance shares the same lookup
 * tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_CHECKBOXVIEWHOLDER = 1;

  private static final int LAYOUT_CORNEREDBUTTONVIEWHOLDER = 2;

  private static final int LAYOUT_EDITTEXTVIEWVIEWHOLDERLAYOUT = 3;

  private static final int LAYOUT_PASSWORDEDITTEXTVIEWVIEWHOLDERLAYOUT = 4;

  private static final int LAYOUT_RADIOBUTTONVIEWHOLDERLAYOUT = 5;

  private static final int LAYOUT_RADIOGROUPVIEWHOLDER = 6;

  private static final int LAYOUT_REGIONCHOOSERVIEWHOLDER = 7;

  private static final int LAYOUT_REGISTERDONEACTIVITY = 8;

  private static final int LAYOUT_REGISTERFRAGMENT = 9;

  private static final int LAYOUT_SALUTATIONVIEWHOLDER = 10;

  private static final int LAYOUT_TEXTVIEWVIEWHOLDERLAYOUT = 11;

  /**
   * Sized for the eleven layouts; it is filled once in the static block below and only read
   * afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkbox_view_holder, LAYOUT_CHECKBOXVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cornered_button_view_holder, LAYOUT_CORNEREDBUTTONVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_text_view_viewholder_layout, LAYOUT_EDITTEXTVIEWVIEWHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.password_edit_text_view_viewholder_layout, LAYOUT_PASSWORDEDITTEXTVIEWVIEWHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_button_view_holder_layout, LAYOUT_RADIOBUTTONVIEWHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_group_view_holder, LAYOUT_RADIOGROUPVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.region_chooser_view_holder, LAYOUT_REGIONCHOOSERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_done_activity, LAYOUT_REGISTERDONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_fragment, LAYOUT_REGISTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.salutation_view_holder, LAYOUT_SALUTATIONVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_view_viewholder_layout, LAYOUT_TEXTVIEWVIEWHOLDERLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id absent from the table gives 0, so the switch is skipped and null is
    // returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag string carries the folder and a _0 suffix, e.g. "layout/register_fragment_0", and
      // must match exactly; otherwise an IllegalArgumentException names the layout and the tag
      // received.
      final Object tag = view.getTag();
      // A view with no tag at all is rejected before any case is tried, for any layout in the
      // table.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case checks the exact tag of its layout, and none falls through, since each either
      // returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_CHECKBOXVIEWHOLDER: {
          if ("layout/checkbox_view_holder_0".equals(tag)) {
            return new CheckboxViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkbox_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_CORNEREDBUTTONVIEWHOLDER: {
          if ("layout/cornered_button_view_holder_0".equals(tag)) {
            return new CorneredButtonViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cornered_button_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITTEXTVIEWVIEWHOLDERLAYOUT: {
          if ("layout/edit_text_view_viewholder_layout_0".equals(tag)) {
            return new EditTextViewViewholderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_text_view_viewholder_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSWORDEDITTEXTVIEWVIEWHOLDERLAYOUT: {
          if ("layout/password_edit_text_view_viewholder_layout_0".equals(tag)) {
            return new PasswordEditTextViewViewholderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for password_edit_text_view_viewholder_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOBUTTONVIEWHOLDERLAYOUT: {
          if ("layout/radio_button_view_holder_layout_0".equals(tag)) {
            return new RadioButtonViewHolderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_button_view_holder_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOGROUPVIEWHOLDER: {
          if ("layout/radio_group_view_holder_0".equals(tag)) {
            return new RadioGroupViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_group_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_REGIONCHOOSERVIEWHOLDER: {
          if ("layout/region_chooser_view_holder_0".equals(tag)) {
            return new RegionChooserViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for region_chooser_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERDONEACTIVITY: {
          // Both tags resolve to the same resource id, so the tag alone decides: "layout-land/..."
          // gives the landscape binding and "layout/..." the default one.
          if ("layout-land/register_done_activity_0".equals(tag)) {
            return new RegisterDoneActivityBindingLandImpl(component, view);
          }
          if ("layout/register_done_activity_0".equals(tag)) {
            return new RegisterDoneActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_done_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERFRAGMENT: {
          if ("layout/register_fragment_0".equals(tag)) {
            return new RegisterFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SALUTATIONVIEWHOLDER: {
          if ("layout/salutation_view_holder_0".equals(tag)) {
            return new SalutationViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for salutation_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTVIEWVIEWHOLDERLAYOUT: {
          if ("layout/text_view_viewholder_layout_0".equals(tag)) {
            return new TextViewViewholderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_view_viewholder_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids not in the table, since every known id either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for every layout in the table the method still
      // returns null after this check, so no binding is built from several root views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, which signals that the tag belongs to none of these
    // layouts.
    if (tag == null) {
      return 0;
    }
    // Reverse lookup, e.g. "layout/register_fragment_0" gives R.layout.register_fragment.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, so only _all has a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // An empty list with capacity 0, so this mapper chains no other mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * As a nested static class, its table is built only when it is first used.
   */
  private static class InnerBrLookup {
    /**
     * Matches BR._all: id 0 maps to the name "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Twelve tags for eleven layouts, because register_done_activity has both a landscape and a
     * default tag pointing to the same resource id; the map is the inverse of the tag checks in
     * getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/checkbox_view_holder_0", R.layout.checkbox_view_holder);
      sKeys.put("layout/cornered_button_view_holder_0", R.layout.cornered_button_view_holder);
      sKeys.put("layout/edit_text_view_viewholder_layout_0", R.layout.edit_text_view_viewholder_layout);
      sKeys.put("layout/password_edit_text_view_viewholder_layout_0", R.layout.password_edit_text_view_viewholder_layout);
      sKeys.put("layout/radio_button_view_holder_layout_0", R.layout.radio_button_view_holder_layout);
      sKeys.put("layout/radio_group_view_holder_0", R.layout.radio_group_view_holder);
      sKeys.put("layout/region_chooser_view_holder_0", R.layout.region_chooser_view_holder);
      sKeys.put("layout-land/register_done_activity_0", R.layout.register_done_activity);
      sKeys.put("layout/register_done_activity_0", R.layout.register_done_activity);
      sKeys.put("layout/register_fragment_0", R.layout.register_fragment);
      sKeys.put("layout/salutation_view_holder_0", R.layout.salutation_view_holder);
      sKeys.put("layout/text_view_viewholder_layout_0", R.layout.text_view_viewholder_layout);
    }
  }
}
