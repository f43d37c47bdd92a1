/*
 * Hosts fragments in the activity_base_fragment layout, adds eight navigation fragment types to
 * supportedFragmentTypes and sets fragmentContainer as the fragment container id. After onCreate
 * sets the layout, it fetches the header view through findCachedViewById, which memoizes
 * findViewById results per resource id.
 */
package rtl2.whitelabel.common

import android.os.Bundle
import android.view.View
import app.auth.BaseActivity
import app.auth.ResourceIds
import de.rtl2apps.loveisland.R
import app.navigation.NavigationFragmentType
import rtl2.whitelabel.common.views.HeaderCustomView

class BaseHeaderFragmentActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_SWIPER)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_POLL)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_QUIZ)
        supportedFragmentTypes.add(NavigationFragmentType.RANKING)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_SWING_O_METER)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_GALLERY)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_TEXT_IMAGE)
        supportedFragmentTypes.add(NavigationFragmentType.POWER_POLL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_fragment)
        // setContentView must run first, because before it the lookup finds nothing. The cast
        // fails if the found view is not a HeaderCustomView.
        headerCustomView = findCachedViewById(ResourceIds.header) as HeaderCustomView?
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragmentContainer
    }

    override fun isTeamChanged(): Boolean {
        return true
    }

    /**
     * Only non-null results are stored, so a missing view is searched for again on each call.
     * Nothing in this class clears the cache.
     */
    fun findCachedViewById(resourceId: Int): View? {
        var result = viewCache[resourceId]

        if (result == null) {
            result = findViewById(resourceId)

            if (result != null) {
                viewCache[resourceId] = result
            }
        }

        return result
    }
}
