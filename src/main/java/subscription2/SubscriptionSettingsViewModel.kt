/*
 * Keeps the subscription info LiveData observed for the view model's lifetime. Each
 * SubscriptionInfo it delivers launches a coroutine that builds SubscriptionSettingsData and posts
 * it to settingsLiveData, which the fragment observes. onCleared unregisters the observer.
 */
package subscription2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.auth.BaseViewModel
import app.ext.launchSafely
import app.util.Toaster
import subscription.NoOpSubscriptionManager
import subscription.SubscriptionInfo

class SubscriptionSettingsViewModel : BaseViewModel() {

    val settingsLiveData: MutableLiveData<SubscriptionSettingsData> = Toaster.createLiveData()

    // Kept as one Observer instance so that removeObserver can unregister it
    private val settingsObserver: Observer<SubscriptionInfo> = Observer(this::loadSubscriptionSettings)

    init {
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        NoOpSubscriptionManager.getSubscriptionInfo().observeForever(settingsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        NoOpSubscriptionManager.getSubscriptionInfo().removeObserver(settingsObserver)
    }

    private fun screenTitle(): String {
        return "Mein Abonnement"
    }

    private fun loadSubscriptionSettings(subscriptionInfo: SubscriptionInfo) {
        viewModelScope.launchSafely {

            val screenTitle = screenTitle()
            // Runs once for every SubscriptionInfo delivered, and its result is stored as
            // experimentsEnabled.
            val experimentsEnabled = NoOpSubscriptionManager.restorePurchases()

            // postValue may be called from any thread. If several values are posted before the
            // main thread handles them, observers receive only the last one.
            settingsLiveData.postValue(
                SubscriptionSettingsData(
                    screenTitle,
                    experimentsEnabled,
                    subscriptionInfo = subscriptionInfo
                )
            )
        }

    }
}
