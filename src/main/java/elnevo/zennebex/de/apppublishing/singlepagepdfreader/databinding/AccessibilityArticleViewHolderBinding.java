/*
 * Gives typed access to the accessibility_article_view_holder layout, whose only bound view is the
 * articleHeadline text view. Every static inflate overload ends in ViewDataBinding.inflateInternal
 * with that layout, and every bind overload ends in ViewDataBinding.bind; the shorter forms first
 * fill in DataBindingUtil's default component. The caller receives a binding whose articleHeadline
 * points into the new or given view tree.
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

public abstract class AccessibilityArticleViewHolderBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, from the view the subclass passes in.
   */
  @NonNull
  public final TextView articleHeadline;

  protected AccessibilityArticleViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView articleHeadline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleHeadline = articleHeadline;
  }

  /**
   * With a non-null root and attachToRoot false, the inflated view takes its layout params from
   * root but is not added to it.
   */
  @NonNull
  public static AccessibilityArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessibilityArticleViewHolderBinding>inflateInternal(inflater, R.layout.accessibility_article_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static AccessibilityArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and gets no layout params from a
    // parent.
    return ViewDataBinding.<AccessibilityArticleViewHolderBinding>inflateInternal(inflater, R.layout.accessibility_article_view_holder, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one; the
   * cast assumes the view came from this layout.
   */
  @NonNull
  public static AccessibilityArticleViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityArticleViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccessibilityArticleViewHolderBinding)bind(component, view, R.layout.accessibility_article_view_holder);
  }
}
