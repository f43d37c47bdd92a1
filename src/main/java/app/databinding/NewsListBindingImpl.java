/*
 * Binds the news list screen: mapBindings places the FrameLayout root at slot 0 and the empty
 * icon, button container, RecyclerView and refresh layout at slots 1 to 4, which the constructor
 * passes to FeedBaseBinding. No variables or observed fields exist, so binding only sets
 * dirtyFlags in invalidateAll and clears it in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rtl2apps.loveisland.R;

/**
 * Binds fragment_news: a FrameLayout root, the news list with its refresh layout, the empty icon and
 * the button container.
 */
public class NewsListBindingImpl extends FeedBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Each slot must match the bindings index cast in the constructor; an out-of-line slot would
    // hand a view to the wrong field or make its cast fail.
    viewsWithIds.put(R.id.emptyIcon, 1);
    viewsWithIds.put(R.id.fabContainer, 2);
    viewsWithIds.put(R.id.rvNews, 3);
    viewsWithIds.put(R.id.swipeRefreshLayout, 4);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final FrameLayout rootLayout;

  public NewsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus four ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private NewsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (FrameLayout) bindings[2]
        , (RecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[4]
        );
    // Slot 0 holds the inflated root itself.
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
    // Returns true for every id and stores nothing.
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
