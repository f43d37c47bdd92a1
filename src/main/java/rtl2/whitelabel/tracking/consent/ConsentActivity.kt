/*
 * Hosts consent screens: it sets the consent layout, points BaseActivity at its fragment container
 * and accepts only the CONSENT fragment type.
 */
package rtl2.whitelabel.tracking.consent

import android.os.Bundle
import app.auth.BaseActivity
import app.navigation.NavigationFragmentType
import de.rtl2apps.loveisland.R

class ConsentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.CONSENT)
    }
}
