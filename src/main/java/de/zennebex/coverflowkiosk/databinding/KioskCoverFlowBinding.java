/*
 * Abstract binding type for the kiosk cover flow layout; it adds nothing and passes its
 * constructor arguments to ViewDataBinding.
 */
package de.zennebex.coverflowkiosk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class KioskCoverFlowBinding extends ViewDataBinding {
  protected KioskCoverFlowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
