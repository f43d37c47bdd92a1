/*
 * Screen that shows the activity_more_menu layout, places fragments in its fragment_container view
 * and adds the MORE type to the fragment types it supports.
 */
package rtl2.whitelabel.modules.moremenu;

import app.navigation.NavigationFragmentType;

import android.os.Bundle;

import app.auth.BaseActivity;

public class MoreMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(de.rtl2apps.loveisland.R.layout.activity_more_menu);
    }

    @Override
    protected void initializeViews() {
        setFragmentContainerId(de.rtl2apps.loveisland.R.id.fragment_container);
    }
    @Override
    protected void initializeListeners() {
        // The MORE type is added to the supported list when listeners are set up, not in onCreate.
        getSupportedFragmentTypes().add(NavigationFragmentType.MORE);
    }
}
