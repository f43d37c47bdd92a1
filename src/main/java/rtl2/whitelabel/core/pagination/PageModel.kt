/*
 * Lets a page report whether another page may follow it.
 */
package rtl2.whitelabel.core.pagination

interface PageModel {
    fun canLoadNextPage(): Boolean
}
