/*
 * Assembles a nested bid request object graph whose sections are created with default values when
 * the object is built. The init block at the end then writes the four constructor arguments into
 * the impression's bidder extension, the app's publisher and the user's consent extension. Device
 * fields are read from platform build info and system properties at construction time. The bid
 * floor depends on the ad slot manager's test mode at that moment.
 */
package io.ixvalor.androidads.headerbidder.ottoorbidder

import android.os.Build
import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.util.AdaUtil
import io.ixvalor.androidads.util.AndroidIdRetriever
import java.util.UUID

class OttoOrbidderRequest(accountId: String, placementId: String, publisherId: String, consent: String) {
    // The generated bid request id
    val id = UUID.randomUUID().toString()
    /**
     * Holds exactly one impression, and the init block below writes only into index 0.
     */
    var imp = arrayOf(Imp())
    var app = App()
    var device = Device()
    var user = User()

    class Imp {
        val id = "PrebidMobile"
        var banner = Banner()
        val secure = 1
        var ext = ImpExt()

        class ImpExt {
            var bidder = Bidder()

            class Bidder {
                var accountId = ""
                var placementId = ""
                // No bid floor in test mode
                var bidfloor = 0.4
                // Reads the global config once per Bidder construction, so a later test mode
                // change does not alter this bidfloor.
                init {
                    if (AdSlotManager.config.testMode) {
                        bidfloor = 0.0
                    }
                }
            }
        }
    }

    class App {
        var name = AdaUtil.APP_PACKAGE_NAME
        var publisher = Publisher()

        class Publisher {
            var id = ""
        }
    }

    class Device {
        /**
         * Reads the JVM http.agent system property, which can be null, so ua is a nullable String.
         */
        var ua = System.getProperty("http.agent")
        var make: String? = Build.MANUFACTURER
        var model: String? = Build.MODEL
        var os: String = "android"
        var osv = Build.VERSION.SDK_INT.toString()
        var ifa = AndroidIdRetriever.androidIdHashed
    }

    @Suppress("unused")
    class User {
        var ext = UserExt()

        class UserExt {
            var consent = ""
        }
    }

    class Banner {
        /**
         * The seven width-by-height sizes are fixed and identical for every request.
         */
        var format = arrayOf(
            Format(300, 250),
            Format(300, 150),
            Format(300, 100),
            Format(300, 50),
            Format(320, 50),
            Format(728, 90),
            Format(800, 250)
        )
    }

    data class Format(@SuppressWarnings("unused") val w: Int, @SuppressWarnings("unused") val h: Int)

    /**
     * Runs after all property initializers above, so imp, app and user already exist when their
     * nested fields are overwritten.
     */
    init {
        imp[0].ext.bidder.accountId = accountId
        imp[0].ext.bidder.placementId = placementId
        app.publisher.id = publisherId
        user.ext.consent = consent
    }
}
