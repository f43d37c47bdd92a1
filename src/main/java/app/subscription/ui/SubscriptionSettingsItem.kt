/*
 * Shows the subscription settings row and switches which of its title, status message, info text,
 * trial button, cancel and restore links and loading bar are visible. The view holder wires its
 * click handlers once in init; each bindData first resets every view to a baseline, then reveals
 * views and sets texts for the current SubscriptionStatus. A second pass hides the trial button,
 * status message and info text when experiments are off. A restore click swaps the row into a
 * loading state until the next bind.
 */
package app.subscription.ui

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import de.rtl2apps.loveisland.R
import app.ext.hide
import app.ext.show
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import subscription.NoOpSubscriptionManager
import subscription.SubscriptionStatus
import subscription2.SubscriptionSettingsData

/**
 * Passes the activity on to each view holder so its click handlers can open subscription screens.
 */
class SubscriptionSettingsItem(
    module: SubscriptionSettingsData,
    private val activity: FragmentActivity
) : RecyclerItem<SubscriptionSettingsData>(module) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_subscription_settings_main_section
    }

    override fun getViewHolder(view: View): BaseViewHolder<SubscriptionSettingsData> {
        return SubscriptionSettingsViewHolder(view, activity)
    }

    /**
     * Listeners are set once per holder in init, not on each bind, so they stay attached while the
     * holder is reused.
     */
    class SubscriptionSettingsViewHolder(view: View, private val activity: FragmentActivity) : BaseViewHolder<SubscriptionSettingsData>(view) {

        init {
            with(itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink)) {
                // ORing in the underline flag keeps the text view's existing paint flags.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener { onCancelClick(it) }
            }
            with(itemView.findViewById<AppCompatTextView>(R.id.subscriptionRestoreLink)) {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener { onRestoreClick(it) }
            }
            itemView.findViewById<Button>(R.id.startTrialButton).setOnClickListener { onStartTrialClick(it) }
        }

        /**
         * The loading state is shown before release is called, so the row changes at once on tap.
         */
        private fun onRestoreClick(view: View) {
            showLoadingState()
            NoOpSubscriptionManager.release()
        }

        private fun showLoadingState() {
            // data is null until the holder has been bound, and the safe call then skips the flag.
            // bindData does not read isLoading, so the next bind hides the loading bar again.
            data?.isLoading = true
            itemView.findViewById<AppCompatTextView>(R.id.titleTv).hide()
            itemView.findViewById<Button>(R.id.startTrialButton).hide()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionStatusMessage).hide()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).hide()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink).hide()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionRestoreLink).hide()
            itemView.findViewById<ProgressBar>(R.id.loadingBar).show()
        }

        /**
         * Every view is first reset to a baseline because holders are reused and showLoadingState
         * may have hidden them. The baseline shows the title, status message and restore link and
         * hides the rest.
         */
        override fun bindData(data: SubscriptionSettingsData) {
            val titleTv = itemView.findViewById<AppCompatTextView>(R.id.titleTv)
            titleTv.show()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionStatusMessage).show()
            itemView.findViewById<ProgressBar>(R.id.loadingBar).hide()

            titleTv.text = data.title
            itemView.findViewById<Button>(R.id.startTrialButton).hide()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionRestoreLink).show()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).hide()
            itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink).hide()

            val subscriptionStatusTv = itemView.findViewById<AppCompatTextView>(R.id.subscriptionStatusMessage)

            // The status text is only set when an expirationDate exists, so for the date-based
            // cases a null date leaves whatever text the view held before.
            when(data.subscriptionInfo.subscriptionStatus) {
                // Unknown is treated like IsNotActive: the trial button is offered with the
                // test-now text.
                SubscriptionStatus.IsNotActive, SubscriptionStatus.Unknown -> {
                    itemView.findViewById<Button>(R.id.startTrialButton).show()
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).show()
                    itemView.findViewById<Button>(R.id.startTrialButton).setText(R.string.subscription_test_now)
                    subscriptionStatusTv.setText(R.string.subscription_unsubscribed_message)
                }
                // After a trial the same button appears, but its text offers a subscription
                // instead.
                SubscriptionStatus.IsNotActiveAfterTrial -> {
                    itemView.findViewById<Button>(R.id.startTrialButton).show()
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).show()
                    itemView.findViewById<Button>(R.id.startTrialButton).setText(R.string.subscription_subscribe_now)
                    subscriptionStatusTv.setText(R.string.subscription_unsubscribed_message)
                }
                SubscriptionStatus.ActiveSubscriptionTrial -> {
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink).show()
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).show()
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink).setText(R.string.subscription_cancel_trial)
                    data.subscriptionInfo.expirationDate?.let {
                        subscriptionStatusTv.text = context.getString(R.string.subscription_trial_message, formatDate(it))
                    }
                }
                // A cancelled trial shows neither the trial button nor the cancel link, only the
                // info text and dated message.
                SubscriptionStatus.CancelledSubscriptionTrial -> {
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).show()
                    data.subscriptionInfo.expirationDate?.let {
                        subscriptionStatusTv.text = context.getString(R.string.subscription_trial_cancelled_message,
                            formatDate(it)
                        )
                    }
                }
                SubscriptionStatus.ActiveSubscription -> {
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).show()
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink).show()
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionCancelLink).setText(R.string.subscription_cancel)
                    data.subscriptionInfo.expirationDate?.let {
                        subscriptionStatusTv.text = context.getString(R.string.subscription_subscribed_message,
                            formatDate(it)
                        )
                    }
                }
                SubscriptionStatus.CancelledSubscription -> {
                    itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).show()
                    data.subscriptionInfo.expirationDate?.let {
                        subscriptionStatusTv.text = context.getString(R.string.subscription_cancelled_subscription_message,
                            formatDate(it)
                        )
                    }
                }
            }

            // Overrides the status branch: with experiments off, the title, restore link and any
            // cancel link stay. Example: ActiveSubscription then shows only the title, restore
            // link and cancel link.
            if (!data.experimentsEnabled) {
                itemView.findViewById<Button>(R.id.startTrialButton).hide()
                itemView.findViewById<AppCompatTextView>(R.id.subscriptionStatusMessage).hide()
                itemView.findViewById<AppCompatTextView>(R.id.subscriptionInfoTextView).hide()
            }
        }

        /**
         * The cancel link does not cancel directly; it opens the subscription screen on the
         * activity.
         */
        private fun onCancelClick(view: View) {
            NoOpSubscriptionManager.showSubscriptionScreen(activity)
        }

        private fun onStartTrialClick(view: View) {
            NoOpSubscriptionManager.showPaywall(activity, false)
        }
    }
}
