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
     * Set in onCreateView; every getter below throws if used before that.
     */
    private lateinit var binding: ContentWebViewBinding

    override fun getLayoutWebView(): NestedWebView = binding.wvContent

    override fun getAppBarLayout(): AppBarLayout = binding.appbar

    override fun getHeaderContainer(): View = binding.clToolbarWebview

    override fun getHeaderWebView2(): HeaderWebView = binding.nestedWebViewHeader

    override fun getHeaderControls(): HeaderWebViewControls = binding.webViewControls

    override fun getSettingsButton(): AppCompatButton = binding.privacyCenterButton

    override fun getPlaceholderView(): ViewGroup = binding.privacyCenterContainer

    override fun getCustomViewContainer(): ViewGroup = binding.customWebContainer

    override fun getCoordinatorLayout(): CoordinatorLayout? = binding.coordinatorLayout

    /**
     * Returns null for every module except the one with this id.
     */
    override fun getAnalyticsScreenName(): String? =
        if (module.id == "webdeinzigartig") "Shop" else {
            null
        }

    companion object {

        /**
         * bind runs on the new instance before it is attached, so it must not touch the binding.
         */
        fun newInstance(data: BasePayload, showHeaderView: Boolean): WebViewFragment =
            WebViewFragment().apply { bind(data, showHeaderView) }
    }

    override fun getProgressView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        binding = DataBindingUtil.inflate<ContentWebViewBinding>(inflater, R.layout.fragment_webview, container, false)
        return binding.getRoot()
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the cache drops views of the destroyed layout while the fragment
        // instance lives on.
        clearViewCache()
    }
}
