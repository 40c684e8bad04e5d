/*
 * Concrete binding for the region chooser layout, built from a two-slot mapBindings result: the
 * root TextInputLayout sits at index 0 and the text view, found by its id, at index 1. After
 * handing both to the parent it clears the root's tag, stores this binding on the root and marks
 * itself dirty. One dirty flag is the only state, and nothing is stored or observed, so
 * executeBindings only clears it.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

import com.google.android.material.textfield.TextInputLayout;

public class RegionChooserViewHolderBindingImpl extends RegionChooserViewHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the text view's id to slot 1; slot 0 holds the tagged root.
        sViewsWithIds.put(R.id.region_chooser_text_view, 1);
    }

    public RegionChooserViewHolderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root and index 1 for the id-mapped text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RegionChooserViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reads slot 1 first because the parent constructor takes the text view before the
        // wrapper.
        super(bindingComponent, root, 0
            , (AutoCompleteTextView) bindings[1]
            , (TextInputLayout) bindings[0]
            );
        // Only the root's tag is cleared; the text view was matched by its id.
        this.textInputLayoutEditTextViewHolder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
