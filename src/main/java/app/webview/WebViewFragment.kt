/*
 * Web module screen that inflates its data-binding layout and hands the views to
 * BaseHeaderWebFragment through the overridden properties. Every property getter reads the
 * binding, so none may be used before onCreateView has assigned it. newInstance builds the
 * fragment and passes the payload and header flag to attachTo. When the view is destroyed, the
 * view cache is cleared after the superclass has finished its own teardown.
 */
package app.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.appbar.AppBarLayout
import app.databinding.ContentWebViewBinding
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.views.HeaderWebView
import rtl2.whitelabel.common.views.HeaderWebViewControls
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.view.component.NestedWebView

class WebViewFragment : BaseHeaderWebFragment() {

    /**
     * Reading this before onCreateView throws, because it is lateinit.
     */
    private lateinit var binding: ContentWebViewBinding

    override val layoutWebView: NestedWebView get() = binding.wvContent

    override val appBarLayout: AppBarLayout get() = binding.appbar

    override val headerContainer: View get() = binding.clToolbarWebview

    override val headerWebView2: HeaderWebView get() = binding.nestedWebViewHeader

    override val headerWebViewControls: HeaderWebViewControls get() = binding.webViewControls

    override val settingsButton: AppCompatButton get() = binding.privacyCenterButton

    override val placeholderView: ViewGroup get() = binding.privacyCenterContainer

    override val customViewContainer: ViewGroup get() = binding.customWebContainer

    override val coordinatorLayout: CoordinatorLayout? get() = binding.coordinatorLayout

    /**
     * Only the module id "webdeinzigartig" reports a screen name, "Shop"; every other id gives
     * null.
     */
    override fun getAnalyticsScreenName(): String? =
        if (module.id == "webdeinzigartig") "Shop" else {
            null
        }

    /**
     * The module id is appended, as in the other module fragments, so a second web module gets
     * its own back stack entry instead of the first one's instance.
     */
    override val fragmentName: String?
        get() = super.fragmentName + module.id

    companion object {

        /**
         * attachTo runs on the new instance before it is attached, so it must not touch the binding.
         */
        fun newInstance(data: BasePayload, showHeaderView: Boolean): WebViewFragment =
            WebViewFragment().apply { attachTo(this, data, showHeaderView) }
    }

    /**
     * The whole layout root serves as the progress view.
     */
    override val progressView: View get() = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate<ContentWebViewBinding>(inflater, R.layout.fragment_webview, container, false)
        return binding.getRoot()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so the cache is emptied only once the base class has
        // torn down its views.
        clearViewCache()
    }
}
