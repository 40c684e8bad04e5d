/*
 * Binds the online_article_view_preview layout, with the same BottomBar and WebView fields as the
 * full online article binding. The two are separate types, so code written against one does not
 * accept the other. The inflate overloads create the views, and the bind overloads attach to
 * existing ones. Each overload without a component resolves the default binding component first,
 * so both routes pass online_article_view_preview to ViewDataBinding.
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

public abstract class OnlineArticleViewPreviewBinding extends ViewDataBinding {
  /**
   * Holds the app's BottomBar from the preview layout; final and set once.
   */
  @NonNull
  public final BottomBar bottomBar;

  /**
   * Shares its name with the field in the full online binding, but refers to the WebView in the
   * preview layout.
   */
  @NonNull
  public final WebView webView;

  protected OnlineArticleViewPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomBar bottomBar, WebView webView) {
    // Passes the component, root and field count straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.webView = webView;
  }

  @NonNull
  public static OnlineArticleViewPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root supplies the parent and its layout parameters; attachToRoot decides whether the view is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnlineArticleViewPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnlineArticleViewPreviewBinding>inflateInternal(inflater, R.layout.online_article_view_preview, root, attachToRoot, component);
  }

  @NonNull
  public static OnlineArticleViewPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnlineArticleViewPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the XML's layout_ attributes on the root element are not applied until the
    // caller adds the view with parameters.
    return ViewDataBinding.<OnlineArticleViewPreviewBinding>inflateInternal(inflater, R.layout.online_article_view_preview, null, false, component);
  }

  public static OnlineArticleViewPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlineArticleViewPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from online_article_view_preview. A view from the full online layout
    // has another id, so the cast would not hold.
    return (OnlineArticleViewPreviewBinding)bind(component, view, R.layout.online_article_view_preview);
  }
}
