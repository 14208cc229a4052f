/*
 * Splits book text into screen pages by measuring a SpannableDocumentLayout: it records where the
 * spaces are, then searches for the number of spaces whose laid-out text fills displayHeight.
 * getEndIndex scans forward from the start of the given text, and getBeginIndex scans backward
 * from an end offset. Both reset the shared fields (text, pointIndex, whiteSpaces, endOfBook) that
 * define and getHeight then read, so each search must follow one of them. define widens a guess by
 * powers of two and a_Minus_bDivideTwo bisects the rest; each probe calls getHeight, which lays
 * out a substring and returns its measured height.
 */
package uz.hilal.ebook.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import com.bluejamesbond.text.IDocumentLayout
import com.bluejamesbond.text.SpannableDocumentLayout
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.prefmodel.ReaderPrefModel

object NewReaderUtil {

    /**
     * Both stay -1 until setDisplayMetrics runs; displayHeight is the page height that getEndIndex
     * aims for.
     */
    var displayHeight = -1
    var displayWidth = -1
    private var documentLayout: IDocumentLayout? = null
    private var text: CharSequence? = null
    private var pointIndex = 0
    /**
     * Index of the last filled slot in whiteSpaces; getHeight clamps forward probes to it.
     */
    private var whiteSpaceLastOffset = 0
    private var whiteSpaces: IntArray? = null
    private var height = 0
    /**
     * Set when a probe runs past the text or fails; define then returns -1 or takes that probe as
     * a fit.
     */
    private var endOfBook = false
    private const val DIR_RIGHT_PAGE = 1

    val textPaint: TextPaint
        get() {
            val textPaint = TextPaint()
            textPaint.typeface = Typeface.SANS_SERIF
            // A new paint is built on each access, so it picks up the current
            // ReaderPrefModel.textSize.
            textPaint.textSize = ReaderPrefModel.textSize
            textPaint.isAntiAlias = true
            textPaint.isLinearText = true
            return textPaint
        }

    fun initDocumentLayout(context: Context): IDocumentLayout? {
        // The layout is built once; later width changes do not reach it, the text size is reapplied.
        if (documentLayout != null) {
            documentLayout?.let { it.layoutParams?.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize) }
            return documentLayout
        }
        setDisplayMetrics(1)
        documentLayout = SpannableDocumentLayout(context, textPaint)
        documentLayout?.layoutParams?.setParentWidth(displayWidth.toFloat())
        documentLayout?.layoutParams?.insetPaddingBottom = 20f
        documentLayout?.layoutParams?.insetPaddingTop = 20f
        documentLayout?.layoutParams?.insetPaddingLeft = 20f
        documentLayout?.layoutParams?.insetPaddingRight = 20f
        documentLayout?.let { it.layoutParams?.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize) }
        return documentLayout
    }

    /**
     * Integer division splits the width into columns: 1080 px with split 2 gives 540.
     */
    fun setDisplayMetrics(split: Int) {
        val resources = MyApplication.context.resources
        val displayMetrics = resources.displayMetrics
        displayHeight = displayMetrics.heightPixels
        displayWidth = displayMetrics.widthPixels / split
    }

    fun getEndIndex(text: CharSequence): Int {
        this.text = text
        pointIndex = 0
        endOfBook = false
        // One slot per character is always enough, because spaces never outnumber characters;
        // unused slots stay 0.
        whiteSpaces = IntArray(text.length)
        if (text.isNotEmpty()) {
            var k = 0
            for (i in text.indices) {
                try {
                    if (text[i] == ' ') {
                        whiteSpaces!![k] = i
                        whiteSpaceLastOffset = k
                        k++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        try {
            // This is true when the text has no space after its first character, so the whole text
            // counts as one page. Texts shorter than two characters throw here and also return
            // their full length.
            if (whiteSpaces!![0] == 0 && whiteSpaces!![1] == 0) {
                return text.length
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return text.length
        }
        init()
        val offset = define(displayHeight, DIR_RIGHT_PAGE)
        if (offset == -1) {
            return text.length
        }
        // A zero slot was never filled, so the page takes the rest of the text.
        return if (whiteSpaces!![offset] == 0) {
            text.length
        } else {
            whiteSpaces!![offset]
        }
    }

    @Suppress("unused")
    fun getBeginIndex(documentLayout: IDocumentLayout, text: CharSequence, endIndex: Int, displayHeight: Int): Int {
        var endIndex = endIndex
        this.text = text
        pointIndex = endIndex
        endOfBook = false
        whiteSpaces = IntArray(text.length)
        var k = 0
        // Spaces are stored nearest-first going backward, so whiteSpaces[j] is the j-th space
        // before endIndex; position 0 is never scanned.
        if (endIndex != 0) endIndex--
        while (endIndex > 0) {
            if (text[endIndex] == ' ') {
                whiteSpaces!![k] = endIndex
                whiteSpaceLastOffset = k
                k++
            }
            endIndex--
        }
        init()
        val offset = define(displayHeight, 0)
        // Reaching the start of the book gives 0; otherwise the result is the offset of the chosen
        // space.
        return if (endOfBook) 0 else if (offset != -1) whiteSpaces!![offset] else 0
    }

    private fun getHeight(j: Int, DIR: Int): Int {
        try {
            if (DIR == DIR_RIGHT_PAGE) {
                // Probes past the last recorded space are clamped to it. If that space is not past
                // pointIndex, the text is used up.
                val j1: Int = if (j > whiteSpaceLastOffset) whiteSpaceLastOffset else j
                if (pointIndex >= whiteSpaces!![j1]) {
                    endOfBook = true
                    // Returning the target height makes define and the bisection accept this probe
                    // as an exact fit.
                    return height
                }
                if (text!!.isEmpty()) {
                    return height
                }
                documentLayout!!.setText(text!!.subSequence(pointIndex, whiteSpaces!![j1]))
            } else {
                if (j > whiteSpaces!!.size) {
                    endOfBook = true
                    return height
                }
                if (pointIndex < whiteSpaces!![j]) {
                    endOfBook = true
                    return height
                }
                documentLayout!!.setText(text!!.subSequence(whiteSpaces!![j], pointIndex))
            }

            documentLayout!!.measure(object : IDocumentLayout.IProgress<Float?> {
                override fun onUpdate(value: Float?) {}

            }) {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            endOfBook = true
            return height
        }
        return documentLayout!!.measuredHeight
    }

    // Finds the whitespace index at which the laid-out text reaches originHeight:
    // widens the range by powers of two, then bisects it.
    fun define(originHeight: Int, DIR: Int): Int {
        height = originHeight
        if (originHeight < 0) {
            println("origin height is negative value, stopping ...")
            return 2
        }
        if (endOfBook) return -1
        endOfBook = false
        var index = 2
        var i = 6
        var h = getHeight(Math.pow(2.0, i.toDouble()).toInt(), DIR)
        var a = 0
        var b = 0
        // The search starts at 64 spaces. If that fits, probes grow to 128, 256, and so on until
        // the height reaches originHeight. If it does not fit, probes shrink to 32, 16, and so on
        // until one fits or i reaches 0.
        if (h <= originHeight) {
            if (h >= originHeight) {
                return if (!endOfBook) {
                    Math.pow(2.0, i.toDouble()).toInt()
                } else {
                    -1
                }
            } else {
                while (getHeight(Math.pow(2.0, i.toDouble()).toInt(), DIR) < originHeight) {
                    if (whiteSpaceLastOffset < Math.pow(2.0, i.toDouble())) {
                        endOfBook = true
                        return -1
                    }
                    index = Math.pow(2.0, i.toDouble()).toInt()
                    i++
                }
                a = Math.pow(2.0, i.toDouble()).toInt()
                b = index
            }
        } else {
            while (getHeight(Math.pow(2.0, i.toDouble()).toInt(), DIR) > originHeight && i > 0) {
                index = Math.pow(2.0, i.toDouble()).toInt()
                i--
            }
            a = index
            b = Math.pow(2.0, i.toDouble()).toInt()
        }
        // The first argument becomes the lower bound and the second the upper. For example, if 64
        // fits and 128 does not, the probes run 96, then 80 or 112, and so on.
        return a_Minus_bDivideTwo(b, a, originHeight, DIR)
    }

    // Bisects between whitespace indexes a and b for the one whose text height equals h.
    private fun a_Minus_bDivideTwo(a: Int, b: Int, h: Int, dir: Int): Int {
        val c = (b - a) / 2 + a
        // When the bounds are adjacent, c equals the lower bound, so the search ends on it.
        if (c == a || c == b) return c
        val ph = getHeight(c, dir)
        return if (ph > h) {
            a_Minus_bDivideTwo(a, c, h, dir)
        } else if (ph < h) {
            a_Minus_bDivideTwo(c, b, h, dir)
        } else {
            c
        }
    }

    fun init() {
        initDocumentLayout(MyApplication.context)
    }
}
