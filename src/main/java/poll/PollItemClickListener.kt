/*
 * Receives the poll option whose row was clicked while results are hidden.
 */
package poll

import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption

interface PollItemClickListener {
    fun onOptionClick(option: PollOption)
}
