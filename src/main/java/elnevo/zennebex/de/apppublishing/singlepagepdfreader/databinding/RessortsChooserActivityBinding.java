/*
 * Gives typed access to the ressorts_chooser_activity layout, whose only named view is a
 * RecyclerView. The inflate overloads create the view tree from that layout id, and bind attaches
 * to a tree that already exists. Both routes end in ViewDataBinding library calls, which return
 * the binding subclass registered for the layout. When the caller supplies no component,
 * DataBindingUtil's default component is used.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class RessortsChooserActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView ressortsChooserRecyclerView;

  /**
   * Keeps the RecyclerView supplied by the subclass, which finds it in the inflated tree.
   */
  protected RessortsChooserActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView ressortsChooserRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ressortsChooserRecyclerView = ressortsChooserRecyclerView;
  }

  @NonNull
  public static RessortsChooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so most callers need only the inflater, parent and attach
    // flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RessortsChooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RessortsChooserActivityBinding>inflateInternal(inflater, R.layout.ressorts_chooser_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RessortsChooserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation runs with a null root and attachToRoot false, so the caller must
    // add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RessortsChooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RessortsChooserActivityBinding>inflateInternal(inflater, R.layout.ressorts_chooser_activity, null, false, component);
  }

  public static RessortsChooserActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RessortsChooserActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view inflated from ressorts_chooser_activity, because that id decides which
    // binding class the library builds.
    return (RessortsChooserActivityBinding)bind(component, view, R.layout.ressorts_chooser_activity);
  }
}
