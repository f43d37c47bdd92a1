/*
 * Shows one voting option as a rounded avatar and name, and reports taps on the whole view to a
 * listener that decides whether the view hides itself. bindOption must run before taps do
 * anything, and child views are looked up through a per-view cache.
 */
package voting.paired

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import de.rtl2apps.loveisland.R
import app.ext.dpToPx
import app.auth.ResourceIds as ViewIds
import rtl2.whitelabel.core.voting.data.VotingOption

class VotingActorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_voting_actor, this)
        setOnClickListener { handleClick(it) }
    }

    private var onClickListener: ((VotingOption) -> Boolean)? = null
    var votingOption: VotingOption? = null

    // Binds the voting option and sets the click listener.
    fun bindOption(
        votingOption: VotingOption,
        onClickListener: ((VotingOption) -> Boolean)?
    ) {
        this.votingOption = votingOption
        this.onClickListener = onClickListener

        Glide.with(this)
            .load(votingOption.getAvatarImage())
            .transform(RoundedCorners(1.dpToPx().toInt()))
            .into(findCachedView(ViewIds.votingActorAvatar) as AppCompatImageView)

        (findCachedView(ViewIds.votingActorName) as AppCompatTextView).text = votingOption.name
    }

    // Handles the click event and hides the view if the listener returns true.
    private fun handleClick(clickedView: View) {
        // Without a bound option the elvis return exits before the listener runs; a missing
        // listener counts as not hiding.
        val shouldHideView = onClickListener?.invoke(
            votingOption ?: return
        ) ?: false
        if (shouldHideView) {
            visibility = View.GONE
        }
    }

    /**
     * Declared after the init block, so the map exists only once construction passes this line; it
     * must not be used from init.
     */
    val viewCache = mutableMapOf<Int, View>()

    // Finds a view by id with caching for better performance.
    fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) {
            // A missing view returns null without caching, so later calls look it up again.
            findViewById(id) ?: return null
        }
}
