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
 * Holds the chat screen views: title, progress bar, message list, text input and a themed image
 * view named sendButton. rootLayout is public here, so subclasses pass the root through this
 * constructor.
 */
public abstract class ChatBaseBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatEditText messageInput;

  @NonNull
  public final ThemedImageView sendButton;

  @NonNull
  public final RecyclerView messagesList;

  protected ChatBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, ProgressBar progressBar, ConstraintLayout rootLayout,
      AppCompatEditText messageInput, ThemedImageView sendButton, RecyclerView messagesList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.messageInput = messageInput;
    this.sendButton = sendButton;
    this.messagesList = messagesList;
  }
}
