/*
 * Wires a notification toggle view inside a BaseNavigationFragment to push settings. The view is
 * tinted, push settings are loaded, and a click toggles the subscription for the shown person. The
 * icon follows personState. When the filter changes, the view is hidden for the main-feed slug,
 * the person's state is refreshed, and a subscribe step may be shown after a delay. Both observers
 * are bound to viewLifecycleOwner, so they stop when the fragment's view is destroyed.
 */
package notifications

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.epg.PersonFilterViewModel
import app.ext.getPreferences
import app.pushsettings.PushSettingsViewModel
import app.theme.applyColor
import app.util.Logger.logException
import de.rtl2apps.loveisland.R
import welnelin.WelneLinManager
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

fun BaseNavigationFragment.handlePushSettings(
    pushViewModel: PushSettingsViewModel,
    filterViewModel: PersonFilterViewModel,
    filter: Person,
    notificationsView: View
) {
    notificationsView.applyColor(getPreferences().accentColor)
    pushViewModel.loadPushSettings()
    notificationsView.setOnClickListener {
        // The click toggles the person whose state the icon shows, falling back to the filter
        // given at setup.
        onNotificationClick(
            pushViewModel,
            pushViewModel.personState.value?.first ?: filter,
            this,
            it
        )
    }
    // Hidden for the same slug that the feed treats as its unfiltered main feed.
    notificationsView.isVisible = "love-island" != filter.slug

    pushViewModel.personState.observe(viewLifecycleOwner) {
        updateIcon(notificationsView, it)
    }
    filterViewModel.getFilterLiveData().observe(viewLifecycleOwner) { person ->
        onFilterChanged(notificationsView, pushViewModel, this, person)
    }
}

private fun updateIcon(notificationsView: View, it: Pair<*, Boolean>) {
    // When the Boolean is true, the icon offers unsubscribing; when it is false, it offers
    // subscribing.
    val icon = if (it.second) {
        R.drawable.vd_unsubscribe_notification
    } else {
        R.drawable.vd_subscribe_notification
    }
    notificationsView.findViewById<ImageView>(ResourceIds.notificationIcon).setImageResource(icon)
}

private fun onFilterChanged(
    notificationsView: View,
    pushViewModel: PushSettingsViewModel,
    fragment: BaseNavigationFragment,
    person: Person
) {
    notificationsView.isVisible = "love-island" != person.slug
    // Refreshed even while hidden, so personState and the click target follow the newly chosen
    // person.
    pushViewModel.refreshPersonState(person)

    if (notificationsView.isVisible) {
        // Runs only when the view is visible, 1000 ms later. Any throwable is logged, so a failure
        // here can't escape the posted runnable.
        notificationsView.postDelayed({
            try {
                fragment.activity?.let { WelneLinManager.showSubscribeToPeopleStep(it) }
            } catch (t: Throwable) {
                logException("Exception thrown: ", t)
            }
        }, 1000)
    }
}

private fun onNotificationClick(
    pushViewModel: PushSettingsViewModel,
    filter: Person,
    fragment: BaseNavigationFragment,
    view: View
) {
    // The fragment's navigation event is passed along with the person to toggle.
    pushViewModel.togglePersonSubscription(filter, fragment.getNavigationEvent())
}
