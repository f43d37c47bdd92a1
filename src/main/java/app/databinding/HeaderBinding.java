/*
 * Binds the header layout. The static table gives the eight children slots 1 to 8, and mapBindings
 * fills a nine-slot array from the inflated tree. The constructor passes the children to
 * HeaderBaseBinding in table order and keeps the RelativeLayout root from slot 0 privately. A
 * dirty flag, set by invalidateAll and cleared by executeBindings, is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.view.component.ProfileImageView;

/**
 * Binds view_custom_header: a RelativeLayout root and the header views.
 */
public class HeaderBinding extends HeaderBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Slot numbers follow the constructor's argument order; slot 0 is kept for the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.back, 1);
    viewsWithIds.put(R.id.leftBurger, 2);
    viewsWithIds.put(R.id.logo, 3);
    viewsWithIds.put(R.id.profile, 4);
    viewsWithIds.put(R.id.rightBurger, 5);
    viewsWithIds.put(R.id.rightButton, 6);
    viewsWithIds.put(R.id.sponsorImage, 7);
    viewsWithIds.put(R.id.title, 8);
  }

  /**
   * Starts as -1L, so the binding is pending until invalidateAll narrows the flag to 0x1L.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final RelativeLayout rootLayout;

  public HeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots: the root plus eight children. The count must exceed the highest slot number by one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
  }

  private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 to 8 go to the superclass in its parameter order. For example, slot 4 becomes
    // profile and must hold a ProfileImageView, or the cast throws.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ProfileImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (TextView) bindings[8]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // The root's layout tag is cleared. setRootTag then stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // Only schedules a rebind; executeBindings later resets the flag.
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
    // Every id yields true, but no variable is kept.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields means nothing is ever observed.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Marks the binding clean without writing to any view.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
