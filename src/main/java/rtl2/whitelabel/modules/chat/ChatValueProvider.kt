package rtl2.whitelabel.modules.chat

import theme.DimensionDefaults

/**
 * Theme value for the send button. It returns the default send button color.
 */
internal object ChatValueProvider : Function0<Int?> {
    override fun invoke(): Int? {
        return DimensionDefaults().chatSendButtonColor
    }
}
