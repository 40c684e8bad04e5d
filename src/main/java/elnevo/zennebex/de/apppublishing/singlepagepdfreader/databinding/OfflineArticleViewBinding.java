/*
 * Binds the offline_article_view layout, exposing the app's BottomBar view and a RecyclerView for
 * the content. The static inflate overloads build the view tree from that layout, and the bind
 * overloads attach to a tree built elsewhere. Each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and calls the overload that takes one. That way the choice
 * of binding component is made in one place per path.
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

public abstract class OfflineArticleViewBinding extends ViewDataBinding {
  /**
   * Typed as the app's own BottomBar class, so the layout must declare that class for this
   * reference to be filled.
   */
  @NonNull
  public final BottomBar bottomBar;

  /**
   * A RecyclerView shows nothing until an adapter and a layout manager are set on it.
   */
  @NonNull
  public final RecyclerView offlineContentRecycler;

  protected OfflineArticleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomBar bottomBar, RecyclerView offlineContentRecycler) {
    // The local field count is forwarded unchanged; this class adds no logic of its own to the
    // base constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.offlineContentRecycler = offlineContentRecycler;
  }

  @NonNull
  public static OfflineArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form is the usual way to inflate under a known parent, with layout
    // parameters taken from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfflineArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OfflineArticleViewBinding>inflateInternal(inflater, R.layout.offline_article_view, root, attachToRoot, component);
  }

  @NonNull
  public static OfflineArticleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfflineArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the layout root's layout_width and layout_height cannot be applied. The
    // caller supplies layout parameters later.
    return ViewDataBinding.<OfflineArticleViewBinding>inflateInternal(inflater, R.layout.offline_article_view, null, false, component);
  }

  public static OfflineArticleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OfflineArticleViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from offline_article_view, or the object ViewDataBinding returns will not
    // be this type and the cast fails.
    return (OfflineArticleViewBinding)bind(component, view, R.layout.offline_article_view);
  }
}
