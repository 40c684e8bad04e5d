/*
 * Gives typed access to the single_page_pdf_reader_activity layout: a bottom bar, a container with
 * two page indicator text views, and a discrete scroll view. Its fields and methods match the
 * preview issue binding, but every inflate and bind call passes this layout's id. The layout id
 * makes the library return the subclass tied to this layout. DataBindingUtil's default component
 * is filled in when the caller gives none. The constructor only stores the view references it
 * receives, and they never change afterwards.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBar;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;
import elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView;

public abstract class SinglePagePdfReaderActivityBinding extends ViewDataBinding {
  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final TextView pageIndicatorOne;

  @NonNull
  public final TextView pageIndicatorTwo;

  @NonNull
  public final CustomDiscreteScrollView pagedRecyclerDiscrete;

  /**
   * The subclass supplies these views from the array it maps out of the root view, in the order
   * bottom bar, indicator container, first indicator, second indicator, scroll view.
   */
  protected SinglePagePdfReaderActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BottomBar bottomBar, LinearLayout indicatorContainer,
      TextView pageIndicatorOne, TextView pageIndicatorTwo,
      CustomDiscreteScrollView pagedRecyclerDiscrete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.indicatorContainer = indicatorContainer;
    this.pageIndicatorOne = pageIndicatorOne;
    this.pageIndicatorTwo = pageIndicatorTwo;
    this.pagedRecyclerDiscrete = pagedRecyclerDiscrete;
  }

  @NonNull
  public static SinglePagePdfReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, for callers that pass only the inflater, parent and
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SinglePagePdfReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SinglePagePdfReaderActivityBinding>inflateInternal(inflater, R.layout.single_page_pdf_reader_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SinglePagePdfReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the returned root is not yet part of
    // any hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SinglePagePdfReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SinglePagePdfReaderActivityBinding>inflateInternal(inflater, R.layout.single_page_pdf_reader_activity, null, false, component);
  }

  public static SinglePagePdfReaderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SinglePagePdfReaderActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view came from single_page_pdf_reader_activity, because that
    // id selects the binding class.
    return (SinglePagePdfReaderActivityBinding)bind(component, view, R.layout.single_page_pdf_reader_activity);
  }
}
