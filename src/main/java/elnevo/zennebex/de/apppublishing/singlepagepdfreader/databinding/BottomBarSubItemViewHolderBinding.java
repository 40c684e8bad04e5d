/*
 * Gives typed access to three views of the bottom_bar_sub_item_view_holder layout: a page
 * thumbnail image and two text views. A caller gets an instance by inflating the layout with one
 * of the static inflate overloads, or by binding a view already inflated from it. The overloads
 * without a component use DataBindingUtil.getDefaultComponent() and delegate to those that take
 * one. All of them pass the same layout id to ViewDataBinding, so the three fields always refer to
 * children of the returned root.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class BottomBarSubItemViewHolderBinding extends ViewDataBinding {
  /**
   * Final and NonNull like the two text views below. Code using this binding can set an image here
   * without a null check.
   */
  @NonNull
  public final ImageView pageThumbnail;

  @NonNull
  public final TextView popupItemHeadlineTextView;

  @NonNull
  public final TextView popupItemRessortTextView;

  protected BottomBarSubItemViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView pageThumbnail, TextView popupItemHeadlineTextView,
      TextView popupItemRessortTextView) {
    // The base class receives the root and binding component. Only the three child views are
    // stored in this class.
    super(_bindingComponent, _root, _localFieldCount);
    this.pageThumbnail = pageThumbnail;
    this.popupItemHeadlineTextView = popupItemHeadlineTextView;
    this.popupItemRessortTextView = popupItemRessortTextView;
  }

  @NonNull
  public static BottomBarSubItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, root must not be null, because LayoutInflater has no parent to add
    // the view to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomBarSubItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomBarSubItemViewHolderBinding>inflateInternal(inflater, R.layout.bottom_bar_sub_item_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static BottomBarSubItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomBarSubItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the returned view is not attached anywhere. A list
    // adapter can then hand it to its own container.
    return ViewDataBinding.<BottomBarSubItemViewHolderBinding>inflateInternal(inflater, R.layout.bottom_bar_sub_item_view_holder, null, false, component);
  }

  public static BottomBarSubItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomBarSubItemViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only a view inflated from bottom_bar_sub_item_view_holder makes this cast valid, since
    // ViewDataBinding resolves the binding by layout id.
    return (BottomBarSubItemViewHolderBinding)bind(component, view, R.layout.bottom_bar_sub_item_view_holder);
  }
}
