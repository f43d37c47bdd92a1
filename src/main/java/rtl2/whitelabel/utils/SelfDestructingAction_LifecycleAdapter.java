/*
 * Forwards the destroy event to SelfDestructingAction.selfDestruct and ignores every other event.
 * A logger, when passed, has to approve the call first, so it does not run twice for one event.
 */
package rtl2.whitelabel.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SelfDestructingAction_LifecycleAdapter implements GeneratedAdapter {
  final SelfDestructingAction target;

  SelfDestructingAction_LifecycleAdapter(SelfDestructingAction target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The target has no method for every event, so the any-event pass does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("selfDestruct", 1)) {
        target.selfDestruct();
      }
    }
  }
}
