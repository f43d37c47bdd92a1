/*
 * Carries the optional label, view and filter of a row's more entry.
 */
package rtl2.whitelabel.core.start.data

data class More(
    val label: String?,
    val view: String?,
    val filter: String?
)
