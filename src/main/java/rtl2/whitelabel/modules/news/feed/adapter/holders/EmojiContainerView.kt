/*
 * A ConstraintLayout that shows four reaction slots for a feed item, each made of a layout, an
 * icon and a count. The init block inflates the layout and fills three parallel four-slot arrays
 * by position. bind then loads the emoji images with Glide, writes the counts and attaches click
 * handlers. A click updates ReactionManager and the item's reaction counts, restyles the slots and
 * reports to reactionClickListener. Reaction ids are 1-based and array slots are 0-based, so id n
 * lives at index n - 1.
 */
package rtl2.whitelabel.modules.news.feed.adapter.holders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ext.disposeSafely
import app.ext.getDrawable
import app.ext.setPrecomputedText
import app.newsfeed3.ReactionManager
import app.theme2.ThemeTeamObserver
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedReactionsModel

class EmojiContainerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kept from the last bind so refreshEmojis can reload the images when the team id changes.
     */
    private var reactionsModel: EmojiReactionsModel? = null
    var reactionClickListener: OnReactionClickListener? = null
    private var disposable: Disposable? = null
    /**
     * Keyed by view id and filled only by findCachedViewById; a missing view is never stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The slot order in all three arrays is happy, love, surprised, angry, which matches
     * REACTION_IMAGES.
     */
    private val layouts = arrayOfNulls<ConstraintLayout>(4)

    private val imageViews = arrayOfNulls<ImageView>(4)

    private val textViews = arrayOfNulls<AppCompatTextView>(4)

    /**
     * Order matters here: the inflate must run before any lookup, and initImageDrawables must
     * follow bindImageViews because it reads imageViews.
     */
    init {
        inflate(context, R.layout.view_emoji_container, this)
        bindLayouts()
        bindImageViews()
        initImageDrawables()
        bindTextViews()
    }

    /**
     * For example, id 2 gives index 1: the love slot gets the selected colour and alpha 1, and the
     * other three slots get the normal colour and alpha 0.5. Ids outside 1..4 throw an
     * ArrayIndexOutOfBoundsException.
     */
    fun selectReaction(selectedReactionId: Int, animate: Boolean) {
        val inactiveViews: MutableList<View> = mutableListOf()
        layouts.forEachIndexed { index, reactionView ->
            if (index != selectedReactionId - 1) {
                reactionView?.let { inactiveViews.add(it) }
                textViews[index]?.setTextColor(textColor)
            }
        }
        textViews[selectedReactionId - 1]?.setTextColor(selectedTextColor)
        updateAlphas(animate, imageViews[selectedReactionId - 1], layouts[selectedReactionId - 1], inactiveViews)
    }

    private fun updateAlphas(
        animate: Boolean,
        imageViewToHighlight: View?,
        selectedLayoutView: View?,
        inactiveViews: List<View>,
    ) {
        // Only the bounce depends on animate; the alpha changes below are always applied at once.
        if (animate && imageViewToHighlight != null) {
            animateBounce(imageViewToHighlight)
        }
        selectedLayoutView?.alpha = 1.0f
        inactiveViews.forEach { inactiveView ->
            inactiveView.alpha = 0.5f
        }
    }

    /**
     * Returns every slot to the neutral look, with the normal colour and full alpha, and writes
     * only values that differ.
     */
    fun resetTextColors() {
        textViews.forEachIndexed { index, textView ->
            if (textView?.paint?.color != textColor) {
                textView?.setTextColor(textColor)
            }
            val layoutView = layouts[index]
            if (layoutView?.alpha != 1.0f) {
                layoutView?.alpha = 1.0f
            }
        }
    }

    /**
     * Images come from the server URLs (useLocalResources is false). If feedDataItem has no
     * reactionModel, the counts are left as they were.
     */
    fun bind(emojiReactionsModel: EmojiReactionsModel, feedDataItem: FeedDataItem) {
        reactionsModel = emojiReactionsModel
        bindEmojis(emojiReactionsModel.emojis, false)
        setEmojiValues(feedDataItem.reactionModel?.reactions)
        setEmojiOnClickReactions(feedDataItem = feedDataItem)
    }

    private fun setEmojiOnClickReactions(feedDataItem: FeedDataItem) {
        layouts.forEachIndexed  { index, layoutView ->
            layoutView?.let {
                // The reaction id passed on is the slot index plus one.
                bindClickListener(it, index, index + 1, feedDataItem)
            }
        }
    }

    // Selecting the already chosen reaction again removes it; otherwise the old one is replaced.
    private fun onReactionClicked(
            feedItemId: Int,
            index: Int,
            feedResponse: FeedReactionsModel,
            reactionId: Int,
            feedDataItem: FeedDataItem,
            view: View,
    ) {
        // With no stored reaction, oldReaction is NO_VALUE (0), so oldReaction - 1 is -1. That
        // never equals a slot index, so the replace branch runs and nothing is decremented.
        val reactionExists = ReactionManager.INSTANCE.hasReaction(feedItemId)
        val oldReaction = if (reactionExists) ReactionManager.INSTANCE.getReaction(feedItemId) else NO_VALUE
        // Trace with stored reaction 3: clicking index 0 decrements reactions[2], increments
        // reactions[0], stores 1 and selects it. Clicking index 2 instead decrements reactions[2],
        // removes the reaction and calls highlightSelected(3).
        if (oldReaction - 1 != index) {
            if (reactionExists) {
                feedResponse.reactions?.get(oldReaction - 1)?.decrementValue()
            }
            feedResponse.reactions?.get(index)?.incrementValue()
            ReactionManager.INSTANCE.setReaction(feedItemId, reactionId)
            selectReaction(reactionId, true)
        } else {
            feedResponse.reactions?.get(oldReaction - 1)?.decrementValue()
            ReactionManager.INSTANCE.removeReaction(feedItemId)
            highlightSelected(oldReaction)
        }
        // Both branches change the counts, so all four labels are rewritten afterwards.
        setEmojiValues(feedResponse.reactions)
        // oldReaction is reported as 0 when no reaction existed before, and the listener is called
        // only when the item has an id.
        feedDataItem.id?.let { feedItemIdValue ->
            reactionClickListener?.onReactionSelected(feedDataItem, reactionId, reactionExists, oldReaction)
        }
    }

    /**
     * Writes entries by position, so the list is expected to hold at most four entries in slot
     * order.
     */
    private fun setEmojiValues(reactions: List<FeedReactionsModel.ReactionsModel>?) {
        reactions?.forEachIndexed { index, reactionModel ->
            textViews[index]?.setPrecomputedText(reactionModel.formattedValue)
        }
    }

    /**
     * Used after a reaction is removed. It restores the normal colour on that slot, bounces its
     * icon and sets every slot to full alpha.
     */
    private fun highlightSelected(oldReaction: Int) {
        textViews[oldReaction - 1]?.setTextColor(textColor)
        animateBounce(imageViews[oldReaction - 1])
        layouts.forEach { reactionView ->
            reactionView?.alpha = 1f
        }
    }

    /**
     * Each icon's tag holds the last source requested. An unchanged source skips Glide, so a
     * rebind or theme refresh reloads only the images that changed. The local drawable for the
     * slot serves as placeholder and as error image.
     */
    private fun bindEmojis(emojis: List<EmojiReactionsModel.EmojisModel>?, useLocalResources: Boolean) {
        emojis?.forEachIndexed { index, mojisModel ->
            val imageView = imageViews[index]

            fun getImageSource(): Any? = if (useLocalResources) {
                REACTION_IMAGES[index]
            } else {
                mojisModel.imageUrl
            }

            val currentImage = getImageSource()
            if (currentImage != imageView?.tag) {
                imageView?.tag=currentImage
                imageView?.let {
                    Glide.with(it)
                            .load(getImageSource())
                            .placeholder(REACTION_IMAGES[index])
                            .error(REACTION_IMAGES[index])
                            .into(it)
                }
            }
        }
    }

    /**
     * Shows the bundled drawables at once, so icons are visible before the first bind.
     */
    private fun initImageDrawables() {
        val count = imageViews.size
        for (index in 0 until count) {
            imageViews[index]?.setImageDrawable(getDrawable(REACTION_IMAGES[index]))
        }
    }

    private fun bindLayouts() {
        layouts[0] = findCachedViewById(R.id.reactionHappyLayout) as ConstraintLayout?
        layouts[1] = findCachedViewById(R.id.reactionLoveLayout) as ConstraintLayout?
        layouts[2] = findCachedViewById(R.id.reactionSurprisedLayout) as ConstraintLayout?
        layouts[3] = findCachedViewById(R.id.reactionAngryLayout) as ConstraintLayout?
    }

    private fun bindImageViews() {
        // The !! requires the inflated layout to contain all four reaction layouts; a missing one
        // throws during construction.
        imageViews[0] = findCachedViewById(R.id.reactionHappyLayout)!!.findViewById<ImageView>(R.id.reactionIcon)
        imageViews[1] = findCachedViewById(R.id.reactionLoveLayout)!!.findViewById<ImageView>(R.id.reactionIcon)
        imageViews[2] = findCachedViewById(R.id.reactionSurprisedLayout)!!.findViewById<ImageView>(R.id.reactionIcon)
        imageViews[3] = findCachedViewById(R.id.reactionAngryLayout)!!.findViewById<ImageView>(R.id.reactionIcon)
    }

    private fun bindTextViews() {
        textViews[0] = findCachedViewById(R.id.reactionHappyLayout)!!.findViewById<AppCompatTextView>(R.id.reactionCount)
        textViews[1] = findCachedViewById(R.id.reactionLoveLayout)!!.findViewById<AppCompatTextView>(R.id.reactionCount)
        textViews[2] = findCachedViewById(R.id.reactionSurprisedLayout)!!.findViewById<AppCompatTextView>(R.id.reactionCount)
        textViews[3] = findCachedViewById(R.id.reactionAngryLayout)!!.findViewById<AppCompatTextView>(R.id.reactionCount)
    }

    /**
     * The model and feedItemId are captured when bind runs, with feedItemId falling back to
     * NO_VALUE. Without a reactionModel no listener is set here.
     */
    private fun bindClickListener(targetView: View, index: Int, reactionId: Int, feedDataItem: FeedDataItem) {
        val reactionsModel = feedDataItem.reactionModel
        val feedItemId = feedDataItem.reactionModel?.feedItemId ?: NO_VALUE
        if (reactionsModel != null) {
            targetView.setOnClickListener { view ->
                onReactionClicked(feedItemId, index, reactionsModel, reactionId, feedDataItem, view)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each emission of a team id reloads the emoji images through refreshEmojis.
        disposable = ThemeTeamObserver.subscribeToTeamId {
            refreshEmojis()
        }
    }

    override fun onDetachedFromWindow() {
        // Clears any view animation on the slot layouts, then disposes the subscription so no
        // refresh reaches a detached view.
        layouts.forEach {
            if (it?.animation != null) {
                it.clearAnimation()
            }
        }
        disposable?.disposeSafely()
        super.onDetachedFromWindow()
    }

    private fun refreshEmojis() {
        // Does nothing until bind has stored a model.
        val reactionsModel = reactionsModel ?: return
        bindEmojis(reactionsModel.emojis, false)
    }

    /**
     * The icon scales from 0 to 1.1 over 300 ms, then settles to 1 over another 300 ms. The
     * listener is cleared before the second step so its end does not start the bounce again.
     */
    private fun animateBounce(viewToAnimate: View?) {
        viewToAnimate?.apply {
            this.scaleX = 0f
            this.scaleY = 0f
            this.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            viewToAnimate.animate()
                                    .setListener(null)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(BOUNCE_ANIMATION_DURATION)
                                    .start()
                        }
                    })
                    .setDuration(BOUNCE_ANIMATION_DURATION)
                    .start()
        }
    }

    // Looks up a view by id once and keeps it in viewCache for later calls.
    fun findCachedViewById(viewId: Int): View? {
        // A cache miss falls back to findViewById; a null result is not cached, so a later call
        // looks it up again.
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            val view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
                cachedView = view
            } else {
                cachedView = null
            }
        }
        return cachedView
    }

    /**
     * Receives the item, the clicked reaction id, whether a reaction existed before and the
     * previous id (0 when none).
     */
    interface OnReactionClickListener {
        fun onReactionSelected(
                feedDataItem: FeedDataItem,
                reactionId: Int,
                hasOldReaction: Boolean,
                oldReactionId: Int,
        )
    }

    companion object {
        /**
         * Marks an absent reaction or feed item id; no real reaction id is 0.
         */
        private const val NO_VALUE = 0

        private const val BOUNCE_ANIMATION_DURATION = 300L

        private val REACTION_IMAGES: IntArray = intArrayOf(
                R.drawable.ic_reaction_happy,
                R.drawable.ic_reaction_love,
                R.drawable.ic_reaction_suprised,
                R.drawable.ic_reaction_angry
        )

        /**
         * Resolved once from the application context on first use and shared by all instances.
         */
        private val selectedTextColor: Int by lazy {
            ContextCompat.getColor(AppController.launcher.getAppContext(), R.color.reactions_selected_text_color)
        }

        private val textColor: Int by lazy {
            ContextCompat.getColor(AppController.launcher.getAppContext(), R.color.reactions_text_color)
        }
    }
}
