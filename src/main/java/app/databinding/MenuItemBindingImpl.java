/*
 * Binds a navigation bar item: mapBindings walks the root once and fills slots 1 to 4 with the
 * icon, label and two overlay views listed in viewsWithIds, which the constructor hands to
 * OverlayBinding, while the FrameLayout root sits in slot 0. Binding tracks only dirtyFlags,
 * because no variables or observed fields exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

/**
 * Binds view_navigation_bar_item: a FrameLayout root, the icon, the label and the two overlay views.
 */
public class MenuItemBindingImpl extends OverlayBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Each slot must match its bindings index in the constructor; firstView and secondView are
    // cast to plain View, but imageView and textView would fail their casts if swapped.
    viewsWithIds.put(R.id.imageView, 1);
    viewsWithIds.put(R.id.textView, 2);
    viewsWithIds.put(R.id.firstView, 3);
    viewsWithIds.put(R.id.secondView, 4);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final FrameLayout rootLayout;

  public MenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private MenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (View) bindings[3]
        , (View) bindings[4]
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
    // Returns true for every id without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
