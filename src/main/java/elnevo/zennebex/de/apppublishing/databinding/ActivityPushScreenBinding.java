/*
 * Gives typed access to the views of the activity_push_screen layout: the static inflate and bind
 * methods hand the layout id to ViewDataBinding, which builds a subclass instance whose
 * constructor stores each view in a final field. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and pass it to the overloads that take one. Every path
 * therefore ends in either inflateInternal or the inherited bind. The five Guideline fields and
 * the text and image views are assigned once in the constructor and never reassigned.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public abstract class ActivityPushScreenBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline22;

  @NonNull
  public final Guideline guideline24;

  @NonNull
  public final Guideline guidelineh20;

  @NonNull
  public final Guideline guidelinev5;

  @NonNull
  public final Guideline guidelinev95;

  @NonNull
  public final TextView pushScreenAcceptButtonTextView;

  @NonNull
  public final TextView pushScreenDenyButtonTextView;

  @NonNull
  public final TextView pushScreenHeadline;

  @NonNull
  public final ImageView pushScreenLogoView;

  @NonNull
  public final TextView pushScreenText;

  protected ActivityPushScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline22, Guideline guideline24, Guideline guidelineh20,
      Guideline guidelinev5, Guideline guidelinev95, TextView pushScreenAcceptButtonTextView,
      TextView pushScreenDenyButtonTextView, TextView pushScreenHeadline, ImageView pushScreenLogoView,
      TextView pushScreenText) {
    // The superclass records the root and the local field count before the view fields are filled.
    // The view arguments arrive already resolved from the layout, so no view lookup happens here.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline22 = guideline22;
    this.guideline24 = guideline24;
    this.guidelineh20 = guidelineh20;
    this.guidelinev5 = guidelinev5;
    this.guidelinev95 = guidelinev95;
    this.pushScreenAcceptButtonTextView = pushScreenAcceptButtonTextView;
    this.pushScreenDenyButtonTextView = pushScreenDenyButtonTextView;
    this.pushScreenHeadline = pushScreenHeadline;
    this.pushScreenLogoView = pushScreenLogoView;
    this.pushScreenText = pushScreenText;
  }

  @NonNull
  public static ActivityPushScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the inflated view is added to root, when
    // false root only supplies layout parameters. A null root with false gives a detached view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPushScreenBinding>inflateInternal(inflater, R.layout.activity_push_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout's top view is inflated without parent layout parameters
    // and stays unattached until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPushScreenBinding>inflateInternal(inflater, R.layout.activity_push_screen, null, false, component);
  }

  public static ActivityPushScreenBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_push_screen instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view really comes from activity_push_screen, since the layout
    // id passed here selects which binding class is created.
    return (ActivityPushScreenBinding)bind(component, view, R.layout.activity_push_screen);
  }
}
