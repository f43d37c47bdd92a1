/*
 * Builds a ChatLayoutBinding from an inflated chat layout. mapBindings walks the view tree and
 * fills a 13-slot array: slot 0 gets the root ConstraintLayout and slots 1 to 12 get the views
 * whose ids sViewsWithIds lists. The private constructor then casts each slot into the superclass
 * fields. No layout variables or observables are handled; the only state is mDirtyFlags, locked on
 * this, which invalidateAll sets, executeBindings clears and hasPendingBindings tests.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import de.rtl2apps.loveisland.R;

import rtl2.whitelabel.modules.chat.ChatView;
import rtl2.whitelabel.modules.chat.activities.ActivitiesView;
import rtl2.whitelabel.modules.chat.checkins.CheckinsView;
import rtl2.whitelabel.view.component.ThemedImageView;

public class ChatMenuBinding extends ChatLayoutBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to a fixed slot that must be below the array size given to mapBindings, so
    // adding a thirteenth id here also means raising 13 to 14 in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topNavigation, 1);
    sViewsWithIds.put(R.id.chatMenuChat, 2);
    sViewsWithIds.put(R.id.chatMenuActivities, 3);
    sViewsWithIds.put(R.id.chatMenuActivitiesBadge, 4);
    sViewsWithIds.put(R.id.chatMenuCheckins, 5);
    sViewsWithIds.put(R.id.chatMenuCheckinsCount, 6);
    sViewsWithIds.put(R.id.chatMenuPlayPauseBtn, 7);
    sViewsWithIds.put(R.id.chatCloseCountdown, 8);
    sViewsWithIds.put(R.id.chatViewFlipper, 9);
    sViewsWithIds.put(R.id.chatView, 10);
    sViewsWithIds.put(R.id.activitiesView, 11);
    sViewsWithIds.put(R.id.checkinsView, 12);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ChatMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private ChatMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow ChatLayoutBinding's parameter order, not slot order: activitiesView comes
    // first but reads slot 11, and topNavigation comes last from slot 1. Each cast must match the
    // view's real class, or construction fails with ClassCastException.
    super(bindingComponent, root, 0, (ActivitiesView) bindings[11], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[3], (ThemedImageView) bindings[4], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6], (ThemedImageView) bindings[7], (ChatView) bindings[10], (ViewFlipper) bindings[9], (CheckinsView) bindings[12], (ConstraintLayout) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This replaces the all-ones initial flags with 0x1 and queues a rebind, so the binding
    // reports pending work until executeBindings runs.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id is accepted and ignored, so setting a variable never changes a view.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only the flags are reset; no view property is touched.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
