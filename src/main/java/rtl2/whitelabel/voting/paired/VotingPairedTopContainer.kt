/*
 * Shows a horizontally paging row of couple slots that cannot be touched, and moves it as votes
 * arrive. bindData sets both titles, remembers the couple count and remove listener, and fills the
 * adapter with couples built by CoupleItemFactory. reset rebuilds that list from the remembered
 * values and scrolls back to the start, so it relies on bindData having run first. voteOption
 * gives an option to the adapter, whose callback scrolls one page forward. showCouple removes an
 * option, first scrolling back when the couple was paired. scrollPosition counts the pages that
 * animateScroll has moved.
 */
package rtl2.whitelabel.voting.paired

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import de.rtl2apps.loveisland.R
import app.ext.dpToPx
import kotlin.jvm.internal.Ref
import app.util.Logger
import voting.paired.CoupleItemData
import voting.paired.CoupleItemFactory
import voting.paired.PairedVotingAdapter
import rtl2.whitelabel.common.recyclerv2.ItemSpaceDecoration
import rtl2.whitelabel.core.voting.data.VotingOption
import rtl2.whitelabel.view.component.NonInteractiveRecyclerView
import app.feed2.FeedHeaderBinder.setViewBackground

class VotingPairedTopContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View?>()
    private val adapter = PairedVotingAdapter()
    /**
     * Changes by one after each finished scroll animation and is set to 0 by reset.
     */
    private var scrollPosition: Int = 0
    private var couplesCount: Int = 0
    private var removeCoupleListener: ((CoupleItemData) -> Unit)? = null

    fun reset() {
        adapter.clear()
        scrollPosition = 0
        // Before any bindData call, this builds with a count of 0 and a null listener.
        adapter.addItemsWithDiffCheck(CoupleItemFactory.createCouples(couplesCount, removeCoupleListener))
        getCachedView(R.id.coupleRecyclerView)?.cast<NonInteractiveRecyclerView>()?.smoothScrollToPosition(0)
    }

    fun showCouple(coupleItemData: CoupleItemData, triggerScroll: Boolean) {
        // Only a paired couple with triggerScroll scrolls back. The 200 ms delay is longer than
        // the 100 ms animation, so the removal follows the scroll.
        val delay: Long = if (coupleItemData.isPaired() && triggerScroll) {
            animateScroll(false)
            ANIMATION_DELAY
        } else {
            0
        }

        // Even with a delay of 0 the removal is posted, so it runs on a later turn of the message
        // loop.
        postDelayed({
            adapter.onOptionRemoved(coupleItemData)
        }, delay)
    }

    fun bindData(title: String, sectionTitle: String, numberOfCouples: Int, removeCoupleListener: ((CoupleItemData) -> Unit)?) {
        couplesCount = numberOfCouples
        this.removeCoupleListener = removeCoupleListener
        getCachedView(R.id.titleLayout)?.findViewById<AppCompatTextView>(R.id.tvVoteTitle)?.text = title
        getCachedView(R.id.couplesTextView)?.findViewById<AppCompatTextView>(R.id.tvTitle)?.text = sectionTitle
        adapter.addItemsWithDiffCheck(CoupleItemFactory.createCouples(numberOfCouples, removeCoupleListener))
    }

    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun voteOption(votingOption: VotingOption): Boolean {
        return adapter.assignOption(votingOption) {
            // The adapter decides whether this callback runs; when it does, the row moves one page
            // forward.
            animateScroll(true)
        }
    }

    fun getLastVotingData(): CoupleItemData? {
        // Returns null when the list is empty or when the last item's data is not CoupleItemData.
        return adapter.items.lastOrNull()?.data as? CoupleItemData
    }

    fun hasCouples(): Boolean {
        return adapter.allCouplesFilled()
    }

    /**
     * The default offset of 170 dp is converted to pixels once per call; backward uses the negated
     * value.
     */
    private fun animateScroll(forward: Boolean, offset: Int = 170.dpToPx().toInt()) {
        try {
            val distance = if (forward) offset else -offset
            val prev = Ref.IntRef()
            val animator = ValueAnimator.ofInt(0, distance)
            animator.apply {
                duration = 100
                addUpdateListener {
                    // Scroll only by the delta since the previous animation frame
                    var value = it.animatedValue as Int
                    // The row scrolls by the change since the last frame. For example, frames 0,
                    // 60 and 170 scroll by 0, 60 and 110, for 170 in total.
                    if (prev.element != 0) {
                        value -= prev.element
                    }

                    // The plain as cast throws if the view has a different type; only a missing
                    // view skips the scroll.
                    val place = getCachedView(R.id.coupleRecyclerView) as NonInteractiveRecyclerView?
                    place?.scrollBy(value, 0)
                    prev.element = it.animatedValue as Int
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        scrollPosition += if (forward) 1 else -1
                        // Refreshes five items from the new position with payload -1. For example,
                        // after two forward scrolls that is items 2 to 6.
                        adapter.notifyItemRangeChanged(scrollPosition, 5, -1)
                    }

                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationRepeat(animator: Animator) {}
                })

                start()
            }
        } catch (error: Throwable) {
            Logger.logException("Animating places recyclerView:", error)
        }
    }

    init {
        // viewCache and adapter are declared above, so they are initialized before this block uses
        // them.
        inflate(context, R.layout.view_voting_paired_top_container, this)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val snapHelper = PagerSnapHelper()

        getCachedView(R.id.coupleRecyclerView)?.cast<NonInteractiveRecyclerView>()?.apply {
            addItemDecoration(ItemSpaceDecoration())
            touchEnabled = false
            // The snap helper snaps the row to one item per page after each scrollBy.
            snapHelper.attachToRecyclerView(this)
            this.layoutManager = layoutManager
            // The qualified name is needed because inside apply a bare adapter means the
            // RecyclerView's own property.
            adapter = this@VotingPairedTopContainer.adapter
        }

        getCachedView(R.id.titleLayout)?.findViewById<AppCompatTextView>(R.id.tvVoteTitle)?.run {
            setViewBackground(this, ContextCompat.getColor(context, R.color.voting_title_background_color))
        }
    }

    companion object {
        private const val ANIMATION_DELAY = 200L
    }

}


/**
 * This file has its own private copy of the checked reified cast, so it throws on a type mismatch
 * rather than returning null.
 */
private inline fun <reified B> View.cast(): B? {
    return this as B?
}
