/*
 * Hosts the voting screen: it inflates the activity layout, points the base activity's fragment
 * container at its frame, and adds the voting fragment type to those it supports.
 */
package rtl2.whitelabel.voting

import android.os.Bundle
import app.auth.BaseActivity
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType

class VotingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voting)
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.VOTING)
    }
}
