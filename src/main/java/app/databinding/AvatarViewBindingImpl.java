/*
 * Wraps an inflated avatar layout. The public constructor gathers the tagged views into a
 * five-slot array and hands the typed views to the parent fields. It then tags the root and
 * schedules a first bind pass. No variable or observable field drives any view, so the only state
 * is a dirty flag: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

public class AvatarViewBindingImpl extends AvatarViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the four
   * ids take slots 1 to 4.
   */
  @Nullable
  private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
  static {
    viewsWithIds.put(R.id.iv_avatar, 1);
    viewsWithIds.put(R.id.v_blue_shade, 2);
    viewsWithIds.put(R.id.tv_name, 3);
    viewsWithIds.put(R.id.cv_percent, 4);
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x1 before
   * anything reads it.
   */
  private long dirtyFlags = -1L;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public AvatarViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the root slot 0 plus the four id slots 1 to 4 from the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }
  private AvatarViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots follow the id table, not parameter order: cv_percent in slot 4 becomes cpvPercent,
    // tv_name in slot 3 becomes tvText, and slot 2 becomes vBlueShade.
    super(bindingComponent, root, 0
        , (rtl2.whitelabel.view.component.CirclePercentView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (android.view.View) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag now that its view has been taken from slot 0.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Non-zero from construction until the first executeBindings resets the flag to 0.
      if (dirtyFlags != 0) {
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
      this.dirtyFlags = 0;
    }
  }
}
