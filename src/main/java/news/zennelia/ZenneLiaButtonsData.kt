/*
 * Holds the state and labels of the previous and next navigation buttons. By default the previous
 * button is hidden, the next one is enabled, and both texts are read from string resources at
 * construction. equals and hashCode both use all four fields, so instances with the same states
 * and texts are equal and hash alike.
 */
package news.zennelia

import app.ext.getString as getString2
import de.rtl2apps.loveisland.R

data class ZenneLiaButtonsData(
        var prevButtonState: ButtonState? = ButtonState.HIDDEN,
        var nextButtonState: ButtonState? = ButtonState.ENABLED,
        var prevButtonText: String = getString2(R.string.power_poll_navigation_prev_button),
        var nextButtonText: String = getString2(R.string.power_poll_navigation_next_button)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ZenneLiaButtonsData

        if (prevButtonState != other.prevButtonState) return false
        if (nextButtonState != other.nextButtonState) return false
        if (prevButtonText != other.prevButtonText) return false
        if (nextButtonText != other.nextButtonText) return false

        return true
    }

    override fun hashCode(): Int {
        // Null states hash as 0, and each field is folded in with a factor of 31 in declaration
        // order. Because the fields are var, changing one changes the hash.
        var result = prevButtonState?.hashCode() ?: 0
        result = 31 * result + (nextButtonState?.hashCode() ?: 0)
        result = 31 * result + prevButtonText.hashCode()
        result = 31 * result + nextButtonText.hashCode()
        return result
    }

    enum class ButtonState {
        ENABLED,
        DISABLED,
        HIDDEN
    }
}
