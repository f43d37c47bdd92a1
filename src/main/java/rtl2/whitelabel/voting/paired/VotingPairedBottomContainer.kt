/*
 * Lays out a VotingModel's options in a left and a right column, with an optional sponsor banner
 * beneath. bind stores the tap callback, splits the options by their column flags, appends one
 * VotingActorView per option, and then sets up the banner. Each option view passes taps to the
 * stored callback. Child views are found through getCachedView, which remembers findViewById
 * results by id. showSelectedOptions and showAllOptions only set views to VISIBLE and never hide
 * any.
 */
package rtl2.whitelabel.voting.paired

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.isVisible
import de.rtl2apps.loveisland.R
import app.ext.isNotNullOrEmpty
import voting.paired.VotingActorView
import voting.paired.VotingActorsColumn
import rtl2.whitelabel.core.voting.data.VotingModel
import rtl2.whitelabel.core.voting.data.VotingOption
import rtl2.whitelabel.utils.ImageLoader

class VotingPairedBottomContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    private var votingOptionListener: ((VotingOption) -> Boolean)? = null

    private fun createOptionView(option: VotingOption): VotingActorView {
        return VotingActorView(context).apply {
            bindOption(option) {
                // The field is read at tap time, so a later bind swaps the callback for views
                // already created; with no callback the tap reports false.
                votingOptionListener?.invoke(it) ?: false
            }
        }
    }

    private fun bindLeftColumn(column: VotingActorsColumn) {
        getCachedView(R.id.letfTvTitle)?.cast<AppCompatTextView>()?.text = column.name
        // Views are appended to whatever the column already holds, and nothing here removes
        // earlier children.
        getCachedView(R.id.leftColumn)?.cast<LinearLayout>()?.addOptions(column.options)
    }

    private fun LinearLayout.addOptions(options: List<VotingOption>) {
        options.map { createOptionView(it) }.forEach { view -> addView(view) }
    }

    private fun bindRightColumn(column: VotingActorsColumn) {
        getCachedView(R.id.rightTvTitle)?.cast<AppCompatTextView>()?.text = column.name
        getCachedView(R.id.rightColumn)?.cast<LinearLayout>()?.addOptions(column.options)
    }

    private fun getLeftColumn(votingModel: VotingModel): VotingActorsColumn {
        // A null option list gives an empty column, and an option with neither flag set lands in
        // no column.
        val options = votingModel.options?.filter { it.isLeftColumn } ?: listOf()
        // A missing sections config gives an empty title rather than null.
        val leftColumnName = votingModel.votingSectionsConfig?.leftColumnName.orEmpty()
        return VotingActorsColumn(leftColumnName, options)
    }

    private fun getRightColumn(votingModel: VotingModel): VotingActorsColumn {
        val options = votingModel.options?.filter { it.isRightColumn } ?: listOf()
        val rightColumnName = votingModel.votingSectionsConfig?.rightColumnName.orEmpty()
        return VotingActorsColumn(rightColumnName, options)
    }

    // Makes the first child whose option id matches visible; a child without an option matches a null option
    private fun showOption(layout: ViewGroup, option: VotingOption?) {
        layout.children
            .find { (it as? VotingActorView)?.votingOption?.id == option?.id }
            ?.visibility = View.VISIBLE
    }

    private fun setupBanner(votingModel: VotingModel) {
        val bannerInfo = votingModel.sponsorBanner
        // For example, a null banner or an empty image gives false, which hides the container and
        // stops the chain at takeIf before any image is loaded.
        val showBanner = bannerInfo?.image?.isNotNullOrEmpty() == true

        getCachedView(R.id.sponsorBannerContainer)?.also { it.isVisible = showBanner }
            ?.takeIf { showBanner }
            ?.let {
                ImageLoader.load2(it.findViewById<ImageView>(R.id.bannerImageView), bannerInfo?.imageUrl)
                it.findViewById<AppCompatTextView>(R.id.tv_ads).isVisible = bannerInfo?.isAdvertise == true
                // The pin layout is hidden whenever the banner is shown.
                it.findViewById<View>(R.id.pinLayout).isVisible = false
            }
    }

    fun showSelectedOptions(leftItem: VotingOption?, rightItem: VotingOption?) {
        // If only one side is null, that column still runs showOption with a null option.
        if (leftItem == null && rightItem == null) return

        getCachedView(R.id.leftColumn)?.cast<LinearLayout>()?.run { showOption(this, leftItem) }
        getCachedView(R.id.rightColumn)?.cast<LinearLayout>()?.run { showOption(this, rightItem) }
    }

    fun showAllOptions() {
        getCachedView(R.id.leftColumn)?.cast<LinearLayout>()?.children?.forEach { view ->
            view.visibility = View.VISIBLE
        }

        getCachedView(R.id.rightColumn)?.cast<LinearLayout>()?.children?.forEach { view ->
            view.visibility = View.VISIBLE
        }
    }

    fun bind(votingModel: VotingModel, addVotingOption: ((VotingOption) -> Boolean)?) {
        this.votingOptionListener = addVotingOption
        bindLeftColumn(getLeftColumn(votingModel))
        bindRightColumn(getRightColumn(votingModel))
        setupBanner(votingModel)
    }

    init {
        // Property initializers run in declaration order, so viewCache already exists when
        // getCachedView is used after inflation.
        inflate(context, R.layout.view_voting_paired_bottom_container, this)
    }

    fun getCachedView(id: Int): View? {
        // A null lookup is not stored, so a missing id is searched again on each call.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

}


/**
 * Because B is reified, the cast is checked at runtime: a view of another type throws
 * ClassCastException rather than giving null, and the nullable result only serves ?. chaining.
 */
private inline fun <reified B> View.cast(): B? {
    return this as B?
}
