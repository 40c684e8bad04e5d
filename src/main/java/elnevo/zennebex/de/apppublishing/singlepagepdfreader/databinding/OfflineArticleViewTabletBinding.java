/*
 * Binds the offline_article_view_tablet layout, with the same two fields as the phone offline
 * layout: the app's BottomBar and a content RecyclerView. The fields' types and names match
 * exactly, but the two classes are unrelated. Code that handles both layouts therefore has to
 * branch on the binding type, or copy the fields out. The inflate and bind overloads resolve the
 * default binding component and then pass offline_article_view_tablet to ViewDataBinding.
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

public abstract class OfflineArticleViewTabletBinding extends ViewDataBinding {
  /**
   * Non-null and final, filled from the constructor argument of the same name.
   */
  @NonNull
  public final BottomBar bottomBar;

  /**
   * Needs an adapter and a layout manager from the calling code before any rows appear.
   */
  @NonNull
  public final RecyclerView offlineContentRecycler;

  protected OfflineArticleViewTabletBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomBar bottomBar, RecyclerView offlineContentRecycler) {
    // The root view and binding component are handed to the base class, which keeps them; the
    // fields below hold the children.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.offlineContentRecycler = offlineContentRecycler;
  }

  @NonNull
  public static OfflineArticleViewTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which can be null when none has been
    // registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfflineArticleViewTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OfflineArticleViewTabletBinding>inflateInternal(inflater, R.layout.offline_article_view_tablet, root, attachToRoot, component);
  }

  @NonNull
  public static OfflineArticleViewTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfflineArticleViewTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached. It gets no layout
    // parameters from the XML's layout_ attributes.
    return ViewDataBinding.<OfflineArticleViewTabletBinding>inflateInternal(inflater, R.layout.offline_article_view_tablet, null, false, component);
  }

  public static OfflineArticleViewTabletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OfflineArticleViewTabletBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from offline_article_view_tablet. The layout id passed here
    // must agree with the view for the cast to succeed.
    return (OfflineArticleViewTabletBinding)bind(component, view, R.layout.offline_article_view_tablet);
  }
}
