/*
 * Read-only notification fields that fromPayload copies; every value may be null.
 */
package app.notification

interface Payload {

    val title: String?
    val body: String?
    val imageUrl: String?
    val color: String?
    val tag: String?
    val topic: String?

    fun getDeeplink(): String?
    fun getBranchIOLink(): String?
}
