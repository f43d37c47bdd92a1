package tutorial

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.auth.BaseActivity
import app.webview.LinkOpener

/**
 * Clickable phrases for textView
 */
class ClickableLinkSpan(private val url: () -> String, val context: BaseActivity) : ClickableSpan() {

    /**
     * Replaces the default underline with bold text, so the link stands out only by weight.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Opens the link from [url] and hands the result to [context].
     *
     * @param widget The widget that was clicked.
     */
    override fun onClick(widget: View) {
        // The URL is read at click time rather than at construction.
        LinkOpener.openLink(url.invoke(), openLinkListener = {
            context.navigateTo(it)
        })
    }
}
