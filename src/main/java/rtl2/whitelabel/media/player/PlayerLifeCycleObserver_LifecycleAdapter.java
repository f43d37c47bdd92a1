/*
 * Forwards lifecycle events to PlayerLifeCycleObserver, calling onResume, onPause and onDestroy
 * for the matching events and nothing for the rest. When a logger is passed, it has to approve
 * each call, so one event does not run the same method twice.
 */
package rtl2.whitelabel.media.player;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PlayerLifeCycleObserver_LifecycleAdapter implements GeneratedAdapter {
  final PlayerLifeCycleObserver observer;

  PlayerLifeCycleObserver_LifecycleAdapter(PlayerLifeCycleObserver observer) {
    this.observer = observer;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The observer has no handler for every event, so the any-event pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        observer.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        observer.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        observer.onDestroy();
      }
    }
  }
}
