/*
 * Shows a book from a per-book database as horizontally swiped screen pages, measuring how much
 * text fits on each screen. Each content row is cleaned by makeReadableText and appended to one
 * SpannableStringBuilder, and realPages records each row's offset range in it. Pagination then
 * walks that buffer with calculatePage and findLast, appending PageInfo entries to bookPg, which
 * the pager adapter displays. The coroutine path stores a finished pagination as JSON ranges keyed
 * by text size, font, language and orientation, and getRanges with getPageText rebuild pages from
 * that cache without measuring. Size, font and orientation changes all go through redrawPages,
 * while last, destroyed, textCompleted and textChangeDisabled coordinate the background work with
 * the UI thread.
 */
package uz.hilal.ebook.newReader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.sqlcipher.database.SQLiteDatabase
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.database.roomBook.Ranges
import uz.hilal.ebook.database.roomBook.RoomBookDao
import uz.hilal.ebook.database.roomBook.RoomBookDatabase
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.reader.ArabicUtilities
import uz.hilal.ebook.reader.BottomSheetReaderSettingsDialogFragment
import uz.hilal.ebook.reader.Screens
import uz.hilal.ebook.reader.ZoomRecyclerLayout
import uz.hilal.ebook.reader.bookmark.Bookmark
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.DisplayHelper
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.sqrt

/**
 * The system UI visibility callback is empty; showing and hiding the bars is done by the
 * MotionLayout transitions in showSystemUI and hideSystemUI.
 */
class ReaderControllerV1 : AppCompatActivity(),
        View.OnSystemUiVisibilityChangeListener {
    lateinit var binding: uz.hilal.ebook.databinding.ActivityReaderControllerBinding

    lateinit var main_progress: ProgressBar
    /**
     * True from the start of an AsyncTask pagination until its first page arrives. redrawPages
     * does nothing while it is set, so a second repagination cannot start before the running one
     * has produced a page.
     */
    public var textChangeDisabled: Boolean = false
    private var readerSettingsListener: ReaderSettingsListener? = null
    internal var currentTypeface: Typeface? = null

    /**
     * Usable text height in pixels: the display height minus the status bar height, minus the text
     * size truncated to a whole number. For example 1280 − 50 − 19 gives 1211. findLast compares
     * measured heights against this value.
     */
    private var displayHeight: Int = 0
    private var statusBarHeight: Int = 0
    private var displayWidth: Int = 0
    private var layout: View? = null


    /**
     * Coroutine that runs getPageWithCoroutine's pagination. It is kept so the next call can
     * cancel it and then wait for it to end.
     */
    var job: Job? = null
    /**
     * Screen pages in display order. Every adapter is built over this same list, so pages appended
     * here appear once notifyDataSetChanged runs.
     */
    var bookPg = ArrayList<PageInfo>()
    /**
     * Cached page ranges read by getRanges. When this list is non-empty, getPageText rebuilds
     * bookPg from it instead of measuring.
     */
    var oldPositions = ArrayList<RealPage>()


    /**
     * Whole book as one buffer, filled once from the database rows. Every offset held in
     * realPages, bookPg and lastPage indexes into it.
     */
    private var text: SpannableStringBuilder = SpannableStringBuilder("")
    @Volatile
    private var destroyed = false
    /**
     * Raw row text before makeReadableText, concatenated by getPageText as it builds the buffer.
     */
    private var xomakitext = ""


    /**
     * Page scale handed to the adapter: 1 with the bars hidden and 0.7 with them shown. It is
     * reapplied to each newly created adapter.
     */
    var scale_value = 1f
    internal var viewPager: ViewPager2? = null
    val homeViewModel: HomeViewModel by viewModels()
    /**
     * One entry per database row, holding the row's id and its offset range in text. The start is
     * one before the row's first character, as worked through in getPageText.
     */
    var realPages = ArrayList<RealPage>()
    /**
     * Pager position saved when the user starts dragging the seek bar, so the back button can
     * return to it.
     */
    var keeper: Int = 0
    /**
     * Trimmed window ends recorded by findLast for each measured page; the AsyncTask paginations
     * clear it before they start.
     */
    var listofpagesizes = ArrayList<Int>()

    internal var bookmarkList = ArrayList<Bookmark>()
    /**
     * Request codes matched against the returns handled in onActivityResult.
     */
    private val SEC_REQUEST = 7
    private val SEARCH_REQUEST = 8
    private var sections = ArrayList<uz.hilal.ebook.reader.section.Section>()
    /**
     * Set by findLast once the remaining text fits on one screen. It ends the pagination loops and
     * makes calculatePage stretch that page to the end of the buffer.
     */
    var last = false
    internal var listener = ReaderControllerV1Listener(this)
    /**
     * Readable text of each row keyed by row id. calculatePage only looks at it to log a missing
     * or empty entry.
     */
    private val bookMap = HashMap<Int, CharSequence>()

    internal var pagerAdapter: BookPageViewAdapter? = null

    internal var seekBar: SeekBar? = null
    private var detector: GestureDetector? = null
    private var cursor: Cursor? = null
    /**
     * Whether the toolbar and bottom bar are shown; taps, double taps and back toggle it through
     * showSystemUI and hideSystemUI.
     */
    internal var barVisible = false

    private var bottomSheetReaderSettingsDialogFragment: BottomSheetReaderSettingsDialogFragment? = null
    /**
     * Row count from the database, shown as the total in the page label. It stays 0 until the
     * coroutine started in init has read it.
     */
    private var realBookPageCount = 0


    private var bottomLayout: RelativeLayout? = null
    private var toolbar: Toolbar? = null


    /**
     * Opened in init from the path extra; every content, count and range query goes through dao.
     */
    var db: RoomBookDatabase? = null
    var dao: RoomBookDao? = null
    private var visible: Boolean = false
    /**
     * Set once text and realPages have been built, so later paginations reuse the buffer instead
     * of appending the rows a second time.
     */
    public var textCompleted: Boolean = false
    var lLayout: androidx.recyclerview.widget.LinearLayoutManager? = null
    /**
     * Time of the last handled volume key, used by the 500 ms debounce in dispatchKeyEvent.
     */
    var lastKeyDown: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = uz.hilal.ebook.databinding.ActivityReaderControllerBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The orientation stored in the preference is requested before init sets up the views and
        // starts pagination.
        if ((ReaderPrefModel.orientation == "landscape")) {
            setOrientationLandscape1()
        } else {
            setOrientationPortrait1()
        }
        init()
    }

    fun init() {
        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this comes before getInstance below.
        SQLiteDatabase.loadLibs(this)
        detector = GestureDetector(this, GestureListener())
        main_progress = findViewById(R.id.mainProgress)
        // Resume offset into text. Whichever pagination runs scrolls to the page containing it as
        // soon as that page has been added.
        lastPage = getSharedPreferences("test", MODE_PRIVATE).getInt("rightStartIndexPortr", 0)
        bottomLayout = findViewById(R.id.bottomRelative)
        toolbar = findViewById(R.id.toolbar)
        seekBar = findViewById(R.id.seek)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)

        layout = findViewById(R.id.mainlayout)
        displayHeight = DisplayHelper.displayHeight
        displayWidth = DisplayHelper.displayWidth
        statusBarHeight = getStatusBarHeight()
        displayHeight = displayHeight - statusBarHeight - (ReaderPrefModel.textSize).toInt()


        setFont(ReaderPrefModel.typeFace)
        // The path extra names the book's database; a missing extra becomes an empty string passed
        // on to getInstance.
        val getid = intent.getStringExtra("path") ?: ""

        db = RoomBookDatabase.getInstance(getid)
        dao = db?.RoomBookDao()

        // The row count is read off the main thread. Until this finishes, page labels show 0 as
        // the total.
        GlobalScope.launch {
            realBookPageCount = dao?.getCount() ?: 0
            if (realBookPageCount == 0) return@launch
        }

        // The seek bar starts with no range; pagination raises max as pages arrive.
        seekBar?.max = 0


        // Returns to the page saved in keeper when the last seek drag began, then disables itself
        // until the next drag re-enables it.
        binding.back.setOnClickListener {
            binding.back.isEnabled = false
            scrollToPosition(keeper)
        }
        binding.mundarija.setOnClickListener {
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // Only user drags move the pager. Progress set from code, as scrollToPosition
                // does, arrives with the flag false and is ignored, so scrolling from here does
                // not loop back into this listener.
                if (b) {
                    try {
                        scrollToPosition(i)
                        binding.back.isEnabled = true
                    } catch (e: Exception) {
                    }


                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                keeper = viewPager!!.currentItem
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        viewPager = findViewById(R.id.pager1)
        val lLayout = ZoomRecyclerLayout(this)
        lLayout.orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        this.lLayout =
            androidx.recyclerview.widget.LinearLayoutManager(
                this,
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
                false
            )

        // ViewPager2 holds its RecyclerView as child 0. Touches on it go to the gesture detector,
        // so taps on pages toggle the bars, and the detector's result decides whether the touch is
        // consumed.
        viewPager!!.getChildAt(0).setOnTouchListener { v, event ->
            detector!!.onTouchEvent(
                event
            )
        }

        main_progress.visibility = ProgressBar.VISIBLE
        main_progress.scaleX = 1f
        main_progress.scaleY = 1f


        // Cached ranges are used when present; otherwise the pages are measured from scratch.
        if (oldPositions.size != 0)
            getPageText()
        else
            getPageWithCoroutine()

        readerSettingsListener = object : ReaderSettingsListener {
            override fun onFontSizeChanged(fontSize: Float, purpose: Boolean) {
                // The size is stored before redrawing because getLength, getHeight and the range
                // cache key all read it from the preference.
                ReaderPrefModel.textSize = fontSize
                redrawPages()


            }
            override fun onColorChanged(isColored: Int) {
                // A colour change needs no new pagination, so the adapter just redraws the pages
                // it already has.
                redrawPagesOld(bookPg)
            }
            override fun onFontChanged(font: String) {
                // Nothing is redrawn when the chosen font resolves to the typeface already in use.
                if (getFont(font) == currentTypeface) return
                ReaderPrefModel.typeFace = font
                setFont(font)
                redrawPages();
            }

            override fun onOrientationChanged(orientation: String) {
                // mundarija is disabled while an AsyncTask pagination runs, so orientation only
                // changes when none is running. The screen size is recomputed in the same way as
                // in init before redrawing.
                if (binding.mundarija.isEnabled) {
                    if (orientation == "landscape")
                        setOrientationLandscape1()
                    else
                        setOrientationPortrait1()
                    displayHeight = DisplayHelper.displayHeight
                    displayWidth = DisplayHelper.displayWidth
                    statusBarHeight = getStatusBarHeight()
                    displayHeight =
                            displayHeight - statusBarHeight - (ReaderPrefModel.textSize).toInt()
                    // The preference is saved before redrawPages so getRanges and the cache key
                    // use the new orientation.
                    ReaderPrefModel.orientation = orientation
                    redrawPages()
                } else {
                    Toast.makeText(
                        this@ReaderControllerV1,
                        "Buferlash tugashini kuting!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }


        }
        hideSystemUI()

    }


    /**
     * Unknown names leave currentTypeface unchanged. Sans Serif and Monospace use system
     * typefaces; the other names load a font file from assets.
     */
    private fun setFont(font: String?) {
        when (font) {
            "Roboto" -> {
                currentTypeface = Typeface.createFromAsset(assets, "roboto.ttf")
            }
            "Serif." -> {
                currentTypeface = Typeface.createFromAsset(assets, "serif.ttf")
            }
            "Merriweather" -> {
                currentTypeface = Typeface.createFromAsset(assets, "merriweather.ttf")
            }
            "Lato" -> {
                currentTypeface = Typeface.createFromAsset(assets, "lato.ttf")
            }
            "Sans Serif" -> {
                currentTypeface = Typeface.SANS_SERIF
            }
            "Inter" -> {
                currentTypeface = Typeface.createFromAsset(assets, "inter.ttf")
            }
            "Monospace" -> {
                currentTypeface = Typeface.MONOSPACE
            }
        }
    }

    /**
     * Takes the same names as setFont but builds a typeface on every call; names it does not list
     * fall back to roboto.ttf, loaded through the application context.
     */
    private fun getFont(font: String): Typeface {


        when (font) {
            "Roboto" -> {
                return Typeface.createFromAsset(assets, "roboto.ttf")
            }
            "Serif." -> {
                return Typeface.SERIF
            }
            "Merriweather" -> {
                return Typeface.createFromAsset(assets, "merriweather.ttf")
            }
            "Lato" -> {
                return Typeface.createFromAsset(assets, "lato.ttf")
            }
            "Sans Serif" -> {
                return Typeface.SANS_SERIF
            }
            "Inter" -> {
                return Typeface.createFromAsset(assets, "inter.ttf")
            }
            "Monospace" -> {
                return Typeface.MONOSPACE
            }

        }

        return Typeface.createFromAsset(MyApplication.context.assets, "roboto.ttf")


    }


    /**
     * Repaginates after a size, font or orientation change. While a finished AsyncTask pagination
     * is shown, the start of the current page is saved in lastPage so the new pagination scrolls
     * back to the same text; a start of 0 keeps the previous lastPage.
     */
    private fun redrawPages() {
        if (!textChangeDisabled) {
            if (binding.mundarija.isEnabled) {
                try {
                    val startposition = bookPg[viewPager!!.currentItem].pageParts[0].startPosition
                    if (startposition != 0) lastPage = startposition
                } catch (e: java.lang.Exception) {
                }
            }
            // Both AsyncTasks are cancelled and the shared state is reset, so the next pagination
            // starts with last cleared. text and realPages are kept and reused because
            // textCompleted stays set.
            mTask?.cancel(false)
            mTask?.cancel(true)
            cursor = null
            bookMap.clear()
            pagerAdapter?.clearPages()
            mTaskLand?.cancel(false)
            mTaskLand?.cancel(true)

            last = false
            oldPositions.clear()
            // getRanges fills oldPositions from a coroutine, so the check below sees only what
            // that coroutine has stored by the time it runs.
            getRanges()
            if (oldPositions.size != 0) {
                getPageText()
            } else {
                getPageWithCoroutine()
            }
            main_progress.visibility = ProgressBar.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
        }
    }


    private fun redrawPagesOld(l: ArrayList<PageInfo>) {
        pagerAdapter?.redrawPages(l)
    }

    private var pressedX: Float = 0.toFloat()
    private var pressedY: Float = 0.toFloat()

    private var current: Long = 0

    /**
     * Records when and where each touch starts. A release within 200 ms counts as a quick tap, and
     * its travel is computed in dp. Every event still goes on to the normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                current = System.currentTimeMillis()
                pressedX = event.x
                pressedY = event.y
            }

            MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - current < 200) {
                distance(pressedX, pressedY, event.x, event.y)
            }

        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Converts the pixel distance to dp by dividing by screen density. A press at (0,0) released
     * at (30,40) is 50 px, which is 25 dp at density 2.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        val disInPx = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        return disInPx / MyApplication.context.resources.displayMetrics.density
    }


    override fun onSystemUiVisibilityChange(visibility: Int) {

    }

    /**
     * Hiding sets the immersive, fullscreen and hide-navigation flags. Showing keeps only the
     * layout flags, so content stays laid out behind the bars and does not shift when they appear.
     */
    private fun changeSystemUI(makeVisible: Boolean) {
        val decorView = window.decorView
        val uiOptions: Int
        if (!makeVisible) {
            uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            decorView.systemUiVisibility = uiOptions
        } else {
            uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when that resource is
     * not found.
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Every item is reported as handled. Search only shows a wait message while mundarija is
     * disabled. The settings sheet is created once and wired to readerSettingsListener, and it is
     * shown only when not already added, since showing an added fragment again throws.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> if (!binding.mundarija.isEnabled)
                Toast.makeText(this, "Buferlash tugashini kuting !", Toast.LENGTH_SHORT).show()
            android.R.id.home -> finish()
            R.id.menuReaderSettings -> {
                if (bottomSheetReaderSettingsDialogFragment == null) {
                    bottomSheetReaderSettingsDialogFragment =
                            BottomSheetReaderSettingsDialogFragment()
                    bottomSheetReaderSettingsDialogFragment!!.setReadingSettingsChangeListener(
                        readerSettingsListener)
                }
                if (!(bottomSheetReaderSettingsDialogFragment!!.isAdded)) {
                    bottomSheetReaderSettingsDialogFragment!!.show(supportFragmentManager, "")
                }
            }
        }
        return true
    }

    /**
     * Measures how tall the text would be at exactly the screen width, with the current typeface
     * and text size and no height limit. The passed TextView is reused, so its text and style are
     * overwritten on every call.
     */
    fun getHeight(textV: TextView, text: CharSequence): Int {
        val tv = textV
        tv.typeface = currentTypeface
        val text = text
        tv.text = text
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)
        tv.measure(
            View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return tv.measuredHeight
    }

    /**
     * Cleans stored HTML fragments before the Arabic repair step. Sub and br tags are removed,
     * each opening p tag becomes a br tag plus four nbsp entities as an indent, and each closing
     * or self-closing p tag becomes a single space.
     */
    private fun makeReadableText(original: String): CharSequence? {
        var str = original
        str = str.replace("<sub>", "")
        str = str.replace("</sub>", "")
        str = str.replace("<p>", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;")
        str = str.replace("</p>", " ")
        str = str.replace("<p/>", " ")
        str = str.replace("<br>", "")
        return ArabicUtilities.repairArabicSentence(applicationContext, str, 0)
    }

    /**
     * With the bars shown, back only hides them. Otherwise destroyed is set so the pagination
     * loops stop; onDestroy sets it for every other way out.
     */
    override fun onBackPressed() {
        if (barVisible)
            hideSystemUI()
        else {
            destroyed = true
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    /**
     * Touches that do not land on the pager's RecyclerView reach the gesture detector here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Moves the pager and seek bar to the screen page, then labels it with the id of the row
     * containing the point where the page's first part ends. A row matches when its start is
     * before that point and its end is at or after it. For example, a row spanning 199 to 349
     * matches a page ending at 300. Out-of-range positions and pages with no matching row are
     * ignored.
     */
    fun scrollToPosition(posi: Int) {
        try {
            viewPager?.currentItem = posi
            seekBar?.progress = posi
            val info = bookPg[posi]
            val id = realPages.last { page -> page.startIndex < info.pageParts[0].endPosition && page.endIndex >= info.pageParts[0].endPosition }.id
            binding.tvPage.text = "$id / $realBookPageCount"
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * pos is an index into realPages, not a row id. The page shown is the last screen page whose
     * first part starts at or before that row's start offset and ends after it.
     */
    fun scrollToPositionWithRealPage(pos: Int) {
        try {
            val startIndex = realPages[pos].startIndex
            val info = bookPg.last { pr -> pr.pageParts[0].startPosition <= startIndex && pr.pageParts[0].endPosition > startIndex }
            val index = bookPg.indexOf(info)
            scrollToPosition(index)
        } catch (e: java.lang.Exception) {
        }

    }

    companion object {
        @JvmStatic
        fun getFontId(font: String): Int {
            return when (font) {
                "Roboto" -> 0
                "Serif." -> 1
                "Merriweather" -> 2
                "Lato" -> 3
                "Inter" -> 4
                else -> 0
            }
        }

        private const val MAX_CLICK_DISTANCE = 3
        /**
         * Sentinel returned by findLast when the measured text is shorter than a screen;
         * calculatePage then widens its window.
         */
        const val ThereIsNotEnoughTextToFitPage = -2
        /**
         * Page status that ends the pagination loops when a measured page carries it.
         */
        const val END_OF_FILE = 2
    }


    /**
     * Showing the bars shrinks pages to 0.7 and runs the MotionLayout transition to its end state;
     * hideSystemUI reverses both.
     */
    private fun showSystemUI() {
        barVisible = true
        scale_value = 0.7f
        pagerAdapter?.setSc_value(0.7f)
        binding.mainlayout.transitionToEnd()
    }

    private fun hideSystemUI() {
        barVisible = false
        scale_value = 1f
        pagerAdapter?.setSc_value(1f)
        binding.mainlayout.transitionToStart()
        // This callback keeps the page label and the seek bar in step with swipes, using the same
        // row lookup as scrollToPosition.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                try {

                    val info = bookPg[viewPager!!.currentItem]
                    val realpa =
                        realPages.last { page -> page.startIndex < info.pageParts[0].endPosition && page.endIndex >= info.pageParts[0].endPosition }.id
                    binding.tvPage.text = "$realpa / $realBookPageCount"
                } catch (e: java.lang.Exception) {
                }


                seekBar?.progress = position
            }
        })
    }

    /**
     * Maps a level from 0 to 255 onto the window's brightness scale from 0 to 1; 128 gives about
     * 0.5.
     */
    private fun changeDisplayBrightness(brightness: Int) {
        val lp = window.attributes
        lp.screenBrightness = brightness / 255f
        window.attributes = lp
    }


    /**
     * Handles returns from the sections screen, which has two actions, and from search. A
     * cancelled result from any screen reloads the bookmarks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        var info: PageInfo

        // Here startIndex is an absolute offset into text, and the last screen page whose first
        // part covers that offset is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == SEC_REQUEST && data?.action == "bo") {
            try {
                info = bookPg.last { pr ->
                    pr.pageParts[0].startPosition <= data!!.getIntExtra("startIndex", 0) && pr.pageParts[0].endPosition > data.getIntExtra(
                            "startIndex",
                            0)
                }
                scrollToPosition(bookPg.indexOf(info))

            } catch (e: java.lang.Exception) {
            }
        }
        // Here startIndex is relative to a row. The row whose id equals pageNumber supplies the
        // base, so a row starting at 1000 with startIndex 40 gives offset 1040.
        if (resultCode == Activity.RESULT_OK && requestCode == SEC_REQUEST && data?.action == "se") {
            val pgg =
                realPages.last { page -> page.id == data!!.getIntExtra("pageNumber", 0) }.startIndex + data!!.getIntExtra(
                        "startIndex",
                        0);
            try {
                info = bookPg.last { pr -> pr.pageParts[0].startPosition <= pgg && pr.pageParts[0].endPosition > pgg }
                scrollToPosition(bookPg.indexOf(info))
            } catch (e: java.lang.Exception) {
            }
        }

        // Search returns a row index and that row's text. The key's position in the lower-cased
        // text plus the row's start offset locates the match. The adapter is given the key to
        // highlight, and the page holding the match is shown. Unlike the id lookup above,
        // pageNumber here indexes realPages.
        if (resultCode == Activity.RESULT_OK && requestCode == SEARCH_REQUEST) {
            val key = data!!.getStringExtra("searchKey")
            val pageNumber = data.getIntExtra("pageNumber", 0)
            val text = data.getStringExtra("pageText")!!.toLowerCase(Locale.ROOT)
            val textIndex = text.indexOf(key!!)
            val posit = realPages[pageNumber].startIndex + textIndex
            val pos = bookPg.last { pageInfo -> pageInfo.pageParts[0].startPosition <= posit && pageInfo.pageParts[0].endPosition > posit }
            val bookpgidx = bookPg.indexOf(pos)
            pagerAdapter?.highText = key.toString()
            scrollToPosition(bookpgidx)

        }


        if (resultCode == Activity.RESULT_CANCELED) {
            getBookmark()
        }


    }

    /**
     * Puts true in the orientation extra for portrait and false for landscape.
     */
    private fun setOrientationInfo(paramIntent: Intent) {
        if (ReaderPrefModel.orientation == "landscape") {
            paramIntent.putExtra("orientation", false)
        } else {
            paramIntent.putExtra("orientation", true)
        }
    }

    /**
     * Needs a row whose range strictly contains the page's start; otherwise last throws before the
     * toast. After the confirmation, the bookmarks are reloaded.
     */
    internal fun addBookmark1(pageInfo: PageInfo) {
        val rp = realPages.last { page -> page.startIndex < pageInfo.pageParts[0].startPosition && page.endIndex > pageInfo.pageParts[0].startPosition }


        Toast.makeText(this,
            resources.getString(R.string.bookmark_added),
            Toast.LENGTH_SHORT).show()
        getBookmark()
    }

    var mbr = BookmarkRunner()

    /**
     * An AsyncTask can run only once, so each reload cancels the previous runner, clears the list
     * it fills, and starts a new runner.
     */
    fun getBookmark() {
        mbr.cancel(true)
        bookmarkList.clear()
        mbr = BookmarkRunner()
        mbr.execute()
    }

    var sec = SectionLoader()

    /**
     * Like getBookmark, each call cancels the previous loader and starts a new one.
     */
    fun getSection() {
        sec.cancel(true)
        sec = SectionLoader()
        sec.execute()
    }


    /**
     * Gives the first window, in characters, for one screen page, taken from Screens.screen1280 by
     * text size. Sizes other than the odd values from 13 to 35 give 1000. calculatePage only uses
     * this as a first guess and widens it by 100 while the text falls short of a screen.
     */
    fun getLength(): Int {
        if (DisplayHelper.displayHeight == 1280) {
            if (ReaderPrefModel.textSize == 13f) return Screens.screen1280!!.size13
            else if (ReaderPrefModel.textSize == 15f) return Screens.screen1280!!.size15
            else if (ReaderPrefModel.textSize == 17f) return Screens.screen1280!!.size17
            else if (ReaderPrefModel.textSize == 19f) return Screens.screen1280!!.size19
            else if (ReaderPrefModel.textSize == 21f) return Screens.screen1280!!.size21
            else if (ReaderPrefModel.textSize == 23f) return Screens.screen1280!!.size23
            else if (ReaderPrefModel.textSize == 25f) return Screens.screen1280!!.size25
            else if (ReaderPrefModel.textSize == 27f) return Screens.screen1280!!.size27
            else if (ReaderPrefModel.textSize == 29f) return Screens.screen1280!!.size29
            else if (ReaderPrefModel.textSize == 31f) return Screens.screen1280!!.size31
            else if (ReaderPrefModel.textSize == 33f) return Screens.screen1280!!.size33
            else if (ReaderPrefModel.textSize == 35f) return Screens.screen1280!!.size35
        } else {
            if (ReaderPrefModel.textSize == 13f) return Screens.screen1280!!.size13
            else if (ReaderPrefModel.textSize == 15f) return Screens.screen1280!!.size15
            else if (ReaderPrefModel.textSize == 17f) return Screens.screen1280!!.size17
            else if (ReaderPrefModel.textSize == 19f) return Screens.screen1280!!.size19
            else if (ReaderPrefModel.textSize == 21f) return Screens.screen1280!!.size21
            else if (ReaderPrefModel.textSize == 23f) return Screens.screen1280!!.size23
            else if (ReaderPrefModel.textSize == 25f) return Screens.screen1280!!.size25
            else if (ReaderPrefModel.textSize == 27f) return Screens.screen1280!!.size27
            else if (ReaderPrefModel.textSize == 29f) return Screens.screen1280!!.size29
            else if (ReaderPrefModel.textSize == 31f) return Screens.screen1280!!.size31
            else if (ReaderPrefModel.textSize == 33f) return Screens.screen1280!!.size33
            else if (ReaderPrefModel.textSize == 35f) return Screens.screen1280!!.size35
        }
        return 1000
    }

    /**
     * Builds pages from cached ranges without measuring. If the buffer is not built yet, each row
     * is appended to text and recorded in realPages, with the start taken just before the append
     * and the end just after, both minus one. A first row of 100 characters spans -1 to 99, and a
     * second row of 50 spans 99 to 149.
     */
    fun getPageText() {
        doAsync {
            if (!textCompleted) {
                dao?.getAllContent()?.forEach {
                    val pageNumber = it.page_id!!
                    bookMap[pageNumber] = makeReadableText(it.text!!)!!
                    val p = RealPage(0, 0, 0)
                    p.id = pageNumber
                    p.startIndex = text.length - 1
                    text.append(makeReadableText(it.text!!))
                    xomakitext = xomakitext + it.text.toString()
                    p.endIndex = text.length - 1
                    realPages.add(p)
                }
                textCompleted = true
            }
            // Each cached range becomes a one-part page. A start of -1 is clamped to 0 so
            // subSequence stays in range. Pages are added on the UI thread in order, and each item
            // is refreshed there.
            for (x in 0 until oldPositions.size) {
                val info = PageInfo()
                val pagePart1 = PagePart()
                pagePart1.realBookPageId = oldPositions[x].id
                pagePart1.startPosition = if (oldPositions[x].startIndex == -1) 0
                else oldPositions[x].startIndex
                pagePart1.endPosition = oldPositions[x].endIndex
                pagePart1.partText = text.subSequence(if (oldPositions[x].startIndex == -1) 0 else oldPositions[x].startIndex, oldPositions[x].endIndex)
                info.pageParts.add(pagePart1)
                info.status = 1
                uiThread {
                    bookPg.add(info)
                    ReaderControllerV1PageItemRefresh(this@ReaderControllerV1, x)(it)
                }

            }
            // Queued on the UI thread after every page task, so it runs once all cached pages have
            // been added.
            uiThread(ReaderControllerV1PageTextLoaded(this@ReaderControllerV1))

        }

    }

    private var mTask: AsyncPageGet? = null
    private var mTaskLand: AsyncPageGetLand? = null


    /**
     * With the volume-key setting on, volume down goes back one page and volume up goes forward
     * one, and the key is consumed so the volume does not change. Both press and release arrive
     * here. A release within 500 ms of the handled press is swallowed by the debounce, while one
     * held longer turns a second page.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (CommonPrefModel.volumeKeys) {
            if (event != null && event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (System.currentTimeMillis() - lastKeyDown < 500) {
                    return true
                }
                lastKeyDown = System.currentTimeMillis()
                try {
                    viewPager?.apply {
                        setCurrentItem(currentItem - 1, true)
                    }
                } catch (e: java.lang.Exception) {
                }
                return true
            }
            if (event != null && event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (System.currentTimeMillis() - lastKeyDown < 500) {
                    return true
                }
                lastKeyDown = System.currentTimeMillis()
                try {
                    viewPager?.apply {
                        setCurrentItem(currentItem + 1, true)
                    }
                } catch (e: java.lang.Exception) {
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }


    /**
     * Adapter bookmark mode is off while the list is refilled and back on afterwards, followed by
     * a full refresh. Each progress update delivers one Bookmark on the UI thread.
     */
    inner class BookmarkRunner : AsyncTask<Any?, Any?, Any?>() {
        override fun onPreExecute() {

            pagerAdapter?.modebookmark = false
            super.onPreExecute()
        }

        override fun onProgressUpdate(vararg values: Any?) {
            super.onProgressUpdate(*values)
            bookmarkList.add(values[0] as Bookmark)
        }

        override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            pagerAdapter?.modebookmark = true
            pagerAdapter?.notifyDataSetChanged()
        }

        override fun doInBackground(vararg objects: Any?): Any? {
            return null
        }
    }

    /**
     * The background step only returns sections. On the UI thread, the section covering the
     * current page is shown as a toast, and any lookup failure is ignored.
     */
    inner class SectionLoader : AsyncTask<Any?, Any?, Any?>() {
        override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            try {
                val info = bookPg[viewPager!!.currentItem]
                val r = realPages.last { page -> page.startIndex < info.pageParts[0].endPosition && page.endIndex >= info.pageParts[0].endPosition }.id
                // Name of the last section starting on or before the current real page
                val name = sections.last { it.pageNumber.toInt() == r || it.pageNumber.toInt() < r }.name
                Toast.makeText(this@ReaderControllerV1, name, Toast.LENGTH_SHORT).show()
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: Any?): Any? {
            return sections
        }
    }

    /**
     * Runs only when no resume offset is set. It jumps to the realPages index saved under
     * frontPage in that preference file; 0 means nothing is saved.
     */
    internal fun goPageFromOld() {
        if (lastPage == 0) {
            val ind = getSharedPreferences(
                "book!!.title",
                Context.MODE_PRIVATE).getInt("frontPage", 0)
            if (ind != 0) {
                scrollToPositionWithRealPage(ind)
            }
        }
    }

    /**
     * AsyncTask form of the pagination. Its progress updates append pages on the UI thread, and a
     * finished run is saved as ranges only when the orientation is portrait.
     */
    inner class AsyncPageGet : AsyncTask<Any, Any, Any>() {

        /**
         * Blocks repagination, disables mundarija and installs a fresh adapter over bookPg before
         * any page is measured.
         */
        override fun onPreExecute() {
            textChangeDisabled = true
            listofpagesizes.clear()
            super.onPreExecute()
            binding.mundarija.isEnabled = false
            Log.e("START TIME: ", "" + System.currentTimeMillis())
            try {
                pagerAdapter = BookPageViewAdapter(bookPg,
                        currentTypeface,
                        listener,
                        barVisible,
                        bookmarkList, "uz")
                pagerAdapter?.setSc_value(scale_value)
                viewPager?.apply {
                    adapter = pagerAdapter
                }
                seekBar?.max = (pagerAdapter?.itemCount ?: 0)
            } catch (e: Exception) {
                Log.e("Son preE: ", "" + e.message)
            }
        }

        /**
         * The first page to arrive re-enables repagination. After each append, if the newest page
         * holds lastPage it is scrolled to, so the reader lands on the resume point once that page
         * exists. Until then the lookup finds no page and its exception is ignored.
         */
        override fun onProgressUpdate(vararg values: Any) {
            textChangeDisabled = false
            super.onProgressUpdate(*values)
            if (isCancelled) return
            bookPg.add(values[0] as PageInfo)
            pagerAdapter?.notifyDataSetChanged()
            seekBar?.max = (pagerAdapter?.itemCount ?: 0)
            main_progress.visibility = ProgressBar.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            try {
                val index = bookPg.indexOf(bookPg.last { info -> info.pageParts[0].startPosition <= lastPage && info.pageParts[0].endPosition > lastPage })
                if (bookPg.last() == bookPg[index]) {
                    scrollToPosition(index)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Measures the first page from offset 0, then keeps measuring from where the previous page
         * ended until last is set, the activity is destroyed, the task is cancelled, or a page
         * reports END_OF_FILE.
         */
        override fun doInBackground(vararg objects: Any): Any? {
            if (isCancelled) return null
            val chapters = ArrayList<Any>(5)
            if (!textCompleted) {
                dao?.getAllContent()?.forEach {
                    val pageNumber = it.page_id!!
                    bookMap[pageNumber] = makeReadableText(it.text!!)!!
                    val p = RealPage(0, 0, 0)
                    p.id = pageNumber
                    p.startIndex = text.length - 1
                    text.append(makeReadableText(it.text!!))
                    p.endIndex = text.length - 1
                    realPages.add(p)

                    if (cursor!!.isLast) textCompleted = true
                }

            }
            // Measuring uses an offscreen TextView inflated from the page layout, so the measured
            // heights follow that layout's text attributes.
            val textV = LayoutInflater.from(MyApplication.context).inflate(R.layout.book_page,
                    null,
                    false).findViewById<View>(R.id.bookPage) as TextView
            textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize);
            val info: PageInfo = calculatePage(textV, 0, 0, text)
            if (!isCancelled) publishProgress(info)
            val after = System.currentTimeMillis()
            var endPosition = info.pageParts[info.pageParts.size - 1].endPosition
            var pageId = info.pageParts[info.pageParts.size - 1].realBookPageId
            var i = 1
            while (true) {
                if (!(!last && !destroyed && !isCancelled)) break
                val info1 = calculatePage(textV, pageId, endPosition, text)
                publishProgress(info1)
                if (info1.status == END_OF_FILE) break
                i++
                val currentMill = System.currentTimeMillis()
                val currentSec = (currentMill - after) / 1000
                Log.w("Page ready: ", " number: $i time: $currentSec s")
                // When calculatePage takes its first branch, it labels a page with the id it was
                // given plus one, so the id carried forward grows by one per screen page: 1, then
                // 2, then 3. Because only id 0 is measured from offset 0, every later page starts
                // where the previous one ended.
                if (pageId == info1.pageParts[info1.pageParts.size - 1].realBookPageId
                    && info1.pageParts[info1.pageParts.size - 1].endPosition == info1.pageParts[info1.pageParts.size - 1].partText.length
                ) {
                    pageId++
                    endPosition = 0
                } else {
                    endPosition = info1.pageParts[info1.pageParts.size - 1].endPosition
                    pageId = info1.pageParts[info1.pageParts.size - 1].realBookPageId

                }
            }
            return chapters
        }

        /**
         * After a complete run, the bookmarks reload, the stored front page is applied, and a
         * finished portrait pagination is saved. Enabling mundarija again also re-enables
         * orientation changes and the position capture in redrawPages.
         */
        override fun onPostExecute(o: Any?) {
            if (isCancelled) return
            var maxxiy = 0
            for (i in 0 until listofpagesizes.size) {
                if (maxxiy < listofpagesizes[i]) maxxiy = listofpagesizes[i]
            }
            getBookmark()
            goPageFromOld()
            if (last) {
                val realPages = bookPg.map { pg -> RealPage(pg.pageParts[0].realBookPageId,pg.pageParts[0].startPosition,pg.pageParts[0].endPosition) }
                if (ReaderPrefModel.orientation == "portrait") GlobalScope.launch { savePortraitRanges(realPages) }
            }

            main_progress.visibility = ProgressBar.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            binding.mundarija.isEnabled = true
            super.onPostExecute(o)
        }


    }

    /**
     * Landscape counterpart of AsyncPageGet with the same steps. Rows are appended only when
     * bookMap is empty, and only a landscape pagination is saved.
     */
    inner class AsyncPageGetLand : AsyncTask<Any, Any, Any>() {

        override fun onPreExecute() {
            textChangeDisabled = true
            listofpagesizes.clear()
            super.onPreExecute()
            binding.mundarija.isEnabled = false
            Log.e("START TIME: ", "" + System.currentTimeMillis())
            try {
                pagerAdapter = BookPageViewAdapter(bookPg,
                        currentTypeface,
                        listener,
                        barVisible,
                        bookmarkList, "uz")
                pagerAdapter?.setSc_value(scale_value)
                viewPager?.apply {
                    adapter = pagerAdapter
                }
                seekBar?.max = (pagerAdapter?.itemCount ?: 0)
            } catch (e: Exception) {
                Log.e("Son preE: ", "" + e.message)
            }
        }

        override fun onProgressUpdate(vararg values: Any) {
            textChangeDisabled = false
            super.onProgressUpdate(*values)
            if (isCancelled) return
            bookPg.add(values[0] as PageInfo)
            pagerAdapter?.notifyDataSetChanged()
            seekBar?.max = (pagerAdapter?.itemCount ?: 0)
            main_progress.visibility = ProgressBar.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            try {
                val index = bookPg.indexOf(bookPg.last { info -> info.pageParts[0].startPosition <= lastPage && info.pageParts[0].endPosition > lastPage })
                if (bookPg.last() == bookPg[index]) {
                    scrollToPosition(index)
                }
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg objects: Any): Any? {
            if (isCancelled) return null
            val chapters = ArrayList<Any>(50)
            if (!textCompleted) {
                val allContent = dao!!.getAllContent()
                // A non-empty bookMap means the rows were already read, and in that case
                // textCompleted is left as it is.
                if (bookMap.size == 0) {
                    allContent.forEach {
                        val pageNumber = it.page_id!!
                        bookMap[pageNumber] = makeReadableText(it.text!!)!!
                        val p = RealPage(0, 0, 0)
                        p.id = pageNumber
                        p.startIndex = text.length - 1
                        text.append(makeReadableText(it.text!!))
                        p.endIndex = text.length - 1
                        realPages.add(p)
                    }
                    textCompleted = true
                }
            }

            val textV = LayoutInflater.from(MyApplication.context).inflate(R.layout.book_page,
                    null,
                    false).findViewById<View>(R.id.bookPage) as TextView
            textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize);
            val info: PageInfo = calculatePage(textV, 0, 0, text)
            if (!isCancelled) publishProgress(info)
            val after = System.currentTimeMillis()
            var endPosition = info.pageParts[info.pageParts.size - 1].endPosition
            var realBookPageId = info.pageParts[info.pageParts.size - 1].realBookPageId
            var i = 1
            while (true) {
                // Same stop conditions as in AsyncPageGet: last, destroyed or cancelled.
                if (!(!last && !destroyed && !isCancelled)) break
                val info1 = calculatePage(textV, realBookPageId, endPosition, text)
                publishProgress(info1)
                if (info1.status == END_OF_FILE) break
                i++
                val currentMill = System.currentTimeMillis()
                val currentSec = (currentMill - after) / 1000
                Log.w("Page ready: ", " number: $i time: $currentSec s")
                // The id and offset advance the same way as in AsyncPageGet.
                if (realBookPageId == info1.pageParts[info1.pageParts.size - 1].realBookPageId
                    && info1.pageParts[info1.pageParts.size - 1].endPosition == info1.pageParts[info1.pageParts.size - 1].partText.length
                ) {
                    realBookPageId++
                    endPosition = 0
                } else {
                    endPosition = info1.pageParts[info1.pageParts.size - 1].endPosition
                    realBookPageId = info1.pageParts[info1.pageParts.size - 1].realBookPageId
                }
            }
            return chapters
        }

        override fun onPostExecute(o: Any?) {
            if (isCancelled) return
            var maxxiy = 0
            for (i in 0 until listofpagesizes.size) {
                if (maxxiy < listofpagesizes[i]) maxxiy = listofpagesizes[i]
            }
            getBookmark()
            if (last) {
                val realPages = bookPg.map { pg -> RealPage(pg.pageParts[0].realBookPageId,pg.pageParts[0].startPosition,pg.pageParts[0].endPosition) }
                if (ReaderPrefModel.orientation == "landscape")
                    GlobalScope.launch { saveLandscapeRanges(realPages) }
            }
            main_progress.visibility = ProgressBar.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            binding.mundarija.isEnabled = true
            goPageFromOld()
            super.onPostExecute(o)
        }


    }

    /**
     * A single tap toggles the bars once it is confirmed not to be part of a double tap. The
     * release of a double tap also toggles them and clears the search highlight.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            Log.e("onDown", "" + e.action)
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Log.e("onSingleTapUp", "" + e.action)
            return super.onSingleTapUp(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.e("onSingleTapConfirmed", "" + e.action)
            if (barVisible) hideSystemUI()
            else showSystemUI()
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.e("onDoubleTap", "" + e.action)
            return true
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            Log.e("onDoubleTapEvent", "" + e.action)
            if (e.action == MotionEvent.ACTION_UP) {
                if (barVisible) {
                    pagerAdapter?.highText = ""
                    hideSystemUI()
                }

                else {
                    pagerAdapter?.highText = ""
                    showSystemUI()
                }

            }
            return super.onDoubleTapEvent(e)
        }
    }

    /**
     * Looks up a cached pagination matching the current text size, font, language and orientation;
     * any orientation other than portrait is queried as landscape. The first matching row's JSON
     * replaces oldPositions, while failures and an empty result leave it unchanged.
     */
    fun getRanges() {
        GlobalScope.launch {
            if (ReaderPrefModel.orientation == "portrait") {
                try {
                    val chapters =
                        dao!!.getRanges(ReaderPrefModel.textSize,
                            ReaderPrefModel.typeFace,
                            CommonPrefModel.language,"portrait")
                    if (chapters.isNotEmpty()) {
                        val data = chapters.first().content!!
                        val gson = Gson()
                        val type = object : TypeToken<List<RealPage?>?>() {
                        }.type
                        // Gson rebuilds the list from the stored JSON, the reverse of the toJson
                        // call in getPageWithCoroutine.
                        oldPositions = gson.fromJson(data, type)
                    }
                } catch (e: java.lang.Exception) {
                }
            } else {
                try {
                    val chapters =
                        dao!!.getRanges(ReaderPrefModel.textSize,
                            ReaderPrefModel.typeFace,
                            CommonPrefModel.language,"landscape")
                    if (chapters.isNotEmpty()) {
                        val data = chapters.first().content!!
                        val gson = Gson()
                        val type = object : TypeToken<List<RealPage?>?>() {
                        }.type
                        oldPositions = gson.fromJson(data, type)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

        }
    }

    /**
     * Line at the top of the scroll view's visible area. The text view must already be laid out,
     * since its layout is used directly.
     */
    fun getFirstLineIndex(textView: TextView, scrollView: ScrollView): Int {
        val y = scrollView.scrollY
        val layout = textView.layout
        return layout.getLineForVertical(y)
    }

    /**
     * Line at the bottom edge of the visible area: the scroll offset plus the view height.
     */
    fun getLastLineIndex(textView: TextView, scrollView: ScrollView): Int {
        val height = scrollView.height
        val y = scrollView.scrollY
        val layout = textView.layout
        return layout.getLineForVertical(y + height)
    }

    /**
     * Both orientations recompute the usable size the same way as init, then repaginate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayHeight = DisplayHelper.displayHeight
            displayWidth = DisplayHelper.displayWidth
            statusBarHeight = getStatusBarHeight()
            displayHeight = displayHeight - statusBarHeight - (ReaderPrefModel.textSize).toInt()
            redrawPages()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayHeight = DisplayHelper.displayHeight
            displayWidth = DisplayHelper.displayWidth
            statusBarHeight = getStatusBarHeight()
            displayHeight = displayHeight - statusBarHeight - (ReaderPrefModel.textSize).toInt()
            redrawPages()
        }
    }

    /**
     * Each assignment replaces the previous one, so user landscape is the request that remains.
     */
    private fun setOrientationLandscape1() {

        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
    }

    /**
     * As in the landscape case, the last assignment, user portrait, is the request that remains.
     */
    private fun setOrientationPortrait1() {
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
    }

    /**
     * Offset into text to resume at. init reads it from preferences, and redrawPages sets it from
     * the current page.
     */
    internal var lastPage: Int = 0


    /**
     * Coroutine pagination. The previous job is cancelled, and a fresh adapter over bookPg is
     * installed on the calling thread before the new job starts.
     */
    fun getPageWithCoroutine() {
        job?.cancel()
        val previous = job
        pagerAdapter = BookPageViewAdapter(bookPg,
            currentTypeface,
            listener,
            barVisible,
            bookmarkList, "uz")
        pagerAdapter?.setSc_value(scale_value)
        viewPager?.apply {
            adapter = pagerAdapter
        }

        job = GlobalScope.launch {
            // A cancelled job may still set last while it finishes its measure, so it is reset
            // once that job has ended.
            previous?.join()
            last = false
            // Builds text and realPages once, in the same way as getPageText.
            if (!textCompleted) {
                dao!!.getAllContent().forEach {
                    val pageNumber = it.page_id!!
                    bookMap[pageNumber] = makeReadableText(it.text!!)!!
                    val p = RealPage(0, 0, 0)
                    p.id = pageNumber
                    p.startIndex = text.length - 1
                    text.append(makeReadableText(it.text!!))
                    p.endIndex = text.length - 1
                    realPages.add(p)
                }
                textCompleted = true
            }
            val textV = LayoutInflater.from(MyApplication.context).inflate(R.layout.book_page,
                    null,
                    false).findViewById<View>(R.id.bookPage) as TextView
            textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize);
            val info: PageInfo = calculatePage(textV, 0, 0, text)
            // The first page is added from the background coroutine. Every later page is added on
            // the UI thread. A cancelled job adds none.
            if (!isActive) return@launch
            bookPg.add(info)
            runOnUiThread {
                pagerAdapter?.notifyDataSetChanged()
            }
            var endPosition = info.pageParts[info.pageParts.size - 1].endPosition
            var pageId = info.pageParts[info.pageParts.size - 1].realBookPageId
            // Stops when findLast marks the final page, the activity is destroyed, or this job is
            // cancelled.
            while (!last && !destroyed && isActive) {
                val info1 = calculatePage(textV, pageId, endPosition, text)
                runOnUiThread {
                    // A page measured just before cancellation can reach the UI thread afterwards.
                    // This check drops it, so a newer pagination's list never receives it.
                    if (!isActive) return@runOnUiThread
                    bookPg.add(info1)
                    pagerAdapter?.notifyDataSetChanged()

                    // Seek progress indexes pages from 0, so max is the index of the newest page.
                    binding.seek.max = (bookPg.size - 1)
                    // As in AsyncPageGet, the page holding lastPage is scrolled to once it arrives.
                    if (info1.pageParts[0].startPosition <= lastPage && info1.pageParts[0].endPosition > lastPage) scrollToPosition(bookPg.size - 1)
                }
                if (info1.status == END_OF_FILE) break
                // The id and offset advance the same way as in AsyncPageGet.
                if (pageId == info1.pageParts[info1.pageParts.size - 1].realBookPageId
                    && info1.pageParts[info1.pageParts.size - 1].endPosition == info1.pageParts[info1.pageParts.size - 1].partText.length
                ) {
                    pageId++
                    endPosition = 0
                } else {
                    endPosition = info1.pageParts[info1.pageParts.size - 1].endPosition
                    pageId = info1.pageParts[info1.pageParts.size - 1].realBookPageId
                }

            }
            // Only a complete pagination is cached, never one of a cancelled job. The row key
            // matches what getRanges queries, so the next redraw with the same settings can skip
            // measuring.
            if (last && isActive) {
                val realPages = bookPg.map { pg -> RealPage(pg.pageParts[0].realBookPageId,pg.pageParts[0].startPosition,pg.pageParts[0].endPosition) }
                dao?.insertRanges(Ranges(
                        ReaderPrefModel.textSize,
                        Gson().toJson(realPages),
                        ReaderPrefModel.typeFace,
                        CommonPrefModel.language,ReaderPrefModel.orientation))
            }

        }
        // Runs right after the launch, so the pager shows the current contents of bookPg at once.
        pagerAdapter?.notifyDataSetChanged()
    }


    /**
     * Finds where the page starting at currentStartIndex ends. A window of getLength characters is
     * measured with findLast, and if its text is shorter than a screen the window grows by 100 and
     * is measured again. For example, start 5000 with a 1000-character guess measures 5000 to
     * 6000; if findLast returns 855, the page spans 5000 to 5855 and the next page starts at 5855.
     */
    private fun calculatePage(textV: TextView, currentPage: Int, currentStartIndex: Int, book: SpannableStringBuilder): PageInfo {
        val info = PageInfo()
        if (bookMap[currentPage] == null || bookMap[currentPage]!!.isEmpty()) Log.e("map ", "size: ${bookMap.size}, page: $currentPage")
        var h = 0
        var endPosition = getLength() + currentStartIndex
        while (true) {
            // Only the first page is measured from offset 0; every later page is measured from
            // currentStartIndex.
            if (currentPage == 0) {
                // A book shorter than the window is measured whole, as the last page, as in
                // ReaderController.
                if (book.isNotEmpty()) {
                    h = if (endPosition > book.length) findLast(textV, book.subSequence(0, book.length - 1), true)
                    else findLast(textV, book.subSequence(0, endPosition), false)
                }
            } else {
                // A window running past the end makes subSequence throw. The rest of the text, up
                // to its final character, is then measured with the last-page flag.
                try {
                    h = findLast(textV, book.subSequence(currentStartIndex, endPosition), false)
                } catch (e: java.lang.Exception) {
                    if ((book.length - 1) < endPosition) {
                        h = findLast(textV, book.subSequence(currentStartIndex, (book.length - 1)), true)
                    }
                }
            }
            // Any result other than the sentinel ends the loop; otherwise the window grows by 100
            // characters and is measured again.
            if (h != ThereIsNotEnoughTextToFitPage) break
            endPosition += 100
        }
        val pagePart = PagePart()
        if (info.pageParts.size == 0) {
            pagePart.realBookPageId = currentPage + 1
            pagePart.startPosition = currentStartIndex
            pagePart.endPosition = currentStartIndex + h
            // Once last is set, the page is stretched to the end of the buffer, so the final page
            // holds all the remaining text.
            if (last) {
                pagePart.endPosition = book.length - 1
                try {
                    pagePart.partText = book.subSequence(currentStartIndex, book.length - 1)
                } catch (e: Exception) {
                }
            } else {
                pagePart.partText = book.subSequence(currentStartIndex, pagePart.endPosition)

            }
            info.pageParts.add(pagePart)
            info.status = 1
        } else {
            pagePart.startPosition = currentStartIndex
            pagePart.endPosition = currentStartIndex + h
            pagePart.partText = book.subSequence(currentStartIndex, pagePart.endPosition)
            info.pageParts.add(pagePart)
        }
        return info
    }


    /**
     * Returns, relative to the window, the offset where the page should end. If even the window
     * minus its final character is shorter than displayHeight, it is either the last page, when b
     * is true (last is set and the window length minus one is returned), or too short, which
     * returns the sentinel.
     */
    private fun findLast(textV: TextView, subSequence: CharSequence, b: Boolean): Int {
        var end = subSequence.length - 1
        val h: Int = getHeight(textV, subSequence.subSequence(0, end))
        if (h < displayHeight) {
            if (b) {
                last = true
                return subSequence.length - 1
            }
            return ThereIsNotEnoughTextToFitPage
        }
        // Pulls the end back 20 characters at a time until the height is at most 20 px above
        // displayHeight. Each step measures the text again, so a long window costs one measure per
        // 20 characters trimmed.
        while (getHeight(textV, subSequence.subSequence(0, end)) > displayHeight + 20) {
            end -= 20
        }

        Log.d("end:" + end, "size : " + ReaderPrefModel.textSize + " end:" + end + "\"")

        listofpagesizes.add(end)
        // Backing up to the last space at or before the fit point keeps words whole. With a fit
        // point of 860 and a space at 855, the page ends at 855 and the next page begins with that
        // space.
        return subSequence.toString().lastIndexOf(" ", end)
    }


}
