/*
 * Concrete binding for full_screen_web_view. mapBindings fills two slots: the root
 * SwipeRefreshLayout in slot 0 and the WebView in slot 1 from the static table. The private
 * constructor casts both slots into the parent's fields. With no variables or observed fields, the
 * only state is the dirty flag shared by invalidateAll, hasPendingBindings and executeBindings
 * under the instance lock.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public class FullScreenWebViewBindingImpl extends FullScreenWebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.full_screen_web_view_web_view, 1);
    }

    public FullScreenWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the slot count: the root plus the single id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FullScreenWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.webkit.WebView) bindings[1]
            );
        // The refresh layout is the root, so its tag is cleared here and setRootTag then stores
        // this binding on it.
        this.fullScreenWebViewSwipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is defined in the flag mapping below, so setting it marks the whole
                // binding dirty before a rebind is requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that guards every write, so the result is current across
            // threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so binding only clears the flag. The field starts with all bits
        // set until the constructor's invalidateAll runs.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
