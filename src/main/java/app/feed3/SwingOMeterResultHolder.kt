/*
 * Hands the action's data source to the swing-o-meter layout and then makes the layout visible. A
 * data source that is not a SwingOMeterDataSource reaches the layout as null.
 */
package app.feed3

import android.view.View
import app.ext.show
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.swingometer.SwingOMeterDataSource
import rtl2.whitelabel.modules.news.swingometer.SwingOMeterLayout

class SwingOMeterResultHolder(view: View, itemNewsData: FeedItemData): UserResponseViewHolder(view, itemNewsData) {

    override fun bindUserResponse(userResponseAction: UserResponseAction) {
        val swingOMeter = itemView.findViewById<SwingOMeterLayout>(R.id.swingMeterLayout)
        swingOMeter.setDataSource(userResponseAction.dataSource as? SwingOMeterDataSource)
        itemView.findViewById<SwingOMeterLayout>(R.id.swingMeterLayout).show()
    }
}
