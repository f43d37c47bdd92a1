/*
 * Briefly opens to route an incoming deeplink or notification. It clears WebView cookies, hands
 * the intent to DeeplinkManager, then finishes itself.
 */
package rtl2.whitelabel.common.deeplink;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;

import deeplink.DeeplinkManager;

public class DeeplinkActivity extends AppCompatActivity {

    private Handler handler;

    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearCookies();
        String notifyUrl = getIntent().getStringExtra("branch");
        String topic = getIntent().getStringExtra("topic");
        // If there is neither a data URI nor a "branch" extra, the splash starts with only the
        // topic. Otherwise, the whole intent is handed over for routing.
        if (getIntent().getDataString() == null && notifyUrl == null) {
            DeeplinkManager.instance.startSplash(this, null, topic);

        } else {
            DeeplinkManager.instance.handleIntent(this, getIntent(), notifyUrl, topic);
        }
        handler = new Handler();
        // finish is posted to the main looper, so it runs after onCreate returns rather than
        // inside it.
        handler.post(this::finish);
    }

    @Override
    protected void onDestroy() {
        // Removes the posted finish if the activity is destroyed before it ran.
        handler.removeCallbacksAndMessages(null);
        setIntent(null);
        super.onDestroy();
    }
}
