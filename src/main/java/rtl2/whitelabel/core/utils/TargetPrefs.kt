/*
 * Stores team selection, but the defaults keep nothing and report no selection.
 */
package rtl2.whitelabel.core.utils

interface TargetPrefs {

    fun getTeamSelection() : Int? {
        return null
    }

    fun saveTeamSelection(teamId: Int) {
    }

}
