/*
 * Binds the online_article_view layout, which pairs the app's BottomBar with a WebView. Instances
 * come from the static inflate overloads, which build the view tree, or from bind, which wraps a
 * tree built elsewhere. Calls without an explicit binding component substitute
 * DataBindingUtil.getDefaultComponent() and forward to the overload that takes one. Both routes
 * use the layout id online_article_view.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBar;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public abstract class OnlineArticleViewBinding extends ViewDataBinding {
  @NonNull
  public final BottomBar bottomBar;

  /**
   * WebView settings such as JavaScript are left at platform defaults here. Any configuration
   * happens in the code that uses this binding.
   */
  @NonNull
  public final WebView webView;

  protected OnlineArticleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomBar bottomBar, WebView webView) {
    // The base class stores the root view and binding component; this class only stores its two
    // child views.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.webView = webView;
  }

  @NonNull
  public static OnlineArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view becomes a child of root, and root must then be
    // non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnlineArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnlineArticleViewBinding>inflateInternal(inflater, R.layout.online_article_view, root, attachToRoot, component);
  }

  @NonNull
  public static OnlineArticleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnlineArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated WebView and its parent are not attached to any container on return. Layout
    // parameters come from whoever adds the view.
    return ViewDataBinding.<OnlineArticleViewBinding>inflateInternal(inflater, R.layout.online_article_view, null, false, component);
  }

  public static OnlineArticleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlineArticleViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root of an online_article_view layout; the cast depends on the layout id
    // matching the view.
    return (OnlineArticleViewBinding)bind(component, view, R.layout.online_article_view);
  }
}
