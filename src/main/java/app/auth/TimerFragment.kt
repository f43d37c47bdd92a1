/*
 * An abstract fragment that shows a countdown in a TimerView to the time given by getTimeText. It
 * is driven by a TimerViewModel that is created in onCreate. startCountdown must be called after
 * onCreate; otherwise timerSource is null and nothing happens. It computes the remaining
 * milliseconds, shows the view, subscribes to remainingSeconds and starts the timer. Each emitted
 * value updates the view until 0 arrives. onTimerFinished then marks the source finished and calls
 * the subclass hook onCountdownFinished. The timer is stopped in onDestroy.
 */
package app.auth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ext.getNetworkClient
import app.list.TimerViewModel
import app.util.Logger
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.view.component.TimerView

 abstract class TimerFragment : BaseNavigationFragment() {

     protected abstract fun getTimeText(): String?
     protected abstract fun getTimerView(): TimerView?
     protected abstract fun createTimerSource(): TimerViewModel?
     protected abstract fun onCountdownFinished()

     private var timerSource: TimerViewModel? = null

     /**
      * A value of 0 ends the countdown, null is ignored, and every other value is passed straight
      * to the view.
      */
     private fun onTimerTick(l: Long?) {
        when (l) {
            0L -> onTimerFinished()
            null -> Unit
            else -> getTimerView()?.setRemainingTime(l)
        }
    }

    private fun onTimerFinished() {
        timerSource?.isFinished = true
        getTimerView()?.setRemainingTime(0)
        onCountdownFinished()
    }

     protected fun startCountdown() {
        val timeText = getTimeText()
        val timerView = getTimerView()
        // Returns silently when the subclass supplies no view or createTimerSource returned null.
        if (timerView == null || timerSource == null) return
        when {
            timeText == null -> timerView.visibility = View.GONE
            DateUtils2.isInFuture(timeText) -> {
                // For a target 60 000 ms after now, remainingTime is 60000; if parsing throws, the
                // error is logged and 0 is used.
                var remainingTime: Long = try {
                    DateUtils2.parseDateTime2(timeText).millis - System.currentTimeMillis()
                } catch (t: Throwable) {
                    Logger.logError("Wrong time format: $timeText")
                    0L
                }
                timerView.visibility = View.VISIBLE
                timerView.setRemainingTime(remainingTime)
                // Clearing earlier observers keeps repeated startCountdown calls from delivering
                // each tick more than once.
                timerSource?.remainingSeconds?.removeObservers(this)
                timerSource?.remainingSeconds?.observe(this, Observer {
                    onTimerTick(it)
                })
                timerSource?.startTimer(remainingTime)
            }
            else -> {
                timerView.visibility = View.VISIBLE
                onTimerFinished()
            }
        }
    }

    override fun onThemeSwitched() {
        super.onThemeSwitched()
        ImageLoader.setBackgroundFromResource(view, getNetworkClient().backgroundResId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHeaderToolbarVisible(false)
        setHeaderVisible(true)
        setHeaderBackButtonVisible(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timerSource = createTimerSource()
    }

    override fun onDestroy() {
        timerSource?.stopTimer()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the background as soon as the view exists, because onThemeSwitched reads view.
        onThemeSwitched()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
