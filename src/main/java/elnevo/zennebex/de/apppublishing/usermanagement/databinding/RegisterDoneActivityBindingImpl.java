/*
 * Binds the register-done layout variant that has a LinearLayout root, an icon, a headline, a text
 * and a login button, all but the root found by id. mapBindings fills five slots. The private
 * constructor casts them into the parent's fields and passes null for the image this variant
 * lacks. The dirty flag then only records whether the empty executeBindings has run.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elnevo.zennebex.de.apppublishing.usermanagement.R;

public class RegisterDoneActivityBindingImpl extends RegisterDoneActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.register_done_icon, 1);
        sViewsWithIds.put(R.id.register_done_headline, 2);
        sViewsWithIds.put(R.id.register_done_text, 3);
        // Four ids take slots 1 to 4 after the root at 0, and no entry here feeds the absurd
        // parameter, so the array has five slots.
        sViewsWithIds.put(R.id.register_done_login_button, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RegisterDoneActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RegisterDoneActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The null fills absurd, and the rest follow the parent's parameter order: headline (2),
        // icon (1), login button (4), text (3).
        super(bindingComponent, root, 0
            , null
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every change, since zero observable fields were registered with the parent.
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
