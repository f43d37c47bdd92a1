/*
 * Shrinks and shifts an actor header's avatar, name and related views as an AppBarLayout
 * collapses. Each offset change becomes a collapse fraction, the offset over the total scroll
 * range. That fraction scales the avatar between the base height and base minus delta, and it
 * drives the view translations. The avatar's layout params are reassigned at the end so the new
 * size takes effect. Below a fraction of 0.3 the text and optional expand icon are shown;
 * otherwise they are hidden.
 */
package app.mirotra

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import rtl2.whitelabel.utils.ViewUtils

class ActorHeaderOffsetListener(
    private val header: MiroTraViews?,
    private val scrollParams: ActorHeaderScrollParams?,
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at -1 so that a first callback with offset 0 is not skipped as a repeat.
     */
    private var lastVerticalOffset = -1

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (verticalOffset == lastVerticalOffset) return
        lastVerticalOffset = verticalOffset

        val scrollRange = appBarLayout?.totalScrollRange?.toFloat() ?: 1f
        // Offsets are zero or negative while collapsing, so negating gives 0 when expanded up to 1
        // when fully collapsed; e.g. offset -150 over range 300 gives 0.5.
        val percentage = -verticalOffset.toFloat() / scrollRange

        val avatarView = header?.avatarView
        val avatarParams = avatarView?.layoutParams

        val baseHeight = scrollParams?.baseHeight ?: 0
        val heightDelta = scrollParams?.heightDelta ?: 0

        // Example: base 120 and delta 60 at fraction 0.5 give 120 - 30 = 90 px; the width then
        // copies the height to keep the avatar square.
        avatarParams?.height = (baseHeight - heightDelta * percentage).toInt()
        avatarParams?.width = avatarParams?.height ?: 0

        val nameView = header?.nameView
        val realNameView = header?.realNameView

        val imageTranslationStart = scrollParams?.imageTranslationStart ?: 0f
        val metaTranslationStart = scrollParams?.metaTranslationStart ?: 0f
        val subtitleScrollDistance = scrollParams?.subtitleScrollDistance ?: 0f
        // Subtracting the negative offset moves the views down by as much as the bar scrolled,
        // which holds them in place on screen; the name additionally rises by
        // subtitleScrollDistance times the fraction.
        avatarView?.translationY = imageTranslationStart - verticalOffset
        nameView?.translationY = metaTranslationStart - verticalOffset - subtitleScrollDistance * percentage
        // The overlay, real name and background copy the name view's translation in a chain, so
        // all four move as one block.
        header?.overlayView?.translationY = nameView?.translationY ?: 0f
        realNameView?.translationY = nameView?.translationY ?: 0f
        header?.backgroundView?.translationY = realNameView?.translationY ?: 0f

        updateHeaderVisibility(header, scrollParams?.isExpandButtonVisible == true, percentage)

        // Reassigning layoutParams requests a new layout, which is what applies the height and
        // width changes made above.
        avatarView?.layoutParams = avatarParams
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the views keep their layout space; the expand icon
     * is changed only when the params enable it.
     */
    private fun updateHeaderVisibility(header: MiroTraViews?, expandButtonVisible: Boolean, percentage: Float) {
        val expandIcon = header?.expandIconView
        val nameView = header?.textView
        // Mostly expanded header: show the text (and the expand button if enabled)
        if (percentage < 0.3f) {
            ViewUtils.setVisible(true, nameView)
            if (expandButtonVisible) {
                ViewUtils.setVisible(true, expandIcon)
            }
        } else {
            if (expandButtonVisible) {
                expandIcon?.visibility = View.INVISIBLE
            }
            nameView?.visibility = View.INVISIBLE
        }
    }
}
