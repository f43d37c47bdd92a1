/*
 * Wraps a menu title layout through its FrameLayout root alone, with no variables or observed
 * fields; binding only sets dirtyFlags in invalidateAll, which the constructor calls, and clears
 * it in executeBindings without writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

/**
 * Binds rv_item_more_title_menu: only its root; no code reads views through this binding.
 */
public class MoreMenuTitleBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
  }

  /**
   * Every bit is set at first; the constructor's invalidateAll sets it to 1, and it stays nonzero,
   * so hasPendingBindings is true, until executeBindings stores 0.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final FrameLayout rootLayout;

  public MoreMenuTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot, the root at index 0, as viewsWithIds holds no ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
  }

  private MoreMenuTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the root's tag once mapping has found it; setRootTag then records this binding on the
    // root.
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
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
