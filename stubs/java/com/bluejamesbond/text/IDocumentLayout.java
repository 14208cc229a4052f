// Stand-in for TextJustify-Android (com.bluejamesbond:textjustify-android, not served): only the members the app
// calls, written from its callers. Lays out and measures text for real (SpannableDocumentLayout uses StaticLayout).
package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.TypedValue;

import com.bluejamesbond.text.style.TextAlignment;

/** A block of text laid out to a width: set the text, measure it, read its height, draw it. */
public abstract class IDocumentLayout {

    /** Told how far a measure has got (0..1). */
    public interface IProgress<T> {
        void onUpdate(T progress);
    }

    /** Asked whether a measure is to stop. */
    public interface ICancel<T> {
        T isCancelled();
    }

    protected final Context context;
    protected final TextPaint paint;
    protected final LayoutParams params;
    protected CharSequence text = "";

    public IDocumentLayout(Context context, TextPaint paint) {
        this.context = context;
        this.paint = new TextPaint(paint);
        this.params = new LayoutParams(context, this.paint.getTextSize(), this.paint.getColor());
    }

    public LayoutParams getLayoutParams() {
        return params;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    /** Lays the text out; returns false if cancelled. */
    public abstract boolean measure(IProgress<Float> progress, ICancel<Boolean> cancelled);

    /** Draws the laid-out text with its top-left corner (insets included) at (x, y). */
    public abstract void draw(Canvas canvas, int x, int y);

    /** Height of the laid-out text plus the top and bottom insets, in pixels. */
    public abstract int getMeasuredHeight();

    /** Width, insets, text size, colour and alignment of the layout; sizes in pixels. */
    public static class LayoutParams {
        private final Context context;
        private float parentWidth;
        private float insetPaddingTop;
        private float insetPaddingBottom;
        private float insetPaddingLeft;
        private float insetPaddingRight;
        private float textSize;
        private int textColor;
        private TextAlignment textAlignment = TextAlignment.LEFT;

        LayoutParams(Context context, float textSize, int textColor) {
            this.context = context;
            this.textSize = textSize;
            this.textColor = textColor;
        }

        public float getParentWidth() {
            return parentWidth;
        }

        public void setParentWidth(float parentWidth) {
            this.parentWidth = parentWidth;
        }

        public float getInsetPaddingTop() {
            return insetPaddingTop;
        }

        public void setInsetPaddingTop(float insetPaddingTop) {
            this.insetPaddingTop = insetPaddingTop;
        }

        public float getInsetPaddingBottom() {
            return insetPaddingBottom;
        }

        public void setInsetPaddingBottom(float insetPaddingBottom) {
            this.insetPaddingBottom = insetPaddingBottom;
        }

        public float getInsetPaddingLeft() {
            return insetPaddingLeft;
        }

        public void setInsetPaddingLeft(float insetPaddingLeft) {
            this.insetPaddingLeft = insetPaddingLeft;
        }

        public float getInsetPaddingRight() {
            return insetPaddingRight;
        }

        public void setInsetPaddingRight(float insetPaddingRight) {
            this.insetPaddingRight = insetPaddingRight;
        }

        public float getTextSize() {
            return textSize;
        }

        /** The size in the given TypedValue unit (e.g. COMPLEX_UNIT_SP), kept in pixels. */
        public void setTextSize(int unit, float size) {
            this.textSize = TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public TextAlignment getTextAlignment() {
            return textAlignment;
        }

        public void setTextAlignment(TextAlignment textAlignment) {
            this.textAlignment = textAlignment;
        }
    }
}
