/*
 * Menu text view that can flash a ripple to draw attention to push settings. Each time it is
 * attached, it checks a shared pending flag for the PUSH_SETTINGS module. If set, it flashes and
 * clears the flag so the cue shows only once. Detaching cancels pending ripple work.
 */
package rtl2.whitelabel.modules.moremenu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import welnelin.PushSettingsDiscoveryState
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.utils.RippleFeedback

class MoreMenuTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Must be set before the view is attached, since it is only checked in onAttachedToWindow.
     */
    var module: ModuleTypes? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (module == ModuleTypes.PUSH_SETTINGS) {
            if (PushSettingsDiscoveryState.isPushSettingsPending()) {
                RippleFeedback.flashRipple(this)
                // Clearing right after the flash stops later attaches from flashing again.
                PushSettingsDiscoveryState.clearPushSettingsPending()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so no pending ripple is left once the view leaves the window.
        RippleFeedback.cancelPending()
        super.onDetachedFromWindow()
    }

}
