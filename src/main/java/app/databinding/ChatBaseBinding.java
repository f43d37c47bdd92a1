package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rtl2.whitelabel.view.component.ThemedImageView;

/**
 * Holds the chat screen views: the "chat not active" text, a progress bar that starts hidden, the
 * message list and the input row with its text input and a themed image view named btnSend.
 */
public abstract class ChatBaseBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView tvChatNotActive;

  @NonNull
  public final ProgressBar initiallyHiddenView;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final AppCompatEditText etMessage;

  @NonNull
  public final ThemedImageView btnSend;

  @NonNull
  public final RecyclerView rvChat;

  protected ChatBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvChatNotActive, ProgressBar initiallyHiddenView, ConstraintLayout inputContainer,
      AppCompatEditText etMessage, ThemedImageView btnSend, RecyclerView rvChat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvChatNotActive = tvChatNotActive;
    this.initiallyHiddenView = initiallyHiddenView;
    this.inputContainer = inputContainer;
    this.etMessage = etMessage;
    this.btnSend = btnSend;
    this.rvChat = rvChat;
  }
}
