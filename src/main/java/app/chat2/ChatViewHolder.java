/*
 * Binds one chat message to a list row. bindData builds a ChatBubbleStyle from the message and
 * passes it to the user name, avatar, text and time binders, then sets the bubble width and wires
 * the like, reply and report actions. Clicks are passed to a ChatActionListener. A like click also
 * updates the model's liked flag and count locally, but only when a user is logged in, and then
 * redraws the like views. update handles partial rebinds: a Boolean payload refreshes only the
 * time label, and a MessageModel payload redraws the likes and the report color.
 */
package app.chat2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.rtl2apps.loveisland.R;

import app.databinding.ChatItemBinding;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rtl2.whitelabel.core.sockets.models.MessageModel;
import rtl2.whitelabel.core.user.UserRepository;
import rtl2.whitelabel.utils.DateUtils2;
import rtl2.whitelabel.utils.DimensionUtils;
import rtl2.whitelabel.utils.GlideHelper;
import rtl2.whitelabel.utils.MentionTextUtils;
import rtl2.whitelabel.utils.ViewUtils;

import app.chat.ChatActionListener;
import app.recycler.BindingViewHolder;
import app.theme.ViewColorsKt;

class ChatViewHolder extends BindingViewHolder<ChatItemBinding, MessageModel> {

  /**
   * May be null; each click handler checks it first and does nothing without it.
   */
  private final ChatActionListener listener;

  ChatViewHolder(ChatItemBinding binding, ChatActionListener listener) {
    super(binding);
    this.listener = listener;
  }

  /**
   * Sets the container to the screen width minus 66dp in total (36 + 20 + 10). On a 1080px-wide
   * screen where 1dp is 3px, that gives 1080 - 198 = 882px. It runs on every bind, so a recycled
   * row gets the same width again.
   */
  private void adjustWidth() {
    int maxWidth =
        itemView.getResources().getDisplayMetrics().widthPixels
            - DimensionUtils.dpToPx(36)
            - DimensionUtils.dpToPx(20)
            - DimensionUtils.dpToPx(10);
    binding.messageContainer.getLayoutParams().width = maxWidth;
  }

  private void bindActions(final MessageModel model) {
    bindLikes(model);
    bindLikeClick(model);
    binding.replyButton.setOnClickListener(v -> onReplyClicked(model, v));
    updateReportVisibility(model);
  }

  private void bindLikeClick(MessageModel model) {
    binding.likeButton.setOnClickListener(v -> onLikeClicked(model, v));
  }

  private void onLikeClicked(final MessageModel model, View view) {
    if (listener != null) {
      // The listener is always told the new, inverted state. The local model and views change only
      // for a logged-in user, so a guest's count stays as it was.
      boolean like = !model.isLiked();
      listener.onLikeToggled(model.getId(), like);
      if (UserRepository.INSTANCE.isUserLoggedIn()) {
        // For example, an unliked message with 4 likes becomes liked with 5; clicking again makes
        // it unliked with 4.
        int likeNumber = like ? 1 : -1;
        model.setLiked(like);
        model.setLikes(model.getLikes() + likeNumber);
        bindLikes(model);
      }
    }
  }

  /**
   * The count view is shown only when showLikes is true. The like button's color follows isLiked
   * whether or not the count is shown.
   */
  private void bindLikes(MessageModel model) {
    boolean show = model.showLikes();
    ViewUtils.setVisibility(show ? View.VISIBLE : View.GONE, binding.likesCount);
    if (show) {
      binding.likesCount.setText(String.format(Locale.getDefault(), "%d", model.getLikes()));
      binding.likesCount.setTextColor(
          ContextCompat.getColor(itemView.getContext(), R.color.chat_item_likes_text_color));
      binding.likesCount.setBackgroundColor(
          ContextCompat.getColor(
              itemView.getContext(), R.color.background_rounded_news_type_gallery_color));
    }

    if (model.isLiked()) {
      binding.likeButton.setTextColor(
          ContextCompat.getColor(
              itemView.getContext(), R.color.background_rounded_news_type_gallery_color));
    } else {
      binding.likeButton.setTextColor(
          ContextCompat.getColor(itemView.getContext(), R.color.chat_item_actions_text_color));
    }
  }

  private void bindAvatar(final MessageModel model, ChatBubbleStyle style) {
    String avatar = model != null ? model.getAvatar() : null;
    // The style's text color is used for the avatar, its border and the icon tint, so all three
    // match.
    int textColor = style.getTextColorResId();
    // An empty avatar, or one without "http", is passed to setAvatarWithBorder as null.
    if (TextUtils.isEmpty(avatar) || !avatar.contains("http")) {
      binding.avatar.setAvatarWithBorder(null, textColor);
    } else {
      binding.avatar.setAvatarWithBorder(avatar, textColor);
    }
    ViewColorsKt.applyColor(binding.avatarBorder, textColor);
    ViewColorsKt.tintImage(binding.avatarIcon, textColor);
  }

  @Override
  public void bindData(MessageModel data) {
    // One style instance is shared by every binder, so all colors come from the same message.
    ChatBubbleStyle style = new ChatBubbleStyle(data);
    bindUserName(data, style);
    bindAvatar(data, style);
    bindText(data, style);
    bindTime(data, style);
    adjustWidth();
    bindActions(data);
  }

  private void bindUserName(MessageModel data, ChatBubbleStyle style) {
    binding.userName.setTextColor(style.getBackgroundResId());
    binding.userName.setText(data.getUserName());
  }

  private void bindText(MessageModel data, ChatBubbleStyle style) {
    String message = data.getText();
    binding.messageText.setTextColor(style.getTintResId());
    // Null or empty text hides the view. Otherwise highlightMention gets the message's isReferring
    // flag and the style's time color.
    if (!TextUtils.isEmpty(message)) {
      ViewUtils.setVisibility(View.VISIBLE, binding.messageText);
      binding.messageText.setText(
          MentionTextUtils.highlightMention(
              message, data.isReferring(), style.getTimeColorResId()));
    } else {
      ViewUtils.setVisibility(View.GONE, binding.messageText);
    }
  }

  private void bindTime(MessageModel data, ChatBubbleStyle style) {
    binding.timeText.setTextColor(style.getIconResId());
    // The label shows the time elapsed since the message's millisecond timestamp, so calling this
    // again later, as the Boolean payload does, brings it up to date.
    binding.timeText.setText(
        DateUtils2.formatTimeSince(data.getTimeInTimeUnit(TimeUnit.MILLISECONDS)));
  }

  /**
   * Clears Glide's load on the avatar view so a recycled row does not show a stale image.
   */
  public void clearAvatar() {
    GlideHelper.with(getContext()).clear(binding.avatar);
  }

  public void refreshLikes(MessageModel data) {
    bindLikes(data);
  }

  private void onReplyClicked(MessageModel model, View view) {
    if (listener != null) {
      listener.onReplyRequested(model);
    }
  }

  private void onReportClicked(MessageModel model, View view) {
    // Reported messages ignore clicks, even if a listener from an earlier bind is still attached.
    if (listener != null && !model.isReported()) {
      listener.onMessageSelected(model);
    }
  }

  private void applyActionColor(TextView view, boolean reported) {
    int color =
        reported
            ? R.color.background_rounded_news_type_gallery_color
            : R.color.chat_item_actions_text_color;
    view.setTextColor(ContextCompat.getColor(itemView.getContext(), color));
  }

  private void updateReportVisibility(MessageModel model) {
    // The report button is hidden for the logged-in user's own messages.
    boolean isOwnMessage = UserRepository.INSTANCE.getUserId().equals(model.getUid());
    if (isOwnMessage) {
      binding.reportButton.setVisibility(View.GONE);
    } else {
      binding.reportButton.setVisibility(View.VISIBLE);
      // The old listener is removed first because a recycled view keeps the previous row's
      // listener. Reported messages end up with no click listener.
      binding.reportButton.setOnClickListener(null);
      if (!model.isReported()) {
        binding.reportButton.setOnClickListener(v -> onReportClicked(model, v));
      }
      applyActionColor(binding.reportButton, model.isReported());
    }
  }

  @Override
  protected void update(Object payload) {
    // Only the payload's type matters here. The Boolean's value is ignored, and the time is
    // rebound from the held data. A MessageModel payload updates the likes and report color from
    // that payload but does not rebind the report click listener.
    if (payload instanceof Boolean) {
      bindTime(getData(), new ChatBubbleStyle(getData()));
    } else if (payload instanceof MessageModel) {
      MessageModel data = (MessageModel) payload;
      refreshLikes(data);
      applyActionColor(binding.reportButton, data.isReported());
    }
  }
}
