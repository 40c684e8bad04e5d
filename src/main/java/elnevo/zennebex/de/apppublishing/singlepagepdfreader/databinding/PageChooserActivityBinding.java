/*
 * Binds the page_chooser_activity layout, whose one tracked view is a RecyclerView of pages. The
 * static inflate overloads create the view tree, and the bind overloads wrap one created
 * elsewhere, for example by an activity that set the layout itself. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and pass it to the overload that takes
 * one. So the layout id page_chooser_activity is named only in the component-taking overloads.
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

public abstract class PageChooserActivityBinding extends ViewDataBinding {
  /**
   * The only child view exposed, which suggests the layout's other views need no direct access. An
   * adapter must be set here before any pages show.
   */
  @NonNull
  public final RecyclerView pagesChooserRecyclerView;

  protected PageChooserActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView pagesChooserRecyclerView) {
    // Nothing beyond the single RecyclerView is stored; the root view is kept by the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.pagesChooserRecyclerView = pagesChooserRecyclerView;
  }

  @NonNull
  public static PageChooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this form when a parent container is known, so the layout's own parameters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageChooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageChooserActivityBinding>inflateInternal(inflater, R.layout.page_chooser_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PageChooserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageChooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // When the result becomes an activity's content view, the detached root gets its layout
    // parameters at that point.
    return ViewDataBinding.<PageChooserActivityBinding>inflateInternal(inflater, R.layout.page_chooser_activity, null, false, component);
  }

  public static PageChooserActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageChooserActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of page_chooser_activity for ViewDataBinding to return this
    // binding type and for the cast to hold.
    return (PageChooserActivityBinding)bind(component, view, R.layout.page_chooser_activity);
  }
}
