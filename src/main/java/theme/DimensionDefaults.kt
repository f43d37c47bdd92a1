/*
 * Acts as the ChatColors set for the chat screen. The two text colours reuse other ChatColors
 * properties that are not overridden here, so they take the interface's values for those. Every
 * remaining colour forwards to the interface's defaults.
 */
package theme

import app.theme.ChatColors

class DimensionDefaults : ChatColors {
    /**
     * Follows chatBadgeColor, so changing the badge colour also changes the primary text colour.
     */
    override val primaryTextColor: Int
        get() = chatBadgeColor
    /**
     * Follows chatPlayPauseButtonColor in the same way.
     */
    override val secondaryTextColor: Int
        get() = chatPlayPauseButtonColor
    /**
     * From here down, each getter returns the ChatColors default unchanged.
     */
    override val chatItemBackColor: Int
        get() = super.chatItemBackColor
    override val chatAvatarTextColor: Int
        get() = super.chatAvatarTextColor
    override val chatMentionTextColor: Int
        get() = super.chatMentionTextColor
    override val chatMessageTextColor: Int
        get() = super.chatMessageTextColor
    override val chatTimeTextColor: Int
        get() = super.chatTimeTextColor
    override val chatVipPersonColor: Int
        get() = super.chatVipPersonColor
    override val chatVipAvatarTextColor: Int
        get() = super.chatVipAvatarTextColor
    override val chatVipMentionTextColor: Int
        get() = super.chatVipMentionTextColor
    override val chatVipPersonTextColor: Int
        get() = super.chatVipPersonTextColor
    override val chatVipTimeColor: Int
        get() = super.chatVipTimeColor
    override val chatSendButtonColor: Int
        get() = super.chatSendButtonColor
}
