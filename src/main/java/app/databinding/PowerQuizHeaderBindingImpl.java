/*
 * Binds a quiz header whose layout includes a subtitle layout with its own binding. mapBindings
 * fills four slots, with the subtitle binding in slot 1. The included binding is watched as local
 * field 0. Its changes set bit 0x1, while invalidateAll uses 0x2. Invalidation, pending checks,
 * lifecycle owner and bind passes are each passed on to the child, so both stay in step.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

public class PowerQuizHeaderBindingImpl extends PowerQuizHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    // 4 is the size of the bindings array, the same count passed to mapBindings below.
    includedLayouts = new ViewDataBinding.IncludedLayouts(4);
    // Under the root (index 0) the include tag view_power_quiz_subtitle is inflated with that
    // layout and its binding is put in slot 1.
    includedLayouts.setIncludes(0, 
        new String[] {"view_power_quiz_subtitle"},
        new int[] {1},
        new int[] {R.layout.view_power_quiz_subtitle});
    viewsWithIds = new android.util.SparseIntArray();
    // Headline and body text take slots 2 and 3, after the include's slot 1.
    viewsWithIds.put(R.id.tv_headline, 2);
    viewsWithIds.put(R.id.tv_text, 3);
  }

  private long dirtyFlags = -1L;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public PowerQuizHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }
  private PowerQuizHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 because the subtitle binding is observed as local field 0 (see
    // onFieldChange).
    super(bindingComponent, root, 1
        , (TripleTextBinding) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Links the child binding to this one as its container.
    setContainedBinding(this.subtitleBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x2, kept apart from bit 0x1, which onSubtitleChanged uses. executeBindings
        // clears both at once.
        dirtyFlags = 0x2L;
    }
    // The child is invalidated too, so a full refresh also redraws the subtitle.
    subtitleBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Still reports pending work when this flag is 0 but the child has an unrun change.
    if (subtitleBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so the included layout observes the same lifecycle.
    subtitleBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the subtitle binding. Any other id is ignored and returns false.
        return onSubtitleChanged((TripleTextBinding) object, fieldId);
    }
    return false;
  }
  private boolean onSubtitleChanged(TripleTextBinding Subtitle, int fieldId) {
    switch (fieldId) {
      // field id 0 stands for a change of all fields
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // Runs the child's pending bind after clearing this flag. Without it the subtitle would only
    // bind on its own schedule.
    executeBindingsOn(subtitleBinding);
  }
}
