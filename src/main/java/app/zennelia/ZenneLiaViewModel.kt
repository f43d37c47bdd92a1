/*
 * Runs a multi-question poll attached to a feed item, one question at a time. onFeedItemChanged
 * stores the feed item and poll on the main thread and then calls loadPollsForFeed. That method
 * reads the answer history, picks a start index, refreshes the per-question results through
 * fetchSinglePoll and renders the question through showPoll, which emits the button states, the
 * question text and the index. Navigation goes through the bounds check in showPollAtIndex.
 * submitAnswer posts an answer, reports the finished activity once all questions are answered and
 * then reloads the poll as answered. Navigation and submitting do nothing until a feed item and
 * poll have been set.
 */
package app.zennelia

import androidx.lifecycle.MutableLiveData
import app.ext.getFormattedString
import app.ext.getString as getString2
import app.ext.launchSafely
import app.list.TimerViewModel
import app.util.emitLiveData
import app.util.Logger
import app.util.Toaster
import de.rtl2apps.loveisland.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.zennelia.ZenneLiaButtonsData
import news.zennelia.ZenneLiaWrapper
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.feed.data.innernewsitem.PollData
import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption
import rtl2.whitelabel.core.feed.data.innernewsitem.PollResult
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.zennelia.ZenneLiaRepository
import rtl2.whitelabel.core.zennelia.data.ZenneLia
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity
import rtl2.whitelabel.core.zennelia.data.ZenneLiaQuestion
import rtl2.whitelabel.core.scoring.ScoreRepository

class    ZenneLiaViewModel : TimerViewModel() {

    /**
     * Holds the wrapper for the question being shown; submitAnswer takes the question id from it,
     * so an answer always goes to the last rendered question.
     */
    val buttonStates : MutableLiveData<ZenneLiaWrapper> = Toaster.createLiveData()
    private val questionText : MutableLiveData<Pair<String, String?>> = Toaster.createLiveData()
    private val feedItem : MutableLiveData<FeedDataItem> = Toaster.createLiveData()
    private val zenneLia: MutableLiveData<ZenneLia> = Toaster.createLiveData()
    private val currentIndex : MutableLiveData<Int> = Toaster.createLiveData()
    private val pollHistory : MutableLiveData<List<ZenneLiaEntity>> = Toaster.createLiveData()

    /**
     * Per-question results: fetchSinglePoll replaces the contents and submitAnswer appends.
     * Changing the list in place does not notify observers; only the first assignment from null
     * does.
     */
    private val questions : MutableLiveData<MutableList<ZenneLiaQuestion>> = Toaster.createLiveData()

    val questionTextLiveData : MutableLiveData<Pair<String, String?>>
        get() = questionText


    /**
     * One-based position over the total, e.g. index 2 of 5 questions gives 3 and 5; each part
     * falls back to 1 when unset.
     */
    val progressText : String
            get() {
            return getFormattedString(R.string.interactive_item_questions_format,
                    currentIndex.value?.plus(1) ?: 1, zenneLia.value?.data?.size ?: 1)
        }

    /**
     * When neither an index nor poll data is set, both sides are null and the result is true.
     */
    fun isLastPoll() : Boolean {
        return currentIndex.value == zenneLia.value?.data?.lastIndex
    }

    /**
     * False when no feed item is set, so only a known, unopened item counts.
     */
    private fun isFeedItemUnopened() : Boolean {
        return feedItem.value?.isOpened()?.not() ?: false
    }

    /**
     * Next is enabled when the item is unopened, all questions are answered, or the current one
     * was answered; otherwise it is disabled. Example: page 0 of 3, opened and unanswered gives
     * previous HIDDEN and next DISABLED with the next label.
     */
    private suspend fun buildButtonStates(currentPage: Int, userAnswered: Boolean): ZenneLiaButtonsData {
        var nextButtonState = ZenneLiaButtonsData.ButtonState.DISABLED
        // Used only in the log line below.
        val overTime = isFeedItemUnopened()

        val isAllAnswered = isPollCompleted()

        Logger.debug("POWER-POLL STATES: overTIme: $overTime isAllAnswered: $isAllAnswered userAnswered: $userAnswered")

        if(isFeedItemUnopened()) {
            nextButtonState = ZenneLiaButtonsData.ButtonState.ENABLED
        } else {
            if (isPollCompleted() || userAnswered) {
                nextButtonState = ZenneLiaButtonsData.ButtonState.ENABLED
            }
        }
        val lastPage = zenneLia.value?.data?.lastIndex
        val nextText = when {
            lastPage == currentPage -> getString2(R.string.power_poll_navigation_end_button)
            else -> getString2(R.string.power_poll_navigation_next_button)
        }
        val prevState = if (currentPage > 0) ZenneLiaButtonsData.ButtonState.ENABLED else ZenneLiaButtonsData.ButtonState.HIDDEN
        Logger.debug("LOAD POLL BUTTONS STATES: $prevState $nextButtonState")
        return ZenneLiaButtonsData(prevState, nextButtonState, nextButtonText = nextText)
    }

    /**
     * Returns true when the feed item, its id, the poll or its questions are missing. Missing data
     * therefore enables next and marks the question as answered.
     */
    private suspend fun isPollCompleted() : Boolean {
        val f = feedItem.value ?: return true
        val feedId = f.id ?: return true
        val poll = zenneLia.value ?: return true
        val questions = poll.data ?: return true
        return ZenneLiaRepository.isCompleted(feedId, questions)
    }

    /**
     * The default poll argument throws IllegalAccessError when no poll is stored, so callers that
     * omit it need zenneLia set first.
     */
    private suspend fun showPoll(
        index: Int,
        zenneLia: ZenneLia = this.zenneLia.value ?: throw IllegalAccessError("No power poll!!"),
        userAnsweredArgument: Boolean = false
    ) {
        val poll = zenneLia.data?.getOrNull(index) ?: return
        // History entries are looked up by question position, so the history order has to match
        // the order of zenneLia.data.
        val currentPollAnswer = pollHistory.value?.getOrNull(index)
        // A question counts as answered if history has an entry at its position or the caller says
        // so.
        val answeredCurrentPoll = currentPollAnswer != null || userAnsweredArgument
        val currentQuestion = questions.value?.firstOrNull { it.questionId == poll.questionId }
        // Missing values default to zero; the result list is empty when no fetched question
        // matches this question id.
        val results = currentQuestion?.options?.map{ PollResult(it.value ?: 0, it.percent ?: 0F, it.optionId ?: 0) }?.toMutableList() ?: mutableListOf()
        val text = poll.question
        val pollModel = Poll().apply {
            id = poll.questionId
            type = zenneLia.type
            data = PollData(results, poll.options)
        }
        val buttonsData = buildButtonStates(index, answeredCurrentPoll)
        val wrapper = ZenneLiaWrapper(text, pollModel, buttonsData)
        if(isPollCompleted() || isFeedItemUnopened() || answeredCurrentPoll) {
            // The answered option id is -1 when history has no entry at this index.
            wrapper.answeredResult = PollResult(0, 0F, currentPollAnswer?.pollAnsweredOptionId?.toInt() ?: -1)
        }
        emitLiveData(buttonStates, wrapper)
        emitLiveData(questionText, Pair(text ?: "", poll.image))
        emitLiveData(currentIndex, index)
    }

    /**
     * Always re-reads the history and re-fetches the results, so it also serves as the refresh
     * after each answer.
     */
    internal suspend fun loadPollsForFeed(feedId: Int, zenneLia: ZenneLia, userAnswered: Boolean = false) {
        val history = ZenneLiaRepository.loadHistory(feedId)
        emitLiveData(pollHistory, history)

        // Continue at the last answered question while the poll is still running
        val index = if (history.isEmpty()) 0 else {
            // With three history entries, a user answer or a running poll gives index 2; an
            // unopened or completed poll restarts at 0.
            when {
                userAnswered -> history.lastIndex
                isFeedItemUnopened() -> 0
                isPollCompleted() -> 0
                else -> history.lastIndex
            }
        }
        emitLiveData(currentIndex, index)

        // Runs before showPoll so the option results it builds come from the fresh fetch.
        fetchSinglePoll(feedId)
        showPoll(index, zenneLia, userAnswered)
    }


    /**
     * The action computes the target index; -1 or anything past the last question is ignored. So
     * next on the last question and previous on the first do nothing.
     */
    private suspend fun showPollAtIndex(answeredCurrentPollArgument: Boolean = false, action: () -> Int) {
        val index = action()
        Logger.debug("LOAD POLL INDEX: $index")
        if(index > -1 && index < (zenneLia.value?.data?.size ?: 0)) {
            showPoll(index, userAnsweredArgument = answeredCurrentPollArgument)
        }
    }


    private suspend fun fetchSinglePoll(feedId: Int) {
        val questionsResponse = ZenneLiaRepository.getSingleZenneLiaResult(feedId)
        // A failed or empty response leaves the previous results in place.
        if (questionsResponse is SuccessResponse && questionsResponse.data != null) {
            withContext (Dispatchers.Main){
                if (questions.value == null) questions.value = ArrayList()
                questions.value?.clear()
                val battlesList = questionsResponse.data?.questions ?: ArrayList()
                if (battlesList.isNotEmpty()) {
                    questions.value?.addAll(battlesList)
                }
            }

        }
    }

    fun goToNextPoll() {
        launchSafely {
            // An unset index maps to -1, which showPollAtIndex rejects.
            showPollAtIndex { currentIndex.value?.plus(1) ?: -1 }
        }
    }

    fun goToPreviousPoll() {
        launchSafely {
            // Passes true so an earlier question is shown as answered, with next enabled.
            showPollAtIndex(true) { currentIndex.value?.minus(1) ?: -1 }
        }
    }

    fun onFeedItemChanged(feedItem: FeedDataItem) {
        launchSafely {
            // Feed items without a poll are ignored and the current state stays.
            val poll = feedItem.zenneLia ?: return@launchSafely

            withContext(Dispatchers.Main) {
                this@ZenneLiaViewModel.feedItem.value = feedItem
                this@ZenneLiaViewModel.zenneLia.value = poll
            }
            // A feed item without an id is loaded under -1.
            val pollId = feedItem.id ?: -1
            loadPollsForFeed(pollId, poll)
        }
    }

    fun submitAnswer(pollOption: PollOption) {
        launchSafely {
            val feedId = feedItem.value?.id ?: return@launchSafely
            val questionId = buttonStates.value?.poll?.id ?: return@launchSafely
            val response = ZenneLiaRepository.postAnswer(feedId, questionId, pollOption.id)
            if (response is SuccessResponse) {
                withContext(Dispatchers.Main) {
                    val question = response.data
                    question?.also {
                        if (questions.value == null) {
                            questions.value = ArrayList()
                        }
                        // This appended entry lasts only until loadPollsForFeed below re-fetches
                        // and replaces the list.
                        questions.value?.add(it)
                    }
                }
            }
            // Once every question is answered, the first history entry is reported as the user's
            // activity. It is bound to the item, pushed to the feed and user-action streams, and
            // scored.
            if (isPollCompleted()) {

                val resutls = ZenneLiaRepository.loadHistory(feedId)
                if(resutls.isNotEmpty()) {
                    val activity = resutls.first()
                    val item = feedItem.value ?: return@launchSafely
                    InteractiveItemsMapper.setDataSource(activity, item)
                    item.id?.let { itemId ->
                        item.addUserResponseAction(activity)
                        FeedRepository.feedItemUpdateBS.onNext(item)
                        AppController.launcher.userActionSubject().onNext(UserAction(activity, itemId))
                        ScoreRepository.postAddScore(ScoreRepository.ScoreType.POWER_POLL, itemId.toString())

                    }
                }
            }
            // Reloads with userAnswered true, so a running poll stays on the last answered
            // question.
            zenneLia.value?.let {
                loadPollsForFeed(feedId, it, true)
            }
        }
    }
}
