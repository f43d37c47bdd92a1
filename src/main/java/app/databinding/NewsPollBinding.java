/*
 * Binds the swing-o-meter screen: mapBindings places the LinearLayout root at slot 0 and the six
 * views with ids at slots 1 to 6, and the constructor casts those and passes them to
 * NewsPollBaseBinding. With no variables or observed fields, binding only sets dirtyFlags in
 * invalidateAll and clears it in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.modules.news.swingometer.SwingOMeterView;
import rtl2.whitelabel.view.component.AvatarView;
import rtl2.whitelabel.view.component.TimerView;

/**
 * Binds fragment_swing_o_meter: a LinearLayout root and the swing-o-meter views.
 */
public class NewsPollBinding extends NewsPollBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Slots must match the indices cast in the constructor; leftAvatar at 1 and rightAvatar at 4
    // share a type, so swapping them here raises no error and just exchanges the two fields.
    viewsWithIds.put(R.id.leftAvatar, 1);
    viewsWithIds.put(R.id.questionText, 2);
    viewsWithIds.put(R.id.remainingTimer, 3);
    viewsWithIds.put(R.id.rightAvatar, 4);
    viewsWithIds.put(R.id.swingOMeter, 5);
    viewsWithIds.put(R.id.swingOMeterImage, 6);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public NewsPollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }

  private NewsPollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AvatarView) bindings[1]
        , (TextView) bindings[2]
        , (TimerView) bindings[3]
        , (AvatarView) bindings[4]
        , (SwingOMeterView) bindings[5]
        , (ImageView) bindings[6]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets dirtyFlags to 1 and schedules a rebind, so hasPendingBindings is true until
    // executeBindings runs.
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
    // Stores nothing and returns true for any id.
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
