/*
 * Binds the edit_text_view_viewholder_layout layout, exposing its TextInputLayout and its
 * AutoCompleteTextView text field. A binding comes either from inflating the layout or from
 * binding a view already inflated from it. All six static factories reduce to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one layout id, and the ones
 * without a component argument use DataBindingUtil's default. Both views arrive through the
 * protected constructor, which a concrete subclass calls.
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

public abstract class EditTextViewViewholderLayoutBinding extends ViewDataBinding {
  /**
   * Text input wrapper; like the field below it, it is set once in the constructor and marked
   * non-null.
   */
  @NonNull
  public final TextInputLayout textInputLayoutEditTextViewHolder;

  @NonNull
  public final AutoCompleteTextView textViewUserInputEditTextViewHolder;

  protected EditTextViewViewholderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputLayout textInputLayoutEditTextViewHolder,
      AutoCompleteTextView textViewUserInputEditTextViewHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textInputLayoutEditTextViewHolder = textInputLayoutEditTextViewHolder;
    this.textViewUserInputEditTextViewHolder = textViewUserInputEditTextViewHolder;
  }

  @NonNull
  public static EditTextViewViewholderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the view is added to root or root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditTextViewViewholderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditTextViewViewholderLayoutBinding>inflateInternal(inflater, R.layout.edit_text_view_viewholder_layout, root, attachToRoot, component);
  }

  @NonNull
  public static EditTextViewViewholderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditTextViewViewholderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the returned view detached.
    return ViewDataBinding.<EditTextViewViewholderLayoutBinding>inflateInternal(inflater, R.layout.edit_text_view_viewholder_layout, null, false, component);
  }

  public static EditTextViewViewholderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditTextViewViewholderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (EditTextViewViewholderLayoutBinding)bind(component, view, R.layout.edit_text_view_viewholder_layout);
  }
}
