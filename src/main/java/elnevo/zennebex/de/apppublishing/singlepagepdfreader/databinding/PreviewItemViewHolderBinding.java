/*
 * Gives typed access to the preview_item_view_holder layout: a swipe-refresh container, a WebView
 * and a container shown when a page is not available. The inflate overloads create the view tree
 * from that layout id, and bind wraps an existing tree. Both routes end in ViewDataBinding library
 * calls, with DataBindingUtil's default component filled in when the caller gives none. The
 * resulting object exposes the three views as final fields set once in the constructor.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class PreviewItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout pageNotAvailableContainer;

  @NonNull
  public final SwipeRefreshLayout previewSwipeRefresh;

  @NonNull
  public final WebView webViewPreviewItem;

  /**
   * The subclass passes the three views in this order, taken from the slots it maps out of the
   * root view.
   */
  protected PreviewItemViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout pageNotAvailableContainer, SwipeRefreshLayout previewSwipeRefresh,
      WebView webViewPreviewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageNotAvailableContainer = pageNotAvailableContainer;
    this.previewSwipeRefresh = previewSwipeRefresh;
    this.webViewPreviewItem = webViewPreviewItem;
  }

  @NonNull
  public static PreviewItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is the usual entry point, for
    // example from an adapter creating a view holder.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreviewItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PreviewItemViewHolderBinding>inflateInternal(inflater, R.layout.preview_item_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static PreviewItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so inflation uses a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreviewItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PreviewItemViewHolderBinding>inflateInternal(inflater, R.layout.preview_item_view_holder, null, false, component);
  }

  public static PreviewItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreviewItemViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from preview_item_view_holder, since that layout
    // id selects the binding class.
    return (PreviewItemViewHolderBinding)bind(component, view, R.layout.preview_item_view_holder);
  }
}
