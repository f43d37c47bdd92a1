/*
 * Binds a layout with a FrameLayout root and three views found by ID, which PlayerBinding exposes
 * as adsOverlay, adsPlayer and secondPlayer. The private constructor casts the mapped slots,
 * passes them up, keeps the root and tags it with this binding; with no variables, a rebind only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import de.rtl2apps.loveisland.R;

/**
 * Binds fragment_media_player: a FrameLayout root, the player view and the ad views.
 */
public class PlayerAdsBinding extends PlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Each ID names its slot in the bindings array (adsOverlay 1, adsPlayer 2, secondPlayer 3);
    // slot 0 is the root, so mapBindings gets size 4.
    viewsWithIds.put(R.id.adsOverlay, 1);
    viewsWithIds.put(R.id.adsPlayer, 2);
    viewsWithIds.put(R.id.secondPlayer, 3);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final FrameLayout rootLayout;

  public PlayerAdsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }

  private PlayerAdsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 must be a PlayerView or the cast throws ClassCastException; a slot whose ID the
    // layout lacks stays null.
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (View) bindings[2]
        , (PlayerView) bindings[3]
        );
    this.rootLayout = (FrameLayout) bindings[0];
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
