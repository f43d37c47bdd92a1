/*
 * Acts as the base for news feed holders that also display the user's own response. After the
 * normal bind, it passes the item's stored response action to bindUserResponse, but only when one
 * exists and has a data source.
 */
package app.feed3

import android.view.View
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

abstract class UserResponseViewHolder(view: View, itemNewsData: FeedItemData) : NewsFeedItem.NewsFeedViewHolder(view, itemNewsData) {
    abstract fun bindUserResponse(userResponseAction: UserResponseAction)

    override fun bindData(data: FeedItemData) {
        super.bindData(data)

        data.feedDataItem.getUserResponseAction()?.let {
            if (it.dataSource != null) {
                bindUserResponse(it)
            }
        }
    }
}
