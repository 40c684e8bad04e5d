/*
 * Holds the views of the choose_app_activity layout as final fields, including a ConstraintLayout
 * kept in the field linearLayout. The inflate and bind overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward it. The final step hands the layout id to
 * ViewDataBinding, which creates ChooseAppActivityBindingImpl. That subclass finds the views and
 * passes them into the constructor here.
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

public abstract class ChooseAppActivityBinding extends ViewDataBinding {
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

  protected ChooseAppActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionTargetChooser, Guideline guideline2, TextView headlineTargetChooser,
      ImageView imageViewLeft, ImageView imageViewRight, ConstraintLayout linearLayout,
      TextView textViewLeft, TextView textViewRight) {
    // The argument order must stay in step with the casts in ChooseAppActivityBindingImpl, which
    // supply these views by array slot. Swapping two parameters of the same type would silently
    // put the wrong view in a field.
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
  public static ChooseAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; when false, root is used only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChooseAppActivityBinding>inflateInternal(inflater, R.layout.choose_app_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ChooseAppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChooseAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is a detached view whose top-level layout
    // parameters are not resolved against any container.
    return ViewDataBinding.<ChooseAppActivityBinding>inflateInternal(inflater, R.layout.choose_app_activity, null, false, component);
  }

  public static ChooseAppActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseAppActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only for a view inflated from choose_app_activity, because that layout id
    // determines the binding type being cast here.
    return (ChooseAppActivityBinding)bind(component, view, R.layout.choose_app_activity);
  }
}
