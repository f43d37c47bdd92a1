/*
 * Home splash setup: a fixed home background, and a new empty campaign list on each read.
 */
package app.splash2

import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.splashcampaigns.CampaignImage

open class HomeSplashConfig : SplashConfig {

	override val backgroundResId = R.drawable.background_home
	override val campaignImages: ArrayList<CampaignImage>
		get() = ArrayList()
}
