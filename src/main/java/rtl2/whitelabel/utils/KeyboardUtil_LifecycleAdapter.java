/*
 * Forwards lifecycle events to KeyboardUtil, mapping resume, pause and destroy to its methods of
 * the same names, which add and remove the layout listener and release its references. When a
 * logger is passed, each call runs only if the logger approves it, so one event does not run the
 * same method twice.
 */
package rtl2.whitelabel.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class KeyboardUtil_LifecycleAdapter implements GeneratedAdapter {
  final KeyboardUtil keyboardUtil;

  KeyboardUtil_LifecycleAdapter(KeyboardUtil keyboardUtil) {
    this.keyboardUtil = keyboardUtil;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Nothing in KeyboardUtil reacts to every event, so the any-event pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        keyboardUtil.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        keyboardUtil.onPause();
      }
      return;
    }
    // All other events, such as create, start and stop, fall through without a call.
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        keyboardUtil.onDestroy();
      }
    }
  }
}
