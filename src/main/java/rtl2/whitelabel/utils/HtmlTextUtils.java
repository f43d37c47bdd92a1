/*
 * Turns an HTML string into styled text using HtmlCompat legacy mode, treats null as empty, and
 * can trim every trailing newline that the conversion leaves behind.
 */
package rtl2.whitelabel.utils;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public class HtmlTextUtils {
    public static CharSequence htmlToCharSequence(String htmlSource, boolean removeEndNewLine) {
        if (htmlSource == null) {
            htmlSource = "";
        }
        final CharSequence convertedText = fromHtml(htmlSource);
        if (!removeEndNewLine) {
            return convertedText;
        }

        // strip all trailing newlines
        CharSequence trimmedText = convertedText;
        // The length check ends the loop on empty output or output that was only newlines; e.g.
        // "Hi\n\n" loses two characters and returns "Hi".
        while (trimmedText.length() > 0 && trimmedText.charAt(trimmedText.length() - 1) == '\n') {
            trimmedText = trimmedText.subSequence(0, trimmedText.length() - 1);
        }
        return trimmedText;
    }

    private static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
