/*
 * Receives teaser clicks in place of the default VIEW intent.
 */
package io.ixvalor.androidads.adslots.autonative

interface AutonativeBrowser {

    fun clickedOnTeaser(
        encodedUrl: String?,
        targetUrl: String?,
        specialAdUnit: String?,
        articleId: String?
    )


}
