/*
 * Builds the news header binding around a FrameLayout root. Seven id'd views plus the root fill an
 * eight-slot array, and each slot is cast and passed to the parent's fields. Nothing is bound from
 * data. The dirty flag is set by invalidateAll during construction and cleared by the first
 * executeBindings, which is the whole of the binding's life cycle.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

public class NewsHeaderItemBindingImpl extends NewsHeaderItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Slot numbers start at 1 because mapBindings puts the root in slot 0.
   */
  @Nullable
  private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
  static {
    viewsWithIds.put(R.id.ivAuthor, 1);
    viewsWithIds.put(R.id.tvAuthorName, 2);
    viewsWithIds.put(R.id.ivTriangle, 3);
    viewsWithIds.put(R.id.tvIslanderName, 4);
    viewsWithIds.put(R.id.tvDate, 5);
    viewsWithIds.put(R.id.tvNewsType, 6);
    viewsWithIds.put(R.id.tvAnswer, 7);
  }

  /**
   * Overwritten with 0x1 by invalidateAll inside the constructor.
   */
  private long dirtyFlags = -1L;
  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  public NewsHeaderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 = root slot 0 plus ids in slots 1 to 7. An id whose slot reached 8 would not fit this
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
  }
  private NewsHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are picked to match parameter types: slot 3 (ivTriangle) is the ThemedImageView, slot
    // 7 (tvAnswer) is answerText, and slots 4 and 6 are the themed texts.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (rtl2.whitelabel.view.component.ThemedImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (rtl2.whitelabel.view.component.ThemedTextView) bindings[4]
        , (rtl2.whitelabel.view.component.ThemedTextView) bindings[6]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Tags the root with this binding so it can be found from the view later.
    setRootTag(root);
    // Marks the binding dirty and asks the framework to run executeBindings on a later pass.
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
      // Stays true until executeBindings has run once after the last invalidateAll.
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
    // Only resets the flag, since no view here is driven by a variable.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
