/*
 * Declares the app identifiers and debug flag that the trackers are built from.
 */
package analytics

interface TrackingSetupProperties {

    val appId: String

    val appName: String

    val isDebug: Boolean

    val partnerId: String
}
