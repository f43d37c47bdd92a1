package rtl2.whitelabel.modules.chat

import theme.DimensionDefaults

/**
 * Theme value for the send button. It returns the default line height, which may be null.
 */
internal object ChatValueProvider : Function0<Int?> {
    override fun invoke(): Int? {
        return DimensionDefaults().getLineHeight()
    }
}
