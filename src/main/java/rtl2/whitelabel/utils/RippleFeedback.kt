package rtl2.whitelabel.utils

import android.graphics.drawable.RippleDrawable
import android.view.View
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object RippleFeedback : CoroutineScope {
    private var job: CompletableJob = SupervisorJob()
    /**
     * Read on every launch, so new coroutines join whichever job is current.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    fun flashRipple(view: View) {
        cancelPending()
        // A cancelled job can't start new children, so each flash cancels the previous one and
        // then gets a fresh job.
        job = SupervisorJob()
        val background = view.background
        // Other backgrounds get no feedback.
        if (background is RippleDrawable) {
            launch(context = Dispatchers.IO) {
                // Show the ripple once after a short wait, then once more
                // after a longer pause.
                delay(500)
                pressRipple(background)
                // Timing from the call: pressed at 500 ms, cleared at 800, pressed again at 2300,
                // cleared at 2600.
                delay(1500)
                pressRipple(background)
            }
        }
    }

    // Puts the ripple into the pressed state on the main thread and
    // clears that state again after a short delay.
    private suspend fun pressRipple(drawable: RippleDrawable) {
        withContext(context = Dispatchers.Main) {
            drawable.state = intArrayOf(
                android.R.attr.state_pressed,
                android.R.attr.state_enabled
            )
            withContext(context = Dispatchers.IO) {
                delay(300)
                withContext(context = Dispatchers.Main) {
                    drawable.state = intArrayOf()
                }
            }
        }
    }

    fun cancelPending() {
        job.cancel()
    }
}
