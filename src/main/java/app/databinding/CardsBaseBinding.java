/*
 * Base binding for the swiper screen that holds its views as final fields. These are the card
 * stack with its pager indicator, the action and back buttons in their row, the results list, the
 * title, text, footer and timer. A concrete subclass maps them from its layout and passes them up
 * in this constructor's parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.CardStackView;
import rtl2.whitelabel.view.component.TimerView;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Holds the views of the swiper screen: card stack, answer buttons, results list and timer.
 */
public abstract class CardsBaseBinding extends ViewDataBinding {

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * The stack that shows the swiper cards, each of which uses AvatarCardBinding.
   */
  @NonNull
  public final CardStackView cardStack;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ScrollingPagerIndicator pagerIndicator;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TimerView tvTimer;

  /**
   * Eleven views are passed positionally. Several share a type, such as the two Buttons and the
   * four TextViews, so swapping two arguments still compiles but binds the wrong view to a field.
   */
  protected CardsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, Button backButton, LinearLayout buttonRow, CardStackView cardStack, LinearLayout contentLayout, TextView footerText, ScrollingPagerIndicator pagerIndicator, RecyclerView rvResults, TextView titleText, TextView tvText, TimerView tvTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.buttonRow = buttonRow;
    this.cardStack = cardStack;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.pagerIndicator = pagerIndicator;
    this.rvResults = rvResults;
    this.titleText = titleText;
    this.tvText = tvText;
    this.tvTimer = tvTimer;
  }
}
