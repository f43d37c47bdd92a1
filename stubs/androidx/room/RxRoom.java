// Stand-in for androidx.room:room-rxjava2 (not served by any registry here): the member that
// Room's generated code calls for DAO queries returning Single.
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {

    /** A Single that runs the query on subscription and emits its result or its error. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
