/*
 * Holds a voting read by Gson under its serialized JSON names, and derives timing, type and
 * pairing facts from it. Start, end and created dates are parsed as UTC millis and fall back to
 * the current time when absent. isVotingAvailable combines that time window with a non-empty
 * option list and the team id held in Cache. Option groups feed numberOfPairsPossible, and type_id
 * maps onto Type through the SerializedName values "1" to "4".
 */
package rtl2.whitelabel.core.voting.data

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.utils.DateUtils

class VotingModel {
    @SerializedName("config")
    var votingSectionsConfig: VotingSectionConfig? = null

    @SerializedName("hide_time")
    var hideTimeOfInactiveStateTitle = 0

    @SerializedName("type_id")
    var votingType: Type? = null

    @SerializedName("sponsor_banner")
    var sponsorBanner: VotingBanner? = null

    @SerializedName("title")
    var title: String? = null

    var team: Int? = null

    @SerializedName("name")
    var alternativeVotingTitle: String? = null
    var question: String? = null
    var id: Long = 0

    @SerializedName("votes")
    var numberOfVotes = 0

    @SerializedName("end_date")
    var endDate: String? = null

    @SerializedName("created_at")
    var createdDate: String? = null

    @SerializedName("voting_options")
    var options: List<VotingOption>? = null

    @SerializedName("start_date")
    var startDate: String? = null
    private var overtime: Long = 0
    private var grouped = 0
    var enableChooseVideoButton = false

    /**
     * Only the first option is checked; null or empty options give false.
     */
    val isVideoVoting: Boolean
        get() = options?.firstOrNull()?.video != null

    val isVotingAvailable: Boolean
        get() {
            val nowInMillisUTC = DateTime.now(DateTimeZone.UTC).millis
            val selectedTeamId = Cache.getSelectedTeamId()
            // The start + 1 <= now test means the start must be strictly before now. A
            // selectedTeamId of -1 or a team of 0 matches any team, and a null team passes only
            // when selectedTeamId is -1.
            return startTimeInMillis + 1 <= nowInMillisUTC && nowInMillisUTC < endTimeInMillis && !options.isNullOrEmpty()
                    && (selectedTeamId == -1 || team == selectedTeamId || team == 0)
        }

    /**
     * Takes the smaller of the group 1 and group 2 counts. For example, 3 options in group 1 and 2
     * in group 2 give 2 pairs; null options give 0.
     */
    fun numberOfPairsPossible() =
        minOf(
            options?.count { it.getGroup() == 1 } ?: 0,
            options?.count { it.getGroup() == 2 } ?: 0
        )

    val createdTimeInMillis: Long
        get() {
            val createdDate = createdDate
            return if (createdDate != null) {
                DateUtils.parseDateAsUTC(createdDate).millis
            } else {
                System.currentTimeMillis()
            }
        }

    val endTimeInMillis: Long
        get() {
            val endDate = endDate
            return if (endDate != null) {
                DateUtils.parseDateAsUTC(endDate).millis
            } else {
                System.currentTimeMillis()
            }
        }

    val startTimeInMillis: Long
        get() {
            val startDate = startDate
            return if (startDate != null) {
                DateUtils.parseDateAsUTC(startDate).millis
            } else {
                System.currentTimeMillis()
            }
        }

    /**
     * overtime is held in seconds, so 90 converted to TimeUnit.MINUTES gives 1, because convert
     * truncates.
     */
    fun getOvertime(timeUnit: TimeUnit): Long = timeUnit.convert(overtime, TimeUnit.SECONDS)

    /**
     * Only the value 1 counts as true; any other number gives false.
     */
    fun hideVotingInactiveTime() = hideTimeOfInactiveStateTitle == 1

    /**
     * True when grouped is 1 or the type is IMAGE_GROUPED; a PAIRED type alone does not make this
     * true.
     */
    val isGrouped: Boolean
        get() = grouped == 1 || votingType == Type.IMAGE_GROUPED

    val isPairedVoting: Boolean
        get() = votingType == Type.PAIRED

    enum class Type {
        @SerializedName("1")
        IMAGE,

        @SerializedName("2")
        IMAGE_GROUPED,

        @SerializedName("3")
        VIDEO,

        /**
         *  images are grouped, images from group A and group B are voted together. Voting in pairs
         */
        @SerializedName("4")
        PAIRED
    }


}
