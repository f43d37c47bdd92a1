/*
 * Feeds pages into a paging model in order and checks after each page whether another may load.
 * Only the last added page's next link counts.
 */
package rtl2.whitelabel.core.pagination

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.Meta
import rtl2.whitelabel.core.feed.data.innermeta.Pagination
import rtl2.whitelabel.core.feed.data.innermeta.innerpagination.Links

/** Feed paging: the first page may always load; after that the last loaded page's next link decides. */
class PagingModelTest {

    private fun page(next: String?) =
        FeedResponseModel(meta = Meta().apply { pagination = Pagination().apply { links = Links().apply { this.next = next } } })

    @Test
    fun theLastLoadedPageDecidesWhetherMoreMayLoad() {
        // loadNextPage is left empty: only the bookkeeping of added pages is tested.
        val paging = object : PagingModel<FeedResponseModel>() { override suspend fun loadNextPage() {} }
        assertTrue(paging.canLoadNextPage())
        // A page without a next link followed by one with a link still allows loading, so an
        // earlier page doesn't decide.
        paging.addItem(page(null))
        paging.addItem(page("/feed?page=3"))
        assertTrue(paging.canLoadNextPage())
        paging.addItem(page(null))
        assertFalse(paging.canLoadNextPage())
        // A response with no meta at all can't load a next page either.
        assertFalse(FeedResponseModel().canLoadNextPage())
    }
}
