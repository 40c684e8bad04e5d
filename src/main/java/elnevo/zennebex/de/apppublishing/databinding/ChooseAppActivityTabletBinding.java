/*
 * Mirrors the phone chooser binding for the choose_app_activity_tablet layout, with the same eight
 * views in final fields. The overloads without a component look up the default component and
 * delegate to the ones that accept it. Those pass R.layout.choose_app_activity_tablet to
 * ViewDataBinding. ViewDataBinding then builds ChooseAppActivityTabletBindingImpl, which locates
 * the views and calls the constructor here.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public abstract class ChooseAppActivityTabletBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTargetChooser;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView headlineTargetChooser;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView imageViewRight;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView textViewLeft;

  @NonNull
  public final TextView textViewRight;

  protected ChooseAppActivityTabletBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionTargetChooser, Guideline guideline2,
      TextView headlineTargetChooser, ImageView imageViewLeft, ImageView imageViewRight,
      ConstraintLayout linearLayout, TextView textViewLeft, TextView textViewRight) {
    // Fields are filled after the superclass has the root. The parameter order is the contract
    // with ChooseAppActivityTabletBindingImpl, whose casts feed views by array slot, so any
    // reordering must change both files together.
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTargetChooser = descriptionTargetChooser;
    this.guideline2 = guideline2;
    this.headlineTargetChooser = headlineTargetChooser;
    this.imageViewLeft = imageViewLeft;
    this.imageViewRight = imageViewRight;
    this.linearLayout = linearLayout;
    this.textViewLeft = textViewLeft;
    this.textViewRight = textViewRight;
  }

  @NonNull
  public static ChooseAppActivityTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false keeps it detached and uses root only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseAppActivityTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChooseAppActivityTabletBinding>inflateInternal(inflater, R.layout.choose_app_activity_tablet, root, attachToRoot, component);
  }

  @NonNull
  public static ChooseAppActivityTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseAppActivityTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false yield an unattached view whose own layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<ChooseAppActivityTabletBinding>inflateInternal(inflater, R.layout.choose_app_activity_tablet, null, false, component);
  }

  public static ChooseAppActivityTabletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseAppActivityTabletBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for views inflated from choose_app_activity_tablet, since that layout id is what
    // selects the binding type being cast.
    return (ChooseAppActivityTabletBinding)bind(component, view, R.layout.choose_app_activity_tablet);
  }
}
