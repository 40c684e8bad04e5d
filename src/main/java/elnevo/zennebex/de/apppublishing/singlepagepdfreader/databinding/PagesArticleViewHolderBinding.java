/*
 * Binds the pages_article_view_holder layout and exposes its one article headline TextView. List
 * code creates it with an inflate overload or attaches it with bind. The overloads without a
 * component fetch the default binding component and forward it to the overload that takes one. All
 * of them end in ViewDataBinding with pages_article_view_holder, so articleHeadline always belongs
 * to the returned root.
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

public abstract class PagesArticleViewHolderBinding extends ViewDataBinding {
  /**
   * The single tracked view, final and NonNull, so text can be set on it directly.
   */
  @NonNull
  public final TextView articleHeadline;

  protected PagesArticleViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView articleHeadline) {
    // Root and component go to the base class; this class only stores the headline.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleHeadline = articleHeadline;
  }

  @NonNull
  public static PagesArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For list items, pass the list as root with attachToRoot false, so that item layout
    // parameters resolve without adding the view early.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PagesArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PagesArticleViewHolderBinding>inflateInternal(inflater, R.layout.pages_article_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static PagesArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PagesArticleViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the item root's layout_ sizes have nothing to resolve against when the view
    // is inflated.
    return ViewDataBinding.<PagesArticleViewHolderBinding>inflateInternal(inflater, R.layout.pages_article_view_holder, null, false, component);
  }

  public static PagesArticleViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PagesArticleViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from pages_article_view_holder; a headline item from the
    // other layout would not match this type.
    return (PagesArticleViewHolderBinding)bind(component, view, R.layout.pages_article_view_holder);
  }
}
