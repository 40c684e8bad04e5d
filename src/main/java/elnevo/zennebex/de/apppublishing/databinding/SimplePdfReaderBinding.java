/*
 * Binds the simple_pdf_reader layout, exposing a RelativeLayout container, a PDFView and a toolbar
 * typed as a plain View. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward it. The final step hands
 * R.layout.simple_pdf_reader to ViewDataBinding, which builds the binding and passes the located
 * views to the constructor.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

import com.github.barteksc.pdfviewer.PDFView;

public abstract class SimplePdfReaderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout pdfLayoutContainer;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final View toolbar;

  protected SimplePdfReaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout pdfLayoutContainer, PDFView pdfView, View toolbar) {
    // The superclass is given the root and field count before the three views are stored. Because
    // toolbar is declared as View, callers must cast it to use anything more specific.
    super(_bindingComponent, _root, _localFieldCount);
    this.pdfLayoutContainer = pdfLayoutContainer;
    this.pdfView = pdfView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SimplePdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false leaves it detached, using root only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimplePdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimplePdfReaderBinding>inflateInternal(inflater, R.layout.simple_pdf_reader, root, attachToRoot, component);
  }

  @NonNull
  public static SimplePdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimplePdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns an unattached view whose top-level layout parameters are
    // not resolved.
    return ViewDataBinding.<SimplePdfReaderBinding>inflateInternal(inflater, R.layout.simple_pdf_reader, null, false, component);
  }

  public static SimplePdfReaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimplePdfReaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from simple_pdf_reader, because that layout id selects the
    // binding type being cast.
    return (SimplePdfReaderBinding)bind(component, view, R.layout.simple_pdf_reader);
  }
}
