/*
 * Shows the user-points profile screen. After its layout is inflated, it adds one bullet row for
 * each string in a resource array. It then shows a prize-draw button, themed by tint only, that
 * opens a document link taken from config and sends any resulting navigation event back to this
 * fragment. It also sets the header to navigation mode, with the profile shown and the right
 * button hidden.
 */
package app.scores

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import de.rtl2apps.loveisland.R

import app.auth.ResourceIds
import app.theme2.ThemeElement
import app.webview.LinkOpener

import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.view.component.ThemedButton

class UserPointsFragment : UserProfileBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs after the view exists. setupViews calls requireView, which throws if no view
        // has been created yet.
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_user_points, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews()
    {
        addPointBullets()
        requireView().findViewById<ThemedButton>(ResourceIds.gewinnspielButton).setOnClickListener {
            onGewinnspielClick(this, it)
        }
        // Only this screen offers the prize draw; the tint alone is themed, so its word stays readable.
        requireView().findViewById<ThemedButton>(ResourceIds.gewinnspielButton).apply {
            visibility = View.VISIBLE
            setThemeChangeOptions(ThemeElement.BACKGROUND_TINT_COLOR)
        }

        // The header may be absent, so it is set up only when present.
        headerCustomView?.let {
            it.setNavigationMode(true)
            it.setProfileVisible(true)
            it.setRightButtonVisible(false)
        }
    }

    private fun addPointBullets()
    {
        val bullets = resources.getStringArray(R.array.user_point_bullets_array)
        for(textPoint in bullets)
        {
            // Each row is inflated with no parent and then appended to the container, so rows
            // appear in the same order as the array.
            val view = View.inflate(context, R.layout.view_user_point_bullet, null)
            view.findViewById<AppCompatTextView>(ResourceIds.bulletText).text = textPoint
            requireView().findViewById<LinearLayout>(ResourceIds.bulletContainer).addView(view)
        }
    }

    private fun onGewinnspielClick(fragment: UserPointsFragment, view: View) {
        LinkOpener.also {
            // If the config, or its SSO section, is missing, the url is null, and that null is
            // still handed to openLink.
            val url = ConfigsRepository.getConfig().value?.sso?.ssoDocumentGewinnspiel
            it.openLink(url) { navigationEvent -> fragment.navigateTo(navigationEvent) }
        }
    }

    companion object UserPointsFragmentCompanion
    {
        fun newInstance(): UserPointsFragment {
            return UserPointsFragment()
        }
    }

}
