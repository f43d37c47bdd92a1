/*
 * Opens the news tab and goes through three feed cards in turn, checking each detail screen by the
 * fragment it shows and the texts in its list. The extended article's gallery grid is scrolled
 * into view, and the lower of its two image rows is tapped; this must open
 * NewsImageDetailsActivity at page "3 / 3". Back on the list, the gallery card's first clickable
 * image opens the pager at "1 / 2". The text news card's share button must then start a chooser
 * whose text holds the title and the entry's canonical url.
 */
package news.article

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.news.imagedetails.NewsImageDetailsActivity

/** Job 16: feed cards open their detail screens: extended article (an image of its gallery grid's second row opens the pager on that image), gallery grid, full-screen image pager, text news with its share button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleDetailTest {

    /**
     * Waits up to 30 seconds for an attached fragment of type F and returns the list with id list
     * from its view; the reified type lets one helper serve the three fragment classes.
     */
    private inline fun <reified F : Fragment> opened(main: FragmentActivity, list: Int): RecyclerView = AppHost.waitFor(30, "the ${F::class.simpleName}") {
        main.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view?.findViewById(list)
    }

    /**
     * Goes back from the current detail screen first, so the news list shows again before the card
     * is searched for.
     */
    private fun tapCard(main: FragmentActivity, title: String) {
        main.onBackPressed()
        AppHost.cardWithText(AppHost.waitFor(30, "the news list") { main.findViewById<RecyclerView>(R.id.rvNews) }, title).performClick()
    }

    /**
     * Launches the activity that main started and waits until its page counter reads page, such as
     * "3 / 3" for the third of three images.
     */
    private fun pager(main: FragmentActivity, page: String) {
        val images = AppHost.launch<NewsImageDetailsActivity>(AppHost.nextScreen(main))
        AppHost.waitFor(30, "page $page") { images.findViewById<android.widget.TextView>(R.id.pagingNumber)?.text?.toString()?.takeIf { it == page } }
    }

    @Test
    fun cardsOpenTheArticleTheGalleryWithItsImagePagerAndTheTextNewsToShare() {
        val main = AppHost.startToMain() as FragmentActivity
        AppHost.tapTab(main, R.id.nav_item_2)
        AppHost.cardWithText(AppHost.waitFor(30, "the news list") { main.findViewById<RecyclerView>(R.id.rvNews) }, "The story so far").performClick()
        val article = opened<app.newsfeed.NewsFeedFragment>(main, R.id.recyclerView)
        AppHost.rowWithText(article, "Chapter one")
        AppHost.rowWithText(article, "It began with a date.")
        val firstRow = AppHost.rowWithId(article, R.id.firstImage)
        // Scrolls the first grid row to the top so the second row gets laid out as well; the
        // looper is idled so the scroll takes effect before the rows are read.
        article.scrollBy(0, firstRow.top); org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Children holding firstImage are the grid rows; the wait ends once exactly two are on
        // screen.
        val gridRows = AppHost.waitFor(30, "the gallery's second row") { (0 until article.childCount).map { article.getChildAt(it) }.filter { it.findViewById<View>(R.id.firstImage) != null }.takeIf { it.size == 2 } }
        // The row with the larger top is the lower one; its first image is expected to open the
        // pager on image 3 of 3.
        gridRows.maxByOrNull { it.top }!!.findViewById<View>(R.id.firstImage).performClick()
        pager(main, "3 / 3")

        tapCard(main, "Villa pictures")
        val grid = opened<app.feed.news2.NewsImageGalleryFragment>(main, R.id.recycler)
        // Each adapter position is scrolled to in turn until a child with a click listener and an
        // imageView appears; that first match is tapped.
        AppHost.waitFor(30, "the grid's first image") {
            (0 until grid.adapter!!.itemCount).firstNotNullOfOrNull { i ->
                grid.scrollToPosition(i); org.robolectric.shadows.ShadowLooper.idleMainLooper()
                (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() && it.findViewById<View>(R.id.imageView) != null }
            }
        }.performClick()
        pager(main, "1 / 2")

        tapCard(main, "Welcome to the villa")
        val text = opened<news.feed.NewsTextImageFragment>(main, R.id.newsRecycler)
        AppHost.rowWithText(text, "The new season starts tonight.")
        AppHost.waitFor(30, "the share button") { main.findViewById<View>(R.id.rightButton)?.takeIf { it.isShown } }.performClick()
        // Drains the intents main started, in order, until one with ACTION_CHOOSER turns up; other
        // intents are skipped.
        val chooser = AppHost.waitFor(30, "the share chooser") { generateSequence { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_CHOOSER } }
        val share = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        val shared = share.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        // The url is encoded as UTF-8 query text, so the expected share text holds its
        // percent-encoded form.
        assertTrue(shared, shared.contains("Welcome to the villa") && shared.contains("canonical_url=" + java.net.URLEncoder.encode(AppHost.backend.url() + "/feed/news/entry/1", "UTF-8")))
    }
}
