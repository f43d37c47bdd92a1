/*
 * Holds final references to twelve views of one layout: five AppCompatTextViews, two
 * ThemedImageViews, a ViewFlipper, a ConstraintLayout, and one each of ChatView, ActivitiesView
 * and CheckinsView. It does no lookup or binding itself. A subclass such as ChatMenuBinding finds
 * the views and passes them to the constructor, after which the fields never change.
 */
package app.databinding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.modules.chat.ChatView;
import rtl2.whitelabel.modules.chat.activities.ActivitiesView;
import rtl2.whitelabel.modules.chat.checkins.CheckinsView;
import rtl2.whitelabel.view.component.ThemedImageView;

public abstract class ChatLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ActivitiesView activitiesView;

  @NonNull
  public final AppCompatTextView chatCloseCountdown;

  @NonNull
  public final AppCompatTextView chatMenuActivities;

  @NonNull
  public final ThemedImageView chatMenuActivitiesBadge;

  @NonNull
  public final AppCompatTextView chatMenuChat;

  @NonNull
  public final AppCompatTextView chatMenuCheckins;

  @NonNull
  public final AppCompatTextView chatMenuCheckinsCount;

  @NonNull
  public final ThemedImageView chatMenuPlayPauseBtn;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final ViewFlipper chatViewFlipper;

  @NonNull
  public final CheckinsView checkinsView;

  @NonNull
  public final ConstraintLayout topNavigation;

  /**
   * Each argument is copied into the field of the same name, so callers must pass views in exactly
   * this parameter order. Several parameters share the AppCompatTextView type, so swapping two of
   * them would compile and silently wire the wrong views. _localFieldCount goes to ViewDataBinding
   * and sets how many observable slots it reserves.
   */
  protected ChatLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActivitiesView activitiesView, AppCompatTextView chatCloseCountdown,
      AppCompatTextView chatMenuActivities, ThemedImageView chatMenuActivitiesBadge,
      AppCompatTextView chatMenuChat, AppCompatTextView chatMenuCheckins,
      AppCompatTextView chatMenuCheckinsCount, ThemedImageView chatMenuPlayPauseBtn,
      ChatView chatView, ViewFlipper chatViewFlipper, CheckinsView checkinsView,
      ConstraintLayout topNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitiesView = activitiesView;
    this.chatCloseCountdown = chatCloseCountdown;
    this.chatMenuActivities = chatMenuActivities;
    this.chatMenuActivitiesBadge = chatMenuActivitiesBadge;
    this.chatMenuChat = chatMenuChat;
    this.chatMenuCheckins = chatMenuCheckins;
    this.chatMenuCheckinsCount = chatMenuCheckinsCount;
    this.chatMenuPlayPauseBtn = chatMenuPlayPauseBtn;
    this.chatView = chatView;
    this.chatViewFlipper = chatViewFlipper;
    this.checkinsView = checkinsView;
    this.topNavigation = topNavigation;
  }
}
