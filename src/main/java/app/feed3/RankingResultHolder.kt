/*
 * Shows the ranking result layout and hands it the action's data source as a RankingDataSource. A
 * data source of another type reaches setDataSource as null.
 */
package app.feed3

import android.view.View
import app.ext.show
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.ranking.RankingDataSource
import rtl2.whitelabel.modules.news.feed.components.RankingResultLayout

class RankingResultHolder(view: View, itemsNewsData: FeedItemData): UserResponseViewHolder(view, itemsNewsData) {

    override fun bindUserResponse(userResponseAction: UserResponseAction) {
        val rankingResult = userResponseAction.dataSource as? RankingDataSource
        itemView.findViewById<RankingResultLayout>(R.id.rankingResultLayout).show()
        itemView.findViewById<RankingResultLayout>(R.id.rankingResultLayout).setDataSource(rankingResult)
    }
}
