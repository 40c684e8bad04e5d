/*
 * Wraps the activity_splash_refactored layout and exposes its single fullscreenContent TextView
 * through a final field. The inflate overloads without a component look up the default component
 * and delegate to the ones that take it. Those call ViewDataBinding.inflateInternal with the
 * layout id. bind follows the same two-step route for a view that already exists.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public abstract class ActivitySplashRefactoredBinding extends ViewDataBinding {
  @NonNull
  public final TextView fullscreenContent;

  protected ActivitySplashRefactoredBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView fullscreenContent) {
    // The superclass records the root first; this constructor only stores the TextView it is
    // handed and does not search the view tree.
    super(_bindingComponent, _root, _localFieldCount);
    this.fullscreenContent = fullscreenContent;
  }

  @NonNull
  public static ActivitySplashRefactoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashRefactoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only shapes layout
    // parameters, and a null root leaves them unresolved.
    return ViewDataBinding.<ActivitySplashRefactoredBinding>inflateInternal(inflater, R.layout.activity_splash_refactored, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashRefactoredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashRefactoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashRefactoredBinding>inflateInternal(inflater, R.layout.activity_splash_refactored, null, false, component);
  }

  public static ActivitySplashRefactoredBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashRefactoredBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_splash_refactored; the layout id decides which binding
    // class comes back, and the cast depends on that.
    return (ActivitySplashRefactoredBinding)bind(component, view, R.layout.activity_splash_refactored);
  }
}
