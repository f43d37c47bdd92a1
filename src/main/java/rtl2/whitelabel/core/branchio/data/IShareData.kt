package rtl2.whitelabel.core.branchio.data

interface IShareData {
    fun getFeedItemId(): String? = null

    fun getModuleId(): String? = null

    /**
     * A null canonical id or url becomes an empty string in the share link.
     */
    fun getCanonicalId(): String?

    fun getCanonicalUrl(): String?

    fun getMessageBody(): String? = null

    fun buildMessageBody(): Boolean? = true
}
