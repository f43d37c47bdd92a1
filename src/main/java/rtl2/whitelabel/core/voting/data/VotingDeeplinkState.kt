/*
 * Lists the popup, navigation, fourteen-day and no-action states for a voting deeplink.
 */
package rtl2.whitelabel.core.voting.data

enum class VotingDeeplinkState {
    SHOW_DEFAULT_POPUP,
    SHOW_EXTENDED_POPUP,
    NAVIGATE_TO_VOTING,
    NO_VOTING_FOR_14_DAYS,
    NONE
}
