/*
 * Compound view that shows a countdown as status text plus an amount and a unit, all inflated from
 * view_timer into this frame. setRemainingTime switches between a time-over layout and a time-left
 * layout, and applyColors recolors the same child views from color resource ids.
 */
package rtl2.whitelabel.view.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.getColor
import app.ext.hide
import app.ext.show
import app.theme.applyColorResource
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.utils.DateUtils2

class TimerView @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates into this view, so the findViewById calls below resolve children of this view.
        inflate(getContext(), R.layout.view_timer, this)
    }

    // All four arguments are color resource ids, resolved with getColor or applyColorResource, not
    // color ints.
    fun applyColors(
            @ColorRes backgroundColor: Int,
            @ColorRes valueBackColor: Int,
            @ColorRes valuesTextColor: Int,
            @ColorRes statusTextColor: Int
    ) {
        findViewById<LinearLayout>(ResourceIds.container).applyColorResource(backgroundColor)
        findViewById<AppCompatTextView>(ResourceIds.tvAmount).setTextColor(getColor(valuesTextColor))

        val statusColor = getColor(statusTextColor)
        findViewById<AppCompatTextView>(ResourceIds.tvQualifier).setTextColor(statusColor)
        findViewById<AppCompatTextView>(ResourceIds.tvStatus).setTextColor(statusColor)

        // tvAmount gets both a text color and a background color, so the value sits on its own
        // colored field.
        findViewById<AppCompatTextView>(ResourceIds.tvAmount).applyColorResource(valueBackColor)
    }

    fun setRemainingTime(remainingTime: Long) {
        val timerLayout = findViewById<LinearLayout>(ResourceIds.container)
        // The container is shown on every call, so a hidden container reappears with the first
        // value.
        timerLayout.show()

        // Only exactly 0 takes this branch, and any other value, including a negative one, goes
        // through durationLabel.
        if (remainingTime == 0L) {
            findViewById<AppCompatTextView>(ResourceIds.tvStatus).text = resources.getString(R.string.label_time_is_over)

            findViewById<AppCompatTextView>(ResourceIds.tvAmount).hide()
            findViewById<AppCompatTextView>(ResourceIds.tvQualifier).hide()

        } else {
            // first: amount, second: string resource of the unit
            val result = DateUtils2.durationLabel(remainingTime)

            findViewById<AppCompatTextView>(ResourceIds.tvStatus).text = resources.getString(R.string.label_time_left)

            // Amount and qualifier are re-shown here because an earlier call with zero hides them.
            findViewById<AppCompatTextView>(ResourceIds.tvAmount).show()
            findViewById<AppCompatTextView>(ResourceIds.tvAmount).text = result.first.toString()

            findViewById<AppCompatTextView>(ResourceIds.tvQualifier).show()
            findViewById<AppCompatTextView>(ResourceIds.tvQualifier).setText(result.second)
        }
    }
}
