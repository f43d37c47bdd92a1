/*
 * Binds a layout with a FrameLayout root and eleven views found by ID, handing them to
 * CardsBaseBinding, whose constructor receives them in slot order. mapBindings fills a twelve-slot
 * array, and the private constructor casts slots 1 to 11 to their widget types and passes them up,
 * then keeps the root, tags it with this binding and marks it dirty. No variables exist, so the
 * rebind that follows only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.CardStackView;
import de.rtl2apps.loveisland.R;
import rtl2.whitelabel.view.component.TimerView;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Binds fragment_swiper: a FrameLayout root and the swiper views.
 */
public class QuizScreenBinding extends CardsBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // IDs are registered in slot order from 1 to 11; for example, cardStack goes to slot 4 and is
    // later cast to CardStackView.
    viewsWithIds.put(R.id.actionButton, 1);
    viewsWithIds.put(R.id.backButton, 2);
    viewsWithIds.put(R.id.buttonRow, 3);
    viewsWithIds.put(R.id.cardStack, 4);
    viewsWithIds.put(R.id.contentLayout, 5);
    viewsWithIds.put(R.id.footerText, 6);
    viewsWithIds.put(R.id.pagerIndicator, 7);
    viewsWithIds.put(R.id.rvResults, 8);
    viewsWithIds.put(R.id.titleText, 9);
    viewsWithIds.put(R.id.tvText, 10);
    viewsWithIds.put(R.id.tvTimer, 11);
  }

  private long dirtyFlags = -1L;
  @NonNull
  private final FrameLayout rootLayout;

  public QuizScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots: the root at 0 plus the eleven registered IDs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
  }

  private QuizScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must match the slot numbers in the static block; moving an ID to another slot
    // without changing its cast here throws ClassCastException or, if both types agree, passes the
    // wrong view up.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (Button) bindings[2]
        , (LinearLayout) bindings[3]
        , (CardStackView) bindings[4]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[6]
        , (ScrollingPagerIndicator) bindings[7]
        , (RecyclerView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TimerView) bindings[11]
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
