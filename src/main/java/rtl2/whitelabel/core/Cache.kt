/*
 * Process-wide, lazily filled store of the chosen team id and of colors parsed from that team's
 * theme in the loaded config. Each getter treats -1 as not yet known and retries its lookup on the
 * next read, so values appear once preferences or config are ready. setTeam overwrites every value
 * at once; the colors depend on selectedTeamId, so it must be assigned first.
 */
package rtl2.whitelabel.core

import android.graphics.Color
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.configinnerclasses.Theme
import rtl2.whitelabel.core.utils.PreferencesManager

object Cache {
    var selectedTeamId: Int = -1
        get() {
            if (field == -1) {
                // A missing stored selection keeps -1, so preferences are read again on each
                // access until one exists.
                field = PreferencesManager.targetPrefsManager.getTeamSelection() ?: -1
            }
            return field
        }
        private set

    /** Function form of [selectedTeamId], as most callers use it. */
    @JvmName("selectedTeamIdValue")
    fun getSelectedTeamId(): Int = selectedTeamId

    /**
     * Color.parseColor of opaque white also yields -1, so that color is recomputed on every read.
     */
    var selectedTeamPrimaryColor: Int = -1
        get() {
            if (field == -1) {
                field = getPrimaryColor()
            }
            return field
        }
        private set

    var selectedTeamSecondaryColor: Int = -1
        get() {
            if (field == -1) {
                field = getSecondaryColor()
            }
            return field
        }
        private set

    var selectedTeamTertiaryColor: Int = -1
        get() {
            if (field == -1) {
                field = getTertiaryColor()
            }
            return field
        }
        private set

    var selectedTeamQuaternaryColor: Int = -1
        get() {
            if (field == -1) {
                field = getQuaternaryColor()
            }
            return field
        }
        private set

    var oppositeTeamPrimaryColor: Int = -1
        get() {
            if (field == -1) {
                field = getOppositePrimaryColor()
            }
            return field
        }
        private set


    /**
     * Only updates memory; nothing here writes the id to preferences.
     */
    fun setTeam(teamId: Int) {
        selectedTeamId = teamId
        selectedTeamPrimaryColor = getPrimaryColor()
        selectedTeamSecondaryColor = getSecondaryColor()
        selectedTeamTertiaryColor = getTertiaryColor()
        selectedTeamQuaternaryColor = getQuaternaryColor()
        oppositeTeamPrimaryColor = getOppositePrimaryColor()
    }

    private fun getPrimaryColor(): Int {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a missing
        // config, theme or color gives -1.
        return getThemeById()?.primaryColor?.let { Color.parseColor(it) } ?: -1
    }

    private fun getSecondaryColor(): Int {
        return getThemeById()?.secondaryColor?.let { Color.parseColor(it) } ?: -1
    }

    private fun getTertiaryColor(): Int {
        return getThemeById()?.tertiaryColor?.let { Color.parseColor(it) } ?: -1
    }

    private fun getQuaternaryColor(): Int {
        return getThemeById()?.quaternaryColor?.let { Color.parseColor(it) } ?: -1
    }

    private fun getOppositePrimaryColor(): Int {
        return getOppositeThemeById()?.primaryColor?.let { Color.parseColor(it) } ?: -1
    }

    private fun getThemeById(): Theme? {
        return ConfigsRepository.config.value?.style?.themes?.firstOrNull { it.id != null && it.id == selectedTeamId }
    }

    private fun getOppositeThemeById(): Theme? {
        // Picks the first theme that is not the selected one, e.g. ids [1, 2] with 2 selected
        // yields theme 1; with -1 selected it yields the first theme.
        return ConfigsRepository.config.value?.style?.themes?.firstOrNull { it.id == null || it.id != selectedTeamId }
    }

    fun isThemeSwitchingEnabled(): Boolean {
        return selectedTeamId != -1
    }

}
