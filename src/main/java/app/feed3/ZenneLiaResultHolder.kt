/*
 * For a ZenneLiaDataSource, shows tvAnswer with a fixed participation text in a fixed colour
 * instead of a per-result outcome. No value from the data source is read, only its type.
 */
package app.feed3

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ext.getColor
import app.ext.getString as getString2
import app.ext.show
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.zennelia.ZenneLiaDataSource

class ZenneLiaResultHolder(view: View, itemNewsData: FeedItemData): UserResponseViewHolder(view, itemNewsData) {

    override fun bindUserResponse(userResponseAction: UserResponseAction) {
        val dataSource = userResponseAction.dataSource
        // Any data source other than ZenneLiaDataSource leaves tvAnswer exactly as it was.
        when (dataSource) {
            is ZenneLiaDataSource -> {
                itemView.findViewById<AppCompatTextView>(R.id.tvAnswer).apply {
                    show()
                    // Clears all compound drawables so a result icon set on tvAnswer by an earlier
                    // bind does not remain.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    setTextColor(getColor(R.color.feed_item_title_tvDate_color))
                    text = getString2(R.string.bereits_teilgenommen)
                }
            }
        }
    }
}
