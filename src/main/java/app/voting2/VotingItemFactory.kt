/*
 * Turns a VotingModel into the ordered list of recycler rows for a voting screen, choosing a video
 * layout or a default layout from the model's voting type. Both layouts place a top spacer, a
 * title, one row plus a spacer per option, and an optional sponsor banner shown as an image-link
 * feed item; only the default layout adds a vote count header. Option rows forward selections to
 * the given select listener. Banner clicks and video plays become navigation events sent to the
 * navigation listener. Building also sets each option's user-can-vote flag on the model objects
 * themselves.
 */
package app.voting2

import app.ext.isNotNullOrEmpty
import app.feed.FeedItemFactory
import app.feed.FeedLinkItem
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.voting3.VideoVotingOptionItem
import app.voting3.VideoVotingOptionItemData
import app.voting3.VoteCountItem
import app.voting3.VoteOptionItem
import app.voting3.VoteTitleItem
import app.voting3.VotingOptionItemData
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Type
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.voting.data.VotingBanner
import rtl2.whitelabel.core.voting.data.VotingModel
import rtl2.whitelabel.core.voting.data.VotingOption

object VotingItemFactory {

    /**
     * Shapes the banner as an image-link FeedDataItem so FeedLinkItem can show it; isAdvertise
     * true becomes advertising 1, and false becomes 0.
     */
    private fun bannerToFeedItem(banner: VotingBanner): FeedDataItem = FeedDataItem().apply {
        image = banner.imageUrl
        advertising = if (banner.isAdvertise) 1 else 0
        linkUri = banner.url
        type = Type(FeedType.IMAGE_LINK, "imagelink")
    }

    private fun buildDefaultItems(votingModel: VotingModel, userCanVote: Boolean, navigationListener: ((NavigationEvent) -> Unit)?, selectListener: ((VotingOption) -> Unit)?): MutableList<RecyclerItem<*>> {
        val items = mutableListOf<RecyclerItem<*>>()

        items.add(ColorSpaceRvItem(16))

        // A null or empty question gives an empty title, and the elvis only narrows the nullable
        // type.
        items.add(VoteTitleItem(if (votingModel.question.isNullOrEmpty().not()) votingModel.question ?: "" else ""))
        items.add(ColorSpaceRvItem(4))
        items.add(VoteCountItem(votingModel))
        items.add(ColorSpaceRvItem(24))

        // A null options list adds no option rows, which leaves only the spacers, the title, the
        // count and any banner.
        votingModel.options?.forEach { votingOption ->
            votingOption.setUserCanVote(userCanVote)
            items.add(VoteOptionItem(VotingOptionItemData(votingOption) { selectedOption ->
                selectListener?.invoke(selectedOption)
            }))
            items.add(ColorSpaceRvItem(8))
        }

        // The banner is added only when its image is not null or empty. A click is forwarded only
        // when FeedItemFactory resolves a target and a listener was given.
        votingModel.sponsorBanner?.let { banner ->
            if (banner.image.isNotNullOrEmpty()) {
                items.add(FeedLinkItem(bannerToFeedItem(banner), createNavigationTarget(), false) { identifier ->
                    FeedItemFactory.resolveClickedNavigation(identifier)?.let { navTarget ->
                        navigationListener?.invoke(navTarget)
                    }
                })

                items.add(ColorSpaceRvItem(8))
            }
        }

        return items
    }

    private fun buildVideoItems(votingModel: VotingModel, userCanVote: Boolean, navigationListener: ((NavigationEvent) -> Unit)?, selectListener: ((VotingOption) -> Unit)?): MutableList<RecyclerItem<*>> {
        val items = mutableListOf<RecyclerItem<*>>()

        items.add(ColorSpaceRvItem(16))

        items.add(VoteTitleItem(if (votingModel.question.isNullOrEmpty().not()) votingModel.question ?: "" else ""))

        items.add(ColorSpaceRvItem(22))

        votingModel.options?.forEach { votingOption ->
            votingOption.setUserCanVote(userCanVote)
            // The video's id is overwritten with the option id as a string, so the watched-videos
            // lookup in setupVideoVoting compares against option ids.
            votingOption.video?.run {
                id = votingOption.id.toString()
            }
            items.add(VideoVotingOptionItem(VideoVotingOptionItemData(votingOption, votingModel.enableChooseVideoButton, votingModel.id,
                    { selectedOption ->
                        loge("VIDEO VOTING CLICKED VOTE OPTION: ${selectedOption.isSelected}")
                        selectListener?.invoke(selectedOption)
                    },
                    { video ->
                        setupVideoVoting(video, votingModel, navigationListener)
                    }
            )))

            items.add(ColorSpaceRvItem(30))
        }

        votingModel.sponsorBanner?.let { banner ->
            if (banner.image.isNotNullOrEmpty()) {
                items.add(FeedLinkItem(bannerToFeedItem(banner), createNavigationTarget(), false) { identifier ->
                    FeedItemFactory.resolveClickedNavigation(identifier)?.let { navTarget ->
                        navigationListener?.invoke(navTarget)
                    }
                })

                items.add(ColorSpaceRvItem(30))
            }
        }

        return items
    }

    /**
     * The activity is always VOTING, while the fragment type and payload come from the current
     * NavigationStack state, with VOTING as the fragment type when none is set.
     */
    private fun createNavigationTarget() = app.navigation.NavigationEvent(
            app.navigation.NavigationActivityType.VOTING, app.navigation.NavigationStack.currentType
            ?: NavigationFragmentType.VOTING,
            app.navigation.NavigationStack.currentPayload
    )

    private fun setupVideoVoting(video: Video, votingModel: VotingModel, navigationListener: ((app.navigation.NavigationEvent) -> Unit)?) {
        val module = ConfigsRepository.getModuleByType(ModuleTypes.VOTING)
        val ppl = module?.videoPercentage
        val duration = video.duration

        var visibleDuration = -1f
        if (ppl != null) {
            // For example, a videoPercentage of 50 and a duration of 120 give 50 / 100f * 120 =
            // 60. A null duration gives 0, and a missing module or percentage leaves -1.
            visibleDuration = duration?.let { ppl.toInt() / 100f * it } ?: 0f
        }
        // The video counts as just watched when choosing is already enabled for this voting or its
        // id is stored as watched for this voting id. In that case -1 is passed in place of the
        // visible duration.
        val justWatch = votingModel.enableChooseVideoButton || PreferencesManager.getVotingVideosWatched(votingModel.id).contains(video.id)
        video.setupVideoForSafeVoting(if (justWatch) -1L else visibleDuration.toLong(), justWatch)

        // Navigation happens only when FeedItemFactory returns an event for this video.
        val navigationEvent = FeedItemFactory.resolveVideoNavigation(video)
        navigationEvent?.let {
            navigationListener?.invoke(it)
        }
    }

    /**
     * Any voting type other than VIDEO gets the default layout.
     */
    fun buildItems(votingModel: VotingModel, userCanVote: Boolean, navigationListener: ((NavigationEvent) -> Unit)?, selectListener: ((VotingOption) -> Unit)?): List<RecyclerItem<*>> {
        return if (votingModel.votingType == VotingModel.Type.VIDEO)
            buildVideoItems(votingModel, userCanVote, navigationListener, selectListener)
        else
            buildDefaultItems(votingModel, userCanVote, navigationListener, selectListener)
    }
}
