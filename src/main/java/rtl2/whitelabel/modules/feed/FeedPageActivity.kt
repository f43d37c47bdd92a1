/*
 * Hosts the feed page and person screens in one activity. It registers the fragment types it can
 * show, FEED_PAGE, PERSON_OVERVIEW and PERSON_DETAILS, with BaseActivity. onCreate inflates the
 * layout, stores the header and puts it in navigation mode with the profile shown and the right
 * button hidden. initializeViews names the container the fragments go into.
 */
package rtl2.whitelabel.modules.feed

import android.os.Bundle
import app.auth.BaseActivity
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType
import rtl2.whitelabel.common.views.HeaderCustomView

class FeedPageActivity : BaseActivity() {

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.FEED_PAGE)
        supportedFragmentTypes.add(NavigationFragmentType.PERSON_OVERVIEW)
        supportedFragmentTypes.add(NavigationFragmentType.PERSON_DETAILS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_page)
        val header = findViewById<HeaderCustomView>(R.id.custom_header)
        // Stored even when the lookup finds nothing. The safe-call below then skips the header
        // setup.
        headerCustomView = header
        header?.run {
            setProfileVisible(true)
            setNavigationMode(true)
            setRightButtonVisible(false)
        }
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    /**
     * Always reports a changed team, whatever the state.
     */
    override fun isTeamChanged(): Boolean {
        return true
    }
}
