/*
 * Exposes a layout's single TextView as a non-null field.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextViewViewholderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewTextViewViewholder;

  /**
   * The TextView passed here is the layout's root view.
   */
  protected TextViewViewholderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textViewTextViewViewholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewTextViewViewholder = textViewTextViewViewholder;
  }
}
