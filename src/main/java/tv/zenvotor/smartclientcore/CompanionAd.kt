package tv.zenvotor.smartclientcore

import android.util.Xml
import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Provides the companion ad data that can be used for displaying the companion.
 */
data class CompanionAd(
    /**
     * Companion Ad ID.
     */
    val id: String,

    /** Companion ad XML element. */
    val companionXML: Xml,

    /** Companion ad resources. */
    val resources: Array<CompanionAdResource>
) : JSONConvertible
