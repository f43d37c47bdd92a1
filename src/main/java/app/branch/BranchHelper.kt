/*
 * Starts and re-starts Branch sessions for an activity and logs what the SDK reports back.
 * initSession passes the intent's data URI to the session builder, and its callback goes to
 * handleInitResult, which logs the params or the error and may then finish the activity.
 * reinitSession calls reInit, and its callback only logs. All output goes through Logger.logError,
 * so it appears only when Logger's own checks pass.
 */
package app.branch

import android.app.Activity
import app.navigation.NavigationViewModel
import app.util.Logger.logError
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

// Responsible for branch-related operation like handling branch session
object BranchHelper {

    /** The object itself, for callers that reach it as BranchHelper.instance. */
    val instance: BranchHelper get() = this


    /**
     * The outcome is logged first, and the activity is finished afterwards.
     */
    private fun handleInitResult(closeActivity: Boolean,
                                 activity: Activity?,
                                 params: JSONObject?,
                                 error: BranchError?) {
        if (error == null) {
            logError("BRANCH SDK params  $params")
        } else {
            logError("BRANCH SDK ERROR: ${error.message}")
        }

        // Finishing happens only when the caller asked for it and an activity was given; with a
        // null activity nothing is closed.
        if (closeActivity && activity != null) {
            activity.finish()
        }
    }

    private fun handleReinitResult(params: JSONObject?, error: BranchError?) {
        if (error == null) {
            logError("BRANCH SDK params  $params")
        } else {
            logError("BRANCH SDK ERROR: ${error.message}  params: $params")
        }
    }

    fun initSession(activity: Activity?, closeActivity: Boolean) {
        // withData receives null when the activity, its intent or the intent's data is missing.
        Branch.sessionBuilder(activity).withCallback { params, error ->
            handleInitResult(closeActivity, activity, params, error)
        }.withData(activity?.intent?.data).init()
    }

    fun reinitSession(activity: Activity?) {
        // If the "branch" extra is absent, the log shows "null".
        logError("BRANCHIO reinitSession: ${activity?.intent?.getStringExtra("branch")}")
        Branch.sessionBuilder(activity).withCallback { params, error ->
            handleReinitResult(params, error)
        }.reInit()
    }

    fun resetNavigation(navigationViewModel: NavigationViewModel?) {
        // A null view model makes this a no-op.
        navigationViewModel?.handleDeepLink()
    }

}
