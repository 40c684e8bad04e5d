/*
 * Exposes a layout's two radio buttons as non-null fields, filled once in the constructor.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SalutationViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButtonFemale;

  @NonNull
  public final RadioButton radioButtonMale;

  /**
   * The female button comes before the male one, and implementations must pass them in that order.
   */
  protected SalutationViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButtonFemale, RadioButton radioButtonMale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButtonFemale = radioButtonFemale;
    this.radioButtonMale = radioButtonMale;
  }
}
