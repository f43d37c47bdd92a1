package app.chat;

import rtl2.whitelabel.core.sockets.models.MessageModel;

public interface ChatActionListener {
    void onMessageSelected(MessageModel message);

    /**
     * The message id and the new like state are reported together in one call.
     */
    void onLikeToggled(String messageId, boolean like);

    void onLinkedMessageClicked(String messageId);

    void onReplyRequested(MessageModel message);

}
