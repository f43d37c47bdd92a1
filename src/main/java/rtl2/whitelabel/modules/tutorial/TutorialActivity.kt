/*
 * Hosts the tutorial screen: the base activity's hooks name the fragment container and register
 * the tutorial fragment type, with deeplinks turned off.
 */
package rtl2.whitelabel.modules.tutorial

import android.os.Bundle
import app.auth.BaseActivity
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType

class TutorialActivity: BaseActivity() {

    override fun initializeViews() {
        fragmentContainerId = R.id.fragmentContainer
    }

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.TUTORIAL)
    }

    override fun isDeeplinkEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set after the base activity has been created.
        setContentView(R.layout.activity_tutorial)
    }
}
