/*
 * Marker interface with no members, implemented by ScAdUrlProvider.
 */
package rtl2.whitelabel.ads.trackers

interface AdUrlProvider {
}
