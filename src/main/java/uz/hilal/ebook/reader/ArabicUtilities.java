/*
 * Turns page HTML into styled text in which passages wrapped in carabic tags get an Arabic
 * typeface span. repairArabicSentence first swaps the tags for plain @start@ and @end@ markers so
 * they survive parsing as literal text. It then parses the markup with an image getter and passes
 * the result to applyArabicFont, which strips each marker pair and spans the text between them.
 */
package uz.hilal.ebook.reader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.bluejamesbond.text.CustomTypefaceSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uz.hilal.ebook.MyApplication;
import uz.hilal.ebook.utils.URLImageParser;

public class ArabicUtilities {

    private static Typeface fontArabic;

    private static String[] getWords(String input) {
        if (input != null) {
            // Splits on each single whitespace character, so runs of spaces produce empty strings
            // in the result.
            return input.split("\\s");// this is REGEX
        }
        return new String[0];
    }

    public static Spannable repairArabicSentence(Context context, String text, int index) {
        text = text.replaceAll("</carabic>", "@end@").replaceAll("<carabic>", "@start@");
        Spannable content = new SpannableStringBuilder("");
        try {
            // A trailing space is appended before parsing; if parsing throws, the page index and
            // text are logged and the empty builder is kept.
            content = (Spannable) Html.fromHtml(text + " ", new URLImageParser(MyApplication.context), null);
        } catch (Exception e) {
            Log.e("Repair page ", index + " " + text);
        }
        return applyArabicFont(content);
    }

    public static SpannableStringBuilder applyArabicFont(Spannable text) {
        if (text == null) return null;
        Pattern start = Pattern.compile("@start@");
        Pattern stop = Pattern.compile("@end@");

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (start != null) {
            while (true) {
                Matcher m = start.matcher(builder);
                if (!m.find()) break;
                int startPos = m.start();
                int endPos = m.end();


                // If no @end@ follows this start marker, the loop stops and this and every later
                // marker stay in the text unstyled.
                String temp = builder.toString().substring(startPos);
                if (!temp.contains("@end@")) {
                    break;
                }
                builder.delete(startPos, endPos);

                // The start marker is already deleted, so the end search runs on text beginning at
                // the old marker position and its offsets are shifted back by startPos. For
                // "ab@start@xy@end@": startPos is 2, the subsequence is "xy@end@", the end is
                // found at 2, so end is 4 and "xy" gets the span.
                Matcher matcher = stop.matcher(builder.subSequence(startPos, builder.length()));
                if (matcher.find()) {
                    int end = matcher.start() + startPos;
                    builder.delete(end, matcher.end() + startPos);
                    // An empty pair such as "@start@@end@" yields end equal to startPos, and no
                    // span is set.
                    if (end > startPos) {
                        builder.setSpan(CustomTypefaceSpan.getInstance(MyApplication.context), startPos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
        return builder;
    }
}
