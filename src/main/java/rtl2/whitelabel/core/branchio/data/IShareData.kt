/*
 * Content to share, where only the canonical id and URL must be implemented and the other members
 * have defaults.
 */
package rtl2.whitelabel.core.branchio.data

interface IShareData {
    val feedItemId: String? get() = null

    val moduleId: String? get() = null

    val canonicalId: String?

    val canonicalUrl: String?

    val messageBody: String? get() = null

    fun buildMessageBody(): Boolean? = true
}
