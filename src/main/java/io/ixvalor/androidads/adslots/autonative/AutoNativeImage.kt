/*
 * One autonative teaser image: URL, ratio label and compressed URL, read-only outside.
 */
package io.ixvalor.androidads.adslots.autonative

class AutoNativeImage {
    var url: String? = null
        private set
    var ratio: String? = null
        private set
    var compressedUrl: String? = null
        private set
}
