/*
 * Binds the full_screen_web_view layout, exposing a SwipeRefreshLayout and the WebView it contains
 * as final fields. The inflate and bind overloads without a component fetch the default component
 * and forward it. The final overload passes R.layout.full_screen_web_view to ViewDataBinding,
 * which returns FullScreenWebViewBindingImpl. That class finds both views and hands them to the
 * constructor.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import elnevo.zennebex.de.apppublishing.R;

public abstract class FullScreenWebViewBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout fullScreenWebViewSwipeRefresh;

  @NonNull
  public final WebView fullScreenWebViewWebView;

  protected FullScreenWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout fullScreenWebViewSwipeRefresh, WebView fullScreenWebViewWebView) {
    // The superclass takes the root and field count first. The two views arrive already found, and
    // FullScreenWebViewBindingImpl passes the root itself as the refresh layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenWebViewSwipeRefresh = fullScreenWebViewSwipeRefresh;
    this.fullScreenWebViewWebView = fullScreenWebViewWebView;
  }

  @NonNull
  public static FullScreenWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view joins root; with false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullScreenWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FullScreenWebViewBinding>inflateInternal(inflater, R.layout.full_screen_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static FullScreenWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullScreenWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the view comes back detached with its top-level layout
    // parameters unresolved.
    return ViewDataBinding.<FullScreenWebViewBinding>inflateInternal(inflater, R.layout.full_screen_web_view, null, false, component);
  }

  public static FullScreenWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullScreenWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for a view inflated from full_screen_web_view, because that layout id chooses the
    // binding type being cast.
    return (FullScreenWebViewBinding)bind(component, view, R.layout.full_screen_web_view);
  }
}
