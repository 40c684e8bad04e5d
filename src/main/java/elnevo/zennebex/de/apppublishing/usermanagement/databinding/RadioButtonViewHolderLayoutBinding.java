/*
 * Gives a typed handle on the single radio button of the radio_button_view_holder_layout layout. A
 * binding is made by inflating the layout or by binding a view already inflated from it. Each
 * overload leads to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id,
 * and DataBindingUtil's default component is filled in where none is given. The button is passed
 * in once through the protected constructor.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

public abstract class RadioButtonViewHolderLayoutBinding extends ViewDataBinding {
  /**
   * Never reassigned after construction.
   */
  @NonNull
  public final RadioButton radioButton;

  protected RadioButtonViewHolderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
  }

  @NonNull
  public static RadioButtonViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RadioButtonViewHolderLayoutBinding>inflateInternal(inflater, R.layout.radio_button_view_holder_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RadioButtonViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new view is detached and can be added anywhere later.
    return ViewDataBinding.<RadioButtonViewHolderLayoutBinding>inflateInternal(inflater, R.layout.radio_button_view_holder_layout, null, false, component);
  }

  public static RadioButtonViewHolderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioButtonViewHolderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects this binding type; the cast depends on the view having come from this
    // layout.
    return (RadioButtonViewHolderLayoutBinding)bind(component, view, R.layout.radio_button_view_holder_layout);
  }
}
