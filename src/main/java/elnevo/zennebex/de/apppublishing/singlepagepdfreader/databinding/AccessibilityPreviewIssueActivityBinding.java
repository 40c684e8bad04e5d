/*
 * Gives typed access to the accessibility_preview_issue_activity layout, exposing bottomBar and
 * offlineContentRecycler under the same names as AccessibilityOfflineReaderBinding, but for a
 * different layout. Callers either inflate a new view tree through the inflate overloads or wrap
 * an existing one through bind. The short overloads add DataBindingUtil's default component and
 * delegate, and every path passes this layout to ViewDataBinding.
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

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBar;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class AccessibilityPreviewIssueActivityBinding extends ViewDataBinding {
  @NonNull
  public final BottomBar bottomBar;

  /**
   * This field has the same name as in AccessibilityOfflineReaderBinding, but it refers to the
   * view in this layout, not that one.
   */
  @NonNull
  public final RecyclerView offlineContentRecycler;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding along with the root and the component.
   */
  protected AccessibilityPreviewIssueActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomBar bottomBar, RecyclerView offlineContentRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.offlineContentRecycler = offlineContentRecycler;
  }

  @NonNull
  public static AccessibilityPreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityPreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessibilityPreviewIssueActivityBinding>inflateInternal(inflater, R.layout.accessibility_preview_issue_activity, root, attachToRoot, component);
  }

  /**
   * The result has no parent, which suits setContentView or attaching the view by hand.
   */
  @NonNull
  public static AccessibilityPreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityPreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccessibilityPreviewIssueActivityBinding>inflateInternal(inflater, R.layout.accessibility_preview_issue_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, for example one set as an activity's content.
   */
  @NonNull
  public static AccessibilityPreviewIssueActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityPreviewIssueActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccessibilityPreviewIssueActivityBinding)bind(component, view, R.layout.accessibility_preview_issue_activity);
  }
}
