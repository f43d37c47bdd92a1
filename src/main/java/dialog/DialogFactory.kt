/*
 * Builds the app's fixed set of dialog descriptions: each function fills a fresh
 * DialogInfo.Builder with an action id per button, localized texts, cancelability and, for some, a
 * custom layout or hidden title, then returns the built DialogInfo. Texts are resolved through the
 * application context at call time, so every call yields a new object reflecting the current
 * resources. Only the no-network, logout and register-now dialogs are cancelable; all others
 * require a button tap. Action ids are reused across dialogs, for example 1 for most cancel
 * buttons and 12 for three voting error dialogs, so the id alone does not tell those dialogs
 * apart.
 */
package dialog

import androidx.annotation.StringRes
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.AppController

/**
 * Contains creation functions for a list of dialogs that are used in the app.
 */
@Suppress("MemberVisibilityCanBePrivate")
object DialogFactory {

    /**
     * Returns a string from the application context.
     */
    private fun getString(@StringRes stringResId: Int, vararg args: Any?): String {
        // Resolves the resource through the application instance returned by AppController; the
        // spread operator passes args on as Android format arguments, so with one argument the
        // first placeholder in the resource is filled, as in createConfirmVoteDialog.
        return AppController.getInstance().getString(stringResId, *args)
    }

    /**
     * Cancel uses id 1 and the confirm label is shared with the user-block and report dialogs; the
     * positive id 14 is what separates this confirm from those.
     */
    fun createBlockCommentDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(14, getString(R.string.chat_block_dialog_confirm)))
                .setNegativeButton(DialogAction(1, getString(R.string.chat_block_dialog_cancel)))
                .setTitle(getString(R.string.chat_comment_block_dialog_title))
                .setMessage(getString(R.string.chat_comment_block_dialog_description))
                .build()
    }

    /**
     * Same buttons and labels as the comment-block dialog, but the positive id is 2, and title and
     * message come from the user-block resources.
     */
    fun createBlockUserDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(2, getString(R.string.chat_block_dialog_confirm)))
                .setNegativeButton(DialogAction(1, getString(R.string.chat_block_dialog_cancel)))
                .setTitle(getString(R.string.chat_user_block_dialog_title))
                .setMessage(getString(R.string.chat_user_block_dialog_description))
                .build()
    }

    /**
     * Reuses the block dialogs' confirm and cancel labels; only the positive id 141 and the report
     * title and description differ from the two block dialogs.
     */
    fun createReportUserDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(141, getString(R.string.chat_block_dialog_confirm)))
                .setNegativeButton(DialogAction(1, getString(R.string.chat_block_dialog_cancel)))
                .setTitle(getString(R.string.chat_bottom_dialog_report_user))
                .setMessage(getString(R.string.chat_bottom_dialog_report_user_description))
                .build()
    }

    /**
     * Single-button error dialog; id 12 is shared with the network and time-end voting errors, so
     * only the texts differ between the three.
     */
    fun createSendVoteErrorDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(12, getString(R.string.voting_send_vote_dialog_error_confirm)))
                .setTitle(getString(R.string.voting_send_vote_dialog_error_title))
                .setMessage(getString(R.string.voting_send_vote_dialog_error_message))
                .build()
    }

    /**
     * Differs from createSendVoteErrorDialog only in its string resources; the positive id stays
     * 12.
     */
    fun createSendVoteNetworkErrorDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(12, getString(R.string.voting_send_vote_network_dialog_error_confirm)))
                .setTitle(getString(R.string.voting_send_vote_network_dialog_error_title))
                .setMessage(getString(R.string.voting_send_vote_network_dialog_error_message))
                .build()
    }

    fun createVotingTimeEndErrorDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(12, getString(R.string.voting_error_time_end_dialog_confirm)))
                .setTitle(getString(R.string.voting_error_time_end_dialog_title))
                .setMessage(getString(R.string.voting_error_time_end_dialog_message))
                .build()
    }

    /**
     * The only dialog using positive id 13; otherwise it is built like the other voting error
     * dialogs.
     */
    fun createVotingGroupErrorDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(13, getString(R.string.voting_error_group_dialog_confirm)))
                .setTitle(getString(R.string.voting_error_group_dialog_title))
                .setMessage(getString(R.string.voting_error_group_dialog_message))
                .build()
    }

    /**
     * Id 6 is also used by the confirm button of createNoMoreVotesDialog.
     */
    fun createVotingDoneDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(6, getString(R.string.voting_done_dialog_confirm)))
                .setTitle(getString(R.string.voting_done_dialog_title))
                .setMessage(getString(R.string.voting_done_dialog_message))
                .build()
    }

    /**
     * Uses a custom layout and takes its texts from the caller. A blank title, such as an empty
     * string or only spaces, sets hideTitle so isTitleVisible is false while the title is still
     * stored. A null description falls back to the default resource; the Elvis operator means
     * getString runs only in that case.
     */
    fun createVotingInactiveDialog(title: String, description: String?): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setLayoutResId(R.layout.fragment_dialog_voting_inactive)
                .setNegativeButton(DialogAction(19, getString(R.string.voting_inactive_state_dialog_close_button)))
                .setPositiveButton(DialogAction(18, getString(R.string.voting_inactive_state_dialog_settings_button)))
                .setTitle(title)
                .setHideTitle(title.isBlank())
                .setMessage(description
                        ?: getString(R.string.voting_inactive_state_dialog_description))
                .build()
    }

    /**
     * usePluralString selects between two description resources and candidates fills their format
     * placeholder; for example, true picks the plural resource and the message becomes that
     * resource formatted with candidates. Ids 5 and 4 match createPairedCouplesVoteDialog.
     */
    fun createConfirmVoteDialog(candidates: String, usePluralString: Boolean): DialogInfo {
        val descriptionResId = if (usePluralString)
            R.string.voting_confirm_vote_dialog_description_plural
        else
            R.string.voting_confirm_vote_dialog_description
        return DialogInfo.Builder()
                .setCancelable(false)
                .setNegativeButton(DialogAction(5, getString(R.string.voting_confirm_vote_dialog_cancel)))
                .setPositiveButton(DialogAction(4, getString(R.string.voting_confirm_vote_dialog_confirm)))
                .setTitle(getString(R.string.voting_confirm_vote_dialog_title))
                .setMessage(getString(descriptionResId, candidates))
                .build()
    }

    /**
     * Shares layout, title and cancel id 8 with createSecondVoteVipDialog; the positive id here is
     * 7.
     */
    fun createSecondVoteDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setLayoutResId(R.layout.fragment_dialog_info_second_vote)
                .setNegativeButton(DialogAction(8, getString(R.string.voting_second_vote_dialog_cancel_button)))
                .setPositiveButton(DialogAction(7, getString(R.string.voting_second_vote_dialog_button)))
                .setTitle(getString(R.string.voting_second_vote_dialog))
                .setMessage(getString(R.string.voting_second_vote_dialog_description))
                .build()
    }

    /**
     * Differs from createSecondVoteDialog only in positive id 71 and the subscription message, so
     * the two positive buttons carry the same label.
     */
    fun createSecondVoteVipDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setLayoutResId(R.layout.fragment_dialog_info_second_vote)
                .setNegativeButton(DialogAction(8, getString(R.string.voting_second_vote_dialog_cancel_button)))
                .setPositiveButton(DialogAction(71, getString(R.string.voting_second_vote_dialog_button)))
                .setTitle(getString(R.string.voting_second_vote_dialog))
                .setMessage(getString(R.string.subscription_vip_voting_message))
                .build()
    }

    /**
     * Title is set to an empty string but hideTitle is left false, so isTitleVisible stays true;
     * createRestrictionDialog and createVideoNotFoundDialog do the same and share this button
     * label, with ids 21, 17 and 20.
     */
    fun createVideoLoadTimeoutDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(21, getString(R.string.restriction_dialog_button)))
                .setTitle("")
                .setMessage(getString(R.string.video_load_timeout_dialog_description))
                .build()
    }

    fun createRestrictionDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(17, getString(R.string.restriction_dialog_button)))
                .setTitle("")
                .setMessage(getString(R.string.restriction_dialog_description))
                .build()
    }

    fun createVideoNotFoundDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(20, getString(R.string.restriction_dialog_button)))
                .setTitle("")
                .setMessage(getString(R.string.video_not_found_dialog_description))
                .build()
    }

    /**
     * Same buttons, ids and title as createConfirmVoteDialog, but one format resource is always
     * used and couplesString fills its placeholder.
     */
    fun createPairedCouplesVoteDialog(couplesString: String): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setNegativeButton(DialogAction(5, getString(R.string.voting_confirm_vote_dialog_cancel)))
                .setPositiveButton(DialogAction(4, getString(R.string.voting_confirm_vote_dialog_confirm)))
                .setTitle(getString(R.string.voting_confirm_vote_dialog_title))
                .setMessage(getString(R.string.voting_paired_couples_description_format, couplesString))
                .build()
    }

    /**
     * setTitle is never called, so title stays null; setHideTitle(true) makes isTitleVisible
     * false. Id 0 is also used by the no-network and user-banned dialogs.
     */
    fun createNoActiveVotingDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(0, getString(R.string.voting_no_active_voting_dialog_button)))
                .setHideTitle(true)
                .setMessage(getString(R.string.voting_no_active_voting_dialog))
                .build()
    }

    /**
     * Cancelable, unlike most dialogs here, with a single button using id 0.
     */
    fun createNoNetworkDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(true)
                .setPositiveButton(DialogAction(0, getString(R.string.no_network_dialog_ok)))
                .setTitle(getString(R.string.no_network_dialog_title))
                .setMessage(getString(R.string.no_network_dialog_description))
                .build()
    }

    fun createNoMoreVotesDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(6, getString(R.string.voting_no_more_votes_dialog_confirm)))
                .setTitle(getString(R.string.voting_no_more_votes_dialog_title))
                .setMessage(getString(R.string.voting_no_more_votes_dialog_description))
                .build()
    }

    /**
     * Cancelable, with confirm id 9 and the common cancel id 1.
     */
    fun createLogoutDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(true)
                .setPositiveButton(DialogAction(9, getString(R.string.logout_dialog_action_confirm)))
                .setNegativeButton(DialogAction(1, getString(R.string.logout_dialog_action_cancel)))
                .setTitle(getString(R.string.logout_dialog_title))
                .setMessage(getString(R.string.logout_dialog_description))
                .build()
    }

    fun createUserBannedDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(false)
                .setPositiveButton(DialogAction(0, getString(R.string.chat_error_user_banned_dialog_confirm)))
                .setTitle(getString(R.string.chat_error_user_banned_dialog_title))
                .setMessage(getString(R.string.chat_error_user_banned_dialog_message))
                .build()
    }

    /**
     * Cancelable; the negative button is set before the positive one, which does not matter since
     * each setter writes its own Builder field.
     */
    fun createRegisterNowDialog(): DialogInfo {
        return DialogInfo.Builder()
                .setCancelable(true)
                .setNegativeButton(DialogAction(1, getString(R.string.register_now_dialog_action_cancel)))
                .setPositiveButton(DialogAction(3, getString(R.string.register_now_dialog_action_confirm)))
                .setTitle(getString(R.string.register_now_dialog_title))
                .setMessage(getString(R.string.register_now_dialog_description))
                .build()
    }
}
