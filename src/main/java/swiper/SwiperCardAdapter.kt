/*
 * Supplies swiper cards from a list of SwiperOption items: for each position it inflates an
 * AvatarCardBinding straight into the parent and hands the item to a SwiperOptionHolder, so the
 * visible card lives in the parent rather than in the returned view.
 */
package swiper

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import app.databinding.AvatarCardBinding
import app.ext.getAppController as getApplicationContext
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption

class SwiperCardAdapter : ArrayAdapter<SwiperOption>(getApplicationContext(), 0) {

    private val inflater: LayoutInflater = LayoutInflater.from(getApplicationContext())

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        // The contentView argument is never reused, so each call inflates and attaches a fresh
        // card to the parent.
        val binding = DataBindingUtil.inflate<AvatarCardBinding>(inflater, R.layout.rv_item_swiper_card, parent, true)
        val holder = SwiperOptionHolder(binding)

        val itemData = getItem(position)
        // A null item leaves the inflated card unbound.
        itemData?.let { resultItem ->
            holder.bind(resultItem)
        }

        // the card is attached to the parent directly; a placeholder view is returned
        return View(parent.context)
    }
}
