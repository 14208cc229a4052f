/*
 * Text view that always takes the full size its measure specs offer and reports fixed auto-size
 * settings: sizes 10 to 40 px in steps of 1, with type 1, which is TextView's uniform auto-size
 * constant.
 */
package uz.hilal.ebook.newReader

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class FontFitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size super.onMeasure computed with the spec sizes, so the view does not
        // shrink to fit its text.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun getAutoSizeMaxTextSize(): Int {
        return 40
    }

    override fun getAutoSizeMinTextSize(): Int {
        return 10
    }

    override fun getAutoSizeStepGranularity(): Int {
        return 1
    }

    override fun getAutoSizeTextType(): Int {
        return 1
    }
}
