/*
 * Drives answering either a single quiz or a multi-question power quiz attached to a feed item.
 * setFeedItem has to run first, because it fills the question list and sets the action type that
 * every later method branches on. For a quiz, each answer is stored, scored and tracked at once.
 * For a power quiz, answers are buffered until all questions are answered and are then written
 * together. Each written record is mapped onto the feed item and pushed to the feed update
 * subject, while history for the current question is published through LiveData on the main
 * thread.
 */
package app.quiz

import analytics.TrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.getFormattedString
import app.ext.launchSafely
import app.list.TimerViewModel
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.NavigationScreenTrackEvent
import de.rtl2apps.loveisland.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.QuizData
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.quiz.QuizRepository
import rtl2.whitelabel.core.quiz.db.QuizHistoryModel
import rtl2.whitelabel.core.scoring.ScoreRepository

class QuizViewModel : TimerViewModel() {

    private val repository = QuizRepository

    /**
     * Holds the stored answer for the question on screen. Null means it is unanswered, and
     * advancing to another question resets it to null.
     */
    private val historyLiveData = MutableLiveData<QuizHistoryModel?>()

    var feedItem: FeedDataItem? = null
        private set

    /**
     * Holds a single entry for a quiz, or every entry of a power quiz. It is cleared on each
     * setFeedItem call.
     */
    private val quizData: MutableList<QuizData> = mutableListOf()

    var correctCount = 0
    var answeredCount = 0

    var questionIndex = 0
        private set

    val quizCount: Int
        get() = quizData.size

    var actionType = UserActionType.DEFAULT
        private set

    val currentQuiz: QuizData?
        get() = quizData.getOrNull(questionIndex)

    /**
     * Falls back to 0 once questionIndex has moved past the last question.
     */
    val currentCorrectAnswer: Int
        get() = quizData.getOrNull(questionIndex)?.correctAnswer ?: 0

    /**
     * With questionIndex 1 and three questions, the format receives 2 and 3.
     */
    val questionLabel: String
        get() = getFormattedString(
            R.string.interactive_item_questions_format, questionIndex + 1, quizCount
        )

    val historyLiveDataView: LiveData<QuizHistoryModel?>
        get() = historyLiveData

    var openUntilDate: String = ""
        private set

    private val historyModels = mutableListOf<QuizHistoryModel>()

    /**
     * Reads the last entry, not the one at questionIndex. For a quiz the two are the same, since
     * its list holds one entry.
     */
    fun getCurrentQuestion(): String? = quizData.getOrNull(quizCount - 1)?.question

    fun getImageUrl(): String? = quizData.getOrNull(quizCount - 1)?.imageUrl ?: feedItem?.image

    /**
     * The current question counts as answered once more answers are recorded than questions passed.
     */
    fun isAnswered(): Boolean = answeredCount > questionIndex

    // Restores answers and counters from the stored history of the given quiz
    fun loadHistory(id: Int) = launchSafely {
        // For a quiz, only the first stored record is published, and correctCount is reset here
        // without being recounted.
        val historyList =
            repository.getHistoryModels(id)
        if (historyList.isNullOrEmpty()) {
            insertHistory(null)
        } else {
            var historyModel = historyList[0]
            if (actionType == UserActionType.QUIZ) {
                insertHistory(historyModel)
            }

            correctCount = 0
            if (actionType == UserActionType.POWER_QUIZ) {
                answeredCount = 0
                // Each record whose questionId matches a question index counts once. For example,
                // with three questions and records for questions 0 and 1, answeredCount becomes 2
                // and questionIndex becomes 1. isAnswered is then true (2 > 1), and the record for
                // question 1 is published.
                quizData.forEachIndexed { index, quizData ->
                    historyList.forEach {
                        if (it.questionId == index) {
                            if (it.quizUserResponse == quizData.correctAnswer) {
                                ++correctCount
                            }
                            questionIndex = index
                            historyModel = it
                            ++answeredCount
                        }
                    }
                }

                insertHistory(historyModel)
            }
        }
    }

    /**
     * Buffers power quiz answers. Once answeredCount equals quizCount, every buffered record is
     * written in answer order. Answering the same question twice still raises the count, so the
     * flush can happen with questions left unanswered.
     */
    private fun addHistoryModel(historyModel: QuizHistoryModel) {
        historyModels.add(historyModel)
        answeredCount++
        if (answeredCount == quizCount) {
            historyModels.forEach {
                recordHistory(it)
            }
        }
    }

    /**
     * Posts the power quiz score keyed by the feed id, then sends the power quiz tracking event.
     */
    private fun finishPowerQuiz() {
        feedItem?.id?.also {
            ScoreRepository.postAddScore(
                ScoreRepository.ScoreType.POWER_QUIZ, it.toInt().toString()
            )
        }

        sendResultEvent(true)
    }

    private fun postQuizScore() {
        feedItem?.id?.also {
            ScoreRepository.postAddScore(
                ScoreRepository.ScoreType.QUIZ, it.toInt().toString()
            )
        }
    }

    /**
     * A power quiz is tracked with a screen name only, while a quiz is tracked with a navigation
     * event to the quiz screen. An empty FeedDataItem stands in when no feed item is set.
     */
    private fun sendResultEvent(isPowerQuiz: Boolean = false) {
        if (isPowerQuiz) {
            TrackingManager.onTrackEvent(
                NavigationScreenTrackEvent(
                    feedItem ?: FeedDataItem(), screenName = "Power Quiz"
                )
            )
        } else {
            TrackingManager.onTrackEvent(
                NavigationScreenTrackEvent(
                    feedItem ?: FeedDataItem(),
                    NavigationEvent(
                        NavigationActivityType.MAIN, NavigationFragmentType.NEWS_QUIZ
                    )
                )
            )
        }
    }

    /**
     * Does nothing unless the feed item has both a power quiz and an id. Past the last question,
     * further calls change nothing.
     */
    fun advanceToNextQuestion() = launchSafely {
        feedItem?.powerQuiz?.also { powerQuiz ->
            feedItem?.id?.also {
                val question = questionIndex
                val totalQuestions = powerQuiz.data?.size ?: 0

                if (question < totalQuestions) {
                    // With three questions, index 2 becomes 3, which equals quizCount, so the quiz
                    // finishes. Publishing null clears the shown answer for the new question.
                    questionIndex++
                    insertHistory(null)

                    // questionIndex may reach quizCount, leaving currentQuiz null. The quiz
                    // finishes only at that point and only if its countdown has not ended.
                    if (questionIndex == quizCount && !isFinished) {
                        finishPowerQuiz()
                    }
                }
            }
        }
    }

    /**
     * Builds the record from the current questionIndex, so the index must point at the question
     * being answered.
     */
    fun answerQuestion(index: Int) = launchSafely {
        feedItem?.id?.also { feedId ->

            val history = QuizHistoryModel().also {
                it.quizId = feedId
                it.quizUserResponse = index
                it.quizUserActionType = actionType.ordinal
                it.questionId = questionIndex
            }

            // A quiz counts, stores, scores and tracks its answer right away. A power quiz defers
            // storing to addHistoryModel.
            if (UserActionType.QUIZ == actionType) {
                answeredCount++
                recordHistory(history)
                postQuizScore()
                sendResultEvent()
            } else {
                addHistoryModel(history)
            }

            // Correctness is counted after the record is handed on, and it is skipped when the
            // index has run past the last question.
            currentQuiz?.also {
                if (index == it.correctAnswer) {
                    ++correctCount
                }
            }
        }
    }

    /**
     * Drops buffered power quiz answers that were never written.
     */
    override fun onCleared() {
        historyModels.clear()
        super.onCleared()
    }

    fun setFeedItem(payload: FeedDataItem) {
        feedItem = payload
        quizData.clear()
        // If neither branch matches, the question list stays empty while actionType and
        // openUntilDate keep their earlier values. The counters and questionIndex are not reset by
        // this method.
        when {
            payload.type?.slug == FeedType.QUIZ && payload.quiz != null -> {
                payload.quiz?.also { quiz ->
                    openUntilDate = quiz.openUntil?.date ?: ""
                    actionType = UserActionType.QUIZ
                    quiz.data?.also { quizData.add(it) }
                }
            }
            payload.type?.slug == FeedType.POWER_QUIZ && payload.powerQuiz != null -> {
                payload.powerQuiz?.also { powerQuiz ->
                    openUntilDate = powerQuiz.openUntil?.date ?: ""
                    actionType = UserActionType.POWER_QUIZ
                    powerQuiz.data?.also { quizData.addAll(it) }
                }
            }
        }
    }


    /**
     * Stores the record and maps it onto the feed item. The updated item is broadcast only for a
     * quiz, or once every power quiz question is answered.
     */
    private fun recordHistory(history: QuizHistoryModel) = launchSafely {
        feedItem?.also {
            it.id?.also { feedId ->
                repository.insertHistoryModel(history)

                handleResponse(history, it)

                // addHistoryModel only flushes when answeredCount equals quizCount, so every
                // buffered power quiz record passes this check.
                if (actionType == UserActionType.QUIZ || answeredCount == quizCount) {

                    val model = if (actionType == UserActionType.QUIZ) {
                        UserAction(
                            history, feedId
                        )
                    } else {
                        // Hands the correct and total counts to the mapper before the user action
                        // is built.
                        InteractiveItemsMapper.setPowerQuizDataSource(history, correctCount, quizCount)
                        UserAction(
                            history, feedId
                        )
                    }

                    it.addUserResponseAction(model.userResponse)

                    FeedRepository.feedItemUpdateBS.onNext(it)
                }
            }
        }
    }

    private suspend fun insertHistory(historyModel: QuizHistoryModel?) {
        // LiveData's value setter must be called on the main thread, so the write is switched
        // there.
        withContext(Dispatchers.Main) {
            historyLiveData.value = historyModel
        }
    }

    private fun handleResponse(
        userResponse: UserResponseAction,
        feedDataItem: FeedDataItem
    ) {
        // The stored history record is passed here as the user response.
        InteractiveItemsMapper.setDataSource(userResponse, feedDataItem)
    }
}
