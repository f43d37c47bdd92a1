/*
 * Binds a consent layout with a LinearLayout root into the fields of ConsentBindingBase: a
 * DocumentsWebView and two buttons. The view array has four slots, the root plus three ids. Its
 * views are cast into the parent's accept, reject and web view fields. After construction the
 * binding holds only a dirty flag, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

public class PlaybackManager extends ConsentBindingBase {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
  static {
    // webView in slot 1, agree_button in slot 2, reject_button in slot 3. Slot 0 stays the root.
    viewsWithIds.put(R.id.webView, 1);
    viewsWithIds.put(R.id.agree_button, 2);
    viewsWithIds.put(R.id.reject_button, 3);
  }

  private long dirtyFlags = -1L;
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public PlaybackManager(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: root plus the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }
  private PlaybackManager(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2, agree_button, fills acceptButton, slot 3 fills rejectButton and slot 1 the web view.
    // This follows the parent's parameter order.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        , (rtl2.whitelabel.modules.user.DocumentsWebView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag on the root once it has been taken from slot 0.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the flag at 0x1 and requests a bind pass, so hasPendingBindings reports true until
    // that pass runs.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
      // Clears the flag, since no view here is driven by data.
      this.dirtyFlags = 0;
    }
  }
}
