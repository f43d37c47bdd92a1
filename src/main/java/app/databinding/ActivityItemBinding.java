/*
 * Concrete binding for the chat activity row layout. mapBindings collects the root and the five
 * id'd views into an array by the slots set up in the static block, and the constructor casts them
 * into the base fields. The binding has no variables, so its rebind cycle only sets and clears one
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.view.component.ProfileImageView;

/**
 * Binds rv_item_activities: a LinearLayout root, the avatar, the texts and the share icon.
 */
public class ActivityItemBinding extends ActivityItemBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Each value is the view's slot in the array mapBindings returns; slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.authorText, 1);
    viewsWithIds.put(R.id.ivActivitiesAvatar, 2);
    viewsWithIds.put(R.id.messageText, 3);
    viewsWithIds.put(R.id.shareIcon, 4);
    viewsWithIds.put(R.id.timeText, 5);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public ActivityItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids. A count of five would make the cast of bindings[5]
    // throw.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
  }

  private ActivityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ProfileImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's tag is cleared, and setRootTag then attaches this binding to the root so it can
    // be looked up from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 is the only flag. The field starts at -1, so a pending binding is reported even
      // before this runs.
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
    // Stores nothing for any id, since this binding has no variables to hold.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind; clearing the flags makes hasPendingBindings false until the next
      // invalidateAll.
      dirtyFlags = 0;
    }
  }
}
