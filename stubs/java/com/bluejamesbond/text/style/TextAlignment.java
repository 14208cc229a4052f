// Stand-in for TextJustify-Android (com.bluejamesbond:textjustify-android, not served): only the members the app
// calls, written from its callers.
package com.bluejamesbond.text.style;

/** How lines are placed in the layout width; JUSTIFIED stretches all but the last line of a paragraph. */
public enum TextAlignment {
    LEFT, RIGHT, CENTER, JUSTIFIED
}
