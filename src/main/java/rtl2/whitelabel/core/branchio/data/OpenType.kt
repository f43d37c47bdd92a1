/*
 * Kinds of target a deep link can open.
 */
package rtl2.whitelabel.core.branchio.data

enum class OpenType {
    MODULE, FEED_ITEM, LINK
}
