package io.ixvalor.androidads.adslots

import com.google.android.gms.ads.AdSize

import io.ixvalor.androidads.adslots.autonative.AutonativeConfig
import io.ixvalor.androidads.util.AdaUtil

import timber.log.Timber

/**
 * The data set necessary to create an [AdSlot].
 */
open class AdSlotConfig(position: Int, isIndexPage: Boolean, waitForHeaderBidder: Boolean = false, deviceType: DeviceType = DeviceType.PHONE) {

    /**
     * Whether this slot is autonative; enabling it excludes the autonative ad sizes.
     */
    var isAutonative = false
        /**
         * Nearly every size carries AUTONATIVE, so setting this true prunes almost the whole list.
         * Setting it back to false does not restore removed sizes.
         */
        protected set(isAutonative) {
            field = isAutonative
            if (isAutonative) {
                excludeAdSizes(arrayOf(AdSizeGroup.AUTONATIVE))
            }
        }

    /**
     * The position of this ad on the page.
     */
    var position: Int = position

    /**
     * Whether a header bidder module is in place.
     */
    var waitForHeaderBidder: Boolean = waitForHeaderBidder
    val keywords: MutableList<String> = ArrayList()

    /**
     * Whether the ad should begin loading immediately on view creation.
     */
    var load = true
    /**
     * Read from AdSlotManager once, at construction. Later reassignments there are not seen.
     */
    var contentUrl: String = AdSlotManager.contentUrl
        private set
    /**
     * An invalid unit is logged and ignored, keeping the previous value, which starts as
     * AD_UNIT_ID.
     */
    var adUnit: String = AdaUtil.AD_UNIT_ID
        set(value) {
            if (AdaUtil.isValidAdUnit(value)) {
                field = value
            } else {
                Timber.i("not a valid AdUnit supplied")
            }
        }
    /**
     * Each entry lists the device types that keep it and the groups that remove it.
     * adManagerAdSizes follows this order. Only 200x200 carries NOT_AUTONATIVE, and only 1x1
     * carries nothing but AUTONATIVE.
     */
    val adSizeConfigs: ArrayList<AdSizeConfig> = arrayListOf(  // standard sizes
            AdSizeConfig(200, 200, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(
                AdSizeGroup.NOT_AUTONATIVE)),

            // phone sizes
            AdSizeConfig(1, 1, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE)),
            AdSizeConfig(300, 50, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL)),
            AdSizeConfig(300, 75, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL)),
            AdSizeConfig(300, 100, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.THREE_TO_ONE)),
            AdSizeConfig(300, 150, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.TWO_TO_ONE)),
            AdSizeConfig(300, 250, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.RECTANGLE)),
            AdSizeConfig(300, 600, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.MOBILE_HALFPAGEAD)),
            AdSizeConfig(320, 50, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL)),
            AdSizeConfig(320, 75, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL)),
            AdSizeConfig(320, 100, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.THREE_TO_ONE)),
            AdSizeConfig(320, 150, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.TWO_TO_ONE)),
            AdSizeConfig(320, 160, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.TWO_TO_ONE)),
            AdSizeConfig(320, 250, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.RECTANGLE)),
            AdSizeConfig(320, 320, arrayOf(DeviceType.PHONE), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.RECTANGLE)),

            // tablet sizes
            AdSizeConfig(728, 90, arrayOf(DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.LEADERBOARD)),
            AdSizeConfig(768, 90, arrayOf(DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.LEADERBOARD)),
            AdSizeConfig(768, 300, arrayOf(DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.BILLBOARD)),
            AdSizeConfig(800, 250, arrayOf(DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.DESKTOP_BILLBOARD)),
            AdSizeConfig(1024, 220, arrayOf(DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.BILLBOARD)),

            // special sizes
            AdSizeConfig(400, 301, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.OUTSTREAM)),
            AdSizeConfig(300, 300, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ONE_TO_ONE)),
            AdSizeConfig(320, 416, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.MOBILE_PREMIUM_RECTANGLE, AdSizeGroup.RECTANGLE))
        )

    /**
     * Whether this page is designated as an index page.
     */
    var isIndexPage: Boolean = isIndexPage
        private set

    /**
     * The type of device AdaAds has been designed to work with.
     */
    var deviceType: DeviceType = deviceType
        private set

    /**
     * AdSlot constructor.
     * @param position The position of this ad on the page.
     * @param isIndexPage Set to true if this page is designated as an index page.
     * @param waitForHeaderBidder Set to true if a header bidder module is in place.
     * @param deviceType The type of device AdaAds has been designed to work with.
     */
    init {
        // An over-long URL is replaced by an empty string, not truncated.
        if (contentUrl.length > 512) {
            contentUrl = ""
            Timber.w("content url longer than 512 chars - changed to empty string")
        }
        // Runs after the property initializers above, so the list and deviceType are set. For
        // example, a non-autonative PHONE slot goes from 23 sizes to 18 here and to 17 after the
        // next line. A TABLET slot goes from 23 to 10, then 9.
        excludeAdSizesByDeviceType()
        // The check uses the runtime type, so AutonativeConfig instances keep 200x200 even though
        // their own init has not run yet.
        if (this !is AutonativeConfig) excludeAdSizes(arrayOf(AdSizeGroup.NOT_AUTONATIVE))
    }

    /**
     * Keeps only sizes whose deviceTypes include this config's deviceType.
     */
    private fun excludeAdSizesByDeviceType() {
        val iterator = adSizeConfigs.iterator()
        while (iterator.hasNext()) {
            if (!iterator.next().deviceTypes.contains(deviceType)) {
                iterator.remove()
            }
        }
    }

    /**
     * Exclude the ad sizes belonging to any of the given groups.
     */
    fun excludeAdSizes(adSizeGroups: Array<AdSizeGroup?>) {
        // A size is removed if it carries any of the given groups. Removals are permanent for this
        // config.
        val iterator = adSizeConfigs.iterator()
        while (iterator.hasNext()) {
            val config = iterator.next()
            for (adSizeGroup in adSizeGroups) {
                // A null excludeGroups never matches. The break stops a second remove on the same
                // element, which would throw.
                if (config.excludeGroups?.contains(adSizeGroup) == true) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * @return An array of AdSize objects as used in Ad Manager.
     */
    val adManagerAdSizes: Array<AdSize>
        get() {
            // A new array is built on each read, in the current list order. An empty list gives an
            // empty array.
            val newAdSizes = ArrayList<AdSize>()
            for (iter in adSizeConfigs) {
                newAdSizes.add(AdSize(iter.width, iter.height))
            }
            return newAdSizes.toTypedArray()
        }

    /**
     * Appends without removing duplicates. Nothing here clears the list.
     */
    fun addKeywords(vararg kws: String) {
        this.keywords.addAll(kws)
    }
}
