/*
 * Checks the send-path middleware under Robolectric, which supplies the Android text class. Each
 * EmptyTextMiddleware is built with the text it guards and an optional failure callback. handle()
 * on a chain returns true only when every link passes.
 */
package app.middleware

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat's send check: an empty message stops the chain and reports once; text goes on to the next link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiddlewareTest {

    @Test
    fun emptyOrNullTextFailsAndReports() {
        var reported = 0
        // A failing handle() runs its own callback once, so the empty and null cases together
        // leave the counter at 2.
        assertFalse(EmptyTextMiddleware(SpannableStringBuilder(""), { reported++ }).handle())
        assertFalse(EmptyTextMiddleware(null, { reported++ }).handle())
        assertEquals(2, reported)
    }

    @Test
    fun textPassesOnlyWhenEveryLinkPasses() {
        var reported = 0
        val first = EmptyTextMiddleware(SpannableStringBuilder("hi"), { reported++ })
        // setNext returns the link it was given, so this builds first → blank → empty. The single
        // space counts as text and passes the call on.
        first.setNext(EmptyTextMiddleware(SpannableStringBuilder(" "))).setNext(EmptyTextMiddleware(SpannableStringBuilder(""), { reported += 10 }))
        assertFalse(first.handle())
        // Only the empty last link reports, adding 10. The head's callback stays untouched, so the
        // link that fails does the reporting.
        assertEquals(10, reported)
        // A lone link with text, no callback and no next link passes.
        assertTrue(EmptyTextMiddleware(SpannableStringBuilder("hi")).handle())
    }
}
