/*
 * Binds the web view screen. The static table assigns slots 1 to 8 to the child views, mapBindings
 * fills a 9-slot array from the inflated tree, and the private constructor passes every slot to
 * ContentWebViewBinding. The root, slot 0, becomes the public coordinatorLayout field, so no
 * private root field is kept. The dirty flag is the only state: invalidateAll sets it, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.common.views.HeaderWebView;
import rtl2.whitelabel.common.views.HeaderWebViewControls;
import rtl2.whitelabel.view.component.NestedWebView;

/**
 * Binds fragment_webview: the CoordinatorLayout root and the web view screen's views.
 */
public class ContentWebViewBindingImpl extends ContentWebViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Slot 0 is left for the root; the eight child ids take 1 to 8 in this table.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.appbar, 1);
    viewsWithIds.put(R.id.clToolbarWebview, 2);
    viewsWithIds.put(R.id.customWebContainer, 3);
    viewsWithIds.put(R.id.nestedWebViewHeader, 4);
    viewsWithIds.put(R.id.privacyCenterButton, 5);
    viewsWithIds.put(R.id.privacyCenterContainer, 6);
    viewsWithIds.put(R.id.webViewControls, 7);
    viewsWithIds.put(R.id.wvContent, 8);
  }

  /**
   * Begins at -1L so hasPendingBindings is true before the constructor's invalidateAll sets it to
   * 0x1L.
   */
  private long dirtyFlags = -1L;

  public ContentWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots is the root plus 8 ids. The count must stay one above the highest slot number in the
    // table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
  }

  private ContentWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, is passed as the third argument, coordinatorLayout. That is why the root
    // is reachable through that public field.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (FrameLayout) bindings[3]
        , (HeaderWebView) bindings[4]
        , (AppCompatButton) bindings[5]
        , (FrameLayout) bindings[6]
        , (HeaderWebViewControls) bindings[7]
        , (NestedWebView) bindings[8]
        );
    // The root is reached through the inherited field, because it was handed to the superclass
    // rather than kept locally. Its tag is cleared, and then setRootTag maps the view back to this
    // binding.
    this.coordinatorLayout.setTag(null);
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
    // Returns true for any id without storing a value; there are no variable fields here.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields exist (local field count 0), so every notification is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so executing only marks the binding clean; hasPendingBindings then
    // returns false.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
