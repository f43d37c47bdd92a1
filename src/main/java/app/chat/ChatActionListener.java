package app.chat;

import rtl2.whitelabel.core.sockets.models.MessageModel;

public interface ChatActionListener {
    void onMessageSelected(MessageModel message);

    /**
     * The current input text and its visibility are reported together in one call.
     */
    void onInputChanged(String text, boolean visible);

    void onCommentSubmitted(String text);

    void onMessageDeleted(MessageModel message);

}
