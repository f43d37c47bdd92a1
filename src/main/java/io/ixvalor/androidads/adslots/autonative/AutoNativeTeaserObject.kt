/*
 * Data of one autonative teaser: ids, texts, tracking and click values, presenter details and
 * images, all read-only from outside. getTeaserImage picks an image by ratio from the private
 * image array.
 */
package io.ixvalor.androidads.adslots.autonative

class AutoNativeTeaserObject {
    var id = 0
        private set
    var position = 0
        private set
    var articleId = 0
        private set
    var adLabel = 0
        private set
    var headline: String? = null
        private set
    var roofline: String? = null
        private set
    var text: String? = null
        private set
    /**
     * Private, so images are reached only through getTeaserImage.
     */
    private var images: Array<AutoNativeImage>? = null
    var countingPixel: String? = null
        private set
    var clickCommand: String? = null
        private set
    var targetUrl: String? = null
        private set
    var presenterName: String? = null
        private set
    var presenterImgUrl: String? = null
        private set
    var presenterText: String? = null
        private set
    var specialAdUnit: String? = null
        private set
    var oneToOneImgUrl: String? = null
        private set
    var twoToOneImgUrl: String? = null
        private set
    var threeToTwoImgUrl: String? = null
        private set

    /**
     * Returns the first image whose ratio equals ratio.value exactly, with case counted, or null
     * when none does.
     */
    fun getTeaserImage(ratio: AutonativeRatio): AutoNativeImage? {
        for (image in images!!) {
            if (image.ratio.equals(ratio.value, ignoreCase = false)) {
                return image
            }
        }
        return null
    }
}
