// Stand-in for TextJustify-Android (com.bluejamesbond:textjustify-android, not served): only the members the app
// calls, written from its callers (Hyphenator).
package com.bluejamesbond.text.hyphen;

import java.util.Map;

/**
 * Hyphenation patterns of one language: patternObject maps a chunk length to a string of patterns of that length
 * written one after another; leftMin/rightMin are the fewest letters kept before and after a break.
 */
public class HyphenPattern {
    public final Map<Integer, String> patternObject;
    public final int leftMin;
    public final int rightMin;

    public HyphenPattern(int leftMin, int rightMin, Map<Integer, String> patternObject) {
        this.leftMin = leftMin;
        this.rightMin = rightMin;
        this.patternObject = patternObject;
    }
}
