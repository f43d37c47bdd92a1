/*
 * Hosts the user profile, points and info screens under a custom header. onCreate binds the layout
 * and wires the header through HeaderViewBinder, and each header view is found by id inside the
 * binding's divider view every time it is read. The right-side header icon is offered only when a
 * team-selection module is configured, and tapping it opens that module without clearing the teams
 * navigation stack. Back closes the activity and pops the navigation stack when one fragment
 * remains; otherwise it falls through to the default handling.
 */
package rtl2.whitelabel.modules.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.auth.BaseActivity
import app.databinding.FrameBaseBinding
import de.rtl2apps.loveisland.R
import app.header.HeaderAction
import app.header.HeaderViewBinder
import app.header.HeaderViewControls
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import app.theme.applyAccentTint
import app.theme.applyBackgroundColor

class UserProfileActivity : BaseActivity() {

    private var binding: FrameBaseBinding? = null

    /**
     * Each read looks the icon up again and reapplies the accent tint, so reading it also restyles
     * it.
     */
    private val rightSideImageView: ImageView?
        get() {
            return binding?.dividerView?.findViewById<ImageView?>(R.id.userProfileRightSideIv)
                .also { it.applyAccentTint() }
        }

    /**
     * Reading this applies the background color to the divider view and returns that view.
     */
    private val headerView: View?
        get() = binding?.dividerView?.applyBackgroundColor()

    private fun setupHeader() {
        // Decided once when the header is set up; a team-selection module that appears in the
        // config later does not bring the icon.
        val showRightSide =
            ConfigsRepository.getModuleByType(ModuleTypes.TEAM_SELECTION) != null
        HeaderViewBinder.bind(object : HeaderViewControls {
            override val closeView: View?
                get() = binding?.dividerView?.findViewById<View?>(R.id.tv_close)
            override val extraView: View?
                get() = headerView
            override val logoView: ImageView?
                get() = binding?.dividerView?.findViewById<ImageView>(R.id.iv_header_logo)
            override val rightSideView: ImageView?
                get() = if (showRightSide) rightSideImageView else null
        }) { headerAction ->
            when (headerAction) {
                HeaderAction.ON_CLOSE_ACTION -> onBackPressed()
                HeaderAction.ON_RIGHT_SIDE_ACTION -> {
                    // Looked up again when tapped rather than reusing the earlier check.
                    val teamSelectModule = ConfigsRepository.getModuleByType(ModuleTypes.TEAM_SELECTION)
                    teamSelectModule?.let {
                        it.clearTeamsNavStack = false
                        navigateToModule(it)
                    }
                }
                else -> {/* Intentionally blank */}
            }
        }
    }

    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.USER_PROFILE)
        supportedFragmentTypes.add(NavigationFragmentType.USER_POINTS)
        supportedFragmentTypes.add(NavigationFragmentType.INFO_SCREEN)
    }

    override fun isTeamChanged(): Boolean = true

    override fun applyStatusBarColor() {
        super.applyStatusBarColor()
        // Both getters are read only for their side effects: the icon is tinted again and the
        // header recolored after the status bar color is applied.
        rightSideImageView
        headerView
    }

    /**
     * Back mode swaps the close text for a back arrow and hides the right icon; otherwise
     * HeaderViewBinder restores the close button and the icon is shown again. Nothing changes if
     * the close view is not found.
     */
    fun setBackButtonVisible(showBackButton: kotlin.Boolean) {
        val closeView = binding?.dividerView?.findViewById<TextView>(R.id.tv_close)
        val rightSideView = binding?.dividerView?.findViewById<ImageView>(R.id.userProfileRightSideIv)
        closeView?.apply {
            if (showBackButton) {
                text = ""
                setBackgroundResource(R.drawable.vd_back_icon)
                rightSideView?.visibility = View.GONE
            } else {
                HeaderViewBinder.bindCloseButton(closeView)
                rightSideView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // With exactly one entry left, the activity finishes instead of popping the last fragment,
        // and the global navigation stack drops its entry for this screen.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
            NavigationStack.pop()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupHeader, because every header view is looked up
        // through it.
        binding = DataBindingUtil.setContentView<FrameBaseBinding>(this, R.layout.activity_user_profile)
        setupHeader()
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }
}
