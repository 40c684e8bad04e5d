/*
 * Wraps the button of the cornered_button_view_holder layout in a binding, reached by inflating
 * that layout or by binding a view already inflated from it. The four inflate overloads and two
 * bind overloads all reduce to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * same layout id, and the shorter overloads fill in DataBindingUtil's default component. Only a
 * subclass can construct it, passing in the button it found.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

public abstract class CorneredButtonViewHolderBinding extends ViewDataBinding {
  /**
   * Final and set in the constructor, so callers can hold onto it without it changing.
   */
  @NonNull
  public final Button dynamicFormButton;

  protected CorneredButtonViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button dynamicFormButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dynamicFormButton = dynamicFormButton;
  }

  @NonNull
  public static CorneredButtonViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the inflated view to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CorneredButtonViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CorneredButtonViewHolderBinding>inflateInternal(inflater, R.layout.cornered_button_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static CorneredButtonViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CorneredButtonViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CorneredButtonViewHolderBinding>inflateInternal(inflater, R.layout.cornered_button_view_holder, null, false, component);
  }

  public static CorneredButtonViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CorneredButtonViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the helper pick the binding type; the cast relies on the view coming from
    // this layout.
    return (CorneredButtonViewHolderBinding)bind(component, view, R.layout.cornered_button_view_holder);
  }
}
