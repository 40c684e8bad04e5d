/*
 * Concrete binding for the tablet chooser layout, using the same slot scheme as the phone version.
 * The public constructor has mapBindings walk the root and fill nine slots, with ids 1 to 8 from
 * the static table and the root in 0. The private constructor casts those slots into the parent's
 * fields. There are no variables or observed fields, so the dirty flag is the only state that
 * invalidateAll, hasPendingBindings and executeBindings touch, always under the instance lock.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public class ChooseAppActivityTabletBindingImpl extends ChooseAppActivityTabletBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here are indices into the array from mapBindings. Slot 0 is reserved for
        // the root, so the numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headline_target_chooser, 1);
        sViewsWithIds.put(R.id.description_target_chooser, 2);
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.image_view_left, 4);
        sViewsWithIds.put(R.id.text_view_left, 5);
        sViewsWithIds.put(R.id.image_view_right, 6);
        sViewsWithIds.put(R.id.text_view_right, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ChooseAppActivityTabletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids in sViewsWithIds. The count must grow if the
        // table does.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChooseAppActivityTabletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 0 holds the layout's LinearLayout root. Clearing its tag before setRootTag leaves
        // this binding as the tag that identifies the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag defined in the mapping below, so this value means
                // everything needs binding.
                mDirtyFlags = 0x1L;
        }
        // Schedules the rebind that eventually calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked like the writers, so the answer reflects the most recent invalidateAll or
        // executeBindings on any thread.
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
        // No fields are observed because 0 is passed as the local field count, so this never
        // requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write into views, so binding just clears the flag. The field
        // initializer sets all bits until the constructor's invalidateAll narrows them to bit 0.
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
