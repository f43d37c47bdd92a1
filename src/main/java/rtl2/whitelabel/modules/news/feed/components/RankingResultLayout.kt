/*
 * Shows the outcome of a ranking. It fills a top and a bottom option panel from a
 * RankingDataSource, each with text, an image loaded through Glide and a place label chosen by the
 * place argument. onUpdated separately tints the result container with a background color from
 * preferences when one is set. Views are looked up through getCachedView, which keeps each found
 * view in a map.
 */
package rtl2.whitelabel.modules.news.feed.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.getFormattedString
import app.ext.getPreferences
import app.ext.getString
import app.ext.tintView
import app.view.DataSourceView
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption
import rtl2.whitelabel.core.ranking.RankingDataSource

class RankingResultLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DataSourceView<RankingDataSource>(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_result_ranking, this)
    }

    override fun onUpdated() {
        super.onUpdated()
        // Returns quietly when the container is missing; with no preference color the current
        // background is kept.
        val vFrame = getCachedView(ResourceIds.rankingResultContainer) as LinearLayout? ?: return
        val colorBackground = getPreferences().rankingResultBackgroundColor()
        colorBackground?.let { tintView(vFrame, it) }
    }

    override fun setDataSource(dataSource: RankingDataSource?) {
        // A null data source leaves the previous binding in place. Each option is bound only when
        // present, and the !! requires the layout to contain the matching panel.
        dataSource?.let {
            val topRank = it.topRankOption
            if (topRank != null) {
                val vTop = getCachedView(ResourceIds.topOptionLayout)!!
                bindRankOption(vTop, topRank, +1)
            }
            val lowRank = it.lowRankOption
            if (lowRank != null) {
                val vBottom = getCachedView(ResourceIds.lowOptionLayout)!!
                bindRankOption(vBottom, lowRank, -1)
            }
        }
    }

    private fun bindRankOption(rankView: View, rankOption: RankingOption?, place: Int) {
        if (rankOption != null) {
            val cvIcon = rankView.findViewById<AppCompatTextView>(ResourceIds.rankOptionText)
            cvIcon.text = rankOption.text

            val ivAvatar = rankView.findViewById<ImageView>(ResourceIds.rankOptionImage)
            Glide.with(ivAvatar).load(rankOption.image).into(ivAvatar)

            val tvPlaceDesc = rankView.findViewById<AppCompatTextView>(ResourceIds.rankPlaceText)
            // Example: place +1 gives the place string formatted with 1; for -1 this text is
            // written first and then replaced below.
            tvPlaceDesc.text = getFormattedString(R.string.ranking_result_place, place)

            // -1 marks the lowest-ranked option
            if (place == -1) {
                tvPlaceDesc.text = getString(R.string.ranking_result_last_place)
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? {
        // Only found views are stored, so an id absent from the layout is searched again on every
        // call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
