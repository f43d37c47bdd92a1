/*
 * Shows a quiz for one feed item, either the current question or, once every question is answered,
 * the result screen, all in one recycler adapter. onCreate hands the payload to the view model,
 * onViewCreated wires the list and requests the user's history, and the history observer calls
 * bindQuizState with a response code: the saved answer, -1 while the quiz is still open, or
 * Int.MAX_VALUE once it has closed. The answerPending flag is shared by the observer, the answer
 * click handler and the countdown, and decides whether a tap still counts as an answer. Each bind
 * posts startCountdown 50 ms later.
 */
package app.quiz

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.TimerFragment
import app.databinding.QuizOptionsBinding
import app.ext.show
import app.feed.news2.FeedItemsFactory
import app.list.TimerViewModel
import de.rtl2apps.loveisland.R
import quiz.QuizTextItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.QuizData
import rtl2.whitelabel.core.feed.data.innernewsitem.Results
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.view.component.TimerView

/**
 * Fragment that shows a quiz: its questions and, at the end, its results.
 */

class QuizFragment : TimerFragment() {

    private lateinit var binding: QuizOptionsBinding
    /**
     * Replaced in onViewCreated, so each new view hierarchy gets a fresh adapter.
     */
    private var adapter = TopFlopAnswerAdapter()
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(QuizViewModel::class.java)
    }
    private val viewModel: QuizViewModel
        get() = viewModelLazy.value
    /**
     * While true, the first option tapped is taken as the answer. It is cleared by that tap, by
     * the countdown ending, or by history showing the quiz answered or closed.
     */
    private var answerPending = true
    companion object {
        fun newInstance(feedItem: FeedDataItem): QuizFragment {
            return QuizFragment().apply {
                arguments = createPayloadBundle(feedItem)
            }
        }
    }

    private fun updateNextButton(userResponse: Int) {
        val label = if (viewModel.questionIndex == viewModel.quizCount - 1) {
            getString(R.string.quiz_to_results)
        } else {
            getString(R.string.quiz_next_question)
        }

        // Because && binds tighter than ||, this reads as (no history and answered and last
        // question) or (pending and no response). The button is enabled only when this is false,
        // so an open, unanswered question (pending, -1) starts with Next disabled.
        val isNextButtonAvailable =
            (viewModel.historyLiveDataView.value == null && viewModel.isAnswered())
                    && viewModel.questionIndex == viewModel.quizCount - 1 || (answerPending && userResponse == -1)

        binding.fabContainer.show()
        binding.nextButton.text = label
        binding.nextButton.isEnabled = !isNextButtonAvailable
        binding.nextButton.setOnClickListener {
            viewModel.advanceToNextQuestion()
        }
    }

    private fun bindQuizState(userResponse: Int) {
        // Animates the layout changes made by the binding below.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        val feedItem = viewModel.feedItem ?: return
        // The result screen replaces the question once answeredCount reaches quizCount.
        if (viewModel.answeredCount == viewModel.quizCount) {
            bindResults(feedItem)
        } else {
            viewModel.currentQuiz?.let {
                bindQuestion(feedItem, it, userResponse)
            }
        }
        // getTimerView looks for the timer in the row at position 0. The delay lets the items
        // submitted above be laid out before the countdown looks for it.
        binding.recyclerView?.postDelayed({
            startCountdown()
        }, 50L)
    }

    private fun bindQuestion(payload: FeedDataItem, quiz: QuizData, userResponse: Int) {
        // For power quizzes the shared payload is rewritten per question, so the header built
        // below shows the current question and its image.
        if (viewModel.actionType == UserActionType.POWER_QUIZ) {
            payload.title = quiz.question
            payload.questionImage = quiz.imageUrl
            payload.questionsFormat = viewModel.questionLabel
        }
        val quizItems = FeedItemsFactory.buildQuizItems(payload, quiz, object : QuizTextItem.OnItemClickListener {
            override fun onItemSelected(position: Int) {
                // Accepts only one answer per question; later taps are ignored.
                if (answerPending) {
                    answerPending = false
                    adapter.updateAnswerStates(position, viewModel.currentQuiz?.correctAnswer ?: 0, true)
                    viewModel.answerQuestion(position)

                    setNextButtonEnabled(!answerPending)
                }
            }
        })
        adapter.submitItems(quizItems)
        val isAnswered = viewModel.answeredCount > 0

        // True for a plain quiz with no saved answer, whether still open (-1) or closed
        // (Int.MAX_VALUE). The reveal flag below then becomes false for such a quiz, so the
        // correct answer stays hidden.
        val people = viewModel.actionType == UserActionType.QUIZ && (userResponse == Int.MAX_VALUE || userResponse == -1)

        adapter.updateAnswerStates(
            userResponse,
            quiz.correctAnswer, if (viewModel.actionType == UserActionType.QUIZ) !people else isAnswered
        )

        adapter.updateQuestionItems(payload.title, quiz.imageUrl ?: payload.image, viewModel.questionLabel)
        // Only power quizzes get a Next button, and it is not refreshed when the last question is
        // already answered.
        if (viewModel.actionType == UserActionType.POWER_QUIZ) {
            if (!viewModel.isAnswered()) {
                updateNextButton(userResponse)
            } else if (viewModel.isAnswered() && viewModel.questionIndex < viewModel.quizCount - 1) {
                updateNextButton(userResponse)
            }
        }
    }

    private fun bindResults(payload: FeedDataItem) {
        val correctCount = viewModel.correctCount
        val quizCount = viewModel.quizCount
        val resultTexts = viewModel.feedItem?.powerQuiz?.resultTexts ?: return
        // The thresholds are sorted from highest to lowest, so find returns the highest one the
        // score reaches. With thresholds 0, 3 and 5 and four correct answers, the threshold-3 text
        // is chosen. If none matches, nothing is bound.
        val result = resultTexts.sortedWith(MinCorrectAnswersComparator()).find { correctCount >= it.minCorrectAnswers } ?: return
        val resultItems = FeedItemsFactory.buildQuizResultItems(payload, result.headline, result.text, correctCount, quizCount)
        adapter.submitItems(resultItems)
        adapter.updateQuestionItems(viewModel.getCurrentQuestion(), viewModel.getImageUrl(), null)
    }

    override fun onCountdownFinished() {
        // -1 means the user picked nothing before time ran out. Int.MAX_VALUE then marks no
        // choice, and the row at index correct answer + 1 is redrawn.
        if (adapter.selectedAnswerId == -1) {
            adapter.updateAnswerStates(Int.MAX_VALUE, viewModel.currentCorrectAnswer, viewModel.answeredCount > 0)
            adapter.notifyItemChanged(viewModel.currentCorrectAnswer + 1)
        }
        answerPending = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which returns early when the view model has no feed item.
        getPayload(FeedDataItem::class.java)?.let {
            viewModel.setFeedItem(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_quiz, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feedItem = viewModel.feedItem ?: return
        adapter = TopFlopAnswerAdapter()
        observeHistory()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutManager.isItemPrefetchEnabled = false
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // The history result arrives through the observer registered just above, which then
        // performs the first bind.
        feedItem.id?.let { id ->
            viewModel.loadHistory(id.toInt())
        }
    }

    private fun setNextButtonEnabled(isEnabled: Boolean) {
        binding.nextButton.isEnabled = isEnabled
    }

    private fun observeHistory() {
        viewModel.historyLiveDataView.observe(viewLifecycleOwner) { quiz ->
            quiz?.let {
                answerPending = false

                bindQuizState(it.quizUserResponse)
            } ?: run {
                // Without a saved answer, an open quiz stays answerable, while a closed one is
                // shown with the Int.MAX_VALUE response.
                if (DateUtils2.isInFuture(viewModel.openUntilDate)) {
                    answerPending = true

                    bindQuizState(-1)
                } else {
                    answerPending = false

                    bindQuizState(Int.MAX_VALUE)
                }
            }
        }
    }

    private class MinCorrectAnswersComparator : Comparator<Results> {
        override fun compare(a: Results, b: Results): Int {
            return compareValues(b.minCorrectAnswers, a.minCorrectAnswers) // Descending
        }
    }

    override fun getTimeText(): String? {
        return viewModel.openUntilDate
    }

    override fun getTimerView(): TimerView? {
        // Returns null while row 0 is not laid out. It must not be called before onViewCreated
        // sets layoutManager.
        return layoutManager.findViewByPosition(0)?.findViewById(R.id.tvInteractiveTimer)
    }

    override fun createTimerSource(): TimerViewModel {
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val fragmentName: String? get() {
        // A null id is appended as the text "null".
        return super.fragmentName + getPayload(FeedDataItem::class.java)?.id
    }

    private lateinit var layoutManager: LinearLayoutManager
}
