/*
 * Concrete binding for the chat menu layout. mapBindings fills seven slots: the root LinearLayout
 * at 0, then the inactive text, the progress bar, the input container, the message field, the send
 * button and the chat list. The constructor casts them in that order into ChatBaseBinding's
 * parameters. A single dirty flag is the whole rebind state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.view.component.ThemedImageView;

/**
 * Binds view_chat_menu: a LinearLayout root, the message list, the input row and the inactive text.
 */
public class ChatFragmentBinding extends ChatBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.tvChatNotActive, 1);
    // The view with id initiallyHiddenView is cast to ProgressBar, so it must be one in the
    // layout.
    viewsWithIds.put(R.id.initiallyHiddenView, 2);
    viewsWithIds.put(R.id.inputContainer, 3);
    viewsWithIds.put(R.id.etMessage, 4);
    viewsWithIds.put(R.id.btnSend, 5);
    viewsWithIds.put(R.id.rvChat, 6);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public ChatFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, the root plus six ids. A smaller count makes the cast of bindings[6], the chat
    // list, throw.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }

  private ChatFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers of the static table, 1 to 6, in the superclass's parameter
    // order; changing either one means changing both.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (ProgressBar) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (AppCompatEditText) bindings[4]
        , (ThemedImageView) bindings[5]
        , (RecyclerView) bindings[6]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The tag is cleared, and setRootTag then records this binding on the root so it can be found
    // from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The field starts at -1, so the binding reports pending work from construction until
      // executeBindings.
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
    // Reports every id as accepted without storing it.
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
      // Clearing the flags is the only effect, and it ends the pending state.
      dirtyFlags = 0;
    }
  }
}
