/*
 * Splits a word into hyphenation pieces with a pattern trie. The constructor builds the trie once
 * from the pattern object and copies its minimum left and right lengths. Then hyphenate walks that
 * trie from every start position of the marked word. Each break keeps at least leftMin letters
 * before it and rightMin after it.
 */
package com.bluejamesbond.text.hyphen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Hyphenator {
    HyphenPattern hyphenationPattern;
    TrieNode trie;
    int leftMin;
    int rightMin;

    public Hyphenator(HyphenPattern hyphenationPattern) {
        this.hyphenationPattern = hyphenationPattern;
        this.trie = createTrie(hyphenationPattern.patternObject);
        this.leftMin = this.hyphenationPattern.leftMin;
        this.rightMin = this.hyphenationPattern.rightMin;
    }

    /**
     * Each map key is a pattern length and each value a run of patterns. The regex cuts the run
     * into chunks of up to that many chars. Each chunk's letters become a trie path and its digits
     * become points on the last node.
     */
    private TrieNode createTrie(Map<Integer, String> patternObject) {
        TrieNode trie = new TrieNode();
        ArrayList<String> patterns = new ArrayList<>();

        for (Map.Entry<Integer, String> patternArr : patternObject.entrySet()) {
            Pattern p = Pattern.compile(".{1," + patternArr.getKey() + "}");
            Matcher m = p.matcher(patternArr.getValue());
            while (m.find()) {
                patterns.add(m.group(0));
            }

            for (int i = 0; i < patterns.size(); i++) {
                String[] letters = patterns.get(i)
                        .replaceAll("[0-9]", "")
                        .split("");
                // Splitting on non-digits gives one entry per letter gap. For "a1b" this yields ""
                // and "1", stored as points 0 and 1, so the number before a letter lands at that
                // letter's index.
                String[] points = patterns.get(i).split("\\D");

                TrieNode t = trie;
                for (int j = 0; j < letters.length; j++) {
                    // Skips empty strings that split("") can produce.
                    if (letters[j].length() != 0) {
                        int codePoint = letters[j].codePointAt(0);
                        if (t.codePoint.get(codePoint) == null) {
                            t.codePoint.put(codePoint, new TrieNode());
                        }
                        t = t.codePoint.get(codePoint);
                    }
                }

                t._points = new ArrayList<>();

                for (int j = 0; j < points.length; j++) {
                    try {
                        t._points.add(Integer.parseInt(points[j]));
                    } catch (NumberFormatException e) {
                        t._points.add(0);
                    }
                }
            }
        }
        return trie;
    }

    public ArrayList<String> hyphenate(String word) {
        ArrayList<String> characters = new ArrayList<>(); //letters
        ArrayList<Integer> codePoints = new ArrayList<>(); //code points
        ArrayList<String> wordParts = new ArrayList<>(); //parts of the word
        ArrayList<Integer> levels = new ArrayList<>(); //levels
        TrieNode t;

        int numChars;

        ArrayList<String> result = new ArrayList<>();

        t = this.trie;
        result.add("");

        // The underscores mark word edges so patterns can match the start and end of the word.
        word = "_" + word + "_";

        for (char ch : word.toCharArray()) {
            // The lowercase form is used for matching, while wordParts keeps the original case for
            // the output.
            characters.add(String.valueOf(ch).toLowerCase());
            wordParts.add(String.valueOf(ch));
        }

        numChars = characters.size();

        for (int i = 0; i < numChars; i++) {
            levels.add(i, 0);
            codePoints.add(i, characters.get(i).codePointAt(0));
        }

        for (int i = 0; i < numChars; i++) {
            t = this.trie;
            for (int j = i; j < numChars; j++) {
                t = t.codePoint.get(codePoints.get(j));
                if (t != null) {
                    if (t._points != null) {
                        for (int k = 0, pl = t._points.size(); k < pl; k++) {
                            int idx = i + k;
                            // Point k of a pattern matched from start i applies to word index i+k,
                            // and the highest value wins.
                            levels.set(idx, Math.max(levels.get(idx), t._points.get(k)));
                        }
                    }
                } else {
                    break; // no pattern continues with this letter
                }
            }
        }

        // The loop skips both edge markers. An odd level at index i starts a new piece before that
        // char. For "_hyphen_" with leftMin and rightMin of 2, only indices 3 to 5 may break, so
        // "hy" and "en" stay whole. Otherwise the char is appended to the last piece, which starts
        // as "".
        for (int i = 1, nc = numChars - 1; i < nc; i++) {
            if (i > this.leftMin && i < numChars - this.rightMin && levels.get(i) % 2 > 0) {
                result.add(wordParts.get(i));
            } else {
                int r = result.size() - 1;
                String rs = result.get(r);
                result.set(r, rs + wordParts.get(i));
            }
        }

        return result;
    }

    /**
     * The children are keyed by code point. _points stays null unless a pattern ends at this node.
     */
    private class TrieNode {
        Map<Integer, TrieNode> codePoint = new HashMap<Integer, TrieNode>();
        ArrayList<Integer> _points;
    }
}
