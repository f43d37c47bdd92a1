/*
 * Styles a leading "@" mention in a message with a bold, colored span that runs up to the first
 * space, or over the whole message when asked and there is no space.
 */
package rtl2.whitelabel.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

public class MentionTextUtils {
    public static Spannable highlightMention(String text, Boolean highlightEntireMessage,
                                             @ColorInt int textColor) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // text must not be null; text without a leading "@" comes back with no spans.
        if (!text.startsWith("@")) {
            return spannableString;
        }


        // Because text starts with "@", indexOf can only give -1 (no space) or a positive index;
        // e.g. "@anna hi" gives 5 and styles "@anna", while "@anna" alone is styled only when
        // highlightEntireMessage is true.
        int mentionEndIndex = text.indexOf(" ");
        if (mentionEndIndex <= 0 && highlightEntireMessage) {
            mentionEndIndex = text.length();
        }

        if (mentionEndIndex > 0) {
            ForegroundColorSpan fcsRed = new ForegroundColorSpan(textColor);
            // EXCLUSIVE_INCLUSIVE lets text inserted right at the span end take on the color and
            // bold style as well.
            spannableString.setSpan(fcsRed, 0, mentionEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StyleSpan textSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(textSpan, 0, mentionEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }
}
