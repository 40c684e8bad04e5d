/*
 * Binds the pages_headline_view_holder layout, exposing two TextViews: one for the headline and
 * one for opening the page. Instances are created by the static inflate overloads or attached to
 * an existing view by bind. Every overload without a component first resolves
 * DataBindingUtil.getDefaultComponent() and then calls the overload that takes one. This keeps the
 * layout id pages_headline_view_holder in those overloads alone, so both fields always come from
 * that layout.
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

public abstract class PagesHeadlineViewHolderBinding extends ViewDataBinding {
  /**
   * A TextView rather than a button. A click listener, if one is wanted, has to be set on it by
   * the code using this binding.
   */
  @NonNull
  public final TextView openPageTextView;

  /**
   * Holds the heading text view; it is final and never null once constructed.
   */
  @NonNull
  public final TextView pagesHeadline;

  protected PagesHeadlineViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView openPageTextView, TextView pagesHeadline) {
    // The base constructor receives the binding component, root and local field count unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.openPageTextView = openPageTextView;
    this.pagesHeadline = pagesHeadline;
  }

  @NonNull
  public static PagesHeadlineViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflating under the list's container with attachToRoot false gives correct item layout
    // parameters without attaching the view twice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PagesHeadlineViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PagesHeadlineViewHolderBinding>inflateInternal(inflater, R.layout.pages_headline_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static PagesHeadlineViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PagesHeadlineViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned view has no parent. Its root's layout_ attributes are not applied until it is
    // added with layout parameters.
    return ViewDataBinding.<PagesHeadlineViewHolderBinding>inflateInternal(inflater, R.layout.pages_headline_view_holder, null, false, component);
  }

  public static PagesHeadlineViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PagesHeadlineViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of pages_headline_view_holder. The article item layout uses
    // another id, so the cast would not hold for it.
    return (PagesHeadlineViewHolderBinding)bind(component, view, R.layout.pages_headline_view_holder);
  }
}
