package rtl2.whitelabel.core.config.splashcampaigns

import org.junit.Assert.assertSame
import org.junit.Test

/** The splash campaign image chosen for a portrait screen. */
class CampaignsIntentServiceTest {

    private val small = CampaignImage(720, 1280, "s")
    private val medium = CampaignImage(1080, 1920, "m")
    private val large = CampaignImage(1440, 2560, "l")
    private val square = CampaignImage(1000, 1000, "q")

    private fun choose(height: Int, width: Int) =
        CampaignsIntentService.choosePortrait(height, width, arrayListOf(large, square, small, medium))

    @Test
    fun exactSizeThenFirstTallerImageOfTheSameOrClosestRatio() {
        assertSame(medium, choose(1920, 1080))
        // Same ratio, no exact size: the first image taller than the screen.
        assertSame(medium, choose(1600, 900))
        // No image of the screen's ratio: the closest ratio, first taller, else the tallest.
        assertSame(large, choose(2340, 1080))
        assertSame(large, choose(3000, 1300))
    }
}
