/*
 * Gives typed access to the accessibility_offline_reader layout, holding its bottom bar and the
 * offlineContentRecycler list as final fields. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout, and each bind overload ends in
 * ViewDataBinding.bind. The shorter overloads add DataBindingUtil's default component before
 * delegating.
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

public abstract class AccessibilityOfflineReaderBinding extends ViewDataBinding {
  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final RecyclerView offlineContentRecycler;

  /**
   * Both views are fixed when the binding is built, and they are supplied by the subclass
   * constructor.
   */
  protected AccessibilityOfflineReaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomBar bottomBar, RecyclerView offlineContentRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.offlineContentRecycler = offlineContentRecycler;
  }

  /**
   * root gives the inflated view its layout params. It becomes the parent only if attachToRoot is
   * true, so pass false when a container such as a RecyclerView adds the view itself.
   */
  @NonNull
  public static AccessibilityOfflineReaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityOfflineReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessibilityOfflineReaderBinding>inflateInternal(inflater, R.layout.accessibility_offline_reader, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the view is returned unattached.
   */
  @NonNull
  public static AccessibilityOfflineReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityOfflineReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccessibilityOfflineReaderBinding>inflateInternal(inflater, R.layout.accessibility_offline_reader, null, false, component);
  }

  /**
   * Use this on a view already inflated from this layout; bind casts the result to this type.
   */
  @NonNull
  public static AccessibilityOfflineReaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backward compatibility
   */
  @NonNull
  @Deprecated
  public static AccessibilityOfflineReaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccessibilityOfflineReaderBinding)bind(component, view, R.layout.accessibility_offline_reader);
  }
}
