package app.theme2

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.utils.RxUtils.ioMain

object ThemeTeamObserver {

    // Starts with the currently selected team id, so new subscribers get it right away
    private val teamIdSubject = BehaviorSubject.create<Int>().apply {
        // Cache.selectedTeamId is read only once, when this object is first used.
        onNext(Cache.selectedTeamId)
    }

    fun subscribeToTeamId(onNext: Consumer<Int>): Disposable {
        // An error is logged and ends this subscription, so that subscriber gets no further team
        // ids.
        return ioMain(teamIdSubject).subscribe(onNext, ::logThemeError)
    }

    private fun logThemeError(e: Throwable) {
        loge("Attaching to theme error: $e")
    }
}
