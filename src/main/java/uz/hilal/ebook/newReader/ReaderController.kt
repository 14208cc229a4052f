/*
 * Shows a book as swipeable pages in a ViewPager2. It opens the book's database, joins every
 * content row into one text buffer and cuts that buffer into screen-sized pages. Pages come from
 * one of two sources: ranges saved earlier for the same text size, typeface, language and
 * orientation (getRanges, then getPageText), or AsyncPageGet/AsyncPageGetLand, which measure the
 * text with an off-screen TextView, publish each page as it is found and save the ranges once the
 * end is reached. text, realPages, bookPg and the flag last are shared between these background
 * jobs and the UI thread, so redrawPages cancels running jobs and resets that state before
 * paginating again. Seek bar, section, bookmark and search navigation all turn a character offset
 * in text into an index in bookPg and end in scrollToPosition.
 */
package uz.hilal.ebook.newReader

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Typeface
import android.graphics.text.LineBreaker
import android.os.AsyncTask
import android.os.Build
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
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import java.util.HashMap
import java.util.Locale
import net.sqlcipher.database.SQLiteDatabase
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.RestApi
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.cipher.CipheredSharedPreferences
import uz.hilal.ebook.cipher.CryptoManager
import uz.hilal.ebook.data.DownloadBook
import uz.hilal.ebook.database.DatabaseContext
import uz.hilal.ebook.databinding.ActivityReaderControllerBinding
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.newReader.db.BookDbAdapter
import uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.reader.ArabicUtilities
import uz.hilal.ebook.reader.BottomSheetReaderSettingsDialogFragment
import uz.hilal.ebook.reader.ReadingSettings
import uz.hilal.ebook.reader.Screens.screen1280
import uz.hilal.ebook.reader.ZoomRecyclerLayout
import uz.hilal.ebook.reader.bookmark.Bookmark
import uz.hilal.ebook.reader.search.SearchController
import uz.hilal.ebook.reader.section.Section
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.DisplayHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * Reading activity. It expects a serialized BaseModel.Media under the "book" extra and takes text
 * size, typeface, orientation and language from ReaderPrefModel and CommonPrefModel, which also
 * key the saved page ranges.
 */
class ReaderController : AppCompatActivity(), View.OnSystemUiVisibilityChangeListener {

    /**
     * Number of content rows reported by getCountContent. The page counter shows it minus one, and
     * reaching a row id equal to it can trigger writeAsRead.
     */
    private var realBookPageCount: Int = 0
    internal var book: BaseModel.Media? = null
    internal var seekBar: SeekBar? = null
    lateinit var main_progress: ProgressBar
    var lLayout: LinearLayoutManager? = null
    /**
     * Screen pages in reading order. This same list instance is handed to every
     * BookPageViewAdapter created here, and pages are appended to it before notifyDataSetChanged,
     * so its indexes are the pager positions and the seek bar values.
     */
    var bookPg = ArrayList<PageInfo>()
    /**
     * Page ranges decoded from the saved JSON by getRanges. A non-empty list makes init and
     * redrawPages replay them through getPageText instead of measuring text again.
     */
    var oldPositions = ArrayList<RealPage>()
    /**
     * The whole book as one buffer, with rows appended in cursor order. Every PagePart start and
     * end position and every RealPage index is an offset into this buffer.
     */
    private var text = SpannableStringBuilder("")
    /**
     * Pager position saved when the user starts dragging the seek bar, so the back view can return
     * to where reading was before the jump.
     */
    var keeper: Int = 0
    var dialogOpened: Boolean = false
    private var pressedX = 0f
    private var pressedY = 0f
    /**
     * Time of the last ACTION_DOWN, used to tell a short tap (under 200 ms) from a longer press.
     */
    private var current: Long = 0
    /**
     * Content cursor shared by getPageText and both pagination tasks. It is opened lazily on first
     * use, and redrawPages closes it and sets it back to null.
     */
    private var cursor: Cursor? = null
    /**
     * True while the toolbar and bottom bar are shown. Back, single tap and double tap use it to
     * choose between showSystemUI and hideSystemUI.
     */
    internal var barVisible: Boolean = false
    /**
     * Time of the last handled volume key, used to ignore further volume keys for 500 ms.
     */
    var lastKeyDown: Long = 0
    private var bottomLayout: RelativeLayout? = null
    /**
     * Page scale passed to the adapter: 0.7 while the bars are shown and 1 while they are hidden.
     */
    var scale_value = 1f
    private var displayHeight: Int = 0
    private var displayWidth: Int = 0
    private var statusBarHeight: Int = 0
    /**
     * One entry per content row, holding its id and its start and end offsets in text. The start
     * is taken as text.length - 1 before the row is appended. For example, a first row of 120
     * characters gives start -1 and end 119, and a following row of 80 gives start 119 and end
     * 199. Neighbouring rows therefore share a boundary offset.
     */
    var realPages = ArrayList<RealPage>()
    /**
     * The fitted end offset recorded by each findLast call that had to shrink the text. It is
     * cleared when a pagination task starts.
     */
    var listofpagesizes = ArrayList<Int>()
    internal val bookmarkList = ArrayList<Bookmark>()
    /**
     * Request codes for SectionBookmarkActivity and SearchController; onActivityResult tells the
     * replies apart by them.
     */
    private val SEC_REQUEST = 7
    private val SEARCH_REQUEST = 8
    private var sections = ArrayList<Section>()
    private var readerSettingsListener: ReaderSettingsListener? = null
    /**
     * Set in a task's onPreExecute and cleared when that task publishes its first page. While it
     * is set, redrawPages returns at once, so settings changes cannot restart pagination before
     * any page exists.
     */
    var textChangeDisabled: Boolean = false
    internal var pagerAdapter: BookPageViewAdapter? = null
    internal var currentTypeface: Typeface? = null
    /**
     * Set by findLast once the remaining text fits on one screen. The pagination loops stop on it,
     * calculatePage then ends the page at the end of text, and redrawPages resets it before a new
     * pass.
     */
    var last: Boolean = false
    /**
     * Set when the content cursor reaches its last row. Later passes skip reading rows and reuse
     * text and realPages as they are.
     */
    var textCompleted: Boolean = false
    @Volatile
    private var destroyed = false;
    /**
     * Character offset in text to reopen at. It is restored from preferences in init, refreshed by
     * redrawPages from the page on screen, and matched against page ranges once pages exist.
     */
    internal var lastPage: Int = 0

    val homeViewModel: HomeViewModel by viewModels()

    var dbAdapter: BookDbAdapter? = null
    private var layout: View? = null;
    private var toolbar: Toolbar? = null;

    /**
     * Only one of these two tasks is started per pass, chosen by the orientation preference.
     * redrawPages cancels both before a new pass.
     */
    private var mTask: AsyncPageGet? = null
    private var mTaskLand: AsyncPageGetLand? = null
    private var detector: GestureDetector? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Listener passed to every page adapter; its callbacks reach back into this activity through
     * the reference given here.
     */
    internal val listener = ReaderControllerListener(this)

    /**
     * Readable text of each content row, keyed by row number. An empty map tells the tasks that
     * rows still have to be read, and redrawPages clears it.
     */
    private val bookMap: HashMap<Int, CharSequence> = HashMap()


    private var bottomSheetReaderSettingsDialogFragment: BottomSheetReaderSettingsDialogFragment? = null

    lateinit var binding: ActivityReaderControllerBinding

    /**
     * Applies the saved orientation before init, so the requested orientation is set before any
     * page is measured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReaderControllerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (ReaderPrefModel.orientation == "landscape") {
            setOrientationLandscape1()
        } else {
            setOrientationPortrait1()
        }
        init()
    }

    /**
     * Builds the reader in a fixed order. SQLCipher's native libraries are loaded before the book
     * database is opened; the book and saved position are read; the database is opened and its
     * rows counted; saved ranges are looked up; then pages are either replayed or measured. A
     * failure to open or count stops the method before any page work starts.
     */
    fun init() {
        SQLiteDatabase.loadLibs(this);
        detector = GestureDetector(this, GestureListener())
        main_progress = findViewById(R.id.mainProgress)
        // The extra must be present and be a BaseModel.Media; otherwise the cast throws and the
        // activity fails to start.
        book = intent.getSerializableExtra("book") as BaseModel.Media
        // Position saved per book title plus user name, so different accounts on one device keep
        // separate positions.
        lastPage = getSharedPreferences(book!!.title + CommonPrefModel.username, 0).getInt("lastPageNewReader", 0)
        val prefs = getSharedPreferences(book!!.title + "_new", 0)
        // A non-zero "rightStartIndexPortr" in the title + "_new" preferences overrides the saved
        // position for this one opening. It is reset and that preferences file is cleared right
        // after, so the next opening falls back to "lastPageNewReader".
        if (prefs.getInt("rightStartIndexPortr", 0) != 0) {
            lastPage = prefs.getInt("rightStartIndexPortr", 0)
            prefs.edit().putInt("rightStartIndexPortr", 0).apply();
            prefs.edit().clear().apply()
        }

        bottomLayout = findViewById(R.id.bottomRelative)
        toolbar = findViewById(R.id.toolbar)
        seekBar = findViewById(R.id.seek)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)

        layout = findViewById(R.id.mainlayout)
        // Cached screen size used by getHeight and findLast to measure pages; onOrientationChanged
        // and onConfigurationChanged refresh it before repaginating.
        displayHeight = DisplayHelper.displayHeight
        displayWidth = DisplayHelper.displayWidth
        statusBarHeight = getStatusBarHeight()

        // The title is shown in Latin script when the interface language is "la" and the book
        // language is not "ru"; getAllContent is called with the same condition.
        if (book?.lang != "ru" && CommonPrefModel.language == "la") {
            supportActionBar?.setTitle(Transliterator.getInstance().convertCyrlToLatin(book?.title))
        } else {
            supportActionBar?.setTitle(book?.title)
        }

        setFont(ReaderPrefModel.typeFace)

        dbAdapter = BookDbAdapter(DatabaseContext(MyApplication.context))
        // The seek bar has no range until the first page arrives and the adapter reports its
        // count.
        seekBar?.max = 0;

        // Returns to the position saved in keeper when the seek-bar drag began, and disables
        // itself until the next drag enables it again.
        binding.back.setOnClickListener {
            binding.back.isEnabled = false;
            scrollToPosition(keeper);
        }

        binding.mundarija.setOnClickListener {
            val intent = Intent(this, SectionBookmarkActivity::class.java)
            intent.putExtra("book", book);
            this.startActivityForResult(intent, SEC_REQUEST)
        }

        // Only changes made by the user scroll the pager. scrollToPosition sets progress itself,
        // so reacting to non-user changes would call it again from inside itself.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    try {
                        scrollToPosition(progress)
                        binding.back.setEnabled(true);
                    } catch (e: Exception) {

                    }
                }
            }

            // Remembers the page showing before the drag so the back view can restore it.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                keeper = binding.pager1.getCurrentItem()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // If the encrypted database cannot be opened with the stored key, the key is saved as
        // empty, the book's local data is deleted and the activity closes.
        try {
            dbAdapter!!.open(DatabaseContext(this), book!!.friendly_url, book!!.key)
        } catch (e: Exception) {
            homeViewModel.insertkey(bookKey(book!!.id, "", book!!.isfinished, book!!.lastReading, book!!.time));
            ApplicationHelper.deleteBookFromData(book?.friendly_url ?: "");
            e.printStackTrace()
            finish()
            return
        }

        // A failure to read the content clears both stored keys, generates new ones and fetches a
        // new book key, which restarts the reader. The method then returns without building any pages.
        try {
            realBookPageCount = dbAdapter!!.getCountContent(book!!.friendly_url)
        } catch (E: Exception) {
            val editor = CipheredSharedPreferences(this, getSharedPreferences("logindata2", MODE_PRIVATE)).edit()
            editor.putString("private_key", "")
            editor.putString("public_key", "")
            editor.apply()
            homeViewModel.insertkey(bookKey(book!!.id, "", book!!.isfinished, book!!.lastReading, book!!.time));
            CryptoManager.generateKeys(MyApplication.context)
            downloadKey(book!!)
            return;
        }

        // Ranges have to be loaded before the choice below, because that choice is made on whether
        // oldPositions is empty.
        getRanges();

        ZoomRecyclerLayout(this).setOrientation(LinearLayoutManager.HORIZONTAL)
        lLayout = LinearLayoutManager(this@ReaderController, LinearLayoutManager.HORIZONTAL, false);

        // Sends touches on ViewPager2's internal RecyclerView to the gesture detector.
        // GestureListener.onDown returns false, so the listener does not consume the touch and
        // swiping still works.
        binding.pager1.getChildAt(0).setOnTouchListener { _, event ->
            detector!!.onTouchEvent(event)
        }
        // The progress bar is shown by restoring its scale to 1, and hidden by setting it
        // INVISIBLE with scale 0 once the first page arrives.
        main_progress.visibility = View.VISIBLE
        main_progress.scaleX = 1f
        main_progress.scaleY = 1f
        // Saved ranges for the current settings skip measurement entirely; otherwise the task that
        // matches the orientation preference measures the text.
        if (oldPositions.size != 0) {
            getPageText()
        } else {
            if (ReaderPrefModel.orientation == "portrait") {
                mTask = AsyncPageGet()
                mTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                mTaskLand = AsyncPageGetLand()
                mTaskLand?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }



        // Page boundaries depend on text size, typeface and screen shape, so those changes clear
        // the pages and paginate again. A colour change only redraws the pages that already exist.
        readerSettingsListener = object : ReaderSettingsListener {
            override fun onFontSizeChanged(fontSize: Float, isIncreased: Boolean) {
                ReaderPrefModel.textSize = fontSize
                redrawPages()

            }

            override fun onColorChanged(color: Int) {
                redrawPagesOld(bookPg)
            }

            override fun onFontChanged(fontType: String) {
                // Nothing is repaginated when the chosen typeface equals the one in use.
                if (getFont(fontType) == this@ReaderController.currentTypeface) {
                    return
                }

                ReaderPrefModel.typeFace = fontType;
                setFont(fontType)
                redrawPages()
            }

            // binding.mundarija is disabled while a pagination task runs, so orientation can
            // change only between passes; otherwise a toast asks the user to wait. The display
            // size is re-read after the request so the next pass measures against it.
            override fun onOrientationChanged(orientation: String) {
                if (binding.mundarija.isEnabled) {
                    if (orientation == "landscape") {
                        setOrientationLandscape1()
                    } else {
                        setOrientationPortrait1()
                    }
                    displayHeight = DisplayHelper.displayHeight
                    displayWidth = DisplayHelper.displayWidth
                    statusBarHeight = getStatusBarHeight()
                    ReaderPrefModel.orientation = orientation;
                    redrawPages()
                } else {
                    Toast.makeText(this@ReaderController, "Buferlash tugashini kuting!", Toast.LENGTH_LONG).show()
                }
            }
        }

        // hideSystemUI also registers the page-change callback that keeps the counter and seek bar
        // in sync, so calling it here installs that callback from the start.
        hideSystemUI();
    }

    /**
     * Sets the typeface used for measuring and for new adapters. A name not listed leaves
     * currentTypeface unchanged, so it stays null until a listed name is given.
     */
    private fun setFont(font: String?) {
        when (font) {
            "Monospace" -> currentTypeface = Typeface.MONOSPACE
            "Serif." -> currentTypeface = Typeface.createFromAsset(assets, "serif.ttf")
            "Merriweather" -> currentTypeface = Typeface.createFromAsset(assets, "merriweather.ttf")
            "Inter" -> currentTypeface = Typeface.createFromAsset(assets, "inter.ttf")
            "Lato" -> currentTypeface = Typeface.createFromAsset(assets, "lato.ttf")
            "Roboto" -> currentTypeface = Typeface.createFromAsset(assets, "roboto.ttf")
            "Sans Serif" -> currentTypeface = Typeface.SANS_SERIF
        }
    }

    /**
     * Returns a typeface for comparison in onFontChanged. A name not listed gets the roboto.ttf
     * asset.
     */
    private fun getFont(font: String): Typeface {
        when (font) {
            "Monospace" -> return Typeface.MONOSPACE
            "Serif." -> return Typeface.SERIF
            "Merriweather" -> return Typeface.createFromAsset(assets, "merriweather.ttf")
            "Inter" -> return Typeface.createFromAsset(assets, "inter.ttf")
            "Lato" -> return Typeface.createFromAsset(assets, "lato.ttf")
            "Roboto" -> return Typeface.createFromAsset(assets, "roboto.ttf")
            "Sans Serif" -> return Typeface.SANS_SERIF
        }
        return Typeface.createFromAsset(MyApplication.context.assets, "roboto.ttf")
    }

    /**
     * Restarts pagination. When no pass is running, the start offset of the page on screen becomes
     * lastPage, so the reader returns near it; an offset of 0 is not stored. Running tasks are
     * cancelled, the cursor is closed and the row map, pages and old ranges are cleared. Ranges
     * are looked up again for the new settings. text and realPages are kept, and because
     * textCompleted stays set the rows are not read again.
     */
    private fun redrawPages() {
        if (textChangeDisabled) {
            return
        }
        var smallPosition = 0;
        if (binding.mundarija.isEnabled) {
            try {
                smallPosition = bookPg[binding.pager1.getCurrentItem()].pageParts[0].startPosition
                if (smallPosition != 0)
                    lastPage = smallPosition
            } catch (e: Exception) {
            }
        }
        // Cancelling marks each task so its loops, onProgressUpdate and onPostExecute stop acting
        // on it; cancel(true) also interrupts the worker thread.
        mTask?.cancel(false);
        mTask?.cancel(true)
        cursor?.close()
        cursor = null;
        bookMap.clear()
        pagerAdapter?.clearPages()
        mTaskLand?.cancel(false)
        mTaskLand?.cancel(true)
        // last must be cleared, or the new measuring loop would stop at once.
        last = false;
        oldPositions.clear()
        getRanges()

        if (oldPositions.size != 0)
            getPageText()
        else {
            if (ReaderPrefModel.orientation == "portrait") {
                mTask = AsyncPageGet()
                mTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                mTaskLand = AsyncPageGetLand()
                mTaskLand?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        main_progress.visibility = View.INVISIBLE
        main_progress.scaleX = 0f
        main_progress.scaleY = 0f
    }

    private fun redrawPagesOld(l: ArrayList<PageInfo>) {
        pagerAdapter?.redrawPages(l)
    }

    /**
     * Records when and where a touch went down; an ACTION_UP within 200 ms computes the travel in
     * dp. Every event is then passed on to super, so the pager and gesture detector still receive
     * it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                current = System.currentTimeMillis();
                pressedX = event.x;
                pressedY = event.y;
            }
            MotionEvent.ACTION_UP -> {
                if (System.currentTimeMillis() - current < 200) {
                    distance(pressedX, pressedY, event.x, event.y);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Straight-line distance between two points, converted from pixels to dp. For example, moving
     * 30 px across and 40 px down is 50 px, which is 25 dp at density 2.0.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = x1 - x2
        val y = y1 - y2
        val pxToDp = Math.sqrt((x * x + y * y).toDouble()).toFloat() / MyApplication.context.resources.displayMetrics.density
        return pxToDp;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is not found.
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) result = resources.getDimensionPixelSize(resourceId)
        return result
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Every item returns true, so the menu event is treated as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> finish()
            R.id.menuReaderSettings -> {
                // The settings sheet is created once with the settings listener and reused on
                // later openings.
                if (bottomSheetReaderSettingsDialogFragment == null) {
                    bottomSheetReaderSettingsDialogFragment = BottomSheetReaderSettingsDialogFragment()
                    bottomSheetReaderSettingsDialogFragment!!.setReadingSettingsChangeListener(readerSettingsListener)
                }
                bottomSheetReaderSettingsDialogFragment!!.show(supportFragmentManager, "")
            }
            R.id.search -> {
                // Search is allowed only when no pagination pass is running, since mapping a
                // result to a page needs the full page list.
                if (binding.mundarija.isEnabled) {
                    val setFontIntent = Intent(applicationContext, SearchController::class.java)
                    setFontIntent.putExtra("book", book)
                    setOrientationInfo(setFontIntent)
                    startActivityForResult(setFontIntent, SEARCH_REQUEST)
                } else {
                    Toast.makeText(this, "Buferlash tugashini kuting !", Toast.LENGTH_SHORT).show();
                }

            }
        }
        return true
    }


    /**
     * Measures how tall text would be on a page, with the current typeface, text size, 20 px
     * padding on each side and inter-word justification on API 26 and up. Width is limited to the
     * display width minus 40, height is unbounded, and 40 is added to the measured height. For
     * example, a measured height of 1180 returns 1220, which findLast compares with displayHeight.
     */
    fun getHeight(textView: TextView, text: CharSequence): Int {
        textView.typeface = currentTypeface
        textView.text = text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)
        textView.setPadding(20, 20, 20, 20)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
        }
        textView.measure(View.MeasureSpec.makeMeasureSpec(displayWidth - 40, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The extra 40 equals the top and bottom padding counted a second time, which leaves a
        // margin before a page is judged full.
        return textView.measuredHeight + 40
    }

    /**
     * Turns a row's stored markup into displayable text. <sub> tags and <br> are removed, each <p>
     * becomes a line break followed by four non-breaking spaces, and </p> and <p/> become a space.
     * The result goes through ArabicUtilities.repairArabicSentence with the row number.
     */
    private fun makeReadableText(origina: String, page: Int): CharSequence {
        return ArabicUtilities.repairArabicSentence(applicationContext, origina.replace("<sub>".toRegex(), "")
                .replace("</sub>".toRegex(), "")
                .replace("<p>".toRegex(), "<br/>&nbsp;&nbsp;&nbsp;&nbsp;")
                .replace("</p>".toRegex(), " ")
                .replace("<p/>".toRegex(), " ")
                .replace("<br>".toRegex(), ""), page)
    }

    /**
     * While the bars are shown, Back only hides them. Otherwise destroyed is set so background
     * loops stop reading and paginating; onDestroy sets it for every other way out.
     */
    override fun onBackPressed() {
        if (barVisible) {
            hideSystemUI()
        } else {
            destroyed = true;
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    /**
     * Saves the start offset of the page on screen through HilolManager under the book title;
     * before any page exists the lookup throws and nothing is saved. All WorkManager work for the
     * app is then cancelled.
     */
    override fun onStop() {
        try {
            val item = binding.pager1.getCurrentItem();
            HilolManager.instance.setLastIndex_NewReader(book?.title!!, bookPg[item].pageParts[0].startPosition);
        } catch (e: Exception) {
        }

        WorkManager.getInstance(this).cancelAllWork()
        super.onStop()
    }

    /**
     * Moves the pager and seek bar to a page, then finds its book page number. This is the last
     * RealPage whose range contains the end of the page's first part, since ranges share their
     * boundaries. Any exception after the move is swallowed, so a bad position leaves only the
     * pager and seek bar changed.
     */
    fun scrollToPosition(posi: Int) {
        try {
            binding.pager1.setCurrentItem(posi)
            seekBar?.progress = posi
            // For example, a page part ending at 150 with rows [-1, 119] as id 1 and [119, 199] as
            // id 2 gives id 2, because 119 < 150 and 199 >= 150; the counter then shows "1 / "
            // followed by realBookPageCount - 1.
            val page = realPages.last {
                it.startIndex < bookPg[posi].pageParts[0].endPosition && it.endIndex >= bookPg[posi].pageParts[0].endPosition
            }.id
            binding.tvPage.text = (page - 1).toString() + " / " + (realBookPageCount - 1)
            // Reaching the row whose id equals the row count offers to mark the book finished, but
            // only for a signed-in user (non-empty token) and a book not already flagged as read.
            if (page == realBookPageCount && CommonPrefModel.token != "") {
                if (book?.read != true) {
                    writeAsRead()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * pos is an index into realPages, not a row id. The page shown is the last one whose first
     * part contains that row's start offset.
     */
    private fun scrollToPositionWithRealPage(pos: Int) {
        try {
            // The start offset is exclusive of the row itself, being text.length - 1 from before
            // the row was appended.
            val sear = realPages[pos].startIndex;
            val position = bookPg.last {
                it.pageParts[0].startPosition <= sear && it.pageParts[0].endPosition > sear
            }
            scrollToPosition(bookPg.indexOf(position))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Shrinks pages to 0.7 and plays the layout transition to its end state, which brings the bars
     * into view.
     */
    private fun showSystemUI() {
        barVisible = true
        scale_value = .7f;
        pagerAdapter?.setSc_value(scale_value)
        binding.mainlayout.transitionToEnd();
    }

    /**
     * Restores full-size pages and plays the transition back. It also replaces the page-change
     * callback: the old one is unregistered first, so repeated calls keep exactly one registered.
     */
    private fun hideSystemUI() {
        barVisible = false
        scale_value = 1f;
        pagerAdapter?.setSc_value(scale_value);
        binding.mainlayout.transitionToStart();
        // The callback updates the page counter with the same lookup as scrollToPosition, and
        // moves the seek bar even when that lookup fails.
        pageChangeCallback?.let { binding.pager1.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    val p = binding.pager1.getCurrentItem();
                    val page = realPages.last {
                        it.startIndex < bookPg[p].pageParts[0].endPosition && it.endIndex >= bookPg[p].pageParts[0].endPosition
                    }.id
                    binding.tvPage.text = (page - 1).toString() + " / " + (realBookPageCount - 1)
                } catch (e: Exception) {
                }
                seekBar?.progress = position;
            }
        }
        binding.pager1.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    /**
     * Converts a 0–255 level to the window's 0–1 brightness; for example 128 gives about 0.502.
     */
    private fun changeDisplayBrightness(brightness: Int) {
        val lp = window.attributes
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * Handles the three replies. A bookmark ("bo") carries an absolute offset. A section ("se")
     * carries a row id and an offset within that row. A search result carries a row number, the
     * row text and the search key. Each ends by finding the page that contains the offset and
     * calling scrollToPosition. A result code of 0 reloads bookmarks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A page contains an offset when its first part starts at or before it and ends after it;
        // the last such page in bookPg is used.
        if (resultCode == RESULT_OK && requestCode == SEC_REQUEST && data?.action == "bo") {
            try {
                val startIndex = data?.getIntExtra("startIndex", 0)
                val position = bookPg.last {
                    it.pageParts[0].startPosition <= startIndex!! && it.pageParts[0].endPosition > startIndex
                }
                scrollToPosition(bookPg.indexOf(position))
            } catch (E: Exception) {

            }

        }
        // Section offsets are relative to their row, so the row's start in text is added. For
        // example, a row starting at 119 and an offset of 30 gives 149.
        if (resultCode == RESULT_OK && requestCode == SEC_REQUEST && data?.action == "se") {
            val pageNumber = data?.getIntExtra("pageNumber", 0)
            val page = realPages.last {
                it.id == pageNumber
            }
            val startIndex = page.startIndex + data!!.getIntExtra("startIndex", 0)
            try {
                val position = bookPg.last {
                    it.pageParts[0].startPosition <= startIndex && it.pageParts[0].endPosition > startIndex
                }
                scrollToPosition(bookPg.indexOf(position))
            } catch (E: Exception) {

            }

        }
        // The key is converted to the interface's script (Latin for "la", Cyrillic otherwise), so
        // it matches the text as it was loaded.
        if (resultCode == RESULT_OK && requestCode == SEARCH_REQUEST) {
            val searchKey: String?;
            if (CommonPrefModel.language == "la") {
                searchKey = Transliterator.getInstance().convertCyrlToLatin(data!!.getStringExtra("searchKey"));
            } else {
                searchKey = Transliterator.getInstance().convertLatinToCyrillic(data!!.getStringExtra("searchKey"));
            }
            try {
                val pageNumber = data?.getIntExtra("pageNumber", 0);
                val currentPageText = data?.getStringExtra("pageText")?.lowercase(Locale.ROOT);
                val indexOfSearchKey = currentPageText!!.indexOf(searchKey!!);
                // realPages is indexed by row number minus one. For example, row 3 starting at 199
                // with the key found at 40 in the row text gives offset 239.
                val startIndex = realPages[pageNumber!! - 1].startIndex + indexOfSearchKey;
                val clickedPageIndex = bookPg.last {
                    it.pageParts[0].startPosition <= startIndex && it.pageParts[0].endPosition > startIndex
                }
                val index = bookPg.indexOf(clickedPageIndex);
                // The key is handed to the adapter for highlighting; a double tap clears it again.
                pagerAdapter?.highText = searchKey;
                pagerAdapter?.notifyDataSetChanged();
                scrollToPosition(index);
            } catch (E: Exception) {

            }
        }
        // 0 is RESULT_CANCELED, so any cancelled reply, including from search, reloads the
        // bookmark list.
        if (resultCode == 0) {
            getBookmark()
        }
    }

    /**
     * Tells SearchController the reading orientation: true for portrait, false for landscape.
     */
    private fun setOrientationInfo(paramIntent: Intent) {
        if (ReaderPrefModel.orientation == "landscape") {
            paramIntent.putExtra("orientation", false)
        } else {
            paramIntent.putExtra("orientation", true)
        }
    }

    /**
     * Stores a bookmark for a page. The row id is the last RealPage whose range includes the
     * page's start, with both ends inclusive. The stored name is the whole first part followed by
     * "...", and the page id and start offset are stored as strings. Any failure skips the toast
     * and the reload.
     */
    internal fun addBookmark1(pageInfo: PageInfo) {
        try {
            val interval = (pageInfo.pageParts.first().startPosition + 50) <= pageInfo.pageParts.first().partText.length
            val end: Int
            end = if (interval) {
                pageInfo.pageParts.first().startPosition + 50
            } else {
                pageInfo.pageParts.first().partText.length
            }
            // The row lookup matches the page start here, while scrollToPosition matches the page
            // end, so a page that spans two rows is bookmarked under the first row but counted
            // under the second.
            val page = realPages.last {
                it.startIndex <= pageInfo.pageParts[0].startPosition && it.endIndex >= pageInfo.pageParts[0].startPosition
            }.id.toString()
            dbAdapter!!.insertBookmark(pageInfo.pageParts.first().partText.toString() + "..." + "", "" + page, pageInfo.pageParts.first().startPosition.toString() + "")
            val toast = Toast.makeText(this, resources.getString(R.string.bookmark_added),
                    Toast.LENGTH_SHORT)
            toast.show()
            getBookmark()
        } catch (e: Exception) {

        }

    }

    /**
     * An AsyncTask can be executed only once, so the previous runner is cancelled and a fresh one
     * is started after the list is emptied.
     */
    fun getBookmark() {
        mbr.cancel(true)
        bookmarkList.clear()
        mbr = BookmarkRunner()
        mbr.execute()
    }

    /**
     * Holds the latest runner so the next getBookmark can cancel it; this first instance is only
     * cancelled, never executed.
     */
    var mbr = BookmarkRunner()

    var sec = SectionLoader()

    fun getSection() {
        sec.cancel(true)
        sec = SectionLoader()
        sec.execute()
    }

    /**
     * Finds one screen page starting at currentStartIndex. The end is first guessed as the start
     * plus getLength(). findLast measures that slice and returns the offset of the last space that
     * still fits, or ThereIsNotEnoughTextToFitPage when the slice does not fill a screen, in which
     * case the guess grows by 100 and the slice is measured again. For example, a start of 5000
     * with a guess of 1000 first measures 5000–6000, then 5000–6100 if that is too short.
     */
    private fun calculatePage(textView: TextView, currentPage: Int, currentStartIndex: Int,
                              text: SpannableStringBuilder): PageInfo {
        val pageInfo = PageInfo()
        // Find the next end index
        var endIndex = getLength() + currentStartIndex

        // Part that holds the text of the page
        var tmppageParts = PagePart()
        // Holds the index of the space at the end of the page
        var lastSpace = 0
        do {
            if (currentPage == 0) {
                // A book shorter than the guess is measured whole, with nochange, as the last page is below.
                if (text.isNotEmpty()) {
                    lastSpace = if (endIndex > text.length) findLast(textView, text.subSequence(0, text.length - 1), true)
                    else findLast(textView, text.subSequence(0, endIndex), false)
                }
            } else {
                // Once the guess runs past the end of text, subSequence throws and the remaining
                // text is measured whole with nochange set, so findLast can mark the last page.
                try {
                    lastSpace = findLast(textView, text.subSequence(
                            currentStartIndex, endIndex), false)
                } catch (e: java.lang.Exception) {
                    when {
                        text.length - 1 < endIndex -> {
                            lastSpace = findLast(textView, text.subSequence(
                                    currentStartIndex, text.length - 1), true)
                        }
                    }
                }
            }
            if (lastSpace == ThereIsNotEnoughTextToFitPage) {
                // This will increase the returned length of text abit so the page
                // fills the text space
                endIndex += 100
            }
        } while (lastSpace == ThereIsNotEnoughTextToFitPage)
        if (pageInfo.pageParts.size != 0) {
            tmppageParts = PagePart()
            tmppageParts.startPosition = currentStartIndex
            tmppageParts.endPosition = lastSpace + currentStartIndex
            tmppageParts.partText = text.subSequence(currentStartIndex, tmppageParts.endPosition);
            pageInfo.pageParts.add(tmppageParts)
            return pageInfo
        }

        // Setup the pageParts for the page
        tmppageParts = PagePart()
        // The first call passes 0, so the first page gets id 1; each later call passes the
        // previous page's id back in as currentPage.
        tmppageParts.realBookPageId = currentPage + 1
        // Where the pageParts starts in the full text
        tmppageParts.startPosition = currentStartIndex
        // Where the pageParts ends in the full text
        tmppageParts.endPosition = lastSpace + currentStartIndex

        // The last page runs to the final index of text instead of stopping at a space, so no
        // trailing text is dropped.
        if (last) {
            tmppageParts.endPosition = text.length - 1
            try {
                tmppageParts.partText = text.subSequence(currentStartIndex, text.length - 1)
            } catch (E: Exception) {

            }
        } else {
            // The substring we are adding to the page, this var is being used
            // twice so this is cleaner
            tmppageParts.partText = text.subSequence(currentStartIndex, lastSpace + currentStartIndex)
        }

        pageInfo.pageParts.add(tmppageParts)
        pageInfo.status = 1
        return pageInfo
    }

    /**
     * Returns, relative to the start of the slice, the last space before which the text fits the
     * screen. If the slice up to its last character is shorter than the display, it either marks
     * the end of the book (nochange: last is set and length - 1 returned) or asks the caller for
     * more text. Otherwise the end moves back by getCapacity() characters until the height fits.
     */
    private fun findLast(textView: TextView, text: CharSequence, nochange: Boolean): Int {
        var end: Int
        val lastIndexOfTheBook = text.length - 1
        // The slice is measured without its final character, matching the end positions used
        // elsewhere, which stop before text.length.
        val height = getHeight(textView, text.subSequence(0, lastIndexOfTheBook))
        if (height < displayHeight) {
            if (nochange) {
                last = true
                return text.length - 1
            } else {
                return ThereIsNotEnoughTextToFitPage
            }
        }
        end = lastIndexOfTheBook
        // For example, with a 1300-character slice at size 17 (step 36), lengths 1299 and 1263 may
        // be too tall while 1227 fits; the end is then 1227, and the space found at or before it
        // is returned.
        while (getHeight(textView, text.subSequence(0, end)) > displayHeight) {
            end -= getCapacity()
        }
        Log.d("end:$end", "size : " + ReaderPrefModel.textSize + " end:$end\"")
        listofpagesizes.add(end)
        // lastIndexOf searches backwards from end, so the page breaks between words; it gives -1
        // when the slice has no space up to end.
        return text.toString().lastIndexOf(" ", end)
    }

    /**
     * First guess of how many characters fill one page. Whatever the display height, sizes 13 to
     * 35 in steps of 2 read the screen1280 table, and any other size uses 1000.
     */
    private fun getLength(): Int {

        if (DisplayHelper.displayHeight == 1280) {
            when (ReaderPrefModel.textSize) {
                13f -> {
                    return screen1280.size13
                }
                15f -> {
                    return screen1280.size15
                }
                17f -> {
                    return screen1280.size17
                }
                19f -> {
                    return screen1280.size19
                }
                21f -> {
                    return screen1280.size21
                }
                23f -> {
                    return screen1280.size23
                }
                25f -> {
                    return screen1280.size25
                }
                27f -> {
                    return screen1280.size27
                }
                29f -> {
                    return screen1280.size29
                }
                31f -> {
                    return screen1280.size31
                }
                33f -> {
                    return screen1280.size33
                }
                35f -> {
                    return screen1280.size35
                }
            }
        } else {
            when (ReaderPrefModel.textSize) {
                13f -> {
                    return screen1280.size13
                }
                15f -> {
                    return screen1280.size15
                }
                17f -> {
                    return screen1280.size17
                }
                19f -> {
                    return screen1280.size19
                }
                21f -> {
                    return screen1280.size21
                }
                23f -> {
                    return screen1280.size23
                }
                25f -> {
                    return screen1280.size25
                }
                27f -> {
                    return screen1280.size27
                }
                29f -> {
                    return screen1280.size29
                }
                31f -> {
                    return screen1280.size31
                }
                33f -> {
                    return screen1280.size33
                }
                35f -> {
                    return screen1280.size35
                }
            }
        }
        // Fallback guess for text sizes missing from the table.
        return 1000
    }

    // Builds the pages from the ranges saved earlier instead of measuring the text again
    private fun getPageText() {
        // Runs off the UI thread. If the rows are not fully read, text is rebuilt from the cursor
        // exactly as the measuring tasks do it. Each saved range then becomes a one-part page
        // posted to the UI thread. Finally the adapter is attached, the seek bar and
        // binding.mundarija are enabled, bookmarks load and the reader jumps to lastPage.
        doAsync {
            if (!textCompleted) {
                text.clear()
                if (cursor == null) {
                    cursor = dbAdapter!!.getAllContent(book!!.friendly_url, book?.lang != "ru" && CommonPrefModel.language == "la")
                }
                cursor!!.moveToFirst()
                do {
                    val num = cursor!!.getInt(0)
                    val page = makeReadableText(cursor!!.getString(1), num)
                    bookMap.put(num, page)
                    val realPage = RealPage(0, 0, 0)
                    realPage.id = num
                    realPage.startIndex = text.length - 1
                    text.append(page)
                    realPage.endIndex = text.length - 1
                    realPages.add(realPage)
                    if (cursor!!.isLast) {
                        textCompleted = true
                    }
                } while (cursor!!.moveToNext() && !destroyed)
            }
            Log.e("TAGG", "Page text : " + text.length)
            val size = oldPositions.size
            for (i in 0 until size) {
                val pageInfo = PageInfo()
                val pagePart = PagePart()
                pagePart.realBookPageId = oldPositions[i].id
                // The first row's start is stored as -1, so it is clamped to 0 before slicing
                // text.
                pagePart.startPosition = if (oldPositions[i].startIndex == -1) 0 else oldPositions[i].startIndex
                pagePart.endPosition = oldPositions[i].endIndex
                pagePart.partText = text.subSequence(if (oldPositions[i].startIndex == -1) 0 else oldPositions[i].startIndex,
                        oldPositions[i].endIndex)
                pageInfo.pageParts.add(pagePart)
                pageInfo.status = 1
                // Each page is posted separately. Main-thread posts run in order, so bookPg is
                // filled before the final block below creates the adapter.
                uiThread {
                    bookPg.add(pageInfo)
                    pagerAdapter?.notifyDataSetChanged()
                }
            }
            uiThread {
                // A new adapter is created here because this path never runs a task's
                // onPreExecute, which is where the measuring path binds one.
                pagerAdapter = BookPageViewAdapter(bookPg, currentTypeface, listener, barVisible, bookmarkList, book?.lang!!)
                pagerAdapter?.setSc_value(scale_value)
                binding.pager1.adapter = pagerAdapter
                seekBar?.max = pagerAdapter?.itemCount!! - 1
                main_progress.visibility = View.INVISIBLE
                main_progress.scaleX = 0f
                main_progress.scaleY = 0f
                binding.mundarija.isEnabled = true
                getBookmark()
                try {
                    // Finds the page whose first part starts at or before lastPage and ends after
                    // it. If none does, the exception is ignored and the pager stays at the first
                    // page.
                    val position = bookPg.indexOf(bookPg.last { it.pageParts[0].startPosition <= lastPage && it.pageParts[0].endPosition > lastPage })
                    scrollToPosition(position)
                } catch (ignored: java.lang.Exception) {
                }
                goPageFromOld()
            }
        }
    }

    /**
     * Measures pages for portrait. Control runs from onPreExecute (UI) to doInBackground (worker),
     * with each page passed to onProgressUpdate (UI) and the end handled in onPostExecute (UI).
     */
    inner class AsyncPageGet : AsyncTask<Any, Any, Any>() {

        /**
         * Blocks settings changes and orientation or search actions until pages exist, and binds
         * an adapter to bookPg so pages appear as they are published.
         */
        override fun onPreExecute() {
            textChangeDisabled = true;
            listofpagesizes.clear();
            super.onPreExecute()
            binding.mundarija.isEnabled = false;
            try {
                pagerAdapter = BookPageViewAdapter(bookPg, currentTypeface, listener, barVisible, bookmarkList, book?.lang!!)
                pagerAdapter?.setSc_value(scale_value)
                binding.pager1.adapter = pagerAdapter
                seekBar?.max = pagerAdapter?.itemCount!! - 1
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * The first published page allows settings changes again. The jump to lastPage happens
         * only when the page containing it is the newest one, so it happens once, just as that
         * page arrives. Later pages leave the reader where the user has moved since.
         */
        override fun onProgressUpdate(vararg values: Any) {
            textChangeDisabled = false;
            super.onProgressUpdate(*values)
            if (isCancelled)
                return
            bookPg.add(values[0] as PageInfo)
            pagerAdapter?.notifyDataSetChanged()
            seekBar?.max = pagerAdapter?.itemCount!! - 1;
            main_progress.visibility = View.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            try {
                // For example, with lastPage 5200, nothing happens until the page covering 5200 is
                // appended; at that moment it is bookPg.last(), so the pager scrolls to it.
                val position = bookPg.indexOf(bookPg.last { it.pageParts[0].startPosition <= lastPage && it.pageParts[0].endPosition > lastPage })
                if (bookPg.last() == bookPg[position]) {
                    scrollToPosition(position)
                }
            } catch (ignored: java.lang.Exception) {
            }
        }

        /**
         * Reads all rows into text if needed, then measures pages one after another with an
         * off-screen TextView. It stops when findLast marks the last page, when the activity is
         * destroyed or the task is cancelled, or on END_OF_FILE. The returned list is empty; pages
         * reach the UI only through publishProgress.
         */
        override fun doInBackground(vararg objects: Any): Any? {
            if (isCancelled)
                return null
            val tmpPageParts = ArrayList<Any?>(5)
            // After a redraw textCompleted is already set, so the rows are not read or appended a
            // second time.
            if (!textCompleted) {
                if (cursor == null) {
                    try {
                        cursor = dbAdapter!!.getAllContent(book!!.friendly_url, book?.lang != "ru" && CommonPrefModel.language == "la")
                    } catch (e: java.lang.Exception) {
                        Log.e("Error opening database", e.toString())
                        finish()
                        return null
                    }

                }
                cursor!!.moveToFirst()
                // Rows are read only while the row map is empty; each row's readable text goes
                // into bookMap, onto the end of text, and into realPages with its offsets.
                if (bookMap.size == 0) {
                    while (true) {
                        if (isCancelled)
                            break
                        val num = cursor!!.getInt(0)
                        val textOfThePage = cursor!!.getString(1)
                        val page = makeReadableText(textOfThePage, num)
                        bookMap.put(num, page)
                        val realPage = RealPage(0, 0, 0)
                        realPage.id = num
                        realPage.startIndex = text.length - 1;
                        text.append(page)
                        realPage.endIndex = text.length - 1;
                        realPages.add(realPage);
                        if (cursor!!.isLast) {
                            textCompleted = true
                            break;
                        }
                        // Reading also stops when the cursor cannot advance or the activity has
                        // been destroyed; textCompleted then stays false.
                        if (!cursor!!.moveToNext() || destroyed)
                            break;
                    }
                    Log.e("TAGG", "Async lenth " + text.length)
                }

            }


            // A detached TextView from the page layout is used only for measuring; getHeight sets
            // its typeface, text and padding on each call.
            val tmpTextView = LayoutInflater.from(MyApplication.context).inflate(R.layout.book_page, null, false).findViewById<TextView>(R.id.bookPage)
            tmpTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)

            // The first page is measured from offset 0 with page id 0, which gives the special
            // first-page handling in calculatePage.
            val firstPageInfo = calculatePage(tmpTextView, 0, 0, text)
            if (!isCancelled)
                publishProgress(firstPageInfo)
            var lastEndPosition = firstPageInfo.pageParts[firstPageInfo.pageParts.size - 1].endPosition
            var lastRealBookPageId = firstPageInfo.pageParts[firstPageInfo.pageParts.size - 1].realBookPageId


            // Each pass continues from the previous page's end offset and id; the check on last
            // happens before measuring, so the page that set it is the final one published.
            while (!last) {
                if (destroyed || isCancelled)
                    break;

                val tmpPageInfo = calculatePage(tmpTextView, lastRealBookPageId,
                        lastEndPosition, text)
                publishProgress(tmpPageInfo)
                if (tmpPageInfo.status == END_OF_FILE)
                    break


                // This checks if the last realBookPageId added was the same as the last realBookPageId
                if (lastRealBookPageId == tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].realBookPageId &&
                        tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].endPosition ==
                        tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].partText!!.length) {
                    // If it is we need to increment it so we don't make the same
                    // page again
                    lastRealBookPageId++
                    // Since we are going to a new realBookPageId we need to start at
                    // the beginning of the new pageParts
                    lastEndPosition = 0
                } else {
                    // Otherwise just grab the last end and realBookPageId
                    lastEndPosition = tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].endPosition
                    lastRealBookPageId = tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].realBookPageId
                }
            }

            return tmpPageParts
        }

        /**
         * Loads bookmarks, applies the one-time front page jump, and saves the page ranges when
         * the end of the book was reached. The ranges are saved as JSON of RealPage(id, start,
         * end) under the current text size, typeface, language and "portrait", so the next
         * getRanges can replay them.
         */
        override fun onPostExecute(result: Any?) {
            if (isCancelled)
                return
            var maxfont = 0;
            for (i in listofpagesizes.indices)
                if (maxfont < listofpagesizes[i])
                    maxfont = listofpagesizes[i];
            for (i in listofpagesizes.indices) {
                var p = listofpagesizes[i];

            }
            getBookmark()

            goPageFromOld()

            if (last) {
                // Each page's first part becomes one saved range, in the same id, start, end order
                // that getPageText reads back.
                val realPages = bookPg.map { RealPage(it.pageParts[0].realBookPageId, it.pageParts[0].startPosition, it.pageParts[0].endPosition) }
                if (ReaderPrefModel.orientation == "portrait") {
                    // Ranges are stored under the portrait label only while the preference still
                    // says portrait.
                    dbAdapter?.insertRanges(ReaderPrefModel.textSize, Gson().toJson(realPages), ReaderPrefModel.typeFace, CommonPrefModel.language, "portrait")
                }
            }
            main_progress.visibility = View.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            binding.mundarija.isEnabled = true

            super.onPostExecute(result)
        }
    }

    /**
     * Measures pages for landscape in the same way as AsyncPageGet. The differences are a toast
     * when the database cannot be read, timing logs, ranges saved under "landscape", and
     * goPageFromOld running after binding.mundarija is re-enabled.
     */
    inner class AsyncPageGetLand : AsyncTask<Any, Any, Any>() {

        override fun onPreExecute() {
            textChangeDisabled = true;
            listofpagesizes.clear();
            super.onPreExecute()
            binding.mundarija.isEnabled = false;
            try {
                pagerAdapter = BookPageViewAdapter(bookPg, currentTypeface, listener, barVisible, bookmarkList, book?.lang!!)
                pagerAdapter?.setSc_value(scale_value)
                binding.pager1.adapter = pagerAdapter
                seekBar?.max = pagerAdapter?.itemCount!! - 1
            } catch (e: java.lang.Exception) {
                Timber.tag("Son preE: ").e("" + e.message)
            }
        }

        override fun onProgressUpdate(vararg values: Any) {
            textChangeDisabled = false;
            super.onProgressUpdate(*values)
            if (isCancelled)
                return
            bookPg.add(values[0] as PageInfo)
            pagerAdapter?.notifyDataSetChanged()
            seekBar?.max = pagerAdapter?.itemCount!! - 1;
            main_progress.visibility = View.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            try {
                val position = bookPg.indexOf(bookPg.last { it.pageParts[0].startPosition <= lastPage && it.pageParts[0].endPosition > lastPage })
                if (bookPg.last() == bookPg[position]) {
                    scrollToPosition(position)
                }
            } catch (ignored: java.lang.Exception) {
            }
        }

        /**
         * Same reading and measuring loop as AsyncPageGet.doInBackground; it returns an empty
         * list, with pages delivered through publishProgress.
         */
        override fun doInBackground(vararg objects: Any): Any? {
            if (isCancelled)
                return null
            val tmpPageParts = ArrayList<Any?>(50)
            if (!textCompleted) {
                if (cursor == null) {
                    try {
                        cursor = dbAdapter!!.getAllContent(book!!.friendly_url, book?.lang != "ru" && CommonPrefModel.language == "la")
                    } catch (e: java.lang.Exception) {
                        // Toast has to be shown from the UI thread, so it is posted there before
                        // the activity finishes.
                        runOnUiThread {
                            Toast.makeText(this@ReaderController, "kitobni ochib bolmadi", Toast.LENGTH_LONG).show()
                        }
                        finish()
                        return null
                    }

                }
                cursor!!.moveToFirst()
                if (bookMap.size == 0) {
                    while (true) {
                        if (isCancelled)
                            break
                        val num: Int = cursor!!.getInt(0)
                        val page = makeReadableText(cursor!!.getString(1), num)
                        bookMap.put(num, page)
                        val realPage = RealPage(0, 0, 0)
                        realPage.id = num
                        realPage.startIndex = text.length - 1;
                        text.append(page)
                        realPage.endIndex = text.length - 1;
                        realPages.add(realPage);
                        if (cursor!!.isLast) {
                            textCompleted = true
                            break;
                        }
                        if (!cursor!!.moveToNext() || destroyed)
                            break;
                    }
                    Log.e("TAGG", "Async lenth " + text.length)
                }
            }

            val tmpTextView = LayoutInflater.from(MyApplication.context).inflate(R.layout.book_page, null, false).findViewById<TextView>(R.id.bookPage)
            tmpTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)

            val firstPageInfo = calculatePage(tmpTextView, 0, 0, text)
            if (!isCancelled)
                publishProgress(firstPageInfo)

            // Start time for the per-page log, which reports whole seconds since the loop began.
            val startTime = System.currentTimeMillis();
            var lastEndPosition = firstPageInfo.pageParts[firstPageInfo.pageParts.size - 1].endPosition
            var lastRealBookPageId = firstPageInfo.pageParts[firstPageInfo.pageParts.size - 1].realBookPageId
            var pageNumber = 1;


            while (!last) {
                if (destroyed || isCancelled)
                    break;

                val tmpPageInfo = calculatePage(tmpTextView, lastRealBookPageId,
                        lastEndPosition, text)
                publishProgress(tmpPageInfo)
                if (tmpPageInfo.status == END_OF_FILE)
                    break


                pageNumber += 1;
                Log.w("Page ready: ", " number: " + pageNumber + " time: " + (System.currentTimeMillis() - startTime) / 1000 + " s")


                // This checks if the last realBookPageId added was the same as the last realBookPageId
                if (lastRealBookPageId == tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].realBookPageId &&
                        tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].endPosition ==
                        tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].partText!!.length) {
                    // If it is we need to increment it so we don't make the same
                    // page again
                    lastRealBookPageId++
                    // Since we are going to a new realBookPageId we need to start at
                    // the beginning of the new pageParts
                    lastEndPosition = 0
                } else {
                    // Otherwise just grab the last end and realBookPageId
                    lastEndPosition = tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].endPosition
                    lastRealBookPageId = tmpPageInfo.pageParts[tmpPageInfo.pageParts.size - 1].realBookPageId
                }
            }
            return tmpPageParts
        }

        /**
         * Saves the landscape ranges only after a complete pass and while the preference still
         * says landscape, then re-enables the controls.
         */
        override fun onPostExecute(result: Any?) {
            if (isCancelled)
                return
            var maxfont = 0;
            for (i in listofpagesizes.indices)
                if (maxfont < listofpagesizes[i])
                    maxfont = listofpagesizes[i];
            for (i in listofpagesizes.indices) {
                val p = listofpagesizes[i];
            }
            getBookmark()
            if (last) {
                val realPages = bookPg.map { RealPage(it.pageParts[0].realBookPageId, it.pageParts[0].startPosition, it.pageParts[0].endPosition) }
                if (ReaderPrefModel.orientation == "landscape") {
                    Timber.tag("TAGG").e("list : " + realPages.size)
                    Log.e("TAGG", "list : " + realPages.size)
                    dbAdapter?.insertRanges(ReaderPrefModel.textSize, Gson().toJson(realPages), ReaderPrefModel.typeFace, CommonPrefModel.language, "landscape")
                }
            }

            main_progress.visibility = View.INVISIBLE
            main_progress.scaleX = 0f
            main_progress.scaleY = 0f
            binding.mundarija.isEnabled = true
            goPageFromOld()

            super.onPostExecute(result)
        }
    }

    /**
     * Applies a stored front page only when there is no saved reading position. The jump happens
     * once per book title, because "opened" is set after it and later openings skip it.
     */
    internal fun goPageFromOld() {
        if (lastPage == 0) {
            val prefs = getSharedPreferences(book!!.title, 0);
            val frontPage = prefs.getInt("frontPage", 0);
            // A frontPage of 0 means none is set; the value is passed as an index into realPages.
            if (!prefs.getBoolean("opened", false) && frontPage != 0) {
                try {
                    scrollToPositionWithRealPage(frontPage)
                } catch (e: java.lang.Exception) {
                }
                prefs.edit().putBoolean("opened", true).apply();
            }

        }
    }

    /**
     * Characters removed on each shrinking step in findLast. Bigger text fits fewer characters per
     * line, so the step gets smaller; 35 and unlisted sizes use 10. At size 13 a 1300-character
     * slice is cut in steps of 55.
     */
    private fun getCapacity(): Int {
        when (ReaderPrefModel.textSize) {
            13f -> return 55;
            15f -> return 45;
            17f -> return 36;
            19f -> return 32;
            21f -> return 29;
            23f -> return 28;
            25f -> return 25;
            27f -> return 20;
            29f -> return 18;
            31f -> return 16;
            33f -> return 14;
        }
        return 10;
    }

    /**
     * Turns taps on the pages into bar toggles. onDown returns false, so the touch listener does
     * not consume the gesture and ViewPager2 can still swipe.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onSingleTapUp(e)
        }

        /**
         * A confirmed single tap, which cannot be the start of a double tap, toggles the bars.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (barVisible) {
                hideSystemUI()
            } else {
                showSystemUI()
            }
            return super.onSingleTapConfirmed(e)
        }

        /**
         * On the second tap's ACTION_UP the search highlight is cleared and the bars are toggled.
         */
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_UP) {
                if (barVisible) {
                    pagerAdapter?.highText = ""
                    pagerAdapter?.notifyDataSetChanged()
                    hideSystemUI()
                } else {
                    pagerAdapter?.highText = ""
                    pagerAdapter?.notifyDataSetChanged()
                    showSystemUI()
                }
            }
            return super.onDoubleTapEvent(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

        /**
         * Returning false here makes detector.onTouchEvent return false for ACTION_DOWN, so the
         * RecyclerView keeps handling the touch.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * With the volume-key setting on, volume down turns to the next page and volume up to the
     * previous one. Both keys are consumed, so the volume does not change. Other keys, and all
     * keys with the setting off, pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (CommonPrefModel.volumeKeys) {
            if (event?.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Key down and key up both arrive here; the 500 ms window drops the second event
                // of a press, and any repeat within that time.
                if (System.currentTimeMillis() - lastKeyDown < 500)
                    return true;
                lastKeyDown = System.currentTimeMillis();
                try {
                    binding.pager1.setCurrentItem(binding.pager1.getCurrentItem() + 1, true);
                } catch (e: Exception) {
                }
                return true;
            }
            if (event?.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (System.currentTimeMillis() - lastKeyDown < 500)
                    return true;
                lastKeyDown = System.currentTimeMillis();
                try {
                    binding.pager1.setCurrentItem(binding.pager1.getCurrentItem() - 1, true);
                } catch (e: Exception) {
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Loads the section list in the background, then toasts the name of the section for the
     * current page.
     */
    inner class SectionLoader : AsyncTask<Any, Any, Any>() {
        override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            try {
                val position = binding.pager1.getCurrentItem();
                val page = realPages.last {
                    it.startIndex < bookPg[position].pageParts[0].endPosition && it.endIndex >= bookPg[position].pageParts[0].endPosition
                }.id
                // The section chosen is the last one whose page number is at or below the current
                // row id; if none matches, the exception is ignored and no toast appears.
                val toast = Toast.makeText(this@ReaderController, sections.last { it.pageNumber.toInt() <= page }.name, Toast.LENGTH_SHORT)
                toast.show()
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: Any?): Any {
            sections = dbAdapter?.getSections()!!
            return sections
        }
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
    }

    /**
     * Reloads bookmarks into the list the adapter shares. The adapter's bookmark mode is off while
     * loading and is switched back on with a refresh at the end.
     */
    inner class BookmarkRunner : AsyncTask<Any, Any, Any>() {
        override fun onPreExecute() {
            pagerAdapter?.modebookmark = false
            super.onPreExecute()
        }

        override fun doInBackground(vararg objects: Any?): Any? {
            try {
                // use closes the cursor when the block ends, including the early return when
                // moveToLast fails.
                dbAdapter!!.bookmarks.use { cursor ->
                if (cursor.count > 0) {
                    // Rows are read from the last to the first, so bookmarkList ends up in reverse
                    // cursor order.
                    if (!cursor.moveToLast())
                        return null
                    do {
                        val tmpText = cursor.getString(cursor.getColumnIndex("name")).replace("<sub>", "").replace("</sub>", "")
                                .replace("<p>", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;")
                                .replace("</p>", " ")
                                .replace("<p/>", " ")
                                .replace("<br>", "")
                        val bookmark = Bookmark()
                        bookmark.bookName = ArabicUtilities.repairArabicSentence(MyApplication.context, tmpText, cursor.getInt(0))
                        bookmark.pageNumber = cursor.getString(cursor.getColumnIndex("pageNumber")).toInt()
                        bookmark.startIndex = cursor.getInt(cursor.getColumnIndex("startIndex"))
                        bookmark.columnIndex = cursor.getString(cursor.getColumnIndex("_id"))
                        bookmark.bookLanguage = book?.lang
                        publishProgress(bookmark)
                    } while (cursor.moveToPrevious())
                }
                }
            } catch (ignored: java.lang.Exception) {
            }
            return null
        }

        override fun onProgressUpdate(vararg values: Any?) {
            super.onProgressUpdate(*values)
            bookmarkList.add(values[0] as Bookmark)
        }

        /**
         * Bookmarks are added one by one in onProgressUpdate, so the adapter refreshes only here,
         * after the whole list is present.
         */
        override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            pagerAdapter?.modebookmark = true
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Asks once whether to mark the book finished and, on Yes, sends the request. Nothing is shown
     * without a network connection, and nothing is shown again once the dialog has appeared.
     */
    private fun writeAsRead() {
        if (dialogOpened)
            return;
        if (!CloudCommons.isConnectedNoDialog(this)) {
            return;
        }
        // The flag is never cleared, so the question comes at most once per activity instance even
        // if the user answers No.
        dialogOpened = true;
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.mark_as_finished))
        builder.setPositiveButton(
                getString(R.string.yes)
        ) { _, _ ->
            var apiService: RestApi = SerBuild().getAPIService()

            // The book id is sent as an Int, with 0 when the book is null; the reply is handled by
            // ReaderControllerWriteAsReadCallback.
            apiService.writeAsRead("Bearer " + CommonPrefModel.token, book?.id?.toInt() ?: 0)
                    .enqueue(ReaderControllerWriteAsReadCallback(this))
        }

        builder.setNegativeButton(getString(R.string.no)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Requests a new database key for the book using the public key held by HilolManager, then
     * restarts the reader with it. Without a connection it returns at once. A reply other than
     * 200, or an empty body, ends the call without further action, and a network failure closes
     * the reader.
     */
    fun downloadKey(b: BaseModel.Media) {
        if (!CloudCommons.isConnected(this)) {
            return
        }
        val apiService = SerBuild().getAPIService()
        apiService.getDownload(b.id.toInt(), HilolManager.instance.publicKey!!).enqueue(object : Callback<DownloadBook?> {
            override fun onResponse(call: Call<DownloadBook?>, response: Response<DownloadBook?>) {
                if (response.code() != 200) {
                    return
                }
                if (response.body() == null) {
                    return
                }
                // The new key is the dbToken of the first payload entry; it is stored with a
                // last-reading value of 1 and the current time.
                val cipher1: String = response.body()!!.payload!!.get(0)!!.dbToken
                homeViewModel.insertkey(bookKey(book!!.id, cipher1, book!!.isfinished, 1, Date().time));
                book!!.key = cipher1;
                // A fresh ReaderController gets the updated book so init opens the database with
                // the new key, and this one finishes.
                startActivity(Intent(this@ReaderController, ReaderController::class.java).putExtra("book", book));
                finish();
            }

            override fun onFailure(call: Call<DownloadBook?>, t: Throwable) {
                finish();
            }
        })
    }

    /**
     * Loads the page ranges saved for the current text size, typeface, language and orientation
     * into oldPositions. With no matching row, or any error, oldPositions is left as it was, which
     * is empty after redrawPages.
     */
    private fun getRanges() {
        if (ReaderPrefModel.orientation == "portrait") {
            try {
                dbAdapter!!.getRanges(ReaderPrefModel.textSize, ReaderPrefModel.typeFace, CommonPrefModel.language, "portrait").use { rangesCursorPortrait ->
                rangesCursorPortrait.moveToFirst()
                if (rangesCursorPortrait.count > 0) {
                    // Column 2 holds the JSON list of RealPage written by a completed pagination
                    // pass.
                    val str = rangesCursorPortrait.getString(2).toString()
                    val myType = object : TypeToken<ArrayList<RealPage>>() {}.type
                    oldPositions = Gson().fromJson(str, myType)
                    Timber.tag("TAGG").e("oldPositions : " + oldPositions.size)
                    Log.e("TAGG", "oldPositions : " + oldPositions.size)
                }
                }
            } catch (e: Exception) {
            }
        } else {
            try {
                dbAdapter!!.getRanges(ReaderPrefModel.textSize, ReaderPrefModel.typeFace, CommonPrefModel.language, "landscape").use { rangesCursorPortrait ->
                rangesCursorPortrait.moveToFirst()
                if (rangesCursorPortrait.count > 0) {
                    val str = rangesCursorPortrait.getString(2).toString()
                    val myType = object : TypeToken<ArrayList<RealPage>>() {}.type
                    oldPositions = Gson().fromJson(str, myType)
                    Timber.tag("TAGG").e("oldPositions : " + oldPositions.size)
                    Log.e("TAGG", "oldPositions : " + oldPositions.size)
                }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Locks the activity to portrait and records landscape mode as off in ReadingSettings.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientationPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ReadingSettings.setLandscapeMode(this, false)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientationLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        ReadingSettings.setLandscapeMode(this, true)
    }

    /**
     * Runs when the activity handles a configuration change itself. For landscape and portrait
     * alike, the screen size is refreshed and pages are measured again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayHeight = DisplayHelper.displayHeight
            displayWidth = DisplayHelper.displayWidth
            statusBarHeight = getStatusBarHeight()
            redrawPages()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayHeight = DisplayHelper.displayHeight
            displayWidth = DisplayHelper.displayWidth
            statusBarHeight = getStatusBarHeight()
            redrawPages()
        }
    }

    /**
     * Only the last assignment stays in effect: user landscape, which follows the sensor between
     * the two landscape directions unless the user has locked rotation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientationLandscape1() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }

    /**
     * As with landscape, only the last value applies, here user portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientationPortrait1() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
    }


    /**
     * END_OF_FILE is the PageInfo status that ends the measuring loops.
     * ThereIsNotEnoughTextToFitPage is the value findLast returns when a slice does not fill a
     * screen, which makes calculatePage extend its guess.
     */
    companion object {
        const val END_OF_FILE = 2
        private const val MAX_CLICK_DISTANCE = 3
        const val ThereIsNotEnoughTextToFitPage = -2

        /**
         * Maps a font name to an id; unknown names give 0, the same id as "Roboto".
         */
        @JvmStatic
        fun getFontId(font: String): Int {
            when (font) {
                "Roboto" -> return 0
                "Serif." -> return 1
                "Merriweather" -> return 2
                "Lato" -> return 3
                "Inter" -> return 4
            }
            return 0
        }
    }

}
