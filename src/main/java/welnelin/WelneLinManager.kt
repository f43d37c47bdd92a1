/*
 * Shows tap-target prompts that point users at app features, one at a time, and records each step
 * as shown so it is refused afterwards. showWelneLin asks NextFeatureStepFinder for the first
 * unshown step and routes four steps to a target view; the other three start only through the
 * public show…Step methods. Every path ends in showStep, which checks WelneLinState, builds and
 * styles a MaterialTapTargetPrompt, marks a step in progress, tracks it and persists it. Texts and
 * shapes come from per-step lookups.
 */
package welnelin

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.ext.dpToPx
import app.ext.getColor
import app.ext.getString
import app.info.AppConfig
import app.info.TrackingScreen
import app.newsfeed3.ResetPathRectangleFocal
import app.newsfeed3.RevealPromptBackground
import app.theme.AppFonts
import app.tracking.FeatureTrackEvent
import analytics.TrackingManager
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.utils.PreferencesManager
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

object WelneLinManager {

    /**
     * Returns true only when a prompt was shown; false when no step is pending, the step is not
     * routed here, or showStep refuses it.
     */
    fun showWelneLin(activity: Activity): Boolean {
        val nextFeatureStepToShow = NextFeatureStepFinder().findNextUnshownStep()

        if (nextFeatureStepToShow == null) {
            return false
        }

        return when (nextFeatureStepToShow) {

            TrackingScreen.SHARED_START_SCREEN -> {
                showSharedStartScreenStep(activity)
            }
            TrackingScreen.CREATE_PROFILE -> {
                showCreateProfileStep(activity)
            }
            TrackingScreen.PUSH_SETTINGS -> {
                showPushSettingsStep(activity)
            }
            TrackingScreen.PERSON_FILTER -> {
                showPersonFilterStep(activity)
            }
            else -> {
                // SHARE_POST, SUBSCRIBE_TO_PEOPLE and PAUSE_CHAT land here; if one of them is the
                // first unshown step, every call returns false until its own show method marks it
                // shown.
                return false
            }
        }
    }

    private fun showSharedStartScreenStep(activity: Activity): Boolean {
        return showStep(
            TrackingScreen.SHARED_START_SCREEN, activity,
            R.id.segmented_radio_group
        )
    }

    private fun showCreateProfileStep(activity: Activity): Boolean {
        return showStep(TrackingScreen.CREATE_PROFILE, activity, R.id.profile)
    }

    private fun showPersonFilterStep(activity: Activity): Boolean {
        return showStep(TrackingScreen.PERSON_FILTER, activity, R.id.fabContainer)
    }

    /**
     * With splash enabled the prompt targets the left burger by id; otherwise it targets the
     * imageView inside nav item 4, returning false when that item is absent, and a missing
     * imageView leaves both targets null so showStep refuses.
     */
    private fun showPushSettingsStep(activity: Activity): Boolean {
        return if (AppConfig.isSplashEnabled) {
            showStep(TrackingScreen.PUSH_SETTINGS, activity, R.id.leftBurger)
        } else {
            val navContent = activity.findViewById<View>(R.id.nav_item_4)
            navContent?.let {
                val target = it.findViewById<View>(R.id.imageView)
                return showStep(
                    TrackingScreen.PUSH_SETTINGS,
                    activity,
                    viewTarget = target
                )
            } ?: return false

        }
    }

    /**
     * Shared path for every step; at least one target is required, and when both are given only
     * targetId is used.
     */
    private fun showStep(
        trackingScreen: TrackingScreen,
        activity: Activity,
        @IdRes targetId: Int? = null,
        viewTarget: View? = null
    ): Boolean {
        if (targetId == null && viewTarget == null) {
            return false
        }

        // Checked here as well because the public show…Step methods reach this without
        // NextFeatureStepFinder.
        if (PreferencesManager.wasWelneLinStepShown(trackingScreen.name)) {
            return false
        }

        // Refuses while the config flag is off, another prompt is in progress, or the session
        // timeout has not passed.
        if (!WelneLinState.isDiscoveryAllowed()) {
            return false
        }

        val builder = MaterialTapTargetPrompt.Builder(activity)
        targetId?.let { builder.setTarget(targetId) } ?: viewTarget?.let {
            builder.setTarget(
                viewTarget
            )
        }
        builder
            .setPrimaryText(getPrimaryText(trackingScreen))
            .setSecondaryText(getSecondaryText(trackingScreen))
            .setPromptFocal(createPromptFocal(trackingScreen))
            .setPromptBackground(createPromptBackground(trackingScreen))
            .applyStyle()

        // Only the push-settings prompt gets a listener; when it reports state 3, the pending flag
        // read by isPushSettingsPending is set.
        if (trackingScreen.getIsPushSettings()) {
            builder.setPromptStateChangeListener { _, state ->
                if (state == 3) {
                    PushSettingsDiscoveryState.markPushSettingsPending()
                }
            }
        }

        // When create returns null nothing is marked, tracked or persisted, so the step can be
        // tried again later.
        val prompt = builder.create() ?: return false

        // This blocks every other step until WelneLinState.resetSession clears it, so only
        // one prompt can be active at a time.
        WelneLinState.markStepInProgress()

        // The step is stored as shown right after show(), whatever the user then does with the
        // prompt.
        trackStep(trackingScreen)
        prompt.show()

        PreferencesManager.welneLinStepShown(trackingScreen.name)

        return true
    }

    /**
     * Both sizes are computed once, on first use by applyStyle, and reused for every later prompt.
     */
    private val primaryTextSizeLazy = lazy { dpToPx(20) }

    private val secondaryTextSizeLazy = lazy { dpToPx(14) }

    /**
     * Gives every prompt the same look: text sizes and typefaces, white secondary text, status bar
     * ignored, and the two feature-discovery colours.
     */
    private fun MaterialTapTargetPrompt.Builder.applyStyle(): MaterialTapTargetPrompt.Builder {
        return setPrimaryTextSize(getPrimaryTextSize()).setSecondaryTextSize(getSecondaryTextSize())
            .setSecondaryTextColour(Color.WHITE).setSecondaryTextTypeface(AppFonts.getRegularTypeface())
            .setPrimaryTextTypeface(AppFonts.getBoldTypeface()).setIgnoreStatusBar(true)
            .setFocalColour(getColor(R.color.feature_discovery_inner_shape_background_color))
            .setBackgroundColour(getColor(R.color.feature_discovery_background_color))
    }

    private fun getPrimaryTextSize(): Float {
        return primaryTextSizeLazy.value
    }

    private fun getSecondaryTextSize(): Float {
        return secondaryTextSizeLazy.value
    }

    private fun getPrimaryText(step: TrackingScreen): String {
        // The when has no else, so it must name every TrackingScreen value; a new value will not
        // compile until a title is added here and a description in getSecondaryText.
        @StringRes val text = when (step) {
            TrackingScreen.SHARED_START_SCREEN -> R.string.feature_discovery_shared_start_screen_title
            TrackingScreen.CREATE_PROFILE -> R.string.feature_discovery_create_profile_title
            TrackingScreen.PUSH_SETTINGS -> R.string.feature_discovery_push_settings_title
            TrackingScreen.PERSON_FILTER -> R.string.feature_discovery_person_filter_title
            TrackingScreen.SHARE_POST -> R.string.feature_discovery_share_post_title
            TrackingScreen.SUBSCRIBE_TO_PEOPLE -> R.string.feature_discovery_subscribe_to_person_title
            TrackingScreen.PAUSE_CHAT -> R.string.feature_discovery_pause_chat_title
        }
        return getString(text)
    }

    private fun getSecondaryText(step: TrackingScreen): String {
        @StringRes val text = when (step) {
            TrackingScreen.SHARED_START_SCREEN -> R.string.feature_discovery_shared_start_screen_description
            TrackingScreen.CREATE_PROFILE -> R.string.feature_discovery_create_profile_description
            TrackingScreen.PUSH_SETTINGS -> R.string.feature_discovery_push_settings_description
            TrackingScreen.PERSON_FILTER -> R.string.feature_discovery_person_filter_description
            TrackingScreen.SHARE_POST -> R.string.feature_discovery_share_post_description
            TrackingScreen.SUBSCRIBE_TO_PEOPLE -> R.string.feature_discovery_subscribe_to_person_description
            TrackingScreen.PAUSE_CHAT -> R.string.feature_discovery_pause_chat_description
        }
        return getString(text)
    }

    /**
     * SHARED_START_SCREEN maps through SEGMENTED_CONTROL to ResetPathRectangleFocal; every other
     * step gets CIRCLE and so CirclePromptFocal.
     */
    private fun createPromptFocal(step: TrackingScreen): PromptFocal {
        return when (getFocalShape(step)) {
            TrackingScreen.ButtonShape.RECTANGLE -> RectanglePromptFocal()
            TrackingScreen.ButtonShape.SEGMENTED_CONTROL -> ResetPathRectangleFocal()
            else -> CirclePromptFocal()
        }
    }

    private fun createPromptBackground(step: TrackingScreen): PromptBackground {
        return when (getBackgroundShape(step)) {
            TrackingScreen.ButtonShape.RECTANGLE -> RectanglePromptBackground()
            TrackingScreen.ButtonShape.SEGMENTED_CONTROL -> RevealPromptBackground()
            else -> CirclePromptBackground()
        }
    }

    /**
     * getBackgroundShape uses the same rule, so focal and background stay matched per step.
     */
    private fun getFocalShape(step: TrackingScreen): TrackingScreen.ButtonShape {
        return when (step) {
            TrackingScreen.SHARED_START_SCREEN -> TrackingScreen.ButtonShape.SEGMENTED_CONTROL
            else -> TrackingScreen.ButtonShape.CIRCLE
        }
    }

    private fun getBackgroundShape(step: TrackingScreen): TrackingScreen.ButtonShape {
        return when (step) {
            TrackingScreen.SHARED_START_SCREEN -> TrackingScreen.ButtonShape.SEGMENTED_CONTROL
            else -> TrackingScreen.ButtonShape.CIRCLE
        }
    }

    /**
     * Sends the step label as a FeatureTrackEvent, once per prompt, before it is shown.
     */
    private fun trackStep(step: TrackingScreen) {
        TrackingManager.onTrackEvent(FeatureTrackEvent(step.label))
    }

    /**
     * This and the next two public methods drop showStep's result, so callers cannot tell whether
     * the prompt appeared.
     */
    fun showPauseChatStep(activity: Activity) {
        showStep(TrackingScreen.PAUSE_CHAT, activity, R.id.chatMenuPlayPauseBtn)
    }

    fun showSharePostStep(activity: Activity) {
        showStep(TrackingScreen.SHARE_POST, activity, R.id.rightButton)
    }

    fun showSubscribeToPeopleStep(activity: Activity) {
        showStep(TrackingScreen.SUBSCRIBE_TO_PEOPLE, activity, R.id.notificationsView)
    }
}
