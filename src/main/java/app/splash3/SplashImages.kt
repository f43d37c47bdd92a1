/*
 * Extends the home splash config with a fixed set of bundled splash drawables.
 */
package app.splash3

import app.splash2.HomeSplashConfig
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.splashcampaigns.CampaignImage

class SplashImages : HomeSplashConfig() {

    override val campaignImages: ArrayList<CampaignImage>
        get() {
            // The list starts from the base class list, so the base entries come first and these
            // are appended after them.
            val result = super.campaignImages

            // Entries are ordered by the first number, rising, and by the second where the first
            // ties, so 480x800 comes before 480x854. Each pair matches the size in its drawable
            // name.
            result.add(CampaignImage(360, 720, R.drawable.splash360x720))
            result.add(CampaignImage(480, 800, R.drawable.splash480x800))
            result.add(CampaignImage(480, 854, R.drawable.splash480x854))
            result.add(CampaignImage(600, 1024, R.drawable.splash600x1024))
            result.add(CampaignImage(640, 960, R.drawable.splash640x960))
            result.add(CampaignImage(720, 1280, R.drawable.splash720x1280))
            result.add(CampaignImage(768, 1280, R.drawable.splash768x1280))
            result.add(CampaignImage(800, 1280, R.drawable.splash800x1280))
            result.add(CampaignImage(1080, 1920, R.drawable.splash1080x1920))
            result.add(CampaignImage(1125, 2436, R.drawable.splash1125x2436))
            result.add(CampaignImage(1200, 1920, R.drawable.splash1200x1920))
            result.add(CampaignImage(1440, 2880, R.drawable.splash1440x2880))
            result.add(CampaignImage(1440, 2960, R.drawable.splash1440x2960))

            return result
        }
}
