/*
 * Binds a layout whose root is a TextInputLayout containing an AutoCompleteTextView found by id.
 * The root needs no separate field because the parent stores it as
 * textInputLayoutEditTextViewHolder, and mapBindings supplies both views in a two-slot array.
 * Afterwards only a dirty flag changes: invalidateAll sets it and executeBindings clears it with
 * no view writes.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

public class EditTextViewViewholderLayoutBindingImpl extends EditTextViewViewholderLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The id maps to slot 1 and slot 0 is the root, so two slots are requested.
        sViewsWithIds.put(R.id.text_view_user_input_edit_text_view_holder, 1);
    }

    public EditTextViewViewholderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EditTextViewViewholderLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes first as the root layout and slot 1 second as the input view, after a zero
        // count of observed fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            , (android.widget.AutoCompleteTextView) bindings[1]
            );
        this.textInputLayoutEditTextViewHolder.setTag(null);
        setRootTag(root);
        // Queues the first pass only after both fields and the root tag are set.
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
