/*
 * Runs a stored action until its lifecycle is destroyed, then clears the action and stops
 * observing. The constructor adds itself as an observer; after destruction runAction only logs.
 */
package rtl2.whitelabel.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class SelfDestructingAction implements  LifecycleObserver {


    private Runnable action;
    private Lifecycle lifecycle;

    public SelfDestructingAction(Runnable action, Lifecycle lifecycle) {
        this.action = action;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public void runAction() {
        if (action != null) {
            action.run();
        } else {
            // Calls after destruction reach this branch because selfDestruct has cleared action.
            Logger.logMessage("I have already gone kaboom");
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void selfDestruct() {
        this.action = null;
        // The observer is removed before the lifecycle reference is cleared, as removal needs that
        // reference.
        lifecycle.removeObserver(SelfDestructingAction.this);
        lifecycle = null;
    }

}
