/*
 * Binds a layout to PointsBaseBinding. mapBindings walks the inflated tree and fills a 20-slot
 * array: slot 0 gets the root ConstraintLayout and slots 1 to 19 get the views whose ids
 * sViewsWithIds lists. The private constructor casts those slots into the superclass constructor's
 * arguments. It holds no layout variables and observes nothing; the only changing state is
 * mDirtyFlags, locked on this, which invalidateAll sets, executeBindings clears and
 * hasPendingBindings checks.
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

public class PointsRankingBinding extends PointsBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 19 without gaps; a new id needs slot 20 and a mapBindings size of
        // 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clNotLoggedinUser, 1);
        sViewsWithIds.put(R.id.iv_profile_image, 2);
        // These three ids come from a library's R class rather than the app's, so the views must
        // carry those exact id values for mapBindings to find them.
        sViewsWithIds.put(com.instabug.all.R.id.textView2, 3);
        sViewsWithIds.put(com.instabug.all.R.id.textView3, 4);
        sViewsWithIds.put(R.id.btnRegisterAndLogin, 5);
        sViewsWithIds.put(R.id.view3, 6);
        sViewsWithIds.put(com.instabug.all.R.id.textView4, 7);
        sViewsWithIds.put(R.id.view4, 8);
        sViewsWithIds.put(R.id.btnPrice, 9);
        sViewsWithIds.put(R.id.btnCollectPoints, 10);
        sViewsWithIds.put(R.id.btnCollectPointsInfos, 11);
        sViewsWithIds.put(R.id.clLoggedinUser, 12);
        sViewsWithIds.put(R.id.ivUserProfileImage, 13);
        sViewsWithIds.put(R.id.llUsernamePoints, 14);
        sViewsWithIds.put(R.id.tvName, 15);
        sViewsWithIds.put(R.id.tvPoint, 16);
        sViewsWithIds.put(R.id.ivSettings, 17);
        sViewsWithIds.put(R.id.rvTotalRanking, 18);
        sViewsWithIds.put(R.id.ivQuestionMark, 19);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public PointsRankingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private PointsRankingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order. The four Buttons
        // come first from slots 10, 11, 9 and 5, then the two ConstraintLayouts from 12 and 1, and
        // the two plain Views last from 6 and 8. A slot whose view has another class throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (rtl2.whitelabel.view.component.ProfileImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // With the field initializer already applied, the flags go from all ones to 0x1 and a
        // rebind is queued, so hasPendingBindings is true right after construction.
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
        // No variable is stored, whatever the id.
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
