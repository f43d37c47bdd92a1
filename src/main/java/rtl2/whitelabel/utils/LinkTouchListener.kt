/*
 * Makes links in a TextView respond to touch. It converts the touch point to a character offset,
 * finds any ClickableSpan there, and runs it when the finger lifts. URL spans with phone, mail,
 * SMS or map schemes click themselves; other URLs go to LinkOpener.
 */
package rtl2.whitelabel.utils

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.webview.LinkOpener

class LinkTouchListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val textView = v as TextView
        val s = textView.text
        if (s is Spanned) {
            val action = event.action
            // DOWN is consumed as well as UP when it lands on a span, so the view keeps receiving
            // the gesture until the lift.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts view coordinates to layout coordinates: a touch at x=50 with 10px total
                // left padding and scrollX 20 gives x=60.
                x -= textView.totalPaddingLeft
                y -= textView.totalPaddingTop

                x += textView.scrollX
                y += textView.scrollY

                val layout = textView.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                // Looks up spans covering exactly the touched offset. Only the first span found is
                // acted on.
                val spans = s.getSpans(off, off, ClickableSpan::class.java)
                if (spans.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (spans[0] is URLSpan) {
                            val span = spans[0] as URLSpan
                            // Schemes handled by the span itself instead of the link opener
                            var isInternalCustom = false
                            // A URL counts as internal when it starts with any listed scheme, for
                            // example "tel:123" matches "tel:".
                            URL_SCHEMES.forEach {
                                if (span.url.startsWith(it)) {
                                    isInternalCustom = true
                                }
                            }
                            if (isInternalCustom) {
                                span.onClick(textView)
                            } else {
                                openLink(span, textView)
                            }
                        } else {
                            spans[0].onClick(textView)
                        }
                    }
                    return true
                }
            }
        }
        // Returning false for non-spanned text, other actions or touches missing a span leaves
        // normal TextView handling in place.
        return false
    }

    private fun openLink(urlSpan: URLSpan, widget: TextView) {
        LinkOpener.openLink(urlSpan.url, widget)
    }

    companion object {
        private val URL_SCHEMES = arrayOf("tel:", "mailto:", "sms:", "maps:", "geo:")
    }
}
