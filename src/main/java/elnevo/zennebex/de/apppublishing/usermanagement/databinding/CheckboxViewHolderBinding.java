/*
 * Gives typed access to the checkbox in the checkbox_view_holder layout, either by inflating that
 * layout or by wrapping a view already inflated from it. Every factory ends in one of two
 * ViewDataBinding helpers, inflateInternal or bind, with that layout resource, and overloads
 * without a component pass DataBindingUtil's default one. A concrete subclass supplies the
 * checkbox through the protected constructor.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

public abstract class CheckboxViewHolderBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor, so it names the same checkbox for the binding's whole life.
   */
  @NonNull
  public final CheckBox checkBoxCheckBoxViewHolder;

  protected CheckboxViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBoxCheckBoxViewHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxCheckBoxViewHolder = checkBoxCheckBoxViewHolder;
  }

  @NonNull
  public static CheckboxViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckboxViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckboxViewHolderBinding>inflateInternal(inflater, R.layout.checkbox_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static CheckboxViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckboxViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated view stays unattached.
    return ViewDataBinding.<CheckboxViewHolderBinding>inflateInternal(inflater, R.layout.checkbox_view_holder, null, false, component);
  }

  public static CheckboxViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckboxViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (CheckboxViewHolderBinding)bind(component, view, R.layout.checkbox_view_holder);
  }
}
