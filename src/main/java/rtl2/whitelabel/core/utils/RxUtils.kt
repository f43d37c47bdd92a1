/*
 * Provides Rx scheduler shortcuts: upstream work runs on the io pool, and results arrive on the
 * main thread with ioMain or stay on io with ioIo.
 */
package rtl2.whitelabel.core.utils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.ioMain(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.ioIo(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun Completable.ioMain(): Completable {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Disposable.disposeSafe() {
    // Skips dispose when the Disposable is already disposed.
    if (!isDisposed) {
        dispose()
    }
}
