/*
 * Links the user's stored answers to feed items and builds the result data source that each kind
 * of interactive item displays. The three public entry points, getUserActionResponse,
 * getZenneLiaUserActionResponse and getPowerQuizUserActionResponse, walk the feed's data items and
 * match each one to history records by id. Only after a match do they call setDataSource or
 * setPowerQuizDataSource and then addUserResponseAction, so an action already carries its
 * dataSource when it is attached. setDataSource picks a per-type builder that derives answers,
 * percentages or ranks from the item's payload. sortSwiperResults reorders a swiper's options and
 * results in place, which changes the feed data itself.
 */
package rtl2.whitelabel.core.interactive

import androidx.core.util.Pair
import kotlin.math.abs
import kotlin.math.roundToInt
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.feed.data.innernewsitem.PollData
import rtl2.whitelabel.core.feed.data.innernewsitem.Quiz
import rtl2.whitelabel.core.feed.data.innernewsitem.QuizData
import rtl2.whitelabel.core.feed.data.innernewsitem.Ranking
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeter
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterOption
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult
import rtl2.whitelabel.core.feed.data.innernewsitem.Swiper
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperData
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperResult
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.poll.PollQuizResultDataSource
import rtl2.whitelabel.core.poll.PowerQuizResultDataSource
import rtl2.whitelabel.core.zennelia.ZenneLiaDataSource
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity
import rtl2.whitelabel.core.quiz.db.QuizHistoryModel
import rtl2.whitelabel.core.ranking.RankingDataSource
import rtl2.whitelabel.core.swingometer.SwingDirection
import rtl2.whitelabel.core.swingometer.SwingOMeterDataItem
import rtl2.whitelabel.core.swingometer.SwingOMeterDataSource
import rtl2.whitelabel.core.swiper.SwiperDataItem
import rtl2.whitelabel.core.swiper.SwiperDataSource
import rtl2.whitelabel.core.swiper.db.SwiperHistoryModel

object InteractiveItemsMapper {

    /**
     * Finds the option whose id equals correctAnswer and returns its text. Missing data, missing
     * options or no matching option all give an empty string.
     */
    private fun getQuizAnswer(data: QuizData?): String =
            data?.options?.asSequence()?.find { it.id == data.correctAnswer }?.text ?: ""

    private fun getZenneLiaDataSource(): ZenneLiaDataSource = ZenneLiaDataSource()

    /**
     * Returns the text of the option with the most votes, chosen by getMaxVotedPollId, or an empty
     * string if there is none.
     */
    private fun getPollAnswer(data: PollData?): String {
        val answerId = getMaxVotedPollId(data)
        return data?.options?.asSequence()?.find { it.id == answerId }?.text ?: ""
    }

    private fun getQuizResultType(data: QuizData?, action: UserResponseAction): ResultType =
            if (data?.correctAnswer == action.userResponseActionId) ResultType.QUIZ_CORRECT else ResultType.QUIZ_INCORRECT

    /**
     * The user's pick counts as POLL_CORRECT only when it equals the id of the option with the
     * most votes.
     */
    private fun getPollResultType(data: PollData?, action: UserResponseAction): ResultType =
            if (getMaxVotedPollId(data) == action.userResponseActionId) ResultType.POLL_CORRECT else ResultType.POLL_INCORRECT

    /**
     * On a tie, maxByOrNull keeps the first highest entry. For example, votes 3, 7, 7 for ids 1,
     * 2, 3 give id 2. No results give 0.
     */
    private fun getMaxVotedPollId(data: PollData?): Int = data?.results?.maxByOrNull { it.votes }?.id ?: 0

    /**
     * Quiz and poll fall back to an empty Quiz() or Poll(), so they always get a data source.
     * Swing-o-meter, swiper and ranking leave dataSource unchanged when their payload is null, and
     * ranking can set it to null. Types not listed here are left untouched.
     */
    fun setDataSource(action: UserResponseAction, data: FeedDataItem) {
        when (action.type) {
            UserActionType.QUIZ -> {
                val quiz = data.quiz ?: Quiz()
                action.dataSource = PollQuizResultDataSource(getQuizAnswer(quiz.data), getQuizResultType(quiz.data, action))
            }
            UserActionType.POLL -> {
                val poll = data.poll ?: Poll()
                action.dataSource = PollQuizResultDataSource(getPollAnswer(poll.data), getPollResultType(poll.data, action))
            }
            UserActionType.SWING_O_METER -> {
                val swingOMeter = data.swingOMeter
                swingOMeter?.let {
                    action.dataSource = getSwingOMeterDataSource(it, action)
                }
            }
            UserActionType.SWIPER -> {
                val swiper = data.swiper
                swiper?.let {
                    action.dataSource = getSwiperDataSource(swiper)
                }
            }
            UserActionType.RANKING -> {
                val ranking = data.ranking
                ranking?.let {
                    action.dataSource = getRankingDataSource(it)
                }
            }
            UserActionType.POWER_POLL ->
                    action.dataSource = getZenneLiaDataSource()
            else -> {
            }
        }
    }

    /**
     * Turns the signed result into two percentages that add up to 100, with the larger share on
     * the side the value leans to. For example, value -0.3 gives absFloat 15, intValue 65, left 65
     * and right 35. Value 0 gives 50 and 50. The percentages stay within 0..100 only while the
     * absolute value is at most 1.
     */
    private fun getSwingOMeterDataSource(swingOMeter: SwingOMeter, userResponseAction: UserResponseAction?): SwingOMeterDataSource {
        val options = swingOMeter.data?.options
        val result = swingOMeter.data?.result ?: SwingOMeterResult()
        val left = options?.getOrNull(0) ?: SwingOMeterOption()
        val right = options?.getOrNull(1) ?: SwingOMeterOption()

        val absFloat = abs(result.value) * 50
        val intValue = absFloat.roundToInt() + 50
        val leftPercent = if (result.value < 0) intValue else 100 - intValue
        val rightPercent = if (result.value > 0) intValue else 100 - intValue

        // A side is highlighted only when the result leans to it and the user swung the same way.
        // At value 0 neither side is highlighted.
        val leftSwinging = (result.value < 0 && userResponseAction != null && userResponseAction.userResponseActionId == SwingDirection.SWING_LEFT)
        val rightSwinging = (result.value > 0 && userResponseAction != null && userResponseAction.userResponseActionId == SwingDirection.SWING_RIGHT)

        return SwingOMeterDataSource(generateOption(left, leftPercent, leftSwinging), generateOption(right, rightPercent, rightSwinging))
    }

    /**
     * The color flag is passed through as the item's highlight state.
     */
    private fun generateOption(option: SwingOMeterOption, percent: Int, color: Boolean): SwingOMeterDataItem =
            SwingOMeterDataItem(option.text, option.image, percent, color)

    /**
     * Sorting first puts the option with the largest left-minus-right count first and the smallest
     * last. The last option becomes HOT with answerRight, and the first becomes NOT with
     * answerLeft. This mutates the swiper's data.
     */
    private fun getSwiperDataSource(swiper: Swiper?): SwiperDataSource {
        sortSwiperResults(swiper)
        val data = swiper?.data ?: SwiperData()
        val options = data.options ?: listOf()
        val hot = options.lastOrNull() ?: SwiperOption()
        val not = options.firstOrNull() ?: SwiperOption()

        val hotDataItem = SwiperDataItem(SwiperHistoryModel.SwiperResult.HOT, hot.text, hot.image, swiper?.answerRight
                ?: "")
        val notDataItem = SwiperDataItem(SwiperHistoryModel.SwiperResult.NOT, not.text, not.image, swiper?.answerLeft
                ?: "")

        return SwiperDataSource(hotDataItem, notDataItem)
    }

    /**
     * Returns null only when ranking.data is null. Otherwise it returns a data source whose
     * options are filled only when both the rank list and the options are present.
     */
    private fun getRankingDataSource(ranking: Ranking): RankingDataSource? {
        if (ranking.data == null) return null

        val rankingDataSource = RankingDataSource()
        val rankingOptions = ranking.data?.options
        val ranks = ranking.data?.result?.ranking

        // The first id in the result ranking is treated as best and the last as worst.
        val bestRankId = ranks?.firstOrNull()
        val worstRankId = ranks?.lastOrNull()
        var bestRankOption: RankingOption? = null
        var worstRankOption: RankingOption? = null
        if (bestRankId != null && worstRankId != null && rankingOptions != null) {
            rankingOptions.forEach {
                // The best branch is checked first. With a single ranked id, best and worst are
                // the same, so only bestRankOption is set and worstRankOption stays null.
                when (it.id) {
                    bestRankId -> bestRankOption = it
                    worstRankId -> worstRankOption = it
                }
            }
            rankingDataSource.lowRankOption = worstRankOption
            rankingDataSource.topRankOption = bestRankOption
            rankingDataSource.numOfItems = rankingOptions.size
        }

        return rankingDataSource
    }


    /**
     * For each item, only the first history record whose actionId equals the item id is used, and
     * later duplicates are ignored. The same model is returned, mutated in place.
     */
    fun getUserActionResponse(feedResponseModel: FeedResponseModel, historyModels: List<UserResponseAction>): FeedResponseModel {
        feedResponseModel.data?.forEach { dataItem ->
            var model: UserResponseAction? = null
            val iterator = historyModels.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ((item.actionId == dataItem.id)) {
                    model = item
                    break
                }
            }
            model?.let {
                if (it.type == UserActionType.SWIPER) {
                    setDataForSwiper(dataItem, it)
                } else {
                    setDataSource(it, dataItem)
                    dataItem.addUserResponseAction(it)
                }
            }
        }
        return feedResponseModel
    }

    private fun setDataForSwiper(feedDataItem: FeedDataItem, action: UserResponseAction) {
        // The cast requires every SWIPER action to be a SwiperHistoryModel. Any other class throws
        // ClassCastException. The action is attached only when its candidate list has as many
        // entries as the item's options.
        val userResponseCandidatesList = (action as SwiperHistoryModel).candidatesList
        val originalCandidatesList = feedDataItem.swiper?.data?.options
        if (originalCandidatesList != null && userResponseCandidatesList != null && userResponseCandidatesList.size == originalCandidatesList.size) {
            setDataSource(action, feedDataItem)
            feedDataItem.addUserResponseAction(action)
        }
    }

    /**
     * Pairs options with results by index, up to the shorter list, sorts the pairs and writes both
     * lists back. If results are null or empty, options are also replaced with an empty list. A
     * null swiper only changes a temporary SwiperData.
     */
    fun sortSwiperResults(swiper: Swiper?) {
        val tempList = mutableListOf<Pair<SwiperOption?, SwiperResult?>>()

        val data = swiper?.data ?: SwiperData()
        val results = data.results
        if (!results.isNullOrEmpty()) {
            data.options?.forEachIndexed { index, option ->
                if (index < results.size) {
                    tempList.add(Pair(option, results[index]))
                }
            }
        }

        // Sorts by left count minus right count, in descending order. For example, pairs scoring
        // (2,6) and (5,1) give -4 and 4, so they swap. Equal scores keep their original order
        // because the sort is stable.
        tempList.sortByDescending {
            ((it.second?.answerLeftCount ?: 0) - (it.second?.answerRightCount ?: 0))
        }

        val tempOptions = mutableListOf<SwiperOption>()
        val tempResults = mutableListOf<SwiperResult>()
        tempList.forEach {
            it.first?.let { first -> tempOptions.add(first) }
            it.second?.let { second -> tempResults.add(second) }
        }
        data.options = tempOptions
        data.results = tempResults
    }

    /**
     * An item is attached only when the number of history entries with its feedId equals the
     * number of its zenneLia questions. Empty history returns the model unchanged.
     */
    fun getZenneLiaUserActionResponse(feedResponseModel: FeedResponseModel, historyModels: List<ZenneLiaEntity>): FeedResponseModel {
        if (historyModels.isEmpty()) {
            return feedResponseModel
        }

        feedResponseModel.data?.forEach { dataItem ->
            val data = dataItem.zenneLia?.data
            val totalQuestionNr = data?.size
            if (totalQuestionNr != null && totalQuestionNr > 0) {
                var questionIndex = 0
                historyModels.forEach {
                    if (it.feedId == dataItem.id) questionIndex++
                }
                if (questionIndex == totalQuestionNr) {
                    // first cannot throw here, because a positive count guarantees at least one
                    // matching entry.
                    val action = historyModels.first { it.feedId == dataItem.id }
                    setDataSource(action, dataItem)
                    dataItem.addUserResponseAction(action)
                }
            }
        }
        return feedResponseModel
    }

    /**
     * History records sorted by questionId are matched by position to questions sorted by id. The
     * nth record for an item is checked against the nth question. An item may not have more
     * matching records than questions, because data[questionIndex] is indexed directly.
     */
    fun getPowerQuizUserActionResponse(feedResponseModel: FeedResponseModel, historyModels: List<UserResponseAction>): FeedResponseModel {
        val quizModels = historyModels.filterIsInstance<QuizHistoryModel>()
        val sortedModels = quizModels.sortedBy { it.questionId }
        feedResponseModel.data?.forEach { dataItem ->
            val data = dataItem.powerQuiz?.data?.sortedBy { it.id }
            if (data != null) {
                var model: QuizHistoryModel? = null
                var questionIndex = 0
                var correctAnswerNumber = 0
                sortedModels.forEach { item ->
                    if ((item.actionId == dataItem.id)) {
                        // model ends up as the last matching record, and that record is the one
                        // attached.
                        model = item
                        val userAnswerId = item.userResponseActionId
                        if (data[questionIndex].correctAnswer == userAnswerId) {
                            correctAnswerNumber++
                        }
                        questionIndex++
                    }
                }
                val totalQuestionNr = data.size
                // The !! is needed because model is a var changed inside a lambda, so Kotlin
                // cannot smart-cast it. For example, 3 questions with 3 records and 2 right
                // answers give PowerQuizResultDataSource(2, 3, QUIZ_CORRECT).
                if (model != null && totalQuestionNr == questionIndex) {
                    setPowerQuizDataSource(model!!, correctAnswerNumber, totalQuestionNr)
                    dataItem.addUserResponseAction(model!!)
                }
            }
        }
        return feedResponseModel
    }

    /**
     * Reports QUIZ_CORRECT whenever at least one answer is right. For example, 0 of 3 gives
     * QUIZ_INCORRECT, and 1 of 3 already gives QUIZ_CORRECT.
     */
    fun setPowerQuizDataSource(action: UserResponseAction, correctAnswersCount: Int, questionCount: Int) {
        val dataSource =
                PowerQuizResultDataSource(
                        correctAnswersCount,
                        questionCount,
                        if (correctAnswersCount > 0) ResultType.QUIZ_CORRECT else ResultType.QUIZ_INCORRECT)
        action.dataSource = dataSource
    }
}
