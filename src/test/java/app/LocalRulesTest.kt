/*
 * Each test builds its input inline and checks the app's own mapping of it. The inputs are episode
 * times relative to now, a stored push sound, socket activity events and quiz answers. Where view
 * model state is read, the Robolectric main looper is idled first so queued updates have landed.
 */
package app

import android.media.RingtoneManager
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.ChatActionListener
import app.chat.ChatListBuilder
import app.chat.ChatViewModel
import app.chat.list.ChatActivityItem
import app.chat.list.UnreadSeparatorItem
import app.notification.SoundResolver
import de.rtl2apps.loveisland.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rtl2.whitelabel.core.chat.data.ChatActivity
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.epg.data.EPGTime
import rtl2.whitelabel.core.epg.source.EPGServiceInMemory
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.PowerQuiz
import rtl2.whitelabel.core.feed.data.innernewsitem.QuizData
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.ResultType
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.poll.PowerQuizResultDataSource
import rtl2.whitelabel.core.pushsettings.data.PushSound
import rtl2.whitelabel.core.quiz.db.QuizHistoryModel
import rtl2.whitelabel.core.sockets.events.ChatActivitiesEvent
import rtl2.whitelabel.core.utils.PreferencesManager

/** Rules with branches that the app computes locally: the EPG teaser's state, the push sound, the power quiz's all-answered result, the chat's activities. */
@RunWith(RobolectricTestRunner::class)
class LocalRulesTest {

    /**
     * Formats now plus min minutes in UTC as "yyyy-MM-dd HH:mm:ss". For example, at(-30) is half
     * an hour ago, so the cases hold whenever the test runs.
     */
    private fun at(min: Int) = DateTime.now(DateTimeZone.UTC).plusMinutes(min).toString("yyyy-MM-dd HH:mm:ss")
    /**
     * An episode running from "from" to "to" minutes from now.
     */
    private fun ep(from: Int, to: Int) = object : EPGTime {
        override val startTime = at(from)
        override val endTime = at(to)
    }

    /** The episode list is newest first: a running episode gives chat, only upcoming ones a countdown, a schedule over the ad. */
    @Test
    fun showTypeFollowsTheNewestEpisodeAndNow() {
        // Ran from 25 to 24 hours ago. It sits last as the oldest episode.
        val past = ep(-1500, -1440)
        val s = EPGServiceInMemory
        // The newest episode starts in 23.5 hours, but the next one runs from 30 minutes ago to 30
        // minutes ahead, so the chat button is chosen.
        assertEquals(EPGShowType.SHOW_CHAT_BUTTON, s.getShowType(listOf(ep(1410, 1470), ep(-30, 30), past)))
        // Nothing runs now, but episodes start in 1 hour and 23.5 hours, so the schedule is shown.
        assertEquals(EPGShowType.SHOW_EPG, s.getShowType(listOf(ep(1410, 1470), ep(60, 120), past)))
        // Every episode has ended, and the empty list has none, so both fall back to the ad.
        assertEquals(EPGShowType.SHOW_AD, s.getShowType(listOf(ep(-90, -30), past)))
        assertEquals(EPGShowType.SHOW_AD, s.getShowType(emptyList()))
    }

    /** A stored sound is looked up by name among the app's raw resources (res/raw holds only "settings"); an unknown one falls back to the system's default. */
    @Test
    fun unknownPushSoundFallsBackToTheDefault() {
        val context = RuntimeEnvironment.getApplication()
        // The name "settings" matches the raw resource, so the URI points into this package and
        // the second value is false.
        PreferencesManager.setPushSound(PushSound(1, "Settings", "settings"))
        val known = SoundResolver.resolveSound(context)
        assertTrue(known.first.toString().startsWith("android.resource://${context.packageName}/"))
        assertFalse(known.second)
        // No raw resource has this name, so the notification default URI comes back and the second
        // value is true.
        PreferencesManager.setPushSound(PushSound(2, "Gone", "no_such_sound"))
        val unknown = SoundResolver.resolveSound(context)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), unknown.first)
        assertTrue(unknown.second)
    }

    /** Activities stay new until read; a later event marks only the unseen ones new, and the list words each kind. */
    @Test
    fun activitiesAreNewUntilReadAndWordedByKind() {
        // Only id and replyId vary. The message text is always "Hello room" and the other text is
        // "me too".
        fun act(id: String, replyId: String?) = ChatActivity(id, replyId, "me too", "u2", "Bea", "m1", "Hello room", "u1", "tester", null, null, 0L)
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        val vm = ChatViewModel()
        // a1 is unseen, so activities become new.
        vm.onChatActivities(ChatActivitiesEvent(listOf(act("a1", null)))); idle()
        assertTrue(vm.hasNewActivities.value!!)
        vm.markActivitiesRead(); idle()
        // After markActivitiesRead the same a1 arrives again and is no longer new.
        vm.onChatActivities(ChatActivitiesEvent(listOf(act("a1", null)))); idle()
        assertFalse(vm.hasNewActivities.value!!)
        // Only a2 is unseen, and that alone makes activities new again.
        vm.onChatActivities(ChatActivitiesEvent(listOf(act("a1", null), act("a2", "m2")))); idle()
        assertTrue(vm.hasNewActivities.value!!)
        // A listener whose every method does nothing and returns null, enough to build the items.
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatActionListener::class.java)) { _, _, _ -> null } as ChatActionListener
        val items = ChatListBuilder.buildActivityItems(vm.activities.value!!, listener)
        // The unseen a2 comes before the unread separator and the read a1 after it, matching the
        // text order below.
        assertEquals(listOf(ChatActivityItem::class, UnreadSeparatorItem::class, ChatActivityItem::class), items.map { it::class })
        val context = RuntimeEnvironment.getApplication()
        // Inflates each activity item into a throwaway parent and binds it, to read the text shown
        // to the user.
        val texts = items.filterIsInstance<ChatActivityItem>().map { item ->
            item.create(FrameLayout(context), LayoutInflater.from(context)).also { it.bind(item.data) }.itemView.findViewById<TextView>(R.id.messageText).text.toString()
        }
        // a2, which has a replyId, is worded as a reply quoting both texts. a1, without one, is
        // worded as a like of the message.
        assertEquals(listOf("replied to your message Hello room: me too", "liked your message: Hello room"), texts)
    }

    /** A power quiz gets its result only once every question has an answer; one right answer counts as correct. */
    @Test
    fun powerQuizResultComesOnlyWhenAllQuestionsAreAnswered() {
        // Both questions have option 1 as the right answer.
        fun quiz(id: Int) = FeedDataItem(id = id, powerQuiz = PowerQuiz(data = listOf(QuizData(correctAnswer = 1, id = 1), QuizData(correctAnswer = 1, id = 2))))
        // One stored answer: quiz id, question id, chosen option, marked as a power quiz action.
        fun answer(quiz: Int, question: Int, option: Int) = QuizHistoryModel().apply { quizId = quiz; questionId = question; quizUserResponse = option; quizUserActionType = UserActionType.POWER_QUIZ.ordinal }
        val page = FeedResponseModel(data = listOf(quiz(11), quiz(12)))
        // Quiz 11 gets two answers, option 2 and option 1, covering both its questions. Quiz 12
        // gets one answer for two questions.
        InteractiveItemsMapper.getPowerQuizUserActionResponse(page, listOf(answer(11, 1, 2), answer(12, 0, 1), answer(11, 0, 1)))
        val result = page.data!![0].getUserResponseAction()!!.dataSource as PowerQuizResultDataSource
        // Traced for quiz 11: one answer matches option 1, so 1 is right out of 2 answered.
        assertEquals(listOf(1, 2), listOf(result.correctAnsers, result.allAnswers))
        assertEquals(ResultType.QUIZ_CORRECT, result.type)
        // Quiz 12 has fewer answers than questions, so it gets no result.
        assertNull(page.data!![1].getUserResponseAction())
    }
}
