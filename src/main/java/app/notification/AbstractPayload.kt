/*
 * Reads notification fields from a string map by fixed keys, giving null for absent keys; topic is
 * always null unless a subclass overrides it.
 */
package app.notification

abstract class AbstractPayload(
    val data: Map<String, String>
) : Payload {

    override val topic: String?
        get() = null

    override val title: String?
        get() = data["title"]
    override val body: String?
        get() = data["body"]
    /**
     * Prefers "imageUrl" and falls back to "image" only when the first key is missing.
     */
    override val imageUrl: String?
        get() = data["imageUrl"] ?: data["image"]
    override val color: String?
        get() = data["color"]
    override val tag: String?
        get() = data["tag"]

    override fun getDeeplink(): String? = data["deeplink"]
    override fun getBranchIOLink(): String? = data["branch"]
}
