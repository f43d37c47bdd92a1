/*
 * Shows the launch screen while app configuration loads, then hands off to navigation or a
 * maintenance dialog. On view creation it tries a stored, currently running campaign image, falls
 * back to an image chosen by SplashViewModel, and asks the view model to load config. The config
 * and error LiveData observed in initDefaults drive the next step, and an app-mode change reposts
 * the current config into the same LiveData so navigation is re-evaluated. Fullscreen is entered
 * on view creation and on resume, and left when the view is destroyed.
 */
package app.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.auth.BaseActivity
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.ext.networkClient
import app.navigation.NavigationProvider
import com.bumptech.glide.request.RequestOptions
import de.rtl2apps.loveisland.R
import dialog.DialogHelper
import java.io.File
import org.joda.time.DateTime
import rtl.whitelabel.ads.ui.items.RVItemsFactoryStoreAds
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.splashcampaigns.CampaignModel
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.utils.DirectoryUtils
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.ViewUtils

class SplashFragment : BaseNavigationFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): SplashFragment {
            return SplashFragment()
        }
    }

    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ViewUtils.enterFullscreen(activity)
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        ViewUtils.exitFullscreen(activity)
    }

    override fun onResume() {
        super.onResume()

        ViewUtils.enterFullscreen(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadConfig runs on both branches, so config loading starts whether or not a campaign
        // image is shown; the fallback image is applied only when none was.
        if (!showCampaignImage()) {
            // chooseSplashImage may return null, in which case the layout's own image stays.
            val campaignImage = viewModel.chooseSplashImage(networkClient.campaignImages)
            if (campaignImage != null) {
                val splashImageView = requireView().findViewById<ImageView>(ResourceIds.splashImage)
                splashImageView.setImageResource(campaignImage.resourceId)
            }
            viewModel.loadConfig()
        } else {
            viewModel.loadConfig()
        }

        preloadAds()
    }

    private fun preloadAds() {

        // Preloading is skipped when ads are disabled, and also when the fragment has no context.
        if (!featuresConfig.isAdsEnabled) return
        context?.let { RVItemsFactoryStoreAds.preloadAds(it) }
    }

    /**
     * Returns true only when campaigns are enabled, a stored campaign has both dates, now lies
     * strictly between them and its portrait file exists. With start 10:00 and end 12:00: at 11:00
     * the image loads; at 13:00 the campaign is cleared and false is returned; at 09:00 it is kept
     * for later. Uses requireView, so it must run after the view exists, as it does from
     * onViewCreated.
     */
    private fun showCampaignImage(): Boolean {

        val campaignsEnabled = featuresConfig.isSplashCampaignEnabled()
        if (!campaignsEnabled) {
            return false
        }

        val campaignModel: CampaignModel? = PreferencesManager.getCampaign()
        if (campaignModel != null) {
            val now = DateTime.now()

            val startDate = campaignModel.startDate
            val endDate = campaignModel.endDate
            if (endDate != null && startDate != null) {
                val dateStart = DateUtils2.parseIsoDateTime(startDate)
                val dateEnd = DateUtils2.parseIsoDateTime(endDate)

                if (dateStart.isBefore(now) && dateEnd.isAfter(now)) {
                    val portImage = File(campaignModel.imagePathPort)
                    // A running campaign whose image file is missing falls through to false, so
                    // the fallback image is used.
                    if (portImage.exists()) {
                        val campaignIV = requireView().findViewById<ImageView>(ResourceIds.splashImage)
                        ImageLoader.loadWithOptions(
                            campaignIV,
                            portImage,
                            null,
                            RequestOptions.centerCropTransform()
                        )
                        return true
                    }
                } else if (dateEnd.isBefore(now)) {
                    // Expired campaign: forget it and delete its stored files
                    PreferencesManager.clearCampaign()
                    val campaignsDir: File = AppController.launcher.getInstance().getDir("campaigns_dir", Context.MODE_PRIVATE)
                    DirectoryUtils.clearDirectory(campaignsDir)
                }
            }
        }

        return false
    }

    /**
     * Any app mode other than NORMAL counts as fullscreen.
     */
    override fun isFullscreen(): Boolean {
        val appMode = AppController.launcher.getInstance().appMode
        return appMode != AppController.AppMode.NORMAL
    }

    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        // Only a real mode change reposts; the value is whatever ConfigsRepository currently
        // holds, and the configLiveData observer drops it if null.
        mainViewModel.appModeChange.observe(this) { event ->
            if (event.oldAppMode != event.newAppMode) {
                viewModel.configLiveData.postValue(
                    ConfigsRepository.getConfig().value
                )
            }
        }
    }

    override fun initDefaults() {
        viewModel.configLiveData.observe(this) { configModel ->
            if (configModel != null) {
                navigateByConfig(configModel)
            }
        }

        // Any emitted error shows this dialog, and its OK button finishes the hosting activity.
        viewModel.errorLiveData.observe(this) {
            val context = requireContext()
            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(rtl2.whitelabel.core.R.string.app_name))
            builder.setMessage(getString(R.string.default_error_message))
            builder.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                activity?.finish()
            }
            builder.create().show()
        }
    }

    /**
     * configModel is dereferenced with !!, so callers must pass non-null; the configLiveData
     * observer filters null before calling. NORMAL mode dismisses any maintenance dialog and
     * starts the root router only if the host is a BaseActivity; any other mode shows the
     * maintenance dialog.
     */
    private fun navigateByConfig(configModel: ConfigModel?) {
        val appMode = AppController.launcher.getInstance().appMode

        if (appMode == AppController.AppMode.NORMAL) {
            DialogHelper.dismissMaintenance(childFragmentManager)
            val activity = this.activity
            if (activity is BaseActivity) {
                val rootRouter = NavigationProvider.create().createHandler()
                rootRouter.start(activity, configModel!!)
            }
        } else {
            DialogHelper.showMaintenance(configModel!!, childFragmentManager)
        }
    }
}
