/*
 * Routes incoming link and notification intents: an intent carrying a data string is pushed to a
 * replaying subject and AppController.restartApp is called, while anything else opens the splash
 * screen with branch and topic extras. A single shared instance owns the subject, so a subscriber
 * that attaches later still receives the most recent link. As activity lifecycle callbacks, the
 * same instance also counts activities created minus activities destroyed.
 */
package deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.subjects.BehaviorSubject;

import rtl2.whitelabel.AppController;
import rtl2.whitelabel.core.utils.PreferencesManager;
import rtl2.whitelabel.splash.SplashActivity;

public class DeeplinkManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Eagerly created singleton; the private constructor keeps every caller on this one subject.
     */
    public static final DeeplinkManager instance = new DeeplinkManager();

    /**
     * Incremented on each create and decremented on each destroy callback, so it counts activities
     * created but not yet destroyed, not visible ones.
     */
    public int activityCount = 0;

    /**
     * BehaviorSubject replays the last emitted DeeplinkData to each new subscriber, so a link
     * posted before anyone subscribes is not lost.
     */
    private BehaviorSubject<DeeplinkData> deeplinkSubject = BehaviorSubject.create();

    private DeeplinkManager() {
    }

    /**
     * Copies action and data URI string straight from the intent; either may be null.
     */
    private DeeplinkData parseIntentData(Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();

        DeeplinkData data = new DeeplinkData();
        data.action = action;
        data.dataString = dataString;
        return data;
    }

    /**
     * Reads only the string extra under "deeplink"; action stays null, and dataString is null when
     * the extra is absent.
     */
    private DeeplinkData parseDeeplinkExtra(Intent intent) {
        DeeplinkData data = new DeeplinkData();
        data.dataString = intent.getStringExtra("deeplink");

        return data;
    }

    /**
     * A data string wins over branch and topic: the link is emitted and the app restarted, and no
     * splash is started from here. Without one, a branch is forwarded only the first time it is
     * seen, because it is marked opened in preferences before the splash starts; e.g. branch "x"
     * is passed on once and becomes null on later calls.
     */
    public void handleIntent(Context context, Intent linkIntent, String branch, String topic) {
        DeeplinkData deeplinkData = parseIntentData(linkIntent);

        if (deeplinkData.dataString != null) {
            deeplinkSubject.onNext(deeplinkData);
            AppController.restartApp(context);
        } else {
            if (branch != null) {
                PreferencesManager preferencesManager = PreferencesManager.INSTANCE;
                // Read before setDeeplink, otherwise the branch would always look already opened
                // and never be forwarded.
                String unopenedBranch = preferencesManager.isDeeplinkOpened(branch) ? null : branch;
                preferencesManager.setDeeplink(branch, true);
                branch = unopenedBranch;
            }

            startSplash(context, branch, topic);
        }
    }

    /**
     * Unlike handleIntent, this emits without restarting and ignores intents lacking the extra.
     */
    public void handleDeeplink(Intent intent) {
        DeeplinkData deeplinkData = parseDeeplinkExtra(intent);
        if (deeplinkData.dataString != null) {
            deeplinkSubject.onNext(deeplinkData);
        }
    }

    /**
     * A null or empty branch is left out; the force-new-session and from-notification flags are
     * set on every call, and topic is put even when null.
     */
    public void startSplash(Context context, String branch, String topic) {
        Intent intent = new Intent(context, SplashActivity.class);

        if (branch != null && !branch.isEmpty()) {
            intent.putExtra("branch", branch);
        }

        intent.putExtra("branch_force_new_session", true);
        intent.putExtra("opened_from_notification", true);
        intent.putExtra("topic", topic);

        context.startActivity(intent);
    }

    public BehaviorSubject<DeeplinkData> getSubject() {
        return deeplinkSubject;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
    }
}
