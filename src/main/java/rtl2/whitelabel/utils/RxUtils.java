package rtl2.whitelabel.utils;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import rtl2.whitelabel.core.utils.RxUtilsKt;

/**
 * Static Rx helpers: the work runs on the IO scheduler and results arrive on the main thread.
 */
public class RxUtils {

    public static <T> Observable<T> ioMain(Observable<T> observable) {
        return RxUtilsKt.ioMain(observable);
    }

    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return RxUtilsKt.ioMain(observable);
    }

    public static <T> Observable<T> scheduleObservable(Observable<T> observable) {
        return RxUtilsKt.ioMain(observable);
    }

    /**
     * For database queries.
     */
    public static <T> Single<T> scheduleQuery(Single<T> query) {
        return query.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null-safe; a disposable already disposed is left alone.
     */
    public static void dispose(@Nullable Disposable disposable) {
        if (disposable != null) {
            RxUtilsKt.disposeSafe(disposable);
        }
    }
}
