/*
 * Adapter item that holds one MessageModel. create inflates rv_item_chat without attaching it to
 * the parent and returns a ChatViewHolder that shares the listener given at construction.
 */
package app.chat2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.rtl2apps.loveisland.R;

import app.databinding.ChatItemBinding;

import rtl2.whitelabel.core.sockets.models.MessageModel;

import app.chat.ChatActionListener;

import app.recycler.AdapterItem;
import app.recycler.BindingViewHolder;

public class ChatViewHolderFactory extends AdapterItem<MessageModel> {

  private final ChatActionListener listener;

  public ChatViewHolderFactory(MessageModel data, ChatActionListener chatListener) {
    super(data);
    this.listener = chatListener;
  }

  @Override
  public BindingViewHolder create(ViewGroup parent, LayoutInflater inflater) {
    ChatItemBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.rv_item_chat, parent, false);
    return new ChatViewHolder(binding, listener);
  }
}
