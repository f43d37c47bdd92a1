/*
 * Hosts the article and extended news screens. It registers ARTICLE and NEWS_EXTENDED with
 * BaseActivity and sets up the header the same way the feed page does. It also names
 * fragment_container as the place fragments are shown.
 */
package rtl2.whitelabel.modules.feed.article

import android.os.Bundle
import app.auth.BaseActivity
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType
import rtl2.whitelabel.common.views.HeaderCustomView

class FeedArticleDetailsActivity : BaseActivity() {

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.ARTICLE)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_EXTENDED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_article)
        val header = findViewById<HeaderCustomView>(R.id.custom_header)
        // Kept even if null. Then the run block below does nothing and the header keeps its layout
        // defaults.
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
     * Returns true in every case.
     */
    override fun isTeamChanged(): Boolean {
        return true
    }
}
