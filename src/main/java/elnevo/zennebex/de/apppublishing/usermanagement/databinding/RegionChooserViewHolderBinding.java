/*
 * Binds the region_chooser_view_holder layout and exposes its AutoCompleteTextView together with a
 * TextInputLayout. Callers get a binding by inflating the layout or by binding an already inflated
 * view. Each static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id, and DataBindingUtil's default component is filled in when none is passed. A
 * concrete subclass delivers both views through the protected constructor, text view first.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

import com.google.android.material.textfield.TextInputLayout;

public abstract class RegionChooserViewHolderBinding extends ViewDataBinding {
  /**
   * Set from the view with id region_chooser_text_view in the concrete subclass.
   */
  @NonNull
  public final AutoCompleteTextView regionChooserTextView;

  @NonNull
  public final TextInputLayout textInputLayoutEditTextViewHolder;

  /**
   * Unlike the other text bindings, the text view comes before the wrapper in this parameter list.
   */
  protected RegionChooserViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AutoCompleteTextView regionChooserTextView,
      TextInputLayout textInputLayoutEditTextViewHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.regionChooserTextView = regionChooserTextView;
    this.textInputLayoutEditTextViewHolder = textInputLayoutEditTextViewHolder;
  }

  @NonNull
  public static RegionChooserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegionChooserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; otherwise root only lends layout parameters.
    return ViewDataBinding.<RegionChooserViewHolderBinding>inflateInternal(inflater, R.layout.region_chooser_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static RegionChooserViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegionChooserViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RegionChooserViewHolderBinding>inflateInternal(inflater, R.layout.region_chooser_view_holder, null, false, component);
  }

  public static RegionChooserViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegionChooserViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from region_chooser_view_holder.
    return (RegionChooserViewHolderBinding)bind(component, view, R.layout.region_chooser_view_holder);
  }
}
