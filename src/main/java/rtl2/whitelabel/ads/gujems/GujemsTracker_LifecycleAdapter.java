/*
 * Bridges lifecycle events of an owner to a GujemsTracker. On ON_CREATE, it calls the tracker's
 * initialise; every other event does nothing.
 */
package rtl2.whitelabel.ads.gujems;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GujemsTracker_LifecycleAdapter implements GeneratedAdapter {

    final GujemsTracker tracker;

    GujemsTracker_LifecycleAdapter(GujemsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean push,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls made with push set are ignored, so only the non-push dispatch reaches the tracker.
        if (push) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a MethodCallsLogger is given, approveCall decides whether initialise may run
            // for this call type. Without a logger, it always runs.
            if (!hasLogger || logger.approveCall("initialise", 1)) {
                tracker.initialise();
            }
        }
    }
}
