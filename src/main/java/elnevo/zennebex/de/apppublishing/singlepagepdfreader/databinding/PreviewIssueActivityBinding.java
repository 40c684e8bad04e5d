/*
 * Gives typed access to the views of the preview_issue_activity layout: a bottom bar, a container
 * holding two page indicator text views, and a discrete scroll view. The inflate methods build a
 * new view tree from that layout, and bind wraps a tree that already exists. Each route ends in a
 * ViewDataBinding library call that receives the layout id and returns the matching binding
 * subclass. Callers then reach the views through the final fields instead of looking them up by
 * id.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBar;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;
import elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView;

public abstract class PreviewIssueActivityBinding extends ViewDataBinding {
  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final TextView pageIndicatorOne;

  @NonNull
  public final TextView pageIndicatorTwo;

  @NonNull
  public final CustomDiscreteScrollView pagedRecyclerDiscrete;

  /**
   * Stores each view reference unchanged. The subclass picks them out of the array it maps from
   * the root view, so the argument order must match the field meanings.
   */
  protected PreviewIssueActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomBar bottomBar, LinearLayout indicatorContainer, TextView pageIndicatorOne,
      TextView pageIndicatorTwo, CustomDiscreteScrollView pagedRecyclerDiscrete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.indicatorContainer = indicatorContainer;
    this.pageIndicatorOne = pageIndicatorOne;
    this.pageIndicatorTwo = pageIndicatorTwo;
    this.pagedRecyclerDiscrete = pagedRecyclerDiscrete;
  }

  @NonNull
  public static PreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, so callers without a custom
    // component can use this form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PreviewIssueActivityBinding>inflateInternal(inflater, R.layout.preview_issue_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the layout is inflated with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreviewIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PreviewIssueActivityBinding>inflateInternal(inflater, R.layout.preview_issue_activity, null, false, component);
  }

  public static PreviewIssueActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreviewIssueActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from preview_issue_activity, because the library
    // chooses the binding class by that layout id.
    return (PreviewIssueActivityBinding)bind(component, view, R.layout.preview_issue_activity);
  }
}
