/*
 * Binds a screen layout whose root is a LinearLayout. The id table gives the header container slot
 * 1, and mapBindings fills a two-slot array from the inflated tree. The container goes to
 * FrameBaseBinding as dividerView, and the root from slot 0 is kept privately. invalidateAll and
 * executeBindings only set and clear a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

/**
 * Binds activity_user_profile: a LinearLayout root and the header container.
 */
public class HeaderFragmentBinding extends FrameBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // The only child id takes slot 1; slot 0 is the root.
    viewsWithIds.put(R.id.dividerView, 1);
  }

  /**
   * All bits set at start, so the binding is pending until the constructor's invalidateAll assigns
   * 0x1L.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public HeaderFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Count 2 covers the root and the header container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
  }

  private HeaderFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 must hold a RelativeLayout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's layout tag is removed. setRootTag then attaches this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // The rebind is scheduled, and its executeBindings call sets dirtyFlags back to 0.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id while storing nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, this never reports a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the pending state; no views are bound.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
