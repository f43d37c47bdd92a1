/*
 * Data binding that finds the voting screen's views once and hands them to VotingPairedBinding's
 * constructor. The static table maps eight view ids to slots 1 to 8, and mapBindings fills a
 * nine-slot array whose slot 0 is the ConstraintLayout root. Each slot is cast to its view type
 * for the super call. After that only dirtyFlags changes: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it without binding anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.voting.paired.VotingPairedBottomContainer;
import rtl2.whitelabel.voting.paired.VotingPairedTopContainer;

/**
 * Binds fragment_voting: the ConstraintLayout root and the voting views.
 */
public class VotingFragmentBindingImpl extends VotingPairedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Each put pairs a view id with its slot in the bindings array; for example R.id.rv_voting
    // lands in bindings[6] and is cast to RecyclerView below. Slot 0 stays reserved for the root,
    // hence the count of 9 passed to mapBindings.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.ivBack, 1);
    viewsWithIds.put(R.id.pairedBottomContainer, 2);
    viewsWithIds.put(R.id.pairedVotingContainer, 3);
    viewsWithIds.put(R.id.pairedTopContainer, 4);
    viewsWithIds.put(R.id.progressBar, 5);
    viewsWithIds.put(R.id.rv_voting, 6);
    viewsWithIds.put(R.id.tvVotingTitle, 7);
    viewsWithIds.put(R.id.flBackground, 8);
  }

  private long dirtyFlags = -1L;

  public VotingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
  }

  private VotingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields, matching onFieldChange, which reports no
    // change; the casts must follow the slot order of the table above.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (VotingPairedBottomContainer) bindings[2]
        , (LinearLayout) bindings[3]
        , (VotingPairedTopContainer) bindings[4]
        , (ProgressBar) bindings[5]
        , (RecyclerView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (FrameLayout) bindings[8]
        , (ConstraintLayout) bindings[0]
        );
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
