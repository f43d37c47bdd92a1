/*
 * Screen that shows the activity_webview layout, places fragments in its fragment_container view
 * and supports two fragment types, WEBVIEW and DEEP_LINK.
 */
package rtl2.whitelabel.modules.webview;

import app.navigation.NavigationFragmentType;

import android.os.Bundle;

import app.auth.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void initializeListeners() {
        // Both web view and deep link types are added, so navigation of either kind can open in
        // this screen.
        getSupportedFragmentTypes().add(NavigationFragmentType.WEBVIEW);
        getSupportedFragmentTypes().add(NavigationFragmentType.DEEP_LINK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(de.rtl2apps.loveisland.R.layout.activity_webview);
    }

    @Override
    protected void initializeViews() {
        setFragmentContainerId(de.rtl2apps.loveisland.R.id.fragment_container);
    }
}
