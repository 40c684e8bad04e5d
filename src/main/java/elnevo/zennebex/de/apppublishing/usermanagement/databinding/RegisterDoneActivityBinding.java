/*
 * Declares the typed view references for the register-done screen, filled once through the
 * protected constructor by a subclass that maps a concrete layout. Four references are @NonNull;
 * absurd is @Nullable, so a layout variant without that image can pass null.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class RegisterDoneActivityBinding extends ViewDataBinding {
  /**
   * Only layout-land/register_done_activity holds this view.
   */
  @Nullable
  public final ImageView absurd;

  @NonNull
  public final TextView registerDoneHeadline;

  @NonNull
  public final ImageView registerDoneIcon;

  @NonNull
  public final Button registerDoneLoginButton;

  @NonNull
  public final TextView registerDoneText;

  /**
   * Stores each view as given without checks; the first three parameters go straight to
   * ViewDataBinding.
   */
  protected RegisterDoneActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView absurd, TextView registerDoneHeadline, ImageView registerDoneIcon,
      Button registerDoneLoginButton, TextView registerDoneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.absurd = absurd;
    this.registerDoneHeadline = registerDoneHeadline;
    this.registerDoneIcon = registerDoneIcon;
    this.registerDoneLoginButton = registerDoneLoginButton;
    this.registerDoneText = registerDoneText;
  }
}
