package uz.hilal.ebook.reader.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SimpleCursorAdapter
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import java.util.Locale

import uz.hilal.ebook.R
import uz.hilal.ebook.activity.LocaleActivity
import uz.hilal.ebook.database.CipherDbAdapter
import uz.hilal.ebook.database.DatabaseContext
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.reader.ArabicUtilities
import uz.hilal.ebook.utils.Constants
import uz.hilal.ebook.utils.Transliterator

/**
 * Activity that searches one book's pages as the user types, lists each matching page with a
 * highlighted snippet, and on a tap returns the page number, page text, match index and search key
 * to the caller through setResult before finishing. The text watcher drives searchAndShow, which
 * fills the list through MySimpleCursorAdapter.
 */
class SearchController : LocaleActivity(), Constants {
    private lateinit var editTextSearch: EditText
    private var listView: ListView? = null
    /**
     * Last query after trimming, lowercasing and Latin-to-Cyrillic conversion; set by
     * searchAndShow and read by bindView and the click handler.
     */
    private var str: String? = null
    /**
     * Opened in init with the book's friendly_url and key and closed in onDestroy.
     */
    private lateinit var dbAdapter: CipherDbAdapter
    private lateinit var book: BaseModel.Media

    private var mWindowWidth = 0
    private var displaywidth = 0
    private var mKLayout: RelativeLayout? = null
    private var mLayout: RelativeLayout? = null
    private lateinit var mBack: ImageButton
    private lateinit var mBdone: Button

    private lateinit var mBSpace: ImageButton
    private var w = 0
    /**
     * The row setters read fixed slots of this array with !!, so each slot they use must hold a
     * button before any of them runs.
     */
    private val mB = arrayOfNulls<Button>(33)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unless the caller passes orientation=true, the screen is held in landscape; each
        // assignment replaces the one before, so USER_LANDSCAPE is the request that stays.
        if (!intent.getBooleanExtra("orientation", false)) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }
        // The caller must pass a "book" extra of type BaseModel.Media; the cast fails if it is
        // absent or of another type.
        book = intent.getSerializableExtra("book") as BaseModel.Media
        setContentView(R.layout.searchword)
        editTextSearch = findViewById<View>(R.id.edittext_search) as EditText
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having installed the toolbar as the action bar just
        // before.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        init()
    }

    private fun init() {
        listView = findViewById<View>(R.id.searchresultlist) as ListView?
        listView?.dividerHeight = 1
        dbAdapter = CipherDbAdapter(DatabaseContext(this))
        mLayout = findViewById<View>(R.id.xK1) as RelativeLayout?
        mKLayout = findViewById<View>(R.id.uzbekKeyboardView) as RelativeLayout?

        try {
            // Any exception from opening the database is only printed, so the screen still opens.
            dbAdapter.open(DatabaseContext(this), book.friendly_url, book.key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        editTextSearch?.requestFocus()

        editTextSearch.setOnFocusChangeListener { _, _ -> initKeyboard() }
        initKeyboard()

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text clears the adapter, so no results from an earlier query stay on
                // screen.
                if (s === "" || s.length == 0) {
                    listView?.adapter = null
                } else {
                    // Characters up to ' ' are trimmed from both ends, the rest is lowercased with
                    // the root locale and turned from Latin to Cyrillic, so "  Kitob " is searched
                    // as the Cyrillic form of "kitob".
                    var trimmed: String = s.toString().trim { it <= ' ' }
                    val cc = Transliterator.getInstance()
                    trimmed = cc.convertLatinToCyrillic(trimmed.lowercase(Locale.ROOT))
                    searchAndShow(trimmed)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Each list row is a cursor positioned on one page; its _id is returned as the page
        // number.
        listView?.setOnItemClickListener { adapterView, _, position, _ ->
            val c = adapterView.getItemAtPosition(position) as Cursor
            val page_id = c.getString(c.getColumnIndex("_id")).toInt()
            val result_data = Intent()
            result_data.putExtra("bookName", book.title)
            result_data.putExtra("pageNumber", page_id)
            result_data.putExtra("pageText", c.getString(c.getColumnIndex("mytext")))
            // The match position is found in the readable, lowercased page text, then moved back
            // one and clamped at zero: a match at 57 gives 56, while a match at 0 or no match (-1)
            // gives 0. str is set before any row can exist, since the list is filled only in
            // searchAndShow.
            result_data.putExtra("index", (makeReadableText(c.getString(c.getColumnIndex("mytext"))).toString().lowercase(Locale.ROOT).indexOf(str!!.lowercase(Locale.ROOT)) - 1).coerceAtLeast(0))
            val cc: Transliterator = Transliterator.getInstance()
            // The search key comes from the raw field text passed through Transliterator.getText,
            // not from the converted query in str.
            val searchKey = cc.getText(editTextSearch.text.toString().lowercase(Locale.ROOT))
            result_data.putExtra("searchKey", searchKey)

            setResult(Activity.RESULT_OK, result_data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * True when the app language preference is "la"; together with a non-"ru" book it turns on
     * Latin display of Cyrillic text.
     */
    private val isLatin: Boolean
        get() = CommonPrefModel.language == "la"

    private fun searchAndShow(str: String) {
        this.str = str
        // A null cursor leaves whatever list is already shown in place.
        val c = dbAdapter.getSearchResult(str)
        if (c != null) {
            setlist(c)
        }
    }

    private fun setlist(c: Cursor) {
        // Hands the cursor's lifecycle to the activity, so it is not closed here.
        startManagingCursor(c)
        val from = arrayOf(
                "mytext",
                "_id"
        )
        // Pairs by position with from: mytext goes to text1 and _id to result_page.
        val to = intArrayOf(R.id.text1, R.id.result_page)
        val results = MySimpleCursorAdapter(
                this, R.layout.row,
                c, from, to
        )
        listView!!.adapter = results
        results.notifyDataSetChanged()
    }

    companion object {
        /**
         * Number of characters kept in front of a match when bindView cuts a snippet.
         */
        const val LIMIT = 20
    }

    private fun showDefaultKeyboard() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun hideDefaultKeyboard() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Hides both keyboard layouts; onKeyDown calls this when the back key is pressed while they
     * are shown.
     */
    fun disableKeyboard() {
        mLayout!!.visibility = View.INVISIBLE
        mKLayout!!.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        try {
            dbAdapter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Portrait and landscape both rebuild the keyboard; other orientations change nothing here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initKeyboard()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initKeyboard()
        }
    }

    private fun initKeyboard() {}

    private fun setDisplayMetrics() {
        val dm = applicationContext.resources.displayMetrics
        displaywidth = dm.widthPixels
    }

    /**
     * Ten buttons share one row, each a eleventh of mWindowWidth wide (1100 px gives 100) and 50
     * px high; mWindowWidth must be set first, and w is shared and overwritten by every row
     * setter.
     */
    private fun setFrow() {
        w = mWindowWidth / 11
        mB[16]!!.setWidth(w)
        mB[22]!!.setWidth(w)
        mB[4]!!.setWidth(w)
        mB[17]!!.setWidth(w)
        mB[19]!!.setWidth(w)
        mB[24]!!.setWidth(w)
        mB[20]!!.setWidth(w)
        mB[8]!!.setWidth(w)
        mB[14]!!.setWidth(w)
        mB[15]!!.setWidth(w)
        mB[16]!!.setHeight(50)
        mB[22]!!.setHeight(50)
        mB[4]!!.setHeight(50)
        mB[17]!!.setHeight(50)
        mB[19]!!.setHeight(50)
        mB[24]!!.setHeight(50)
        mB[20]!!.setHeight(50)
        mB[8]!!.setHeight(50)
        mB[14]!!.setHeight(50)
        mB[15]!!.setHeight(50)
    }

    /**
     * Second row uses the same eleventh-of-width keys and 50 px height as the first.
     */
    private fun setSrow() {
        w = mWindowWidth / 11
        mB[0]!!.setWidth(w)
        mB[18]!!.setWidth(w)
        mB[3]!!.setWidth(w)
        mB[5]!!.setWidth(w)
        mB[6]!!.setWidth(w)
        mB[7]!!.setWidth(w)
        mB[26]!!.setWidth(w)
        mB[9]!!.setWidth(w)
        mB[10]!!.setWidth(w)
        mB[11]!!.setWidth(w)
        mB[26]!!.setWidth(w)
        mB[32]!!.setWidth(w)
        mB[0]!!.setHeight(50)
        mB[18]!!.setHeight(50)
        mB[3]!!.setHeight(50)
        mB[5]!!.setHeight(50)
        mB[6]!!.setHeight(50)
        mB[7]!!.setHeight(50)
        mB[9]!!.setHeight(50)
        mB[10]!!.setHeight(50)
        mB[11]!!.setHeight(50)
        mB[26]!!.setHeight(50)
    }

    /**
     * Third row is split into twelfths to leave room for the back button, which gets the same
     * minimum size as a key.
     */
    private fun setTrow() {
        w = mWindowWidth / 12
        mB[25]!!.setWidth(w)
        mB[23]!!.setWidth(w)
        mB[2]!!.setWidth(w)
        mB[21]!!.setWidth(w)
        mB[1]!!.setWidth(w)
        mB[13]!!.setWidth(w)
        mB[12]!!.setWidth(w)
        mB[27]!!.setWidth(w)
        mB[28]!!.setWidth(w)
        mBack.minimumWidth = w
        mB[25]!!.setHeight(50)
        mB[23]!!.setHeight(50)
        mB[2]!!.setHeight(50)
        mB[21]!!.setHeight(50)
        mB[1]!!.setHeight(50)
        mB[13]!!.setHeight(50)
        mB[12]!!.setHeight(50)
        mB[27]!!.setHeight(50)
        mB[28]!!.setHeight(50)
        mBack.minimumHeight = 50
    }

    /**
     * With mWindowWidth 1200, w is 100, so the space button is at least 400 px wide, three keys
     * get 100 each and the done button stays a fixed 144 by 50.
     */
    private fun setForow() {
        w = mWindowWidth / 12
        mBSpace.minimumWidth = w * 4
        mBSpace.minimumHeight = 50
        mB[29]!!.setWidth(w)
        mB[29]!!.setHeight(50)
        mB[30]!!.setWidth(w)
        mB[30]!!.setHeight(50)
        mB[31]!!.setHeight(50)
        mB[31]!!.setWidth(w)
        mBdone.setWidth(144)
        mBdone.setHeight(50)
    }

    /**
     * When both keyboard layouts are visible, back hides them and the press is not passed to
     * super, so the default back handling does not run for it; otherwise the key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK)
            when {
                mLayout!!.visibility == View.VISIBLE -> when {
                    mKLayout!!.visibility == View.VISIBLE -> {
                        disableKeyboard()
                        false
                    }
                    else -> super.onKeyDown(keyCode, event)
                }
                else -> return super.onKeyDown(keyCode, event)
            }
        else
            super.onKeyDown(keyCode, event)
    }

    /**
     * Binds each search hit as a snippet cut around the last match of str, with the match
     * coloured, plus its page id.
     */
    private inner class MySimpleCursorAdapter(
            context: Context,
            layout: Int,
            cur: Cursor,
            from: Array<String>,
            to: IntArray
    ) : SimpleCursorAdapter(context, layout, cur, from, to) {

        override fun bindView(view: View, context: Context, cursor: Cursor) {
            super.bindView(view, context, cursor)
            var mystrx = cursor.getString(cursor.getColumnIndex("mytext"))
            // For a non-Russian book in Latin mode, page text and query are both made readable in
            // Latin so they can be compared; this rewrites the shared str, so later rows and the
            // click handler see the converted query.
            if ("ru" != book.lang && isLatin) {
                mystrx = makeReadableText(mystrx).toString()
                str = makeReadableText(str.toString()).toString()
            }
            var lowerCaseMystr = mystrx.lowercase(Locale.ROOT)
            // lastIndexOf picks the last occurrence, so the snippet is built around the final
            // match in the page.
            var firstIndex = lowerCaseMystr.lastIndexOf(str!!.lowercase(Locale.ROOT))

            // Cut the text near the last match, marking a cut with " ... "
            val builder = StringBuilder()
            // A match at 50 cuts from 30 and prefixes " ... "; a match at 12 keeps the text from 0
            // with no prefix; no match (-1) also starts at 0.
            when {
                firstIndex < LIMIT -> if (firstIndex < 0) {
                    firstIndex = 0
                }
                else -> {
                    firstIndex -= LIMIT
                    builder.append(" ... ")
                }
            }
            mystrx = mystrx.substring(firstIndex)
            lowerCaseMystr = mystrx.lowercase(Locale.getDefault())
            // The match is searched again because its position changed after the cut; with no
            // match, the first str.length characters are treated as the match.
            firstIndex = lowerCaseMystr.lastIndexOf(str!!.lowercase(Locale.getDefault()))
            if (firstIndex < 0) firstIndex = 0
            var mborder = mystrx.substring(firstIndex, firstIndex + str!!.length)
            var left = mystrx.substring(0, firstIndex)
            var right = mystrx.substring(firstIndex + str!!.length)

            // The match is wrapped in <b> tags; they are stripped only from the plain copy below,
            // not from the displayed text.
            mystrx = left + "<b>" + mborder + "</b>" + right
            val pageid = cursor.getString(cursor.getColumnIndex("_id"))
            val textView = view.findViewById<View>(R.id.text1) as TextView?
            if (textView != null) {
                // The " ... " prefix and the marked snippet each go through repairArabicSentence
                // and are joined into one Spannable that takes the highlight spans.
                val spaanText: Spannable = SpannableStringBuilder("").append(ArabicUtilities.repairArabicSentence(applicationContext, "$builder", 0)).append(ArabicUtilities.repairArabicSentence(applicationContext, mystrx, 0))
                var stringValue = spaanText.toString()
                // This plain copy is used only to locate the query; the spans are set on
                // spaanText.
                stringValue = stringValue.replace("<b>", "")
                stringValue = stringValue.replace("</b>", "")

                // '>' and line breaks become spaces, so each index still matches spaanText.
                stringValue = stringValue.replace('>', ' ')
                stringValue = stringValue.replace('\n', ' ').lowercase(Locale.getDefault())
                // The highlight goes on the last match in the plain copy; if none is found the
                // snippet is shown without colour.
                firstIndex = stringValue.lastIndexOf(str!!.lowercase(Locale.getDefault()))
                if (firstIndex < 0) {
                    textView.text = spaanText
                } else {
                    // Background and text colour cover exactly str.length characters from the
                    // found index.
                    spaanText.setSpan(BackgroundColorSpan(ContextCompat.getColor(this@SearchController, R.color.colorPrimary)), firstIndex, firstIndex + str!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spaanText.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SearchController, R.color.color_white)), firstIndex, firstIndex + str!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    textView.text = spaanText
                }
            }
            val textViewPage = view.findViewById<View>(R.id.result_page) as TextView?
            if (textViewPage != null) {
                // The page id is shown as the cursor returned it, without conversion.
                textViewPage.text = pageid
            }
        }
    }

    /**
     * Makes stored page text readable: for a non-Russian book in Latin mode it is first
     * transliterated from Cyrillic to Latin, then sub tags and <br> are dropped, <p> becomes a
     * line break plus four non-breaking spaces, </p> and <p/> become a space, and the result goes
     * through repairArabicSentence.
     */
    private fun makeReadableText(originalTextString: String): CharSequence {
        var originalTextString = originalTextString
        if ("ru" != book.lang && isLatin) {
            originalTextString = Transliterator.getInstance().convertCyrlToLatin(originalTextString)
        }
        var uc = originalTextString.replace("<sub>".toRegex(), "")
        uc = uc.replace("</sub>".toRegex(), "")
        uc = uc.replace("<p>".toRegex(), "<br/>&nbsp;&nbsp;&nbsp;&nbsp;")
        uc = uc.replace("</p>".toRegex(), " ")
        uc = uc.replace("<p/>".toRegex(), " ")
        uc = uc.replace("<br>".toRegex(), "")
        return ArabicUtilities.repairArabicSentence(applicationContext, uc, 0)
    }
}
