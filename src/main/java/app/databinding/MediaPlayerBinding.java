/*
 * Builds a PlayerControlsBinding from an inflated player layout. mapBindings fills a 14-slot array
 * with the root at slot 0 and the thirteen views named in sViewsWithIds at slots 1 to 13. The
 * private constructor casts each slot into the superclass fields, including the root. The class
 * keeps no view fields of its own; its only state is mDirtyFlags, locked on this, set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import de.rtl2apps.loveisland.R;

import rtl2.whitelabel.media.player.exo.StateFullExoTimeBar;

public class MediaPlayerBinding extends PlayerControlsBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers chosen here must match the indexes cast in the constructor, and the largest,
    // 13, must stay below the size passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.playerHeader, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.sb_volume_seekbar, 3);
    sViewsWithIds.put(R.id.mediaPlayerShareIcon, 4);
    sViewsWithIds.put(R.id.tv_date_time, 5);
    sViewsWithIds.put(R.id.tv_title, 6);
    sViewsWithIds.put(R.id.part_indicators, 7);
    sViewsWithIds.put(R.id.bottom_controls, 8);
    sViewsWithIds.put(R.id.exo_play, 9);
    sViewsWithIds.put(R.id.exo_pause, 10);
    sViewsWithIds.put(R.id.exo_position, 11);
    sViewsWithIds.put(R.id.exo_progress, 12);
    sViewsWithIds.put(R.id.exo_duration, 13);
  }

  public MediaPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private MediaPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order and parameter order differ: bottomControls is passed first from slot 8, and
    // rootLayout eighth from slot 0. Names change too, e.g. mediaPlayerShareIcon lands in
    // shareIcon and sb_volume_seekbar in volumeSeekBar.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[8], (AppCompatTextView) bindings[13], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[9], (AppCompatTextView) bindings[11], (StateFullExoTimeBar) bindings[12], (AppCompatImageView) bindings[2], (ConstraintLayout) bindings[0], (ImageView) bindings[4], (LinearLayout) bindings[7], (LinearLayout) bindings[1], (AppCompatSeekBar) bindings[3], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6]);
    // rootLayout is PlayerControlsBinding's public field, already set from slot 0 by the super
    // call, so this class needs no copy of its own.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the flags at 0x1 with a rebind queued.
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
    // Any id is accepted and ignored; the result is always true.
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
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
