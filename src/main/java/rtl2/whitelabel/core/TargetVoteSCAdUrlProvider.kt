/*
 * Returns a new LIVoteSCAdUrlProvider per call, typed as AdUrlProvider.
 */
package rtl2.whitelabel.core

import rtl2.whitelabel.ads.trackers.AdUrlProvider

class TargetVoteSCAdUrlProvider {
    fun getStreamSCAdUrlProvider(): AdUrlProvider {
        return LIVoteSCAdUrlProvider()
    }
}
