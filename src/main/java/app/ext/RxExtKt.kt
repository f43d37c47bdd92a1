/*
 * RxJava helpers: disposal that skips subscriptions already disposed, and a scheduler pair for
 * background work with main-thread delivery.
 */
package app.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun Disposable.disposeSafely() {
    if (!isDisposed) {
        dispose()
    }
}

fun <T> Observable<T>.runOnIoWatchOnMain(): Observable<T> {
    // The upstream subscribes on the IO scheduler, and items are delivered on the Android main
    // thread.
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
