/*
 * Read-only tracking parameters that an implementer supplies for one tracked item.
 */
package rtl2.whitelabel.core.tracking

interface TrackParamsProvider {
    val paramAccountName: String
    val paramDate: String
    val paramTime: String
    val paramTitle: String
    val paramContentType: String
    /**
     * The only nullable property, so a topic may be absent.
     */
    val paramTopic: String?
    val paramIsFromTeaserRow: Boolean
    val paramItemId: String
}
