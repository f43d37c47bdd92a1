/*
 * Forwards lifecycle events to BackgroundManager, calling onForeground on start and onBackground
 * on stop. Any other event is ignored, and a logger, when passed, has to approve each call first.
 */
package rtl2.whitelabel.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BackgroundManager_LifecycleAdapter implements GeneratedAdapter {
  final BackgroundManager manager;

  BackgroundManager_LifecycleAdapter(BackgroundManager manager) {
    this.manager = manager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    // Start and stop events, not resume and pause, mark the moves between foreground and
    // background.
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onForeground", 1)) {
        manager.onForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onBackground", 1)) {
        manager.onBackground();
      }
    }
  }
}
