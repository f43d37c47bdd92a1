/*
 * Shows a social feed entry with Instagram's platform icon and header gradient: getViewHolder
 * gives SocialFeedItem an InstagramViewHolder, which adds only this styling to the shared social
 * row.
 */
package app.feed

import android.view.View
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_start_social.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.interactive.actions.ModelIdentifier

class InstagramFeedItem(
    data: SocialFeedItem.SocialData,
    clickAction: ((ModelIdentifier?) -> Unit)?
) : SocialFeedItem(data, clickAction) {
    /**
     * Every social row from this item gets Instagram styling.
     */
    override fun getViewHolder(view: View): BaseViewHolder<SocialData> {
        return InstagramViewHolder((view))
    }

    inner class InstagramViewHolder(view: View) : SocialViewHolder(view) {
        init {
            // Runs once per holder, after SocialViewHolder's constructor, so these views are
            // styled when the holder is created and are not styled again on each bind.
            social_feed_platform_icon.setImageResource(R.drawable.vd_instagram_feed)
            social_header_container.setBackgroundResource(R.drawable.background_gradient_header_instagram)
        }

    }

}
