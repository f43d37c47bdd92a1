/*
 * App-specific Branch settings, where extra share tags default to none.
 */
package rtl2.whitelabel.core.branchio.data

interface IBranchIOData {
    val deeplinkHost: String

    val appName: String

    val appOpenLink: String

    fun getAdditionalTags(): Array<String> = emptyArray()
}
