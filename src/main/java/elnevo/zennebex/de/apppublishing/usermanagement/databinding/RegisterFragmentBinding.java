/*
 * Holds non-null references to a layout's progress bar, RecyclerView and SwipeRefreshLayout, all
 * set once in the constructor so callers need no view lookups.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RegisterFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ContentLoadingProgressBar contentLoadingProgressBar;

  @NonNull
  public final RecyclerView registerLayoutRecycler;

  @NonNull
  public final SwipeRefreshLayout registerSwipeRefresh;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields;
   * RegisterFragmentBindingImpl passes 0.
   */
  protected RegisterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar contentLoadingProgressBar, RecyclerView registerLayoutRecycler,
      SwipeRefreshLayout registerSwipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLoadingProgressBar = contentLoadingProgressBar;
    this.registerLayoutRecycler = registerLayoutRecycler;
    this.registerSwipeRefresh = registerSwipeRefresh;
  }
}
