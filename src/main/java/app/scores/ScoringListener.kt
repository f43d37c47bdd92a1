/*
 * Lets an implementer accept a refresh action and scoring data. Both methods do nothing unless
 * they are overridden.
 */
package app.scores

import android.view.View

import rtl2.whitelabel.core.teams.data.BandsScoring

interface ScoringListener {

    fun setRefreshAction(rootView: View, refreshScoringAction: (() -> Unit)?) {
        // No-op
    }

    fun bindScoring(bandsScoring: BandsScoring) {
        // No-op
    }

}
