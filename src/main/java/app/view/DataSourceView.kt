/*
 * Base FrameLayout for views bound to a DataSource that re-run onUpdated each time the callback
 * given to ThemeTeamObserver.subscribeToTeamId fires. The subscription lives only while the view
 * is attached and is skipped in layout-editor preview. Subclasses supply setDataSource and may
 * override onUpdated; the team id itself is ignored.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.ext.disposeSafely
import app.theme2.ThemeTeamObserver
import io.reactivex.disposables.Disposable
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.utils.ImageLoader

abstract class DataSourceView<T : DataSource> @JvmOverloads constructor(
     context: Context,
     attrs: AttributeSet? = null,
     defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var subscription: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) return
        subscription = ThemeTeamObserver.subscribeToTeamId {
            onTriggered(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isInEditMode) return
        // Disposed on detach so a detached view gets no updates; the next attach subscribes
        // afresh.
        subscription?.let { it.disposeSafely() }
    }

    private fun onTriggered(teamId: Int?) {
        onUpdated()
    }

    protected open fun onUpdated() {}

    protected fun loadImage(iv: ImageView, url: String?) {
        ImageLoader.load2(iv, url)
    }

    abstract fun setDataSource(dataSource: T?)


}
