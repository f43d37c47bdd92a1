package app.chat2

import theme.DimensionDefaults

/**
 * Holds the shared regular and vip style values, each read from one DimensionDefaults instance.
 */
object ChatBubbleStyles {

    /**
     * Created on first access to any value below; each value is then cached after its first read,
     * so later changes on the holder's side would not show up.
     */
    private val styleHolder by lazy { DimensionDefaults() }

    val regularBackgroundRes by lazy { styleHolder.chatItemBackColor }

    val regularTextRes by lazy { styleHolder.chatAvatarTextColor }

    val regularIconRes by lazy { styleHolder.chatMentionTextColor }

    val regularTimeRes by lazy { styleHolder.chatMessageTextColor }

    val regularTintRes by lazy { styleHolder.chatTimeTextColor }

    val vipBackgroundRes by lazy { styleHolder.chatVipPersonColor }

    val vipTextRes by lazy { styleHolder.chatVipAvatarTextColor }

    val vipTimeRes by lazy { styleHolder.chatVipMentionTextColor }

    val vipTintRes by lazy { styleHolder.chatVipPersonTextColor }

    val vipIconRes by lazy { styleHolder.chatVipTimeColor }
}
