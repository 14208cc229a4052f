// Stand-in for the span that sits beside TextJustify-Android's sources (not served): only the member the app calls
// (ArabicUtilities.getInstance, Utility's type checks), written from its callers.
package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Sets the Arabic typeface (asset "arabic.ttf") on a run of text marked &lt;carabic&gt; in a book page. */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private static Typeface arabic;

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /** A new span over the shared Arabic typeface (one span per run, as setSpan needs). */
    public static synchronized CustomTypefaceSpan getInstance(Context context) {
        if (arabic == null) {
            try {
                arabic = Typeface.createFromAsset(context.getAssets(), "arabic.ttf");
            } catch (RuntimeException e) {
                arabic = Typeface.DEFAULT;
            }
        }
        return new CustomTypefaceSpan(arabic);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
