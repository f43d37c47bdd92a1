/*
 * Binds the quiz options layout with a FrameLayout root. A four-slot array holds the root and
 * three id'd views, which are cast into the parent's container, button and list fields. After that
 * the binding tracks only a dirty flag. The constructor sets it through invalidateAll, and the
 * first executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

public class QuizOptionsBindingImpl extends QuizOptionsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
  static {
    // Options list in slot 1, container in slot 2, the feedPageWhoIsWhoBtn button in slot 3. Slot
    // 0 is the root.
    viewsWithIds.put(R.id.rv_quiz_options, 1);
    viewsWithIds.put(R.id.fabContainer, 2);
    viewsWithIds.put(R.id.feedPageWhoIsWhoBtn, 3);
  }

  private long dirtyFlags = -1L;
  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  public QuizOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: root plus the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }
  private QuizOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Parameter order is container, button, list, so the slots are taken as 2, 3, 1.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.Button) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // The root FrameLayout is a different view from fabContainer, which comes from slot 2.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 0x1 and schedules the first bind pass.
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
      // True from an invalidateAll until the next executeBindings.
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
      // Clears the flag, since no view here is bound to data.
      this.dirtyFlags = 0;
    }
  }
}
