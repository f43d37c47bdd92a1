package app.chat2

import app.theme.ChatColors
import rtl2.whitelabel.core.sockets.models.MessageModel

class ChatBubbleStyle(message: MessageModel?) : ChatColors {

    /**
     * A null message or a null isVip counts as non-VIP, so every getter then returns the regular
     * resource.
     */
    private val isVip = message?.isVip == true

    override val backgroundResId: Int
        get() = if (isVip) ChatBubbleStyles.vipBackgroundRes else ChatBubbleStyles.regularBackgroundRes

    override val textColorResId: Int
        get() = if (isVip) ChatBubbleStyles.vipTextRes else ChatBubbleStyles.regularTextRes

    override val timeColorResId: Int
        get() = if (isVip) ChatBubbleStyles.vipTimeRes else ChatBubbleStyles.regularIconRes

    override val tintResId: Int
        get() = if (isVip) ChatBubbleStyles.vipTintRes else ChatBubbleStyles.regularTimeRes

    override val iconResId: Int
        get() = if (isVip) ChatBubbleStyles.vipIconRes else ChatBubbleStyles.regularTintRes
}
