/*
 * Gives typed access to the accessibility_enabled_reader layout, exposing its recycler, bottom bar
 * and swipe refresh layout as final fields. Every inflate and bind overload ends in
 * ViewDataBinding with that same layout, and the short overloads pass DataBindingUtil's default
 * component. A caller therefore gets all three views without looking them up one by one.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBar;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class AccessibilityEnabledReaderBinding extends ViewDataBinding {
  /**
   * Holds the view mapped from the id accessibility_reeader_recycler in
   * AccessibilityEnabledReaderBindingImpl; the field's spelling follows that id.
   */
  @NonNull
  public final RecyclerView accessibilityReeaderRecycler;

  @NonNull
  public final BottomBar bottomNavigationBar;

  /**
   * In AccessibilityEnabledReaderBindingImpl this is bindings[0], which is the root view of the
   * layout rather than a child mapped by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The three view references are fixed at construction. _localFieldCount is the number of
   * observed fields the subclass tracks, and AccessibilityEnabledReaderBindingImpl passes 0.
   */
  protected AccessibilityEnabledReaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView accessibilityReeaderRecycler,
      BottomBar bottomNavigationBar, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessibilityReeaderRecycler = accessibilityReeaderRecycler;
    this.bottomNavigationBar = bottomNavigationBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * root supplies the layout params. When attachToRoot is true, root also becomes the parent that
   * the view is added to.
   */
  @NonNull
  public static AccessibilityEnabledReaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityEnabledReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessibilityEnabledReaderBinding>inflateInternal(inflater, R.layout.accessibility_enabled_reader, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is detached and the caller must add it to a view
   * hierarchy.
   */
  @NonNull
  public static AccessibilityEnabledReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityEnabledReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccessibilityEnabledReaderBinding>inflateInternal(inflater, R.layout.accessibility_enabled_reader, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the cast in the deprecated overload assumes
   * that layout.
   */
  @NonNull
  public static AccessibilityEnabledReaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityEnabledReaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccessibilityEnabledReaderBinding)bind(component, view, R.layout.accessibility_enabled_reader);
  }
}
