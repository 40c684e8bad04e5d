/*
 * Exposes the RecyclerView from the radio_group_view_holder layout through a binding, created by
 * inflating that layout or by binding a view inflated from it. All inflate and bind overloads
 * reduce to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, and
 * those without a component use DataBindingUtil's default. The RecyclerView is supplied once by a
 * subclass through the protected constructor.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

public abstract class RadioGroupViewHolderBinding extends ViewDataBinding {
  /**
   * The layout's list view; final, so it cannot be swapped after construction.
   */
  @NonNull
  public final RecyclerView radioGroupViewHolderRecyclerView;

  protected RadioGroupViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView radioGroupViewHolderRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroupViewHolderRecyclerView = radioGroupViewHolderRecyclerView;
  }

  @NonNull
  public static RadioGroupViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Whether the view joins root depends on attachToRoot; root also supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioGroupViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RadioGroupViewHolderBinding>inflateInternal(inflater, R.layout.radio_group_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static RadioGroupViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioGroupViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RadioGroupViewHolderBinding>inflateInternal(inflater, R.layout.radio_group_view_holder, null, false, component);
  }

  public static RadioGroupViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioGroupViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view built from radio_group_view_holder, since the result is cast to this type.
    return (RadioGroupViewHolderBinding)bind(component, view, R.layout.radio_group_view_holder);
  }
}
