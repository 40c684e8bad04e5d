/*
 * Base binding for the teaser view holder layout, exposing its single text view. Every static
 * inflate and bind overload ends in a ViewDataBinding helper with the teaser_view_holder layout.
 * The overloads without a component use the default binding component from DataBindingUtil.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public abstract class TeaserViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView teaserTextTextView;

  /**
   * The text view is resolved by the caller and passed in, so the final field stays the same for
   * the binding's lifetime.
   */
  protected TeaserViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView teaserTextTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.teaserTextTextView = teaserTextTextView;
  }

  @NonNull
  public static TeaserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeaserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeaserViewHolderBinding>inflateInternal(inflater, R.layout.teaser_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static TeaserViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached. Layout parameters that depend on a parent
    // are therefore not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeaserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent together with false keeps the inflated view unattached; the caller
    // adds it to a hierarchy later.
    return ViewDataBinding.<TeaserViewHolderBinding>inflateInternal(inflater, R.layout.teaser_view_holder, null, false, component);
  }

  public static TeaserViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeaserViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the binding helper for the teaser_view_holder layout and casts the result to
    // this type.
    return (TeaserViewHolderBinding)bind(component, view, R.layout.teaser_view_holder);
  }
}
