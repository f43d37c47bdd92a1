/*
 * Puts one ready-made ad view into a recycler row and fades it in when shown. The holder moves the
 * ad view out of any earlier parent and into the layout's ad container. It then fades that
 * container in over 300 ms on attach and resets it to transparent on detach, so every new attach
 * fades in again. Binding only calls show on the ad view.
 */
package app.feed

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.auth.ResourceIds
import app.ext.show
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class AdItem(
    private val adView: View,
    position: Int
) : RecyclerItem<View>(adView) {

    /**
     * The position is appended to the class name, so ads at different positions get different ids;
     * position 3 gives "app.feed.AdItem3".
     */
    override var viewHolderId: String = AdItem::class.java.name + position

    override fun getLayoutId(): Int = R.layout.rv_item_ad

    override fun getViewHolder(view: View): BaseViewHolder<View> =
        AdViewHolder(view, adView)

    class AdViewHolder(
        view: View,
        publisherAdView: View
    ) : BaseViewHolder<View>(view) {

        init {
            val linearLayout: LinearLayout? =
                itemView.findViewById(ResourceIds.adContainer)
            // Old children are removed first, so the container never holds a previous ad next to
            // the new one.
            if (linearLayout != null && linearLayout.childCount > 0) {
                linearLayout.removeAllViews()
            }
            // An Android view can have only one parent, and addView throws if the child is still
            // attached elsewhere.
            if (publisherAdView.parent != null) {
                (publisherAdView.parent as ViewGroup).removeView(publisherAdView)
            }

            itemView.findViewById<LinearLayout>(ResourceIds.adContainer).run {
                addView(publisherAdView)
            }
        }

        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            val linearLayout =
                itemView.findViewById<LinearLayout>(ResourceIds.adContainer)
            // An empty container has nothing to show, so no fade is started.
            if (linearLayout.childCount == 0) return
            linearLayout.run {
                animate()
                    .alpha(1f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    .setDuration(300)
                    .start()
            }
        }

        override fun onViewDetachedFromWindow() {
            itemView.findViewById<LinearLayout>(ResourceIds.adContainer).run {
                // Setting alpha back to zero makes the next onViewAttachedToWindow fade the ad in
                // from fully transparent.
                alpha = 0f
                clearAnimation()
            }
        }

        override fun bindData(data: View) {
            data.show()
        }

    }
}
