/*
 * Sets up the header from the Module payload's naviTab flag once the view exists. On each resume
 * it posts that flag to a VotingViewModel scoped to the activity, and it takes its tracking key
 * from the module's ad zone.
 */
package app.epg

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ads.BaseAdFragment
import app.voting.VotingViewModel
import rtl2.whitelabel.core.config.configinnerclasses.Module

open class AdFragment : BaseAdFragment() {

    protected val module by lazy {
        // With no payload, falls back to a reflectively created Module, whose null naviTab counts
        // as false.
        getPayload(Module::class.java) ?: Module::class.java.newInstance()
    }

    private val viewModel: VotingViewModel by lazy {
        ViewModelProvider(activity!!)[VotingViewModel::class.java]
    }

    protected open fun openStartScreen() {
        if (module.naviTab == true) {
            resetHeaderCustomView()
        } else {
            showHeaderBackButton()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadingLiveData.postValue(isNaviTab())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openStartScreen()
    }

    override fun getTrackingKey(): String? {
        return module.adsConfig?.adZone
    }

    protected open fun isNaviTab() = module.naviTab == true
    open fun shouldShowAds(): Boolean = false
}
