/*
 * Runs a countdown. startTimer emits once per second from an Rx interval on the io scheduler,
 * computes the milliseconds left and publishes them to remainingSeconds on the main thread. The
 * countdown stops itself at zero and also stops when the ViewModel is cleared.
 */
package app.list

import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class TimerViewModel : BaseViewModel() {
    private var timerDisposable: Disposable? = null

    // Set once the countdown has ended.
    var isFinished = false

    /**
     * Remaining time in milliseconds, set to 0 once the countdown has ended
     */
    val remainingSeconds = MutableLiveData<Long>()

    private fun onTick(remaining: Long) {
        // Negative values are clamped to 0, and the subscription is disposed.
        if (remaining <= 0) {
            stopTimer()
            remainingSeconds.value = 0
        } else {
            remainingSeconds.value = remaining
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

    /**
     * Counts down from timeLeft milliseconds, publishing the remaining time every second.
     */
    fun startTimer(timeLeft: Long) {
        // Disposing any earlier subscription ensures that only one countdown ever runs.
        timerDisposable?.dispose()
        // The first tick arrives immediately. For timeLeft 2500 the ticks publish 2500, 1500 and
        // 500, then -500 is published as 0 and the timer stops.
        timerDisposable = Observable.interval(0L, 1, TimeUnit.SECONDS)
            .map { computeRemaining(timeLeft, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onTick(it) }
    }

    fun stopTimer() {
        if (timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
        }
    }

    /**
     * Converts elapsed seconds to milliseconds before subtracting them from the start value.
     */
    private fun computeRemaining(remaining: Long, elapsedSeconds: Long) = remaining - elapsedSeconds * 1000
}
