/*
 * Shows a Person as a fixed-size row with a crossfaded image, a name, a real name and a
 * dropped-out overlay. A click sends a navigation event to the person details screen, carrying the
 * Person, and records two account tracking events. The view holder is a nested class, not an inner
 * class, so the size and click listener are passed into its constructor.
 */
package app.feed

import analytics.TrackingManager
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.setSize
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.AccountContextTrackEvent
import app.tracking.AccountTrackEvent
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.utils.ImageLoader

class PersonTeaserItem(person: Person,
                       private val itemWidth: Int,
                       private val itemHeight: Int,
                       private val clickListener: ((event: NavigationEvent) -> Unit)?) :
        RecyclerItem<Person>(person) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_teaser_person
    }

    override fun getViewHolder(view: View): BaseViewHolder<Person> {
        return PersonTeaserViewHolder(view, itemWidth, itemHeight, clickListener)
    }

    class PersonTeaserViewHolder(view: View, itemWidth: Int, itemHeight: Int, clickListener: ((event: NavigationEvent) -> Unit)?) : BaseViewHolder<Person>(view) {

        init {
            // Size and click listener are set once when the holder is created, not on each bind.
            itemView.setSize(itemWidth, itemHeight)
            itemView.setOnClickListener { onItemClick(this, clickListener, it) }
        }

        private fun onItemClick(holder: PersonTeaserViewHolder, clickListener: ((event: NavigationEvent) -> Unit)?, view: View) {
            // A click before any data is bound does nothing. Otherwise the listener receives the
            // bound Person as the event payload.
            holder.data?.let {
                clickListener?.invoke(NavigationEvent(NavigationActivityType.MAIN, NavigationFragmentType.PERSON_DETAILS, holder.data))
                TrackingManager.onTrackEvent(AccountTrackEvent(it.slug))
                // slug may be null. The first event gets it as is, while this one falls back to an
                // empty string.
                TrackingManager.onTrackEvent(AccountContextTrackEvent(it.slug ?: "", "teaser series"))
            }
        }

        override fun bindData(data: Person) {
            ImageLoader.loadCrossFade(containerView!!.findViewById<ImageView>(ResourceIds.iv_person), data.image)
            containerView!!.findViewById<AppCompatTextView>(ResourceIds.tv_person_name).text = data.name
            containerView!!.findViewById<AppCompatTextView>(ResourceIds.tv_person_real_name).text = data.realName
            // isDroppedOut is nullable, and null counts as not dropped out. Both branches set
            // visibility, so the overlay state of an earlier bind never stays behind.
            if (data.isDroppedOut == true) {
                containerView!!.findViewById<View>(ResourceIds.overlay_dropped_out).visibility = View.VISIBLE
            } else {
                containerView!!.findViewById<View>(ResourceIds.overlay_dropped_out).visibility = View.GONE
            }

        }
    }
}
