/*
 * Answers script questions about text. Arabic checks test each char against fixed code ranges in
 * isInRange, Cyrillic checks test membership in a literal alphabet string, and the spanned variant
 * of hasArabicLetters only looks for CustomTypefaceSpan spans.
 */
package com.bluejamesbond.text;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class Utility {

    /**
     * Stops at the first char that isInRange accepts; an empty string gives false.
     */
    public static boolean hasArabicLetters(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isArabicCharacter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasArabicLetters(CharSequence textSpanned) {
        Spannable buffer = new SpannableStringBuilder(textSpanned);
        // The result depends only on whether a CustomTypefaceSpan covers the text, not on the
        // characters themselves.
        CustomTypefaceSpan[] spans = buffer.getSpans(0, textSpanned.length() - 1, CustomTypefaceSpan.class);

        if (spans != null && spans.length > 0) {
            for (Object span : spans) {
                if (span instanceof CustomTypefaceSpan) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A word still counts as Arabic with one non-Arabic char; a second one returns false. An empty
     * word returns true.
     */
    public static boolean isArabicWord(String word) {
        int nonArabicCounter = 0;

        for (int i = 0; i < word.length(); i++) {
            if (!isArabicCharacter(word.charAt(i))) {
                nonArabicCounter++;
            }


            if (nonArabicCounter > 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isArabicCharacter(char ch) {
        return isInRange(ch);
    }

    public static boolean hasCryillicLetters(CharSequence textSpanned) {
        // Only a Cyrillic letter found after the fourth position counts

        String cryillicCharacters = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя";

        for (int i = 0; i < textSpanned.length(); i++) {
            // Each char is taken as a one-char subsequence and searched for in the alphabet
            // string.
            if (cryillicCharacters.contains(textSpanned.subSequence(i, i + 1))) {
                if (i > 3)
                    return true;
            }
        }

        return false;
    }

    private static boolean isCryillicCharacter(char ch) {
        for (int i = 0; i < ArabicReshaper.CRYILLIC.length; i++) {
            if (ArabicReshaper.CRYILLIC[i] == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes an int, so callers may pass a char or a code point; three inclusive ranges are
     * accepted.
     */
    public static boolean isInRange(int ch) {
        //Arabic letters range
        if (ch >= '\u060C' && ch <= '\u07b1') {
            return true;
        }
        //Arabic presentation forms
        else if (ch >= '\ufb50' && ch <= '\ufefc') {
            return true;
        }
        else if (ch >= 65624 && ch <= 65714) {
            return true;
        }

        return false;
    }
}
