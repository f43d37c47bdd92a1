/*
 * Fills a fetched feed response in place with server interaction results and locally stored user
 * history, then formats its dates. mapReactionsAndUserAnswers is the only public entry point, and
 * each get/merge pair runs against the same shared model. Each get step collects ids and calls a
 * repository. Each merge step writes the results back into the matching items. Polls, swipers and
 * swing-o-meters are matched by position, and their get step also copies the feed item id into the
 * nested object, so get must run before merge. Reactions, rankings and top-flops are matched by
 * feed item id instead.
 */
package rtl2.whitelabel.core.feed

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedReactionsModel
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.PollApiResults
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingData
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperApiResults
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.poll.db.PollHistoryDB
import rtl2.whitelabel.core.poll.db.PollHistoryModel
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity
import rtl2.whitelabel.core.zennelia.db.ZenneLiaDB
import rtl2.whitelabel.core.quiz.db.QuizHistoryDB
import rtl2.whitelabel.core.quiz.db.QuizHistoryModel
import rtl2.whitelabel.core.ranking.RankingRepository
import rtl2.whitelabel.core.ranking.data.RankingDB
import rtl2.whitelabel.core.ranking.data.RankingModel
import rtl2.whitelabel.core.ranking.data.RankingResult
import rtl2.whitelabel.core.swingometer.db.SwingOMeterHistoryDB
import rtl2.whitelabel.core.swingometer.db.SwingOMeterHistoryModel
import rtl2.whitelabel.core.swiper.db.SwiperHistoryDB
import rtl2.whitelabel.core.swiper.db.SwiperHistoryModel
import rtl2.whitelabel.core.topFlop.TopFlopRepository
import rtl2.whitelabel.core.topFlop.data.TopFlopData
import rtl2.whitelabel.core.topFlop.data.TopFlopResponse
import rtl2.whitelabel.core.topFlop.db.TopFlopDB
import rtl2.whitelabel.core.topFlop.db.TopFlopModel
import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.DurationUtil
import rtl2.whitelabel.core.utils.ifIsNotEmptyOrNullThen

object FeedFunctions {
    /**
     * Items without a publishDate keep whatever formatted date values they already had. updatedAt
     * uses the same elapsed-time formatter as the publish date. A video with a null duration is
     * formatted as zero.
     */
    private fun fillDatesFormatting(feedResponseModel: FeedResponseModel) {
        feedResponseModel.data?.forEach {
            it.publishDate?.also { publishDate ->
                it.publishDateFormatted = DateUtils.getPublishDate(publishDate, "E dd.MM.yyyy")
                it.publishDateElapsedFormatted = DateUtils.getPublishedDate(publishDate)
                it.dateTimePair = DateUtils.getDateTimePair(publishDate)
            }
            it.updatedAt?.also { publishDate ->
                it.updatedAtFormatted = DateUtils.getPublishedDate(publishDate)
            }

            it.getVideo()?.also { video ->
                val nonNullDuration = video.duration ?: 0L
                video.formattedDuration = DurationUtil.formatTime(nonNullDuration)
            }
        }
    }

    /**
     * Only items that have both a poll and an id contribute. The id is copied into poll.id, and
     * the list keeps feed order, which mergePollResults relies on when it pairs results by
     * position.
     */
    private suspend fun getPollResults(feedResponseModel: FeedResponseModel): GenericResponse<List<PollApiResults>> {
        val feedItemIds = arrayListOf<Int>()
        feedResponseModel.data?.forEach {
            it.poll?.also { poll ->
                it.id?.also { id ->
                    poll.id = id.toInt()
                    feedItemIds.add(poll.id)
                }
            }
        }

        // With no poll ids, an empty success is returned without any repository call, so merging
        // still runs and sees no results.
        if (feedItemIds.isEmpty()) {
            return SuccessResponse(arrayListOf())
        }

        return FeedRepository.getPollResults(feedItemIds)
    }

    /**
     * An item counts as a ranking only if it has a ranking object and its type slug is RANKING. A
     * null item id is sent as 0. A null data list and an empty match both end in an empty success.
     */
    private suspend fun getRankingResults(feedResponseModel: FeedResponseModel): GenericResponse<List<RankingResult>> {
        val rankingFeedItemIds = feedResponseModel.data?.asSequence()
            ?.filter { it.ranking != null && it.type?.slug == FeedType.RANKING }
            ?.map { it.id?.toInt() ?: 0 }?.toMutableList()

        return if (rankingFeedItemIds != null && rankingFeedItemIds.isNotEmpty()) {
            RankingRepository.getMultipleRankings(rankingFeedItemIds)
        } else {
            SuccessResponse(arrayListOf())
        }
    }

    /**
     * setEmptyReactions is called on every item that has an id before the request. An item that
     * later gets no matching entry, or whose request fails, therefore keeps that state rather than
     * old values.
     */
    private suspend fun getReactionsResults(feedResponseModel: FeedResponseModel): GenericResponse<List<FeedReactionsModel>> {
        val feedItemIds = arrayListOf<Int>()
        feedResponseModel.data?.forEach {
            it.id?.also { id ->
                it.setEmptyReactions()
                feedItemIds.add(id.toInt())
            }
        }

        if (feedItemIds.isEmpty()) {
            return SuccessResponse(arrayListOf())
        }

        return FeedRepository.getReactionsForIds(feedItemIds)
    }

    /**
     * Same pattern as polls: the item id is copied into swingOMeter.id, and ids stay in feed order
     * for positional merging.
     */
    private suspend fun getSwingOMeterResults(feedResponseModel: FeedResponseModel): GenericResponse<List<SwingOMeterResult>> {
        val swingOIds = arrayListOf<Int>()

        feedResponseModel.data?.forEach {
            it.swingOMeter?.also { swingOMeter ->
                it.id?.also { id ->
                    swingOMeter.id = id.toInt()
                    swingOIds.add(swingOMeter.id)
                }
            }
        }
        if (swingOIds.isEmpty()) {
            return SuccessResponse(arrayListOf())
        } else {
            return FeedRepository.getSwingOMeterResults(swingOIds)
        }
    }

    /**
     * Same pattern as polls: the item id is copied into swiper.id, and ids stay in feed order for
     * positional merging.
     */
    private suspend fun getSwiperResults(feedResponseModel: FeedResponseModel): GenericResponse<List<SwiperApiResults>> {
        val swiperFeedItemIds = arrayListOf<Int>()
        feedResponseModel.data?.forEach {
            it.swiper?.also { swiper ->
                it.id?.also { id ->
                    swiper.id = id.toInt()
                    swiperFeedItemIds.add(swiper.id)
                }
            }
        }

        if (swiperFeedItemIds.isEmpty()) {
            return SuccessResponse(arrayListOf())
        }

        return FeedRepository.getSwiperResults(swiperFeedItemIds)
    }

    /**
     * Uses the same topFlopFilter as mergeTopFlopResults, so the request ids and the merge
     * candidates come from the same set of items. A null id is sent as 0.
     */
    private suspend fun getTopFlopResults(feedResponseModel: FeedResponseModel): GenericResponse<List<TopFlopResponse>> {
        val topFlopIds = feedResponseModel.data?.asSequence()
            ?.filter { topFlopFilter(it) }
            ?.map { it.id?.toInt() ?: 0 }?.toMutableList()

        return if (topFlopIds != null && topFlopIds.isNotEmpty()) {
            TopFlopRepository.getMultipleTopFlop(topFlopIds)
        } else {
            SuccessResponse(arrayListOf())
        }
    }

    /**
     * History rows store the action type as an enum ordinal. Reordering UserActionType would
     * change which stored rows match POWER_QUIZ here and QUIZ below. blockingGet waits on the
     * calling thread until the query returns.
     */
    private fun mapNewsResponseToPowerQuiz(): List<QuizHistoryModel> {
        val allHistoryItems = QuizHistoryDB.INSTANCE.quizHistoryDao().getAllQuizHistory().blockingGet()

        return allHistoryItems.filter { it.quizUserActionType == UserActionType.POWER_QUIZ.ordinal }
    }

    private fun mapNewsResponseToQuiz(): List<QuizHistoryModel> {
        val quizHistoryItems = QuizHistoryDB.INSTANCE.quizHistoryDao().getAllQuizHistory().blockingGet()

        return quizHistoryItems.filter { it.quizUserActionType == UserActionType.QUIZ.ordinal }
    }

    private fun mergePollResults(
        feedResponseModel: FeedResponseModel,
        pollApiResults: GenericResponse<List<PollApiResults>>,
    ): FeedResponseModel {
        // The nth item that has a poll gets the nth result. For example, with items [poll A,
        // article, poll B], A gets results[0] and B gets results[1].
        var index = 0

        feedResponseModel.data?.forEach {
            if (it.poll != null) {
                // Runs even when the request failed or returned too few entries, so every poll
                // still ends up with a results structure.
                it.poll?.generateEmptyResultsIfNeeded()

                (pollApiResults as? SuccessResponse)?.data?.getOrNull(index)?.also { results ->
                    it.poll?.mergeResults(results)
                }
                index++
            }
        }

        return feedResponseModel
    }

    private fun mergeRankingResults(
        feedResponseModel: FeedResponseModel,
        rankingResults: GenericResponse<List<RankingResult>>,
    ) {
        // Nothing happens unless the response is a success with a non-empty list. Each result goes
        // to the first ranking item whose id equals its feedItemId. Results with no matching item
        // are ignored.
        if (rankingResults is SuccessResponse) {
            rankingResults.data.ifIsNotEmptyOrNullThen { rankingNetList ->
                feedResponseModel.data?.asSequence()
                    ?.filter { it.ranking != null && it.type?.slug == FeedType.RANKING }
                    ?.toMutableList()
                    ?.let { rankingFeedData ->
                        rankingFeedData.ifIsNotEmptyOrNullThen { rankingFeedData ->
                            rankingNetList.forEach { result ->
                                rankingFeedData.firstOrNull {
                                    it.id == result.feedItemId
                                }?.apply {
                                    // Creates the container so a ranking that arrived without data
                                    // can still receive its result.
                                    if (this.ranking?.data == null) this.ranking?.data = RankingData()
                                    this.ranking?.data?.result = result
                                }
                            }
                        }
                    }
            }
        }
    }

    private fun mergeReactionResults(
        feedResponseModel: FeedResponseModel,
        reactions: GenericResponse<List<FeedReactionsModel>>,
    ): FeedResponseModel {
        // Does a linear search per feed item, so the cost is items times reactions. When several
        // entries share a feedItemId, only the first one is applied.
        if (reactions is SuccessResponse) {
            feedResponseModel.data?.also { responseDataList ->
                reactions.data?.also { reactionsDataList ->
                    for (i in responseDataList.indices) {
                        val position = reactionsDataList.indexOfFirst { responseDataList[i].id == it.feedItemId }
                        if (position != -1) {
                            responseDataList[i].updateReactions(reactionsDataList[position])
                        }
                    }
                }
            }
        }

        return feedResponseModel
    }

    private fun mergeSwingOMeterResults(
        feedResponseModel: FeedResponseModel,
        swingOMeterApiResults: GenericResponse<List<SwingOMeterResult>>,
    ): FeedResponseModel {
        // Matches by position, like polls: the nth swing-o-meter item gets the nth result.
        var index = 0

        feedResponseModel.data?.forEach {
            it.swingOMeter?.also { swingOMeter ->
                if (swingOMeter.data?.result == null) {
                    // A result object is only created when data exists. If swingOMeter.data itself
                    // is null, the value assignment below does nothing.
                    swingOMeter.data?.result = SwingOMeterResult()
                }

                // A failed request, a missing entry or a null value all fall back to 0.5f. For
                // example, two swing-o-meters with one returned result set the second one to 0.5f.
                swingOMeter.data?.result?.value =
                    (swingOMeterApiResults as? SuccessResponse)?.data?.getOrNull(index)?.value ?: 0.5f
                index++
            }
        }

        return feedResponseModel
    }

    private fun mergeSwiperResults(
        feedResponseModel: FeedResponseModel,
        swiperApiResults: GenericResponse<List<SwiperApiResults>>,
    ): FeedResponseModel {
        // The nth swiper item gets the options of the nth result. Empty results are generated
        // first, so a failed request still leaves a usable structure.
        var index = 0
        feedResponseModel.data?.forEach {
            if (it.swiper != null) {
                it.swiper?.generateEmptyResultsIfNeeded()

                (swiperApiResults as? SuccessResponse)?.data?.getOrNull(index)?.options?.also { options ->
                    it.swiper?.mergeResults(options)
                }

                index++
            }
        }

        return feedResponseModel
    }

    private fun mergeTopFlopResults(
        feedResponseModel: FeedResponseModel,
        topFlopResults: GenericResponse<List<TopFlopResponse>>,
    ) {
        // Matches by feedItemId, like rankings. After writing the results, the top-flop state is
        // rebuilt from the data, the id (null becomes 0) and the item's isOpened() flag.
        if (topFlopResults is SuccessResponse) {
            topFlopResults.data.ifIsNotEmptyOrNullThen { topFlopResponseData ->
                feedResponseModel.data?.asSequence()
                    ?.filter { topFlopFilter(it) }
                    ?.toMutableList()
                    ?.let { topFlopData ->
                        topFlopData.ifIsNotEmptyOrNullThen { topFlopData ->
                            topFlopResponseData.forEach { topFlopResponse ->
                                topFlopData.firstOrNull {
                                    it.id == topFlopResponse.feedItemId
                                }?.apply {
                                    // Creates the container so results can be stored on an item
                                    // that arrived without top-flop data.
                                    if (this.topFlop?.data == null) this.topFlop?.data = TopFlopData()
                                    this.topFlop?.data?.results = topFlopResponse.topFlopResult

                                    TopFlopRepository.buildTopFlopStates(
                                        this.topFlop?.data,
                                        topFlopResponse.feedItemId?.toInt() ?: 0,
                                        isOpened(),
                                    )
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Mutates the given model and returns that same instance. Each repository request is awaited
     * before the next one starts. History selectors run only after all server results are merged,
     * and date formatting comes last.
     */
    suspend fun mapReactionsAndUserAnswers(feedResponseModel: FeedResponseModel): FeedResponseModel {
        // Reactions are fetched and merged first, because getReactionsResults resets each item
        // before the merge fills it in.
        mergeReactionResults(feedResponseModel, getReactionsResults(feedResponseModel))
        mergeSwiperResults(feedResponseModel, getSwiperResults(feedResponseModel))
        mergeSwingOMeterResults(feedResponseModel, getSwingOMeterResults(feedResponseModel))
        mergePollResults(feedResponseModel, getPollResults(feedResponseModel))
        mergeRankingResults(feedResponseModel, getRankingResults(feedResponseModel))
        mergeTopFlopResults(feedResponseModel, getTopFlopResults(feedResponseModel))
        // The selector return values are not used, so only changes made to the passed model reach
        // the caller. Each history read blocks the current thread through blockingGet.
        pollResultSelector(feedResponseModel, mapNewsResponseToPoll())
        quizResultSelector(feedResponseModel, mapNewsResponseToQuiz())
        swingOMeterResultSelector(feedResponseModel, mapNewsResponseToSwingOMeter())
        swiperResultSelector(feedResponseModel, mapNewsResponseToSwiper())
        // Power quiz and quiz histories both come from the full quiz table, read twice and then
        // split by action type.
        powerQuizResultSelector(feedResponseModel, mapNewsResponseToPowerQuiz())
        rankingSelector(feedResponseModel, mapNewsResponseToRanking())
        topFlopSelector(feedResponseModel, mapNewsResponseToTopFlop())
        zenneLiaSelector(feedResponseModel, mapNewsResponseToZenneLia())
        // Formatting runs last, over every item regardless of its type.
        fillDatesFormatting(feedResponseModel)

        return feedResponseModel
    }

    /**
     * Returns every stored poll history row, with no filtering by feed item.
     */
    private fun mapNewsResponseToPoll(): List<PollHistoryModel> {
        return PollHistoryDB.INSTANCE.pollHistoryDao().getAllPollHistory().blockingGet()
    }

    private fun mapNewsResponseToZenneLia(): List<ZenneLiaEntity> {
        // A null result from the DAO becomes an empty list, so the selector always gets a list.
        return ZenneLiaDB.INSTANCE.zenneLiaDao().getAllZenneLiaItems() ?: arrayListOf()
    }

    /**
     * Returns every stored ranking row. Matching against feed items is left to
     * InteractiveItemsMapper.
     */
    private fun mapNewsResponseToRanking(): List<RankingModel> {
        return RankingDB.INSTANCE.rankingDao().getAllRankingModels().blockingGet()
    }

    private fun mapNewsResponseToSwingOMeter(): List<SwingOMeterHistoryModel> {
        return SwingOMeterHistoryDB.INSTANCE.swingOMeterHistoryDao().getAllSwingOMeterHistory().blockingGet()
    }

    private fun mapNewsResponseToSwiper(): List<SwiperHistoryModel> {
        return SwiperHistoryDB.INSTANCE.swiperHistoryDao().getAllSWiperHistory().blockingGet()
    }

    private fun mapNewsResponseToTopFlop(): List<TopFlopModel> {
        return TopFlopDB.INSTANCE.topFlopDao().getAllTopFlopModels().blockingGet()
    }

    /**
     * Poll, quiz, ranking, swing-o-meter, swiper and top-flop histories all go through
     * getUserActionResponse. Power quiz and ZenneLia use their own mapper methods.
     */
    private fun pollResultSelector(
        feedResponseModel: FeedResponseModel,
        pollHistoryModels: List<PollHistoryModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getUserActionResponse(feedResponseModel, pollHistoryModels)
    }

    private fun zenneLiaFilter(feedDataItem: FeedDataItem): Boolean {
        return feedDataItem.zenneLia != null && feedDataItem.type?.slug == FeedType.POWER_POLL
    }

    /**
     * Gets the full ZenneLia table. Which items it applies to is decided inside
     * InteractiveItemsMapper.getZenneLiaUserActionResponse.
     */
    private fun zenneLiaSelector(
        feedResponseModel: FeedResponseModel,
        powerPollsHistory: List<ZenneLiaEntity>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getZenneLiaUserActionResponse(feedResponseModel, powerPollsHistory)
    }

    /**
     * Receives only quiz rows whose action type is POWER_QUIZ.
     */
    private fun powerQuizResultSelector(
        feedResponseModel: FeedResponseModel,
        quizHistoryModels: List<QuizHistoryModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getPowerQuizUserActionResponse(feedResponseModel, quizHistoryModels)
    }

    private fun quizResultSelector(
        feedResponseModel: FeedResponseModel,
        quizHistoryModels: List<QuizHistoryModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getUserActionResponse(feedResponseModel, quizHistoryModels)
    }

    private fun rankingSelector(
        feedResponseModel: FeedResponseModel,
        rankingHistoryModel: List<RankingModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getUserActionResponse(feedResponseModel, rankingHistoryModel)
    }

    private fun swingOMeterResultSelector(
        feedResponseModel: FeedResponseModel,
        swingOMeterHistoryModels: List<SwingOMeterHistoryModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getUserActionResponse(feedResponseModel, swingOMeterHistoryModels)
    }

    private fun swiperResultSelector(
        feedResponseModel: FeedResponseModel,
        swiperHistoryModels: List<SwiperHistoryModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getUserActionResponse(feedResponseModel, swiperHistoryModels)
    }

    /**
     * Requires both a topFlop object and the TOP_FLOP type slug. An item with only one of the two
     * is neither requested nor merged.
     */
    private fun topFlopFilter(feedDataItem: FeedDataItem): Boolean {
        return feedDataItem.topFlop != null && feedDataItem.type?.slug == FeedType.TOP_FLOP
    }

    private fun topFlopSelector(
        feedResponseModel: FeedResponseModel,
        topFlopHistoryModel: List<TopFlopModel>,
    ): FeedResponseModel {
        return InteractiveItemsMapper.getUserActionResponse(feedResponseModel, topFlopHistoryModel)
    }
}
