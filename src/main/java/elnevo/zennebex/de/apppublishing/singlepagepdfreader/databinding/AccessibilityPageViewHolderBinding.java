/*
 * Gives typed access to the accessibility_page_view_holder layout, whose single bound view is
 * pagesHeadline. The inflate overloads create a new view from that layout, and the bind overloads
 * wrap an existing one. In both cases the shorter forms add DataBindingUtil's default component
 * and delegate to the deprecated forms that take it as an Object.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class AccessibilityPageViewHolderBinding extends ViewDataBinding {
  /**
   * Final and non-null, set from the view the subclass constructor passes in.
   */
  @NonNull
  public final TextView pagesHeadline;

  protected AccessibilityPageViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView pagesHeadline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagesHeadline = pagesHeadline;
  }

  /**
   * When attachToRoot is true the new view is added to root. Otherwise root only supplies layout
   * params, which suits a list adapter that attaches the view itself.
   */
  @NonNull
  public static AccessibilityPageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityPageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessibilityPageViewHolderBinding>inflateInternal(inflater, R.layout.accessibility_page_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static AccessibilityPageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityPageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent and the attach flag are fixed to null and false, so the view comes back detached.
    return ViewDataBinding.<AccessibilityPageViewHolderBinding>inflateInternal(inflater, R.layout.accessibility_page_view_holder, null, false, component);
  }

  @NonNull
  public static AccessibilityPageViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityPageViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The returned binding is cast to this type, so the view must have been inflated from this
    // layout.
    return (AccessibilityPageViewHolderBinding)bind(component, view, R.layout.accessibility_page_view_holder);
  }
}
