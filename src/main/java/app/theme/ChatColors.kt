/*
 * Defines the color contract for chat screens. Most property getters forward to a function in the
 * ChatColorsDefaults companion, which resolves a color resource on each read. Two properties have
 * no default and must be supplied by every implementer. The VIP getters use their own resources,
 * separate from the regular chat item colors.
 */
package app.theme

import app.ext.getColor
import de.rtl2apps.loveisland.R

/**
 * Contract for chat screens colors.
 *
 * Most attributes have a default that resolves from shared color resources.
 */
interface ChatColors {
    /**
     * An override of a getter replaces the default, and the companion function is then not called
     * for that color.
     */
    val chatBadgeColor: Int
        get() = ChatColorsDefaults.getChatBadgeColor(this)

    val chatAvatarTextColor: Int
        get() = ChatColorsDefaults.getChatAvatarTextColor(this)

    val chatItemBackColor: Int
        get() = ChatColorsDefaults.getChatItemBackColor(this)

    val chatMentionTextColor: Int
        get() = ChatColorsDefaults.getChatMentionTextColor(this)

    val chatMessageTextColor: Int
        get() = ChatColorsDefaults.getChatMessageTextColor(this)

    val chatTimeTextColor: Int
        get() = ChatColorsDefaults.getChatTimeTextColor(this)

    val chatVipTimeColor: Int
        get() = ChatColorsDefaults.getChatVipTimeColor(this)

    val chatVipAvatarTextColor: Int
        get() = ChatColorsDefaults.getChatVipAvatarTextColor(this)

    val chatVipPersonColor: Int
        get() = ChatColorsDefaults.getChatVipPersonColor(this)

    val chatVipMentionTextColor: Int
        get() = ChatColorsDefaults.getChatVipMentionTextColor(this)

    val chatVipPersonTextColor: Int
        get() = ChatColorsDefaults.getChatVipPersonTextColor(this)

    /**
     * primaryTextColor and secondaryTextColor are abstract, with no companion function behind
     * them.
     */
    val primaryTextColor: Int
    val secondaryTextColor: Int

    /**
     * The play/pause and send button defaults both come from chat_activity_ color resources, not
     * chat_item_ ones.
     */
    val chatPlayPauseButtonColor: Int
        get() = ChatColorsDefaults.getChatPlayPauseButtonColor(this)

    val chatSendButtonColor: Int
        get() = ChatColorsDefaults.getChatSendButtonColor(this)

    /**
     * Each function ignores its styles argument and resolves one color resource per call.
     */
    companion object ChatColorsDefaults {
        fun getChatBadgeColor(styles: ChatColors): Int = getColor(R.color.chat_activity_badge_color)

        fun getChatAvatarTextColor(styles: ChatColors): Int = getColor(R.color.chat_item_avatar_text_color)

        fun getChatItemBackColor(styles: ChatColors): Int = getColor(R.color.chat_item_back_color)

        fun getChatMentionTextColor(styles: ChatColors): Int = getColor(R.color.chat_item_mention_text_color)

        fun getChatMessageTextColor(styles: ChatColors): Int = getColor(R.color.chat_item_message_text_color)

        fun getChatTimeTextColor(styles: ChatColors): Int = getColor(R.color.chat_item_time_text_color)

        fun getChatVipAvatarTextColor(styles: ChatColors): Int = getColor(R.color.chat_vip_avatar_text_color)

        fun getChatVipPersonColor(styles: ChatColors): Int = getColor(R.color.chat_vip_person_color)

        fun getChatVipMentionTextColor(styles: ChatColors): Int = getColor(R.color.chat_vip_person_mention_text_color)

        fun getChatVipPersonTextColor(styles: ChatColors): Int = getColor(R.color.chat_vip_person_text_color)

        fun getChatVipTimeColor(styles: ChatColors): Int = getColor(R.color.chat_vip_person_time_color)

        fun getChatPlayPauseButtonColor(styles: ChatColors): Int = getColor(R.color.chat_activity_play_pause_button_color)

        fun getChatSendButtonColor(styles: ChatColors): Int = getColor(R.color.chat_activity_send_button_color)
    }
}
