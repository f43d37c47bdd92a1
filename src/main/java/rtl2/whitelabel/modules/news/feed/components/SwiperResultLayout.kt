/*
 * Shows a hot-or-not swipe result. setDataSource binds the hot and the not-hot SwiperDataItem to
 * two image and button pairs: each image is given the item's imageUrl and each button gets its
 * actionName. Views are memoized per id in getCachedView.
 */
package rtl2.whitelabel.modules.news.feed.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import app.auth.ResourceIds
import app.view.DataSourceView
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.swiper.SwiperDataItem
import rtl2.whitelabel.core.swiper.SwiperDataSource

class SwiperResultLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DataSourceView<SwiperDataSource>(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_result_swiper_layout, this)
    }

    override fun setDataSource(dataSource: SwiperDataSource?) {
        // A null source changes nothing; with a source both items are always rebound.
        dataSource?.let { layout ->
            this.setHotItem(layout.hotItem)
            this.setNotHotItem(layout.notHotItem)
        }
    }

    private fun setHotItem(hotItem: SwiperDataItem) {
        // The non-null casts throw if the layout lacks this id, so the inflated layout must
        // provide all four views.
        val imageView: AppCompatImageView = getCachedView(ResourceIds.hotUserIv) as AppCompatImageView
        loadImage(imageView, hotItem.imageUrl)
        (getCachedView(ResourceIds.hotActionButton) as Button).text = hotItem.actionName
    }

    private fun setNotHotItem(notHotItem: SwiperDataItem) {
        val imageView: AppCompatImageView = getCachedView(ResourceIds.notHotUserIv) as AppCompatImageView
        loadImage(imageView, notHotItem.imageUrl)
        (getCachedView(ResourceIds.notHotActionButton) as Button).text = notHotItem.actionName
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
