/*
 * Concrete binding for the swiper result cell. mapBindings gathers the root LinearLayout, the
 * avatar and the two divider views by the slots in the static table. The constructor casts them,
 * in order, into AvatarRowBinding's fields. Rebinding only moves the single dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.view.component.AvatarView;

/**
 * Binds rv_item_swiper_cell_result: a LinearLayout root, the avatar and the two dividers.
 */
public class AvatarItemBinding extends AvatarRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.avatar, 1);
    // The dividers are plain Views, so any view type with these ids fits the casts.
    viewsWithIds.put(R.id.firstDivider, 2);
    viewsWithIds.put(R.id.secondDivider, 3);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public AvatarItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: root, avatar and both dividers. A count of three would make the cast of
    // bindings[3] throw.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }

  private AvatarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AvatarView) bindings[1]
        , (View) bindings[2]
        , (View) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clearing the tag leaves the root free for setRootTag, which records this binding on the
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 is the only flag. The initial -1 already counts as pending, so a rebind is owed from
      // construction.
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
    // Each id is accepted and dropped.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Observed fields do not exist, so field changes never cause rebinding.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate; zeroing the flags makes hasPendingBindings return
      // false.
      dirtyFlags = 0;
    }
  }
}
