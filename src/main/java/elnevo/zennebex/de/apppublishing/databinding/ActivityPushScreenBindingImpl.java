/*
 * Binds the push screen layout: its views are found by id and handed to the superclass once, and a
 * dirty flag tracks pending rebinds. The layout has no variables, so setVariable stores nothing
 * and executeBindings only clears the flag.
 */
package elnevo.zennebex.de.apppublishing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.R;

public class ActivityPushScreenBindingImpl extends ActivityPushScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelinev5, 1);
        sViewsWithIds.put(R.id.guidelinev95, 2);
        sViewsWithIds.put(R.id.guidelineh20, 3);
        sViewsWithIds.put(R.id.guideline22, 4);
        sViewsWithIds.put(R.id.guideline24, 5);
        sViewsWithIds.put(R.id.push_screen_logo_view, 6);
        sViewsWithIds.put(R.id.push_screen_headline, 7);
        sViewsWithIds.put(R.id.push_screen_text, 8);
        sViewsWithIds.put(R.id.push_screen_accept_button_text_view, 9);
        sViewsWithIds.put(R.id.push_screen_deny_button_text_view, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPushScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPushScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views follow the superclass constructor's parameter order, which differs from slot
        // order (4, 5, 3, 1, 2, ...), so reordering them would hand views to the wrong fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A flag of 1 marks a pending rebind, which requestRebind then schedules.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flag to 0.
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
        // No observable fields exist, so no change triggers a rebind.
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
