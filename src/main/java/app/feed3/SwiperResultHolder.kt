/*
 * Makes the swiper result layout visible and hands it the action's data source. A data source that
 * is not a SwiperDataSource is passed as null.
 */
package app.feed3

import android.view.View
import app.ext.show
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.swiper.SwiperDataSource
import rtl2.whitelabel.modules.news.feed.components.SwiperResultLayout

class SwiperResultHolder(view: View, itemNewsData: FeedItemData): UserResponseViewHolder(view, itemNewsData) {

    override fun bindUserResponse(userResponseAction: UserResponseAction) {
        itemView.findViewById<SwiperResultLayout>(R.id.swiperResultLayout).show()
        itemView.findViewById<SwiperResultLayout>(R.id.swiperResultLayout).setDataSource(userResponseAction.dataSource as? SwiperDataSource)
    }
}
