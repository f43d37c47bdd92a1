/*
 * Splash screen resources: implementers must give a background and campaign images, while the
 * tablet, phone, wide, dark and tv backgrounds default to one shared drawable.
 */
package app.splash2

import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.splashcampaigns.CampaignImage

interface SplashConfig {

	val backgroundResId: Int
	val tabletBackgroundResId: Int
		get() = R.drawable.background_default
	val phoneBackgroundResId: Int
		get() = R.drawable.background_default
	val wideBackgroundResId: Int
		get() = R.drawable.background_default
	val darkBackgroundResId: Int
		get() = R.drawable.background_default
	val tvBackgroundResId: Int
		get() = R.drawable.background_default

	val campaignImages: ArrayList<CampaignImage>
}
