/*
 * Shows subscription settings as a single row in a RecyclerView. onCreateView inflates the layout,
 * and onViewCreated attaches a vertical layout manager and the adapter held by the fragment.
 * initDefaults observes the view model, and each emitted SubscriptionSettingsData replaces the
 * adapter's items with one SubscriptionSettingsItem. onResume applies the network client's
 * background to the view.
 */
package subscription2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ResourceIds
import app.epg.AdFragment
import app.ext.getNetworkClient
import app.subscription.ui.SubscriptionSettingsItem
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.utils.ImageLoader

class SubscriptionSettingsFragment() : AdFragment() {
    companion object {
        @JvmStatic
        fun newInstance(payload: Module): SubscriptionSettingsFragment {
            val fragment = SubscriptionSettingsFragment()
            fragment.arguments = fragment.createPayloadBundle(payload)
            return fragment
        }
    }

    override fun getAnalyticsScreenName(): String =
        "Mein Abonnement"

    /**
     * Created on first access and scoped to this fragment, so the same view model survives
     * configuration changes.
     */
    private val viewModel6: SubscriptionSettingsViewModel by lazy {
        ViewModelProvider(this).get(SubscriptionSettingsViewModel::class.java)
    }

    /**
     * Created once per fragment instance and reattached to each new RecyclerView in onViewCreated.
     */
    private val adapter = RecyclerAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_subscription_settings, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the background is applied again after each return to the
        // screen.
        ImageLoader.setBackgroundFromResource(view, getNetworkClient().backgroundResId)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var startStopView = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
        startStopView.layoutManager = LinearLayoutManager(context)
        startStopView.adapter = this.adapter
    }

    override fun initDefaults() {
        // observe(this) ties the observer to the fragment's own lifecycle rather than the view's,
        // so it remains registered across view recreation until the fragment is destroyed.
        viewModel6.settingsLiveData.observe(this) {
            showSettings(it)
        }
    }

    private fun showSettings(data: SubscriptionSettingsData) {
        // requireActivity throws if the fragment is detached when a value arrives.
        val items = listOf(SubscriptionSettingsItem(data, requireActivity()))
        adapter.setItems(items)
    }
}
