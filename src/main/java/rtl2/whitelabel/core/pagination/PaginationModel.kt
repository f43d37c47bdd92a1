/*
 * A page model that can also fetch its next page asynchronously.
 */
package rtl2.whitelabel.core.pagination

interface PaginationModel : PageModel {
    suspend fun loadNextPage()
}
