// Stand-in for TextJustify-Android (com.bluejamesbond:textjustify-android, not served): only the members the app
// calls, written from its callers. Lays out styled text with android.text.StaticLayout, so the measured height (and
// with it every page break) follows the text, the width and the text size.
package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bluejamesbond.text.style.TextAlignment;

public class SpannableDocumentLayout extends IDocumentLayout {

    private StaticLayout layout;

    public SpannableDocumentLayout(Context context, TextPaint paint) {
        super(context, paint);
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
        layout = null;
    }

    @Override
    public boolean measure(IProgress<Float> progress, ICancel<Boolean> cancelled) {
        // Cancellation is asked once, before laying out, and progress goes straight to 1. The
        // library checks and reports along the way.
        if (cancelled != null && Boolean.TRUE.equals(cancelled.isCancelled())) {
            return false;
        }
        LayoutParams p = getLayoutParams();
        paint.setTextSize(p.getTextSize());
        paint.setColor(p.getTextColor());
        int width = Math.max(1, (int) (p.getParentWidth() - p.getInsetPaddingLeft() - p.getInsetPaddingRight()));
        Layout.Alignment alignment;
        switch (p.getTextAlignment()) {
            case RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case CENTER:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        // The platform's StaticLayout breaks and justifies the lines here, and inter-word
        // justification needs API 26. The library lays out and justifies its own lines.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment)
                .setIncludePad(true);
        if (p.getTextAlignment() == TextAlignment.JUSTIFIED) {
            builder.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
        layout = builder.build();
        if (progress != null) {
            progress.onUpdate(1f);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas, int x, int y) {
        if (layout == null) {
            measure(null, null);
        }
        LayoutParams p = getLayoutParams();
        paint.setColor(p.getTextColor());
        canvas.save();
        canvas.translate(x + p.getInsetPaddingLeft(), y + p.getInsetPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getMeasuredHeight() {
        if (layout == null) {
            measure(null, null);
        }
        LayoutParams p = getLayoutParams();
        return (int) (layout.getHeight() + p.getInsetPaddingTop() + p.getInsetPaddingBottom());
    }
}
