/*
 * Binds a layout whose root ConstraintLayout holds one AvatarView. The public constructor has
 * mapBindings fill a two-slot array from the view tree. The private constructor passes slot 1 to
 * AvatarBinding and keeps slot 0 as the root. The only changing state is one dirty-flag word
 * locked on this: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

public class AvatarBinding2 extends AvatarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // mapBindings uses this map to place the view with R.id.avatarView in slot 1, which the
        // private constructor later casts to AvatarView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatarView, 1);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public AvatarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are used: 0 for the root and 1 for avatarView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AvatarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 reserves no observable slots in ViewDataBinding, so
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (rtl2.whitelabel.view.component.AvatarView) bindings[1]
            );
        // Instance field initializers run after super returns, so mDirtyFlags is all ones at this
        // point until invalidateAll narrows it to 0x1.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The layout tag is cleared once mapping is done; setRootTag then attaches this binding to
        // the root view so it can be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now, so right after
        // construction hasPendingBindings returns true (flags 0x1) until that pass runs.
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
        // No variables are held: the value is dropped and true is reported for any id.
        boolean variableSet = true;
            return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // No view is written here; resetting to 0 is what makes hasPendingBindings report false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
