/*
 * Removes line-break tags before converting a possibly null string to styled text through
 * HtmlTextUtils.
 */
package app.ext

import rtl2.whitelabel.utils.HtmlTextUtils

/**
 * Matches only these four exact spellings; forms such as "<Br>" or "<br/>" stay in the string.
 */
val String?.stripBrTags: String?
    get() = this
        ?.replace("<br>", "")
        ?.replace("</br>", "")
        ?.replace("<BR>", "")
        ?.replace("</BR>", "")

/**
 * When removeNewLines is false, the string goes to HtmlTextUtils unchanged, tags included.
 */
fun String?.toHtmlText(removeNewLines: Boolean = true): CharSequence {
    val string = if (removeNewLines) this.stripBrTags else this
    return HtmlTextUtils.htmlToCharSequence(string, removeNewLines)
}
