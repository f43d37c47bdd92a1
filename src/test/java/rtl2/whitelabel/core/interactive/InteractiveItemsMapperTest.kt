/*
 * Builds a feed page whose items carry power polls with a given number of questions and answers
 * them from local history entries. Then checks which items the mapper gave a user response action.
 * The plain Application runs the test without the app's own application class.
 */
package rtl2.whitelabel.core.interactive

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.zennelia.data.ZenneLia
import rtl2.whitelabel.core.zennelia.data.ZenneLiaData
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity

/** Power poll answers from the local history merged into a feed page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InteractiveItemsMapperTest {

    /**
     * Questions are numbered 1 to questions; item(2, 2) has questions 1 and 2.
     */
    private fun item(id: Int, questions: Int) =
        FeedDataItem(id = id, zenneLia = ZenneLia(data = (1..questions).map { ZenneLiaData(questionId = it) }))

    /**
     * A history entry for the item with id feedId, holding the chosen option.
     */
    private fun answer(feedId: Int, option: Int) = ZenneLiaEntity().apply { this.feedId = feedId; pollAnsweredOptionId = option }

    @Test
    fun aFullyAnsweredPowerPollGetsItsOwnHistoryEntry() {
        val page = FeedResponseModel(data = listOf(item(1, 1), item(2, 2)))
        // Answers are passed in reverse order, so matching goes by feedId and not by position; the
        // page is changed in place.
        InteractiveItemsMapper.getZenneLiaUserActionResponse(page, listOf(answer(2, 21), answer(1, 11)))
        val first = page.data!![0].getUserResponseAction()!!
        // actionId is the item's id and userResponseActionId the answered option, 11.
        assertEquals(1, first.actionId)
        assertEquals(11, first.userResponseActionId)
        // Item 2 has two questions and one answer: not answered yet.
        assertNull(page.data!![1].getUserResponseAction())
    }
}
