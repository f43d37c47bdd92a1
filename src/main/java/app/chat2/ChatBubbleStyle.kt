package app.chat2

import rtl2.whitelabel.core.sockets.models.MessageModel

/**
 * Picks style resource values from ChatBubbleStyles for one message, using the vip set when the
 * message is vip and the regular set otherwise.
 */
class ChatBubbleStyle(message: MessageModel?) {

    /**
     * A null message or a null isVip both count as not vip.
     */
    private val isVip = message?.isVip == true

    val backgroundResId: Int
        get() = if (isVip) ChatBubbleStyles.vipBackgroundRes else ChatBubbleStyles.regularBackgroundRes

    val textColorResId: Int
        get() = if (isVip) ChatBubbleStyles.vipTextRes else ChatBubbleStyles.regularTextRes

    val timeColorResId: Int
        get() = if (isVip) ChatBubbleStyles.vipTimeRes else ChatBubbleStyles.regularIconRes

    val tintResId: Int
        get() = if (isVip) ChatBubbleStyles.vipTintRes else ChatBubbleStyles.regularTimeRes

    val iconResId: Int
        get() = if (isVip) ChatBubbleStyles.vipIconRes else ChatBubbleStyles.regularTintRes
}
