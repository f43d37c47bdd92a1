/*
 * Carries a poll's API results together with the user's response and its news feed item id.
 */
package rtl2.whitelabel.core.interactive.actions

import rtl2.whitelabel.core.feed.data.innernewsitem.PollApiResults

class PollUserAction(userResponse: UserResponseAction, newsFeedId: Int, val apiResults: PollApiResults) :
    UserAction(userResponse, newsFeedId)
