/*
 * Builds the chat row binding once, at construction. The static table gives each child view a slot
 * number, and mapBindings fills an array of those slots from the inflated tree. The private
 * constructor then hands slots 1 to 11 to the ChatItemBinding fields and keeps slot 0 as the root.
 * The dirty flag is the only mutable state: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it. No variables or expressions are evaluated.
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
 * Binds rv_item_chat: a LinearLayout root and the views of one chat message.
 */
public class ChatMessageBindingImpl extends ChatItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Each value is an index into the array that mapBindings returns. Index 0 is reserved for the
    // root, so the eleven ids take 1 to 11.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.avatar, 1);
    viewsWithIds.put(R.id.avatarBorder, 2);
    viewsWithIds.put(R.id.avatarIcon, 3);
    viewsWithIds.put(R.id.likeButton, 4);
    viewsWithIds.put(R.id.likesCount, 5);
    viewsWithIds.put(R.id.messageContainer, 6);
    viewsWithIds.put(R.id.messageText, 7);
    viewsWithIds.put(R.id.replyButton, 8);
    viewsWithIds.put(R.id.reportButton, 9);
    viewsWithIds.put(R.id.timeText, 10);
    viewsWithIds.put(R.id.userName, 11);
  }

  /**
   * Starts as -1L, with all 64 bits set, so the binding reads as pending until the constructor's
   * invalidateAll narrows it to 0x1L.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public ChatMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 12 is the slot count: the root at 0 plus the 11 ids above. Any added id needs a table
    // entry and a count that stays one above the highest slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
  }

  private ChatMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observable local fields, which is why onFieldChange can ignore every
    // call. Each cast must match the real view type in the layout, or construction throws
    // ClassCastException.
    super(bindingComponent, root, 0
        , (ProfileImageView) bindings[1]
        , (View) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clearing the root's tag drops its layout marker. setRootTag then stores this binding on the
    // root view so it can be looked up from that view.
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
    // Reports success for any id but stores nothing, since this binding has no variable fields to
    // assign.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is ever registered for observation, so no change can mark the
    // binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
