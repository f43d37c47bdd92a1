/*
 * Mirrors ViewPager2 scrolling and selection onto a page indicator, using the adapter to map pager
 * positions to page indices. It also invokes a swipe callback on every selection except the first.
 * Instances are built only through the nested builder. Calling setInitialPage(true) before a
 * programmatic page change keeps that change from being reported as a swipe.
 */
package app.feed3

import androidx.viewpager2.widget.ViewPager2
import com.rd.PageIndicatorView2
import rtl2.whitelabel.common.recyclerv2.PageAdapter

class PageChangeListener private constructor(
    private val viewPager: ViewPager2?,
    private val adapter: PageAdapter?,
    private val pageIndicatorView: PageIndicatorView2?,
    private val pageSwipedListener: (() -> Unit)?
) : ViewPager2.OnPageChangeCallback() {
    /**
     * true until the first page selection, which is not reported as a swipe
     */
    private var initialPage = true

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // Falls back to page 0 when there is no adapter or it maps the position to null.
        pageIndicatorView?.setProgress(adapter?.pageForPosition(position)?:0, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        pageIndicatorView?.setSelected(adapter?.pageForPosition(position)?:0)
        // The first selection after construction, or after setInitialPage(true), is not reported.
        // The flag is then cleared, so every later selection invokes the listener.
        if (!initialPage) {
            pageSwipedListener?.invoke()
        }
        initialPage = false
    }

    fun setInitialPage(initialPage: Boolean) {
        this.initialPage = initialPage
    }

    /**
     * Each setter returns the builder so calls can be chained. Fields left unset stay null, and
     * the listener skips the indicator or callback that depends on them.
     */
    data class PageChangeListenerBuilder(
        private var viewPager: ViewPager2? = null,
        private var adapter: PageAdapter? = null,
        private var pageIndicatorView: PageIndicatorView2? = null,
        private var pageSwipedListener: (() -> Unit)? = null
    ) {
        fun withAdapter(adapter: PageAdapter): PageChangeListenerBuilder {
            this.adapter = adapter
            return this
        }

        fun build(): PageChangeListener {
            return PageChangeListener(viewPager, adapter, pageIndicatorView, pageSwipedListener)
        }

        fun withPageIndicatorView(pageIndicatorView: PageIndicatorView2): PageChangeListenerBuilder {
            this.pageIndicatorView = pageIndicatorView
            return this
        }

        fun withPageSwipedListener(pageSwipedListener: (() -> Unit)?): PageChangeListenerBuilder {
            this.pageSwipedListener = pageSwipedListener
            return this
        }

        fun withViewPager(viewPager: ViewPager2): PageChangeListenerBuilder {
            this.viewPager = viewPager
            return this
        }

        override fun toString(): String {
            return "Builder(viewPager=$viewPager, adapter=$adapter, pageIndicatorView=$pageIndicatorView, pageSwipedListener=$pageSwipedListener)"
        }
    }
}
