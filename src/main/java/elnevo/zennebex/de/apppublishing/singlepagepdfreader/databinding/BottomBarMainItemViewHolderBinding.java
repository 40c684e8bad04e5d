/*
 * Gives typed access to the views of the bottom_bar_main_item_view_holder layout through the
 * androidx data binding base class; here that is a single headline TextView. Callers either
 * inflate the layout through one of the static inflate overloads or wrap a view that already
 * exists through bind. Every overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards it to its sibling, so all paths end in
 * ViewDataBinding with this one layout id.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class BottomBarMainItemViewHolderBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; the NonNull annotation promises callers a non-null view.
   */
  @NonNull
  public final TextView popupItemHeadlineTextView;

  protected BottomBarMainItemViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView popupItemHeadlineTextView) {
    // The binding component, root view and local field count go to ViewDataBinding unchanged, so
    // the base class keeps the root view.
    super(_bindingComponent, _root, _localFieldCount);
    this.popupItemHeadlineTextView = popupItemHeadlineTextView;
  }

  @NonNull
  public static BottomBarMainItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the new view to root, while false uses root
    // only to supply layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomBarMainItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomBarMainItemViewHolderBinding>inflateInternal(inflater, R.layout.bottom_bar_main_item_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static BottomBarMainItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomBarMainItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the layout root's layout_ attributes without a
    // parent to resolve against. The caller must set layout parameters when adding the view.
    return ViewDataBinding.<BottomBarMainItemViewHolderBinding>inflateInternal(inflater, R.layout.bottom_bar_main_item_view_holder, null, false, component);
  }

  public static BottomBarMainItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomBarMainItemViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of this layout, since the layout id decides which
    // binding ViewDataBinding returns.
    return (BottomBarMainItemViewHolderBinding)bind(component, view, R.layout.bottom_bar_main_item_view_holder);
  }
}
