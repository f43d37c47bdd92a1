/*
 * Hosts ad fragments. It registers the ADS navigation type as supported, directs fragments into
 * fragment_container, and sets activity_ad as the content view after the base onCreate.
 */
package rtl2.whitelabel.ads

import android.os.Bundle
import app.auth.BaseActivity
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType

class AdsActivity : BaseActivity() {

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.ADS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)
    }
}
