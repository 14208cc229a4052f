// Stand-in for the ArabicReshaper class that sits beside TextJustify-Android's sources (not served): only the
// member the app calls (Utility), written from its callers.
package com.bluejamesbond.text;

/** Character tables for reshaping; CRYILLIC lists the Cyrillic letters (upper and lower case). */
public class ArabicReshaper {
    public static final char[] CRYILLIC =
            "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюяЎўҚқҒғҲҳ".toCharArray();
}
