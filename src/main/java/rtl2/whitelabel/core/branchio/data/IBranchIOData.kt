package rtl2.whitelabel.core.branchio.data

interface IBranchIOData {
    fun getDeeplinkHost(): String

    fun getAppName(): String

    fun getAppOpenLink(): String

    /**
     * These extra share-link tags are added only for logged-in users. There are none by default.
     */
    fun getAdditionalTags(): Array<String> = emptyArray()
}
