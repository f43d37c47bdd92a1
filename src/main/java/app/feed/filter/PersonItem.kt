/*
 * Shows one person as a grid cell and reports taps on it. createItems wraps each Person of a list
 * into its own item, and all of them share one click callback. create inflates the cell layout and
 * hands it to a view holder, which binds the avatar, both names and the drop-out overlay.
 */
package app.feed.filter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.IslanderBaseBinding
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.utils.ImageLoader

class PersonItem(person: Person, private val onItemClickListener: ((Person) -> Unit)?) : AdapterItem<Person>(person) {

    override fun create(parent: ViewGroup, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<IslanderBaseBinding>(inflater, R.layout.rv_item_news_feed_filter, parent, false)
        return PersonViewHolder(binding)
    }

    private inner class PersonViewHolder(binding: IslanderBaseBinding) : BindingViewHolder<IslanderBaseBinding, Person>(binding) {

        init {
            binding.root.setOnClickListener {
                // Reads data at tap time, so a recycled holder reports the person it is bound to
                // now; a null listener makes taps do nothing.
                onItemClickListener?.invoke(data)
            }
        }

        override fun bindData(image: Person) {
            ImageLoader.loadCrossFade(binding.avatarImage, data.image)
            binding.nameText.text = data.name
            binding.fullNameText.text = data.realName
            // Only an explicit true shows the overlay, while false and null both hide it, so a
            // reused cell never keeps a stale overlay.
            binding.overlayView.visibility = if (image.isDroppedOut == true) View.VISIBLE else View.GONE

            binding.nameText.maxLines = 1
            binding.nameText.ellipsize = TextUtils.TruncateAt.END
        }
    }

    companion object {
        fun createItems(filters: List<Person>, onItemClickListener: ((Person) -> Unit)?): List<AdapterItem<*>> {
            val items = ArrayList<AdapterItem<*>>()
            filters.forEach {
                items += PersonItem(it, onItemClickListener)
            }
            return items
        }
    }
}
