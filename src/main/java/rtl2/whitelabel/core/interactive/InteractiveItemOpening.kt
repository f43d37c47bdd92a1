/*
 * Declares a nullable opening time, kept as a plain string.
 */
package rtl2.whitelabel.core.interactive

interface InteractiveItemOpening {
    val openingTime: String?
}
