/*
 * Colors the cards of a swipe stack. After the base class tints a card container, each CardView
 * child inside it gets a background color from a resource array, picked by the card's stack
 * position. Only the first four positions are colored.
 */
package rtl2.whitelabel.modules.news.swiper

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.internal.CardContainerView
import de.rtl2apps.loveisland.R
import app.ext.getAppController as getApplicationContext

internal class SwiperCardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardStackView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Read once, when the companion is first touched, from the application's resources; it is
         * indexed by stack position 0 to 3.
         */
        private val cardColors = getApplicationContext().resources.getIntArray(R.array.swiper_card_colors)
    }

    override fun tintChildViews(view: CardContainerView?, position: Int) {
        super.tintChildViews(view, position)
        view?.run {
            val frameLayout = contentContainer
            frameLayout?.let {
                for (i in 0 until it.childCount) {
                    val childView = it.getChildAt(i)
                    val cardView: CardView? = childView as? CardView
                    // Positions 4 and above keep whatever background they already had; e.g.
                    // position 2 gets cardColors[2], while position 5 is left unchanged.
                    if (position < 4) {
                        cardView?.setCardBackgroundColor(cardColors[position])
                    }
                }
            }
        }
    }
}
