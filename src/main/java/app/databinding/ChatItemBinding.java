/*
 * Base binding for one chat message row. It holds the avatar with its border and icon, the user
 * name, message and time texts, and the like, reply and report buttons with the like count. A
 * subclass maps these views and passes them to the constructor, which only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.ProfileImageView;

/**
 * Holds the views of one chat message row.
 */
public abstract class ChatItemBinding extends ViewDataBinding {

  @NonNull
  public final ProfileImageView avatar;

  @NonNull
  public final View avatarBorder;

  @NonNull
  public final ImageView avatarIcon;

  /**
   * The like button and the like count are separate TextViews.
   */
  @NonNull
  public final TextView likeButton;

  @NonNull
  public final TextView likesCount;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView replyButton;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView userName;

  /**
   * Eleven views are passed positionally. Nine of them are TextViews or plain Views, so swapping
   * two arguments compiles but fills the wrong field.
   */
  protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ProfileImageView avatar, View avatarBorder, ImageView avatarIcon, TextView likeButton, TextView likesCount, LinearLayout messageContainer, TextView messageText, TextView replyButton, TextView reportButton, TextView timeText, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarBorder = avatarBorder;
    this.avatarIcon = avatarIcon;
    this.likeButton = likeButton;
    this.likesCount = likesCount;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
    this.replyButton = replyButton;
    this.reportButton = reportButton;
    this.timeText = timeText;
    this.userName = userName;
  }
}
