/*
 * Hosts news image details: it sets its layout, names fragment_container as the fragment host and
 * adds NEWS_IMAGE_DETAILS to supportedFragmentTypes.
 */
package rtl2.whitelabel.modules.news.imagedetails

import android.os.Bundle
import app.auth.BaseActivity
import app.navigation.NavigationFragmentType
import de.rtl2apps.loveisland.R

class NewsImageDetailsActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_news_image_details)
  }

  override fun initializeViews() {
    fragmentContainerId = R.id.fragment_container
  }

  override fun initializeListeners() {
    supportedFragmentTypes.add(NavigationFragmentType.NEWS_IMAGE_DETAILS)
  }
}
