package app.drawer.state

import analytics.TrackingManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.epg.AdFragment
import app.ext.getNetworkClient
import app.ext.isNotNullOrEmpty
import app.navigation.NavigationEvent
import app.newsfeed3.NewsFeedFragment
import app.splash3.SplashImages
import app.tracking.LinkTrackEvent
import app.util.Toaster
import app.webview.LinkOpener
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.fragment_more_menu.*
import menu.items.ImageMenuItem
import menu.items.TitleMenuItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.HeaderRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.DeepLinkModule
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.utils.ImageLoader

class MoreMenuFragment : AdFragment() {
    private var module2: Module? = null // Module passed in the fragment's arguments

    /**
     * Lazy, so the provider is first queried in onViewCreated, when the fragment is already
     * attached.
     */
    private val viewModel3: DrawerMenuViewModel by lazy { ViewModelProvider(this).get(DrawerMenuViewModel::class.java) }


    private val adapter = RecyclerAdapter()
    private val moduleClickListener: (Module) -> Unit = { clickedDataItem ->
        if (clickedDataItem.url.orEmpty().startsWith("app://")) {
            openModule(clickedDataItem)
        } else {
            TrackingManager.onTrackEvent(
                LinkTrackEvent(
                    isUrl = true,
                    linkName = clickedDataItem.url
                )
            )
            // The event given to the callback gets the clicked module as its payload before
            // navigateTo runs.
            LinkOpener.openLink(clickedDataItem.url) {
                it.payload = clickedDataItem
                navigateTo(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        module2 = getPayload(Module::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val resource: View = inflater.inflate(R.layout.fragment_more_menu, container, false)

        // At creation the background comes from SplashImages. After a theme switch it comes from
        // the network client instead.
        val input = SplashImages().backgroundResId
        ImageLoader.setBackgroundFromResource(resource, input)

        return resource
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        more_menu_recycler_view.layoutManager = LinearLayoutManager(context)
        more_menu_recycler_view.adapter = adapter
        // Loading is requested each time a view is created, including when the view is rebuilt for
        // the same fragment.
        viewModel3.loadModules()
        observeModules()
    }

    override fun onThemeSwitched() {
        super.onThemeSwitched()
        ImageLoader.setBackgroundFromResource(
            more_menu_root,
            getNetworkClient().backgroundResId
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * No screen name is reported while the news feed's pending-refresh flag is set.
     */
    override fun getAnalyticsScreenName() = if (NewsFeedFragment.isPendingRefresh()) null else "Mehr"

    /**
     * A null event means the module could not be turned into a destination. In that case an error
     * toast is shown and nothing is tracked.
     */
    private fun openModule(clickedDataItem: Module) {
        val navigationEvent = (DeepLinkModule.createDeepLinkNavEvent(clickedDataItem))
        if (navigationEvent == null) {
            Toaster.showError()
        } else {
            TrackingManager.onTrackEvent(
                LinkTrackEvent(
                    isUrl = false,
                    linkName = resolveTrackingName(clickedDataItem, navigationEvent)
                )
            )
            navigateTo(navigationEvent)
        }
    }

    /**
     * The module's trackingName is preferred. If it is null or empty, the event destination is
     * used: trackingName "" with destination "news" gives "news". The !! holds because that branch
     * runs only after the null-or-empty check passes.
     */
    private fun resolveTrackingName(clickedDataItem: Module?, navigationEvent: NavigationEvent): String {
        val trackingName = clickedDataItem?.trackingName
        return if (trackingName.isNotNullOrEmpty()) trackingName!! else navigationEvent.destination
    }

    private fun observeModules() {
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and a rebuilt view
        // adds a fresh one without duplicates.
        viewModel3.modules.observe(viewLifecycleOwner) { modules -> updateModules(modules) }
    }

    private fun updateModules(modules: List<Module>?) {
        // A null list leaves the current rows untouched.
        modules ?: return

        val list = mutableListOf<RecyclerItem<*>>()
        list.add(ColorSpaceRvItem(20))
        list.add(
            HeaderRvItem(
                getString(
                    R.string.more_module_title_format,
                    getString(R.string.more_menu_title)
                )
            )
        )
        list.add(ColorSpaceRvItem(20))
        list.addAll(
            modules.map {
                (if (TextUtils.isEmpty(it.title)) ImageMenuItem(
                    it,
                    moduleClickListener
                ) else TitleMenuItem(it, moduleClickListener))
            }
        )
        // Clearing first makes each emission replace the rows rather than append to them.
        adapter.clear()
        adapter.addItems(list)
    }

    companion object {
        /**
         * The module is stored in the arguments through createPayloadBundle, and onCreate reads it
         * back with getPayload.
         */
        @JvmStatic
        fun newInstance(payload: Module) = MoreMenuFragment().also { fragment -> fragment.arguments = fragment.createPayloadBundle(payload) }
    }
}
