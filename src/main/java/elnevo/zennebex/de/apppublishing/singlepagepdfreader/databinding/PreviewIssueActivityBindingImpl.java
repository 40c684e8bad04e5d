/*
 * Concrete binding for the preview issue layout. In one pass over the view tree it finds the root
 * ConstraintLayout and the five views that carry ids, then hands them to the parent constructor.
 * The layout binds no variables or expressions. The dirty-flag cycle therefore changes no views:
 * invalidateAll sets a bit and requestRebind schedules executeBindings, which clears it. The cycle
 * only keeps hasPendingBindings accurate.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R;

public class PreviewIssueActivityBindingImpl extends PreviewIssueActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the highest
        // id slot, 5, gives the 6 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paged_recycler_discrete, 1);
        sViewsWithIds.put(R.id.indicator_container, 2);
        sViewsWithIds.put(R.id.page_indicator_one, 3);
        sViewsWithIds.put(R.id.page_indicator_two, 4);
        sViewsWithIds.put(R.id.bottom_bar, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PreviewIssueActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PreviewIssueActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange below never has anything to
        // react to.
        super(bindingComponent, root, 0
            , (elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBar) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's own tag, and setRootTag then records this binding on the root so a
        // later bind on the same view can find it.
        this.mboundView0.setTag(null);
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
        // Reports success for any variable id and stores nothing, since the layout declares no
        // variables.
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
