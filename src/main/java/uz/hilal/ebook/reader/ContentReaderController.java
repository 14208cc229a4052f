/*
 * Shows a book whose pages live in an encrypted SQLCipher database as page-curl bitmaps. It keeps
 * a sliding window of database pages frontPage..backPage joined in the shared TextBuffer, and _map
 * records each page's character length so buffer offsets can be mapped back to page numbers.
 * CurlView calls PageProvider.updatePage, which draws the page starting at rightBeginIndex going
 * forward or ending at leftEndIndex going back. After each draw the window is grown or trimmed,
 * and every cursor, both live and in the TempObject copy, is shifted by the length added or
 * removed. Seeking, the go-to dialog, the section drawer, search and bookmarks all reposition by
 * setting currentPagePosition and a cursor, then clearing and refilling the window. The position
 * is handed to HilolManager on pause, stop and back, read back from the title's preferences in
 * initPageText, and the oncreate flag keeps drawing off until that restore is done.
 */
package uz.hilal.ebook.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.bluejamesbond.text.IDocumentLayout;
import com.bluejamesbond.text.SpannableDocumentLayout;
import com.bluejamesbond.text.style.TextAlignment;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.hilal.ebook.MyApplication;
import uz.hilal.ebook.R;
import uz.hilal.ebook.activity.LocaleActivity;
import uz.hilal.ebook.api.CloudCommons;
import uz.hilal.ebook.api.SerBuild;
import uz.hilal.ebook.cipher.CipheredSharedPreferences;
import uz.hilal.ebook.cipher.CryptoManager;
import uz.hilal.ebook.data.DownloadBook;
import uz.hilal.ebook.database.CipherDbAdapter;
import uz.hilal.ebook.database.DatabaseContext;
import uz.hilal.ebook.manager.HilolManager;
import uz.hilal.ebook.model.BaseModel;
import uz.hilal.ebook.model.WriteAsReadResponse;
import uz.hilal.ebook.model.bookKey;
import uz.hilal.ebook.prefmodel.CommonPrefModel;
import uz.hilal.ebook.reader.bookmark.BookmarkController;
import uz.hilal.ebook.reader.gotopage.CustomDialogFrag;
import uz.hilal.ebook.reader.pagecurl.CurlPage;
import uz.hilal.ebook.reader.pagecurl.CurlView;
import uz.hilal.ebook.reader.pagecurl.TempObject;
import uz.hilal.ebook.reader.pagecurl.TextBuffer;
import uz.hilal.ebook.reader.search.SearchController;
import uz.hilal.ebook.reader.section.Section;
import uz.hilal.ebook.reader.section.SectionAdapter;
import uz.hilal.ebook.ui.home.HomeViewModel;
import uz.hilal.ebook.utils.Constants;
import uz.hilal.ebook.utils.ReaderUtil;
import uz.hilal.ebook.utils.Transliterator;

/**
 * Most int fields are character offsets into the shared TextBuffer or database page numbers. Any
 * code that adds or drops pages at the front of the buffer must shift every offset by the same
 * length, or the offsets point into the wrong page. The class also receives the go-to-page
 * dialog's result through NoticeDialogListener.
 */
public class ContentReaderController extends LocaleActivity
        implements Constants, CustomDialogFrag.NoticeDialogListener {

    public static final int LIMIT_CHARS = 10000;
    /**
     * Milliseconds the toolbar and bottom bar stay up before mHideRunnable hides them.
     */
    private static final int hideTime = 5000;
    private static final int ZERO_VALUE = 0;
    private static final int HUNDRED_VALUE = 100;
    /**
     * Page count reported to CurlView, so curl indices are virtual and unrelated to database
     * pages; 99999, 100000 and 100001 act as end-of-book positions in the draw methods.
     */
    private final int pageCount = 100000;
    private IDocumentLayout documentLayout;
    private CurlView mCurlView;
    private boolean isLandscape;
    private DisplayMetrics metrics;
    /**
     * rightStartIndexPortr is the buffer offset of the page being read and is what gets saved.
     * rightBeginIndex is where the next forward draw starts, and leftEndIndex is where the next
     * backward draw ends. frontPage and backPage bound the database pages held in the buffer,
     * currentPagePosition is the page a refill starts from, and currentPageIndex, prevPageIndex
     * and curlViewIndex track CurlView indices.
     */
    private int rightStartIndexPortr, rightBeginIndex,
            bitmapHeight, textColor, bitmapWidth,
            side_padding, padding, displayHeight,
            displayWidth, backPage, frontPage, currentPagePosition,
            currentPageIndex, leftEndIndex,
            curlViewIndex, prevPageIndex, realBookPageCount = ZERO_VALUE,
            textSize = ZERO_VALUE, currentIndexOfDBPage;
    /**
     * Process-wide singleton; onCreate empties it so text of a previously opened book is never
     * drawn.
     */
    private TextBuffer buffer = TextBuffer.getInstance();
    /**
     * oncreate blocks redrawPage and updatePage until onCreate has restored the position; onStop
     * tells updateView to reload the saved index and cursor once.
     */
    private boolean first_visit, oncreate, onStop;
    private DrawerLayout drawerLayout;
    /**
     * Counts draws within one CurlView update pass; -1 means no draw yet, and the draw that brings
     * it to 0 re-anchors rightBeginIndex to rightStartIndexPortr.
     */
    private int updateCounter = -1;
    /**
     * Set when a forward draw reaches the end of the buffer; the curl callbacks clear it when
     * moving back.
     */
    private boolean isEnd = false;
    /**
     * In two-page mode this is 1 while the front half of a spread is drawn and 2 while the back
     * half is drawn; the draw methods update the TempObject snapshot only for the matching half.
     */
    private int bitmapLoader = ZERO_VALUE;
    private ProgressBar progressBar;
    private Button textDecreaser, textIncreaser;

    private BaseModel.Media book;
    private Canvas bitmapCanvas;
    private int StatusBarHeight;
    private Toolbar toolbar;
    private BottomNavigator bottomNavigator;
    private FrameLayout mAnchor;
    Handler mHideHandler = new Handler();
    /**
     * Hides the bars unless the popup menu is showing, in which case they stay until the next tap
     * or schedule.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupwindowObj != null && popupwindowObj.isShowing())
                return;
            hideToolbar();
        }
    };
    /**
     * Kept so the hide timer and onTap can check whether the menu is open.
     */
    private PopupWindow popupwindowObj;
    private ArrayList<Section> sections = new ArrayList<>();
    private ListView sectionList;
    /**
     * Snapshot of cursors taken around a curl; the page-opened callbacks restore from it, and
     * every window grow or trim shifts its offsets together with the live ones.
     */
    private TempObject temp;
    private HomeViewModel homeViewModel;

    /**
     * True for large and extra-large screen layouts; only these devices get the two-page landscape
     * spread.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * When true, page text and titles go through Latin output; set from the app language and
     * cleared for Russian books.
     */
    boolean isLatin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SQLCipher native libraries must be loaded before init opens the encrypted database.
        SQLiteDatabase.loadLibs(this);
        TextBuffer.getInstance().setTextToBuffer(new SpannableStringBuilder(""));
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Any language code containing la switches on Latin output.
        if (CommonPrefModel.INSTANCE.getLanguage().contains("la")) {
            isLatin = true;
        }
        // The book comes in as a serializable intent extra; without it the activity finishes at
        // once and nothing else is set up.
        book = (BaseModel.Media) getIntent().getSerializableExtra("book");
        if (book == null) {
            toast("Китобни қайта юклаб кўринг ");
            finish();
            return;
        }
        if("ru".equals(book.getLang())){
            isLatin = false;
        }
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.VISIBLE);
        HilolManager.getInstance().setLastBookTitle(book.getTitle());
        HilolManager.getInstance().setLastBookAuthor(book.getAuthor());
        HilolManager.getInstance().setLastBookImage(book.getImage());
        // While oncreate is true, colour and orientation changes made inside init skip redrawing
        // and saving; the single first render comes from updatePagesStartingFromGivenIndex after
        // the flag is cleared.
        oncreate = true;
        init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow()
                .getDecorView()
                .setOnSystemUiVisibilityChangeListener(
                        visibility -> {
                            // When the system UI becomes visible again, shown by the fullscreen
                            // flag being clear, the hide timer restarts.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                delayedHide(hideTime);
                            }
                        });
        initBottomNavigation();
        showToolbar();
        delayedHide(hideTime);
        oncreate = false;
        // First render, starting at the curl index restored in initPageText.
        mCurlView.updatePagesStartingFromGivenIndex(currentPageIndex);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Needs realBookPageCount from init, so it runs after init and again after a key download
     * re-runs init. The seek bar's maximum is the last 0-based page index, so a 250-page book
     * gives 249.
     */
    private void initBottomNavigation() {
        bottomNavigator = new BottomNavigator(this, book.getLang(), book.getTitle(), realBookPageCount - 1);
        bottomNavigator.setAnchorView(mAnchor);
        bottomNavigator.setSeekEventListener(new BottomNavigator.SeekEventListener() {
            @Override
            public void onSeekStarted() {
                // Remembers the window and cursor so a cancelled seek can return to them; the long
                // hide delay keeps the bars up while dragging.
                keeper = new Keeper();
                keeper.setCurrentPage(currentPagePosition);
                keeper.setRightStart(rightStartIndexPortr);
                keeper.setFrontPage(frontPage);
                keeper.setBackPage(backPage);
                showLoadingBar();
                delayedHide(100000);
                bottomNavigator.setEnabled(false);
            }

            // A seek lands at the start of the chosen 0-based page: the cursor goes to 0, the
            // window is rebuilt from that page and redrawn.
            @Override
            public void onSeekStopped(int position) {
                currentPagePosition = position;
                if (currentPagePosition < 0) {
                    currentPagePosition = 0;
                }
                rightStartIndexPortr = 0;
                clearValues();
                fillBuffer();
                redrawPage();
                hideLoadingBar();
                delayedHide(hideTime + 2000);
                bottomNavigator.setEnabled(true);
                updateBottomBar();
            }
            // Restores the Keeper snapshot and rebuilds exactly the saved page range with
            // resetBuffer, so the saved cursor points at the same text as before the seek. Index
            // 100 is the same middle index redrawPage uses in place of 0.
            @Override
            public void onCancelSeek() {
                bottomNavigator.setEnabled(false);
                showLoadingBar();
                clearValues();
                currentPagePosition = keeper.getCurrentPage();
                rightStartIndexPortr = keeper.getRightStart();
                frontPage = keeper.getFrontPage();
                backPage = keeper.getBackPage();
                currentPageIndex = 100;
                resetBuffer();
                redrawPage();
                hideLoadingBar();
                bottomNavigator.setEnabled(true);
            }
        });
    }

    /**
     * Each call cancels the pending hide and starts a new countdown, so only the latest schedule
     * fires; it returns quietly if either field is null.
     */
    private void delayedHide(int delayMillis) {
        if (mHideHandler == null || mHideRunnable == null) return;
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * The position is saved first because the result, under request code 1010, rebuilds the window
     * in onActivityResult.
     */
    private void startSearchController() {
        Intent intent = new Intent(getApplicationContext(), SearchController.class);
        intent.putExtra("book", book);
        setOrientationInfo(intent);
        saveValuesToSharedPrefs();
        startActivityForResult(intent, 1010);
    }

    /**
     * Posted through runOnUiThread so it can be called from any thread.
     */
    private void showLoadingBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoadingBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Handles the first-open flag, lays out the views and opens the book database. An int flag
     * isAlreadyLaunched equal to 1 is copied to the boolean isAlreadyLaunch; getInt throws if the
     * key holds another type, and that is caught. On a true first open the initial position is
     * saved once. The method runs again when downloadKey gets a new key.
     */
    private void init() {
        SharedPreferences settings = getSharedPreferences(book.getTitle(), MODE_PRIVATE);
        boolean isAlreadyLaunched = false;
        try {
            int i = settings.getInt("isAlreadyLaunched", -1);
            if (i == 1) {
                isAlreadyLaunched = true;
                settings.edit().putBoolean("isAlreadyLaunch", true).apply();
            }
        } catch (Exception e) {
            Log.e("reader", e.toString());
        }
        boolean res = settings.getBoolean("isAlreadyLaunch", isAlreadyLaunched);
        if (!res) {
            saveValuesToSharedPrefs();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isAlreadyLaunch", true);
            editor.apply();
        }
        setContentView(R.layout.bookreader);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open the sections drawer; onOptionsItemSelected opens it
        // from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = (Toolbar) findViewById(R.id.fullscreen_toolbar);
        TextView bookTitleTextView = findViewById(R.id.book_title);

        if(!isLatin){
            bookTitleTextView.setText(book.getTitle());
        }else{
            setTextViewText(book.getTitle(),bookTitleTextView);
        }

        setSupportActionBar(toolbar);
        mAnchor = findViewById(R.id.frameLayout);
        progressBar = findViewById(R.id.progressBar);
        mCurlView = findViewById(R.id.curl);
        temp = new TempObject();
        // An adapter left from an earlier init run is closed before a new one is opened.
        closeDbAdapter();
        // Opening errors are only logged; the page count query below decides whether loading
        // continues.
        dbAdapter = new CipherDbAdapter(new DatabaseContext(this));
        try {
            dbAdapter.open(new DatabaseContext(this), book.getFriendly_url(),
                    book.getKey());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("database", e.toString());
        }
        // Any failure counting pages is handled as an unusable key. The stored key pair and this
        // book's key record are blanked, new keys are generated and a fresh key is requested.
        // Rendering setup is skipped here, and downloadKey re-runs init on success.
        try {
            realBookPageCount = dbAdapter.getCountContent(book.getFriendly_url());
        } catch (Exception e) {

            CipheredSharedPreferences preferences = new CipheredSharedPreferences(this,
                    getSharedPreferences("logindata2", Context.MODE_PRIVATE));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("private_key", "");
            editor.putString("public_key", "");
            editor.apply();

            homeViewModel.insertkey(new bookKey(book.getId(),"",book.getIsfinished(),book.getLastReading(),
                    book.getTime()));
            CryptoManager.generateKeys(MyApplication.context);
            downloadKey(book);
            return;
        }
        continueBookLoading();
    }

    /**
     * Finishes loading after the database opened: it picks the orientation, restores the window
     * and text, and fills the drawer header shortly after.
     */
    private void continueBookLoading() {
        _map = new HashMap<>();
        // When ReadingSettings reports a first read on a tablet, landscape is forced once and the
        // flag is cleared so later choices stick.
        if (isTablet(getApplicationContext())) {
            if (ReadingSettings.isFirstReadTablet(this)) {
                setOrientationLandscape();
                ReadingSettings.setFirstReadTablet(this, false);
            }
        }
        boolean isLandscape = ReadingSettings.isLandscapeMode(this);
        if (isLandscape) {
            setOrientationLandscape();
            if (isTablet(getApplicationContext())) {
                // On tablets each page of the spread gets half the screen width, so a 2560 px wide
                // screen gives 1280.
                setDisplayMetrics(2);
                bitmapMetrics(2);
            }
        }
        initPageText();

        Handler handler = new Handler();
        // Runs on the main thread 50 ms later; cover load errors are ignored and the placeholder
        // stays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);

                LayoutInflater inflater = getLayoutInflater();
                View header = inflater.inflate(R.layout.section_header, null);

                ImageView bookCover = (ImageView) header.findViewById(R.id.nav_draw_book_item_cover);
                try {
                    Glide.with(ContentReaderController.this)
                            .load(book.getImage()).placeholder(R.drawable.ic_baseline_book_24)
                            .into(bookCover);
                } catch (Exception e) {

                }
                TextView bookName = (TextView) header.findViewById(R.id.nav_draw_book_name);
                if(!isLatin){
                    bookName.setText(book.getTitle());
                }else{
                    setTextViewText(book.getTitle(),bookName);
                }
                TextView bookAutor = (TextView) header.findViewById(R.id.nav_draw_book_author);
                if(!isLatin){
                    bookAutor.setText(book.getAuthor());
                }else{
                    setTextViewText(book.getAuthor(),bookAutor);
                }
                loadSection(drawerLayout, nav_view, header);
            }
        }, 50);
    }

    /**
     * The header is added as non-selectable, so taps on it never reach the listener.
     * parent.getAdapter() is the header-wrapping adapter, so click positions already account for
     * the header.
     */
    private void loadSection(final DrawerLayout drawerLayout, NavigationView nav_view, View header) {

        sectionList = (ListView) nav_view.findViewById(R.id.nav_draw_listview);
        sectionList.addHeaderView(header, null, false);
        // Sections are read off the main thread, and the adapter is set in
        // SectionLoader.onPostExecute.
        new SectionLoader().execute();

        sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Section item = (Section) parent.getAdapter().getItem(position);
                // Page number and start index are stored as strings; a non-numeric value throws
                // NumberFormatException here.
                int page = Integer.valueOf(item.getPageNumber());
                int startIndex = Integer.valueOf(item.getStartIndex());
                openSectionItem(page, startIndex);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * Restores the saved window (front/back page and start cursor) for this title. A saved front
     * page or index that is not positive puts the curl view at index 0; a positive front page is
     * kept, so the saved cursor still points into the same window.
     */
    private void initPageText() {
        // Read from preferences named after the book title, the same store that search, bookmark
        // and section jumps write to.
        SharedPreferences getPrefs = getSharedPreferences(book.getTitle(), MODE_PRIVATE);
        rightStartIndexPortr = getPrefs.getInt("rightStartIndexPortr", ZERO_VALUE);
        frontPage = getPrefs.getInt("frontPage", ZERO_VALUE);
        backPage = getPrefs.getInt("backPage", ZERO_VALUE);
        if (rightStartIndexPortr < 0) rightStartIndexPortr = ZERO_VALUE;
        currentPageIndex = getPrefs.getInt("currentPageIndex", ZERO_VALUE);

        // If either value is not positive the curl index becomes 0; frontPage itself is only
        // clamped when negative.
        if (frontPage <= 0 || currentPageIndex <= 0) {
            if (frontPage < 0) frontPage = ZERO_VALUE;
            currentPageIndex = ZERO_VALUE;
        }

        rightBeginIndex = rightStartIndexPortr;
        setLeftEndIndex(rightBeginIndex);
        setTextSize();
        // With no saved window the buffer is filled from currentPagePosition. Otherwise exactly
        // pages frontPage..backPage are reloaded, so the saved buffer offset keeps pointing at the
        // same text.
        if (backPage == 0 && rightStartIndexPortr == 0) {
            fillBuffer();
        } else {
            try {
                buffer.setTextToBuffer(new SpannableStringBuilder(""));
                int index = realBookPageCount - 1;
                for (int registeredPage = frontPage; registeredPage <= backPage; registeredPage++) {
                    CharSequence cs = getPage(registeredPage);
                    _map.put(registeredPage, cs.length());
                    buffer.setTextToBuffer(buffer.getTextBuffer().append(cs));
                }
                // A backPage past the last page index is pulled back by one.
                if(backPage > index){
                    backPage--;
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        // Extends the window at once when the cursor is past the buffer or fewer than 4000
        // characters follow it; for example, a 10000-character buffer with cursor 7000 leaves
        // 3000.
        if (rightStartIndexPortr > buffer.getTextBuffer().length() ||
                buffer.getTextBuffer().length() - rightStartIndexPortr < 4000) {
            doInRightBackground();
        }
        // Colour and providers are set last; the colour setters call redrawPage, which returns
        // early because oncreate is still true.
        setReadingColorMode();
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
    }

    /**
     * Mode 1 is day, 2 night and 3 yellow; any other stored value keeps the current colours.
     */
    private void setReadingColorMode() {
        int colorMode = ReadingSettings.getColorMode(this);
        switch (colorMode) {
            case 1:
                setDayMode();
                break;
            case 2:
                setNightMode();
                break;
            case 3:
                setYellowMode();
                break;
        }
    }

    /**
     * Saving here together with the onStop flag lets updateView pick the saved index and cursor
     * back up when another activity returns a result.
     */
    @Override
    protected void onStop() {
        saveValuesToSharedPrefs();
        onStop = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        closeDbAdapter();
        super.onDestroy();
    }

    /**
     * dbAdapter is null when init never ran; close errors are only printed.
     */
    private void closeDbAdapter() {
        if (dbAdapter == null) return;
        try {
            dbAdapter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the window from currentPagePosition with at most five pages, fewer near the end.
     * With 100 pages and position 10, pages 10 to 14 are appended and backPage reaches 15; since
     * 15 minus 10 exceeds 4, backPage steps back to 14. With position 99, page 99 alone is loaded
     * and backPage is clamped from 100 to 99.
     */
    private void fillBuffer() {
        try {
            buffer.setTextToBuffer(new SpannableStringBuilder(""));
            frontPage = currentPagePosition;
            if (realBookPageCount - 1 == currentPagePosition) {
                backPage = currentPagePosition;
            } else {
                backPage = currentPagePosition + 1;
            }
            int page = currentPagePosition;
            // Each page's length goes into _map, and the cursor-to-page lookups depend on these
            // entries.
            while (backPage <= (realBookPageCount - 1)) {
                if (backPage - frontPage > 4) {
                    backPage--;
                    break;
                }
                CharSequence s = getPage(page);
                _map.put(page, s.length());
                buffer.setTextToBuffer(buffer.getTextBuffer().append(s));
                page++;
                backPage = page;
            }
            if (backPage > (realBookPageCount - 1))
                backPage--;
        } catch (Exception e) {
            // Errors are logged and leave whatever pages were already appended.
            e.printStackTrace();
            Log.d("fillBuffer", e.toString());
        }
    }

    /**
     * Reloads the text of the current frontPage..backPage without changing the range; used when
     * the range itself has just been restored.
     */
    private void resetBuffer() {
        try {
            buffer.setTextToBuffer(new SpannableStringBuilder(""));
            for (int registeredPage = frontPage; registeredPage <= backPage; registeredPage++) {
                CharSequence s = getPage(registeredPage);
                _map.put(registeredPage, s.length());
                buffer.setTextToBuffer(buffer.getTextBuffer().append(s));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.d("resetBuffer", e.toString());
        }
    }

    /**
     * The extra is true for portrait and false for landscape.
     */
    private void setOrientationInfo(Intent intent) {
        boolean flag = ReadingSettings.isLandscapeMode(this);
        if (flag) {
            intent.putExtra("orientation", false);
        } else {
            intent.putExtra("orientation", true);
        }
    }

    /**
     * Rebuilds the window from currentPagePosition and picks a curl index: 0 at the very start of
     * the book, 100 otherwise. drawPage also calls it to recover after a failed draw.
     */
    private void updateView() {
        showLoadingBar();
        updateCounter = -1;
        clearValues();
        fillBuffer();
        SharedPreferences getPrefs = getSharedPreferences(book.getTitle(), MODE_PRIVATE);
        // After onStop, the index and cursor saved in the title's preferences replace the values
        // in memory, once.
        if (onStop) {
            currentPageIndex = getPrefs.getInt("currentPageIndex", ZERO_VALUE);
            mCurlView.setCurrentIndex(currentPageIndex);
            rightStartIndexPortr = getPrefs.getInt("rightStartIndexPortr", ZERO_VALUE);
            onStop = false;
        }
        setTextSize();
        first_visit = true;
        if (currentPagePosition == 0 && rightStartIndexPortr == 0) {
            currentPageIndex = ZERO_VALUE;
        } else currentPageIndex = HUNDRED_VALUE;
        mCurlView.setCurrentIndex(currentPageIndex);
    }

    /**
     * Leaves rightStartIndexPortr and currentPagePosition alone; callers set those before calling
     * fillBuffer.
     */
    private void clearValues() {
        frontPage = ZERO_VALUE;
        backPage = ZERO_VALUE;
        buffer.getTextBuffer().clear();
        currentPageIndex = ZERO_VALUE;
        prevPageIndex = ZERO_VALUE;
        setLeftEndIndex(0);
        rightBeginIndex = ZERO_VALUE;
        temp.clear();
    }

    /**
     * Sums page lengths from frontPage and returns the first page whose end passes the cursor. For
     * pages 10 and 11 of 3000 and 4000 characters with cursor 5000, the sum 3000 is not past it
     * and 7000 is, so the result is 11. A cursor beyond the window yields the last page of the
     * book.
     */
    private int getCurrentIndexOfDBPage() {
        int charCounter = 0;
        for (int i = frontPage; i <= backPage; i++) {
            charCounter = charCounter + _map.get(i);
            if (charCounter > rightStartIndexPortr) {
                return i;
            }
        }
        return (realBookPageCount - 1);
    }

    /**
     * Percent read is the share of pages before the window plus the cursor's fraction of the
     * window, scaled by the window's page span. With 101 pages, frontPage 20, backPage 24, 20000
     * characters and rightBeginIndex 10000, 2000/100 gives 20 and 4·10000·100/(20000·100) gives 2,
     * so the result is 22.0. The result is rounded to two decimals.
     */
    private float getCurrentPageCursor() {
        float totalCharCount = ZERO_VALUE;
        for (int i = frontPage; i <= backPage; i++) {
            totalCharCount = totalCharCount + _map.get(i);
        }
        float currentPercent = (float) (frontPage * 100) / (realBookPageCount - 1);
        float currentPagePercent = ((backPage - frontPage) * rightBeginIndex * 100) / (totalCharCount * (realBookPageCount - 1));
        // A cursor at the very end of the buffer counts as 100 percent whatever the sums say.
        if (rightBeginIndex == buffer.getTextBuffer().length()) return 100f;
        return Math.round((currentPercent + currentPagePercent) * 100) / 100.f;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Looks up the platform status bar dimension; returns 0 when the resource is missing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Bitmap size for one page; with tiles 2 each bitmap is half the screen width.
     */
    private void bitmapMetrics(int tiles) {
        metrics = getApplicationContext().getResources().getDisplayMetrics();
        bitmapHeight = metrics.heightPixels;
        bitmapWidth = (metrics.widthPixels / tiles);
    }

    /**
     * Width used by the text layout and height used to fit a page, kept apart from the bitmap
     * size.
     */
    private void setDisplayMetrics(int tiles) {
        metrics = getApplicationContext().getResources().getDisplayMetrics();
        displayHeight = metrics.heightPixels;
        displayWidth = (metrics.widthPixels / tiles);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.reader_menu, menu);
        return true;
    }

    /**
     * Builds a new popup each time the menu opens. The colour buttons save the mode and swap
     * backgrounds so only the chosen one is highlighted, and the initial highlight comes from the
     * saved mode.
     */
    @SuppressLint("InflateParams")
    public PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.menu_layout, null);
        textDecreaser = layout.findViewById(R.id.text_decreaser);
        textDecreaser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                decreaseTextSize();
            }
        });
        textIncreaser = layout.findViewById(R.id.text_increaser);
        textIncreaser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                increaseTextSize();
            }
        });
        final Button btn_color_efdec = layout.findViewById(R.id.btn_color_efdec);
        final Button btn_color_yellow = layout.findViewById(R.id.btn_color_yellow);
        final Button btn_color_black = layout.findViewById(R.id.btn_color_black);
        btn_color_efdec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setDayMode();
                btn_color_efdec.setBackgroundResource(R.drawable.menu_efdec_btn_selected_backgr);
                btn_color_black.setBackgroundResource(R.drawable.menu_black_btn_def_backgr);
                btn_color_yellow.setBackgroundResource(R.drawable.menu_yellow_btn_def_backgr);
            }
        });
        btn_color_black.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setNightMode();
                btn_color_efdec.setBackgroundResource(R.drawable.menu_efdec_btn_def_backgr);
                btn_color_black.setBackgroundResource(R.drawable.menu_black_btn_selected_backgr);
                btn_color_yellow.setBackgroundResource(R.drawable.menu_yellow_btn_def_backgr);
            }
        });
        btn_color_yellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setYellowMode();
                btn_color_efdec.setBackgroundResource(R.drawable.menu_efdec_btn_def_backgr);
                btn_color_black.setBackgroundResource(R.drawable.menu_black_btn_def_backgr);
                btn_color_yellow.setBackgroundResource(R.drawable.menu_yellow_btn_selected_backgr);
            }
        });
        int colorMode = ReadingSettings.getColorMode(this);
        switch (colorMode) {
            case 1:
                btn_color_efdec.setBackgroundResource(R.drawable.menu_efdec_btn_selected_backgr);
                btn_color_black.setBackgroundResource(R.drawable.menu_black_btn_def_backgr);
                btn_color_yellow.setBackgroundResource(R.drawable.menu_yellow_btn_def_backgr);
                break;
            case 2:
                btn_color_efdec.setBackgroundResource(R.drawable.menu_efdec_btn_def_backgr);
                btn_color_black.setBackgroundResource(R.drawable.menu_black_btn_selected_backgr);
                btn_color_yellow.setBackgroundResource(R.drawable.menu_yellow_btn_def_backgr);
                break;
            case 3:
                btn_color_efdec.setBackgroundResource(R.drawable.menu_efdec_btn_def_backgr);
                btn_color_black.setBackgroundResource(R.drawable.menu_black_btn_def_backgr);
                btn_color_yellow.setBackgroundResource(R.drawable.menu_yellow_btn_selected_backgr);
                break;
        }

        // Each action dismisses the popup before acting.
        final Button addBookmarkButton = layout.findViewById(R.id.add_bookmark);
        addBookmarkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
                addBookmark();
            }
        });
        final Button bookmarksButton = layout.findViewById(R.id.bookmarks);
        bookmarksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
                startBookmark();
            }
        });
        // Toggles the saved orientation; the button label names the mode it would switch to.
        final Button orientationButton = layout.findViewById(R.id.orientation);
        orientationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
                boolean flag = ReadingSettings.isLandscapeMode(ContentReaderController.this);
                if (flag) {
                    setOrientationPortrait();
                } else {
                    setOrientationLandscape();
                }
            }
        });

        final Button searchButton = layout.findViewById(R.id.search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
                startSearchController();
            }
        });

        final Button btnGoto = layout.findViewById(R.id.btn_goto);

        // Russian books use the resource strings as they are; other books pass them through
        // setButtonText.
        if("ru".equals(book.getLang())){
            btnGoto.setText(getResources().getString(R.string.goto_page));
            searchButton.setText(getResources().getString(R.string.search));
            bookmarksButton.setText(getResources().getString(R.string.bookmarks));
            addBookmarkButton.setText(getResources().getString(R.string.add_bookmark));
            if (ReadingSettings.isLandscapeMode(this)) {
                orientationButton.setText(getResources().getString(R.string.vertical));
            } else {
                orientationButton.setText(getResources().getString(R.string.horizontal));
            }
        }else{
            setButtonText(getResources().getString(R.string.goto_page), btnGoto);
            setButtonText(getResources().getString(R.string.search), searchButton);
            setButtonText(getResources().getString(R.string.bookmarks), bookmarksButton);
            setButtonText(getResources().getString(R.string.add_bookmark), addBookmarkButton);
            if (ReadingSettings.isLandscapeMode(this)) {
                setButtonText(getResources().getString(R.string.vertical), orientationButton);
            } else {
                setButtonText(getResources().getString(R.string.horizontal), orientationButton);
            }
        }
        // The dialog gets the current 0-based page and the total count, and its choice arrives in
        // onDialogPositiveClick. It is a framework DialogFragment, so the framework fragment
        // manager is used.
        btnGoto.setOnClickListener(view -> {
            popupWindow.dismiss();
            CustomDialogFrag dialog = CustomDialogFrag.newInstance(
                    getCurrentIndexOfDBPage(), realBookPageCount);
            dialog.setListener(ContentReaderController.this);
            dialog.show(getFragmentManager(), "CustomDialogFrag");
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E4E4E4")));
        popupWindow.setContentView(layout);
        return popupWindow;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu) {
            View menuItemView = findViewById(R.id.menu);
            // The popup reference is kept so the hide timer and taps can see whether it is open.
            popupwindowObj = popupDisplay();
            popupwindowObj.showAsDropDown(menuItemView, -40, 8);
            return true;
        } else if (id == R.id.section) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }

    /**
     * Slides the toolbar up by its own bottom edge and hides the bottom navigator as well.
     */
    private void hideToolbar() {
        bottomNavigator.hide();
        toolbar.setVisibility(View.INVISIBLE);
        toolbar.animate().translationY(-toolbar.getBottom())
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    private void showToolbar() {
        bottomNavigator.show();
        toolbar.setVisibility(View.VISIBLE);
        toolbar.animate().translationY(0)
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    /**
     * Finds the page that holds the cursor and the offset inside it. For pages 10 and 11 of 3000
     * and 4000 characters with cursor 5000, the sum reaches 7000 at page 11, the offset is 4000 -
     * (7000 - 5000) = 2000, and the stored page becomes 12, counted from one. If no page is
     * reached, page 0 and offset 0 are stored.
     */
    private void addBookmark() {
        int startIndex = rightStartIndexPortr,
                max = buffer.getTextBuffer().length(),
                pageOffset = 0,
                charCounter = 0;
        for (int i = frontPage; i <= backPage; i++) {
            charCounter = charCounter + _map.get(i);
            if (charCounter >= startIndex) {
                pageOffset = _map.get(i) - (charCounter - startIndex);
                // from here on charCounter holds the page number
                charCounter = i + 1;
                break;
            }
        }
        // The snippet runs up to 100 characters past the cursor, ending at length - 1 at most; a
        // 5050-character buffer with cursor 5000 gives the exclusive end 5049.
        int maxIndex = startIndex + 100;
        if (max <= maxIndex) maxIndex = max - 1;
        dbAdapter.insertBookmark(buffer.getTextBuffer()
                .subSequence(rightStartIndexPortr, maxIndex) + "...", charCounter + "", pageOffset + "");
        toast(getResources().getString(R.string.bookmark_added));
    }

    /**
     * Saves first; the chosen bookmark returns under request code 1011.
     */
    private void startBookmark() {
        Intent intent = new Intent(this, BookmarkController.class);
        intent.putExtra("book", book);
        setOrientationInfo(intent);
        saveValuesToSharedPrefs();
        startActivityForResult(intent, 1011);
    }

    /**
     * Keeps the curl index and saves the position.
     */
    private void setOrientationPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ReadingSettings.setLandscapeMode(this, false);
        mCurlView.setCurrentIndex(currentPageIndex);
        saveValuesToSharedPrefs();
    }

    private void setOrientationLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ReadingSettings.setLandscapeMode(this, true);
        mCurlView.setCurrentIndex(currentPageIndex);
        // During onCreate the position has not been read yet, because continueBookLoading calls
        // this before initPageText, so saving here would overwrite it with zeros.
        if (!oncreate) {
            saveValuesToSharedPrefs();
        }
    }

    /**
     * Puts every cursor at the start of the book; redrawPage uses it when CurlView reports its
     * begin state.
     */
    private void doZeroValues() {
        currentPageIndex = 0;
        prevPageIndex = 0;
        setLeftEndIndex(0);
        rightBeginIndex = 0;
        rightStartIndexPortr = 0;
    }

    /**
     * The dark grey text colour also tells setTextAndJustify to use the lighter grey for image
     * pages.
     */
    private void setNightMode() {
        ReadingSettings.setColorMode(this, 2);
        mCurlView.setBackgroundColor(ContextCompat.getColor(this, R.color.smooth_dark));
        setTextColor(Color.DKGRAY);
        redrawPage();
    }

    private void setDayMode() {
        ReadingSettings.setColorMode(this, 1);
        mCurlView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_efdec));
        setTextColor(Color.BLACK);
        redrawPage();
    }

    private void setYellowMode() {
        ReadingSettings.setColorMode(this, 3);
        mCurlView.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_button_yellow));
        setTextColor(Color.BLACK);
        redrawPage();
    }

    /**
     * Forces the visible pages to be redrawn from the current position after colour, size or
     * window changes; does nothing during onCreate.
     */
    private void redrawPage() {
        if (oncreate) return;
        first_visit = true;
        prevPageIndex = ZERO_VALUE;
        updateCounter = -1;
        if (mCurlView.getCurrentIndex() < pageCount) {
            // Index 0 is replaced by 100, the middle index used after jumps; when CurlView is in
            // its begin state all cursors go back to 0.
            if (currentPageIndex == 0) currentPageIndex = 100;
            if (mCurlView.currentBeginState) doZeroValues();
            mCurlView.updatePagesStartingFromGivenIndex(currentPageIndex);
        } else {
            // At or past the end marker the view is redrawn from pageCount.
            mCurlView.updatePagesStartingFromGivenIndex(pageCount);
        }
    }

    /**
     * Search, under 1010, returns a 1-based page and an index that is stored before the window is
     * rebuilt. The window is rebuilt starting at that page, so the stored index acts as an offset
     * from that page's start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            int pageNumber = data.getIntExtra("pageNumber", -1);
            rightStartIndexPortr = data.getIntExtra("index", 0);
            SharedPreferences.Editor editor = getSharedPreferences(book.getTitle(),
                    MODE_PRIVATE).edit();
            editor.putInt("rightStartIndexPortr", rightStartIndexPortr);
            editor.apply();
            if (pageNumber != -1) {
                currentPagePosition = pageNumber - 1;
            }
        }
        // Bookmark and search results carry a 1-based page number, so it is turned back into the
        // 0-based position used by fillBuffer.
        if (requestCode == 1011) {
            // Bookmarks, under 1011, are handled whenever data is present; a page of 0 stays 0 and
            // a positive page is made 0-based.
            if (data != null) {
                int page = data.getIntExtra("pageNumber", 0);
                rightStartIndexPortr = data.getIntExtra("startIndex", 0);
                SharedPreferences.Editor editor = getSharedPreferences(book.getTitle(),
                        MODE_PRIVATE).edit();
                editor.putInt("rightStartIndexPortr", rightStartIndexPortr);
                editor.apply();
                if (page != -1) {
                    if (page > ZERO_VALUE) currentPagePosition = page - 1;
                    else currentPagePosition = page;
                }
            }
        }
        // Any index other than 1 becomes 100, except that the end marker 100000 is kept;
        // updateView then refills the window and repositions.
        first_visit = true;
        prevPageIndex = 0;
        if (currentPageIndex != 1) {
            currentPageIndex = HUNDRED_VALUE;
        }
        if (mCurlView.getCurrentIndex() == 100000) {
            currentPageIndex = 100000;
        }
        mCurlView.setCurrentIndex(currentPageIndex);
        if (currentPageIndex == ZERO_VALUE) doZeroValues();
        updateView();
    }

    /**
     * The cursor starts 60 characters before the section's start index, or at 0 when the index is
     * smaller, so 250 gives 190 and 40 gives 0. The section page is used as is for
     * currentPagePosition, and the curl index is carried across clearValues so the view stays in
     * place.
     */
    private void openSectionItem(int page, int startIndex) {
        rightStartIndexPortr = startIndex;
        if(startIndex>=60){
            rightStartIndexPortr = startIndex - 60;
        }else{
            rightStartIndexPortr = 0;
        }
        SharedPreferences.Editor editor = getSharedPreferences(book.getTitle(),
                MODE_PRIVATE).edit();
        editor.putInt("rightStartIndexPortr", rightStartIndexPortr);
        editor.commit();
        editor.apply();

        currentPagePosition = page;
        first_visit = true;
        if (currentPageIndex != ZERO_VALUE) {
            currentPageIndex = HUNDRED_VALUE;
        }
        if (mCurlView.getCurrentIndex() == 100000) {
            currentPageIndex = 100000;
        }
        updateCounter = -1;
        int pageIndex = currentPageIndex;
        clearValues();
        currentPageIndex = pageIndex;
        fillBuffer();
        prevPageIndex = currentPageIndex - 1;
        mCurlView.updatePagesStartingFromGivenIndex(currentPageIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Errors are swallowed; for example, when onCreate finished early because the book extra was
     * missing, mCurlView is null here.
     */
    @Override
    public void onPause() {
        try {
            mCurlView.setCurrentIndex(currentPageIndex);
            saveValuesToSharedPrefs();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveValuesToSharedPrefs();
        super.onSaveInstanceState(outState);
    }

    /**
     * Also re-syncs the forward and backward draw cursors to the saved cursor so the next draw
     * starts on the saved page; currentIndexOfDBPage is the value last computed by
     * updateBottomBar.
     */
    private void saveValuesToSharedPrefs() {
        rightBeginIndex = rightStartIndexPortr;
        setLeftEndIndex(rightBeginIndex);
        HilolManager.getInstance().setRightStartFrontBackCurrentIndexes(book.getTitle(),
                rightStartIndexPortr, frontPage,
                backPage, currentPageIndex,
                currentIndexOfDBPage);
    }

    public int getLeftEndIndex() {
        return leftEndIndex;
    }

    public void setLeftEndIndex(int leftEI) {
        leftEndIndex = leftEI;
    }

    /**
     * An open drawer is closed first. Otherwise the position is saved, the shared buffer emptied
     * and the database closed before leaving.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        saveValuesToSharedPrefs();
        buffer.getTextBuffer().clear();
        try {
            dbAdapter.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Loads one page's markup and transliterates it for Latin readers. Paragraph openings become a
     * line break plus four non-breaking spaces, sub tags and plain br tags are removed, and
     * ArabicUtilities turns the result into styled text. The returned length is what _map stores
     * for the page.
     */
    private CharSequence getPage(int position) {
        String text = dbAdapter
                .getContentsByPageNumber(book.getFriendly_url(), position);
        if(isLatin){
            text = Transliterator.getInstance().convertCyrlToLatin(text);
        }
        text = text.replaceAll("<sub>", "")
                .replaceAll("</sub>", "")
                .replaceAll("<p>", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;")
                .replaceAll("</p>", " ")
                .replaceAll("<p/>", " ")
                .replaceAll("<br>", "")
        ;
        CharSequence charSequence = ArabicUtilities.repairArabicSentence(getApplicationContext(), text, 0);

        // An empty string is returned only when both the source text and the styled result are
        // empty.
        if (charSequence.length() != 0)
            return charSequence;
        else if (text.length() != ZERO_VALUE) return charSequence;
        else return "";
    }

    /**
     * Draws one half of a landscape spread: the front half with bitmapLoader 1, the back half with
     * 2. Each draw moves rightBeginIndex to its end index, so the back half continues where the
     * front half stopped.
     */
    private void drawRightPageLands(Canvas c, int mIndex) throws SQLiteException {
        if (currentPageIndex == ZERO_VALUE && rightStartIndexPortr == ZERO_VALUE)
            mCurlView.mCurlState = ZERO_VALUE;

        // At the end marker the previous left end goes into the snapshot, and backward drawing is
        // anchored at the saved cursor.
        if (mIndex == 100000) {
            if (!mCurlView.updatingPage && bitmapLoader == 1) {
                temp.setLeftEndIndex(getLeftEndIndex());
            }
            setLeftEndIndex(rightStartIndexPortr);
        }

        // The first draw of an update pass restarts from the saved cursor instead of wherever the
        // last pass left rightBeginIndex.
        if (mCurlView.updatingPage) {
            updateCounter++;
            if (updateCounter == 0) {
                rightBeginIndex = rightStartIndexPortr;
                setLeftEndIndex(rightBeginIndex);
            }
        }

        int startIndex = rightBeginIndex;
        // drawPage treats the end index from ReaderUtil as the page's last character.
        int endIndex = new ReaderUtil().
                getEndIndex(initDocumentLayout(), buffer.getTextBuffer(), rightBeginIndex,
                        getContentHeight());

        drawPage(c, startIndex, endIndex);

        prevPageIndex = mIndex - 1;
        currentPageIndex = mIndex;

        // Outside an update pass the snapshot gets the start of the front half; in an update pass
        // the back-half draw stores the start of the following page.
        if (!mCurlView.updatingPage && bitmapLoader == 1) {
            temp.setRightBeginIndex(rightBeginIndex);
        }
        if (mCurlView.updatingPage && bitmapLoader == 2 && updateCounter == 1) {
            if (startIndex == buffer.getTextBuffer().length()) {
                temp.setRightBeginIndex(buffer.getTextBuffer().length());
            } else {
                temp.setRightBeginIndex(endIndex);
            }
        }

        // Once the start reaches the buffer end the cursor stays there; otherwise it moves to this
        // page's end.
        if (startIndex == buffer.getTextBuffer().length()) {
            rightBeginIndex = buffer.getTextBuffer().length();
        } else {
            rightBeginIndex = endIndex;
        }

        // mark the end of the book once the buffer is fully shown
        if (mCurlView.updatingPage) {
            // Reaching the buffer end on the front half moves the view to the end marker: 100000
            // during an update pass and 99999 otherwise, with currentPageIndex 100000 in both
            // cases.
            if (bitmapLoader == 1 && updateCounter == 0) {
                if (rightBeginIndex == buffer.getTextBuffer().length()) {
                    isEnd = true;
                    mCurlView.setCurrentIndex(100000);
                    currentPageIndex = 100000;
                    prevPageIndex = 100000 - 1;
                    curlViewIndex = 100000;
                }
            }
        } else {
            if (bitmapLoader == 1 && rightBeginIndex == buffer.getTextBuffer().length()) {
                isEnd = true;
                mCurlView.setCurrentIndex(99999);
                currentPageIndex = 100000;
                prevPageIndex = 99999;
                curlViewIndex = 100000;
            }
        }
        // Grows or trims the window after every draw so the next draw has text.
        doInRightBackground();
    }

    /**
     * With volume paging on, volume down turns forward and volume up turns back. Any event within
     * 500 ms of the last turn, such as the release of the same press, is consumed without turning.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean volumeButtonPaging = CommonPrefModel.INSTANCE.getVolumeKeys();
        if (volumeButtonPaging) {
            int keyCode = event.getKeyCode();
            if (System.currentTimeMillis() - lastKeyDown < 500) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (mCurlView != null) {
                    mCurlView.startRightCurl();
                    lastKeyDown = System.currentTimeMillis();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (mCurlView != null) {
                    mCurlView.startLeftCurl();
                    lastKeyDown = System.currentTimeMillis();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    long lastKeyDown = System.currentTimeMillis();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean volumeButtonPaging = CommonPrefModel.INSTANCE.getVolumeKeys();
        if (volumeButtonPaging) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (mCurlView != null) {
                        mCurlView.startRightCurl();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (mCurlView != null) {
                        mCurlView.startLeftCurl();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * StatusBarHeight is set in loadBitmap, so before the first bitmap this is the full display
     * height.
     */
    private int getContentHeight() {
        return displayHeight - StatusBarHeight;
    }

    /**
     * Portrait counterpart of drawRightPageLands: it draws the page starting at rightBeginIndex,
     * moves the cursor to its end and switches the view to an end marker once the buffer is used
     * up. 100001 is the index just after the end marker.
     */
    private void drawRightPage(Canvas c, int mIndex) {

        if (currentPageIndex == ZERO_VALUE && rightStartIndexPortr == ZERO_VALUE)
            mCurlView.mCurlState = ZERO_VALUE;

        if (mIndex == 100001) {
            if (!mCurlView.updatingPage) {
                temp.setLeftEndIndex(getLeftEndIndex());
            }
            setLeftEndIndex(rightStartIndexPortr);
        }

        if (mCurlView.updatingPage) {
            updateCounter++;
            if (updateCounter == 0) {
                rightBeginIndex = rightStartIndexPortr;
                setLeftEndIndex(rightBeginIndex);
            }
        }

        int startIndex = rightBeginIndex;
        int endIndex = new ReaderUtil().
                getEndIndex(initDocumentLayout(), buffer.getTextBuffer(), rightBeginIndex,
                        getContentHeight());

        // Outside an update pass the snapshot keeps this page's start, so isRightPageOpened can
        // restore it when nextPage is false.
        if (!mCurlView.updatingPage) {
            temp.setRightBeginIndex(rightBeginIndex);
        }

        drawPage(c, startIndex, endIndex);

        if (rightBeginIndex == buffer.getTextBuffer().length()) {
            rightBeginIndex = buffer.getTextBuffer().length();
        } else {
            rightBeginIndex = endIndex;
        }

        prevPageIndex = mIndex - 1;
        currentPageIndex = mIndex;
        // mark the end of the book once the buffer is fully shown
        if (mCurlView.updatingPage) {
            // Unlike the landscape version this check does not depend on bitmapLoader; the marker
            // indices are the same.
            if (rightBeginIndex == buffer.getTextBuffer().length()) {
                isEnd = true;
                mCurlView.setCurrentIndex(100000);
                currentPageIndex = 100000;
                prevPageIndex = 100000 - 1;
                curlViewIndex = 100000;
            }
        } else {
            if (rightBeginIndex == buffer.getTextBuffer().length()) {
                isEnd = true;
                mCurlView.setCurrentIndex(99999);
                currentPageIndex = 100000;
                prevPageIndex = 99999;
                curlViewIndex = 100000;
            }
        }

        doInRightBackground();
    }

    /**
     * Draws the page that ends at leftEndIndex, getting its start from ReaderUtil.getBeginIndex,
     * then moves leftEndIndex to that start so the next backward draw continues earlier. With
     * leftEndIndex 0 nothing is drawn and the bitmap keeps its background.
     */
    private void drawLeftPage(Canvas c, int mIndex) {
        int spaceIndexArr[] = new int[10000];

        if (mCurlView.updatingPage) {
            updateCounter = -1;
        }

        int startIndex = ZERO_VALUE;
        if (getLeftEndIndex() != 0 && getLeftEndIndex() >= 0) {
            int i = getLeftEndIndex();
            int spaceCounter = 0;

            while (i >= 0) {
                try {
                    if ((buffer.getTextBuffer().charAt(i) == ' ')) {
                        spaceIndexArr[spaceCounter] = i;
                        spaceCounter++;
                    }
                    if (i == 0) {
                        break;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                i--;
            }
            int endIndex = getLeftEndIndex();
            startIndex = new ReaderUtil().
                    getBeginIndex(initDocumentLayout(), buffer.getTextBuffer(),
                            endIndex, getContentHeight());
            boolean isBeginOfThePage = false;
            // A page starting at 0 is the first page of the buffer. The view jumps to index 0
            // during an update pass unless it sits at 1, and to 2 otherwise.
            if (startIndex == ZERO_VALUE) {
                isBeginOfThePage = true;
            }
            drawPage(c, startIndex, endIndex);
            if (isBeginOfThePage) {
                if (mCurlView.updatingPage && mCurlView.getCurrentIndex() != 1) {
                    mCurlView.setCurrentIndex(0);
                    currentPageIndex = 0;
                } else {
                    mCurlView.setCurrentIndex(2);
                    currentPageIndex = 2;
                }
            } else {
                prevPageIndex = mIndex;
                currentPageIndex = mIndex + 1;
            }
        }
        // In landscape only the front half updates the snapshot, so both halves of a spread share
        // one saved left end.
        if (isLandscape && bitmapLoader == 1) {
            temp.setLeftEndIndex(getLeftEndIndex());
        } else if (!isLandscape) {
            temp.setLeftEndIndex(getLeftEndIndex());
        }
        setLeftEndIndex(startIndex);

        // Drawing near the buffer start may prepend earlier pages, which shifts every offset,
        // including the one just set.
        doInLeftBackground_FillLeftBuffer();
    }

    /**
     * Draws buffer characters from just after sI through a inclusive, so the character at a page's
     * end index belongs to that page and the next page skips it. With length 1000, sI 400 and a
     * 800, it draws 401 to 800; a page with sI 0 starts at 0. The end is capped at length - 1, and
     * equal indexes draw nothing.
     */
    private void drawPage(Canvas c, int sI, int a) {
        int i = buffer.getTextBuffer().length();
        if (sI == a) {
        } else {
            if (sI > 0) sI += 1;
            int j;
            if (i - 1 > a) j = a + 1;
            else j = --i;
            try {
                CharSequence txt = buffer.getTextBuffer().subSequence(sI, j);
                setTextAndJustify(txt, c);
                Log.d("reader", c.toString());
            } catch (Exception e) {
                Log.d("reader", e.toString());
                // Any failure rebuilds the window from currentPagePosition.
                updateView();
            }
        }
    }

    /**
     * Pages that hold ImageSpans are drawn by a plain TextView laid out at page size. All other
     * pages are justified through the shared document layout, which is measured again once after
     * an IndexOutOfBoundsException.
     */
    private void setTextAndJustify(CharSequence txt, Canvas canvas) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(txt);
        ImageSpan[] spans = strBuilder.getSpans(0, txt.length(), ImageSpan.class);

        if (spans.length > 0) {

            TextView textView = new TextView(this);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
            textView.setPadding(side_padding, padding, side_padding, padding);

            textView.setText(txt);
            int colorMode = ReadingSettings.getColorMode(this);
            switch (colorMode) {
                case 1:
                case 3:
                    textView.setTextColor(getResources().getColor(R.color.color_text_black));
                    break;
                default:
                    textView.setTextColor(Color.LTGRAY);
                    break;
            }
            // Night mode's dark grey text colour switches image pages to a lighter grey.
            if (textColor == Color.DKGRAY) {
                textView.setTextColor(Color.parseColor("#A5A5A5"));
            }
            textView.layout(0, 0, displayWidth, getContentHeight());
            textView.draw(canvas);

        } else {
            documentLayout.setText(txt);
            documentLayout.getLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
            try {
                documentLayout.measure(new IDocumentLayout.IProgress<Float>() {
                    @Override
                    public void onUpdate(Float a) {
                    }
                }, new IDocumentLayout.ICancel<Boolean>() {
                    @Override
                    public Boolean isCancelled() {
                        return false;
                    }
                });
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                Log.d("setTextAndJustify", e.toString());
                documentLayout.setText(txt);
                documentLayout.measure(new IDocumentLayout.IProgress<Float>() {
                    @Override
                    public void onUpdate(Float a) {
                    }
                }, new IDocumentLayout.ICancel<Boolean>() {
                    @Override
                    public Boolean isCancelled() {
                        return false;
                    }
                });
            }
            documentLayout.draw(canvas, 0, 0);
        }
    }

    /**
     * Callbacks CurlView uses to get page bitmaps and to report finished curls and taps.
     */
    private class PageProvider implements CurlView.PageProvider {
        private int bitmapMinusStatusB;

        /**
         * The bitmap is sized from bitmapWidth and bitmapHeight minus the status bar, and text
         * size settings are re-read for every bitmap.
         */
        private Bitmap loadBitmap(int width, int height, int index) {

            setTextSize();
            StatusBarHeight = getStatusBarHeight();
            bitmapMinusStatusB = bitmapHeight - StatusBarHeight;

            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapMinusStatusB
                    , Bitmap.Config.ARGB_8888);
            int colorMode = ReadingSettings.getColorMode(ContentReaderController.this);
            switch (colorMode) {
                case 1:
                    bitmap.eraseColor(ContextCompat.getColor(ContentReaderController.this,
                            R.color.color_efdec));
                    break;
                case 2:
                    bitmap.eraseColor(ContextCompat.getColor(ContentReaderController.this,
                            R.color.smooth_dark));
                    break;
                case 3:
                    bitmap.eraseColor(ContextCompat.getColor(ContentReaderController.this,
                            R.color.menu_button_yellow));
                    break;
            }

            bitmapCanvas = new Canvas(bitmap);
            initDocumentLayout();

            switch (colorMode) {
                case 1:
                case 3:
                    documentLayout.getLayoutParams().setTextColor(getResources().
                            getColor(R.color.color_text_black));
                    break;
                default:
                    documentLayout.getLayoutParams().setTextColor(Color.LTGRAY);
                    break;
            }

            // A requested index below the current one, with a leftward curl, draws the previous
            // page. Everything else draws forward, and the landscape forward draw is skipped while
            // the buffer is empty.
            if (currentPageIndex > curlViewIndex) {
                if (mCurlView.isLeft()) {
                    drawLeftPage(bitmapCanvas, index);
                }
            } else {
                if (isLandscape) {
                    if (buffer.getTextBuffer().length() != 0) {
                        drawRightPageLands(bitmapCanvas, index);
                    }
                } else {
                    drawRightPage(bitmapCanvas, index);
                }
            }

            // break line between two pages
            if (bitmapLoader == 1) {
                // The front half of a spread gets a line at x = 1 as the divider between the two
                // halves.
                Paint myPaint = new Paint();
                myPaint.setColor(Color.parseColor("#424D63"));
                myPaint.setStyle(Paint.Style.STROKE);
                bitmapCanvas.drawLine(1, -2, 1, bitmapHeight, myPaint);
            }
            return bitmap;
        }

        /**
         * Constant; the real book length only shows through the end markers the draw methods set.
         */
        @Override
        public int getPageCount() {
            return pageCount;
        }

        /**
         * With nextPage false the forward draws are undone from the snapshot and the indices step
         * back by one; at the end marker in portrait this happens only outside an update pass.
         * With nextPage true the old cursor becomes the left end for backward drawing, and the
         * snapshot's begin becomes the new saved cursor.
         */
        @Override
        public void isRightPageOpened(boolean nextPage, int index) {
            if (!nextPage) {
                if (isLandscape) {
                    if (isEnd) {
                        mCurlView.setCurrentIndex(temp.curlViewIndex);
                        currentPageIndex = temp.curlViewIndex;
                        isEnd = false;
                    }
                    rightBeginIndex = temp.getRightBeginIndex();
                    currentPageIndex = currentPageIndex - 1;
                    prevPageIndex = prevPageIndex - 1;
                } else {
                    if (currentPageIndex != pageCount) {
                        rightBeginIndex = temp.getRightBeginIndex();
                        currentPageIndex = currentPageIndex - 1;
                        prevPageIndex = prevPageIndex - 1;
                    } else {
                        if (!mCurlView.updatingPage) {
                            rightBeginIndex = temp.getRightBeginIndex();
                            currentPageIndex = currentPageIndex - 1;
                            prevPageIndex = prevPageIndex - 1;
                        }
                    }
                }
            }
            if (nextPage) {
                updateBottomBar();
                if (currentPageIndex != pageCount) {
                    if (!mCurlView.updatingPage) {
                        setLeftEndIndex(rightStartIndexPortr); // need in drawLeftPage()
                    }
                }
                if (isLandscape) {
                    if (!mCurlView.updatingPage) {
                        setLeftEndIndex(rightStartIndexPortr); // need in drawLeftPage()
                        rightStartIndexPortr = temp.getRightBeginIndex();
                    }
                } else {
                    if (!mCurlView.updatingPage) {
                        updateCounter = -1;
                        setLeftEndIndex(rightStartIndexPortr);
                        if (temp.getRightBeginIndex() != buffer.getTextBuffer().length()) {
                            rightStartIndexPortr = temp.getRightBeginIndex();
                        }
                    }
                    // In portrait the cursor never advances onto the buffer end, so the saved
                    // position stays on the last page with text.
                    if (temp.getRightBeginIndex() != buffer.getTextBuffer().length()) {
                        rightStartIndexPortr = temp.getRightBeginIndex();
                    }
                }
            }
        }

        /**
         * Backward counterpart. At index 0 everything resets to the book start and CurlView is
         * marked at its begin state; otherwise the cursor moves back to the snapshot's left end.
         */
        @Override
        public void isLeftPageOpened(boolean prePage, int index) {
            updateBottomBar();
            if (index == ZERO_VALUE && prePage && !mCurlView.updatingPage) {

                currentPageIndex = ZERO_VALUE;
                mCurlView.currentBeginState = true;
                if (isLandscape) {
                    rightBeginIndex = rightStartIndexPortr;
                    setLeftEndIndex(ZERO_VALUE);
                } else {
                    rightBeginIndex = rightStartIndexPortr;
                }
                rightStartIndexPortr = 0;
                setLeftEndIndex(ZERO_VALUE);
                temp.setLeftEndIndex(0);
                return;
            }
            if (prePage) {
                rightBeginIndex = rightStartIndexPortr;
                rightStartIndexPortr = temp.getLeftEndIndex();
                if (mCurlView.updatingPage) {
                    rightBeginIndex = temp.getRightBeginIndex();
                    currentPageIndex = mCurlView.getCurrentIndex() - 1;
                    prevPageIndex = currentPageIndex - 1;
                    mCurlView.setCurrentIndex(mCurlView.getCurrentIndex() - 1);
                }

                // At index 1 leftEndIndex goes to 0 so no earlier page is drawn.
                if (index == 1) {
                    setLeftEndIndex(0);
                    return;
                }
                // Stepping back from the end state outside an update pass moves the view to index
                // 1000, with current 999, away from the end-marker indices.
                if (!mCurlView.updatingPage && isEnd) {
                    isEnd = false;
                    mCurlView.setCurrentIndex(1000);
                    currentPageIndex = 999;
                    prevPageIndex = currentPageIndex - 1;
                }
            } else {
                // When prePage is false the previous left end is restored from the snapshot.
                setLeftEndIndex(temp.getLeftEndIndex());
            }
        }

        /**
         * Main render entry. It chooses backward or forward by comparing the requested index with
         * currentPageIndex and prevPageIndex, draws one bitmap in portrait or two in landscape,
         * and sets them as CurlPage textures. It does nothing while the buffer is empty or
         * onCreate is running.
         */
        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            if (buffer.getTextBuffer().length() == 0 || oncreate) return;

            showLoadingBar();
            // loadBitmap compares currentPageIndex with this to choose the drawing direction.
            curlViewIndex = index;
            boolean isContent = true;
            if (mCurlView.getCurrentIndex() >= 0) {
                // Backward when the request sits at most one below the previous index; with
                // currentPageIndex 101 and prevPageIndex 100, index 100 or 99 qualifies.
                if (currentPageIndex > index && prevPageIndex - index <= 1 && prevPageIndex - index >= ZERO_VALUE) {
                    // Without a left end there is nothing earlier to draw; at cursor 0 the view is
                    // pinned to index 1.
                    if (getLeftEndIndex() != ZERO_VALUE) {
                        if (isLandscape) {
                            bitmapLoader = 1;
                            // The front is drawn first with loader 1, then the back with loader 2
                            // from the cursor the front draw left.
                            Bitmap front = loadBitmap(width, height, index);
                            bitmapLoader = 2;
                            Bitmap back = loadBitmap(width, height, index);
                            // Flip front bitmap horizontally, because it's our back.
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            Bitmap reversed = Bitmap.createBitmap(front, 0, 0, front.getWidth(), front.getHeight(), matrix, false);
                            page.setTexture(back, 1);
                            page.setTexture(reversed, 2);
                            Paint myPaint = new Paint();
                            myPaint.setColor(Color.parseColor("#424D63"));
                            myPaint.setStyle(Paint.Style.STROKE);
                            bitmapCanvas.drawLine(1, -2, 1, bitmapHeight, myPaint);
                        } else {
                            // Portrait uses texture slot 3 and a half-transparent white tint on
                            // side 2.
                            page.setTexture(loadBitmap(width, height, index), 3);
                            page.setColor(Color.argb(127, 255, 255, 255), 2);
                        }
                    } else {
                        if (rightStartIndexPortr == ZERO_VALUE) {
                            currentPageIndex = 1;
                            prevPageIndex = ZERO_VALUE;
                            mCurlView.setCurrentIndex(1);
                        }
                        isContent = false;
                    }
                } else if (currentPageIndex <= index) {
                    if (isLandscape) {
                        bitmapLoader = 1;
                        // During an update pass the snapshot takes the start of the spread before
                        // drawing.
                        if (mCurlView.updatingPage) {
                            temp.setRightBeginIndex(rightBeginIndex);
                        }
                        Bitmap front = loadBitmap(width, height, index);
                        bitmapLoader = 2;
                        Bitmap back = loadBitmap(width, height, index);
                        // Flip back bitmap horizontally.
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        Bitmap reversed = Bitmap.createBitmap(back, 0, 0, back.getWidth(), back.getHeight(), matrix, false);
                        // Side 1 gets the front half and side 2 the mirrored back half.
                        page.setTexture(front, 1);
                        page.setTexture(reversed, 2);
                    } else {
                        if (mCurlView.updatingPage) {
                            temp.setRightBeginIndex(rightBeginIndex);
                        }
                        page.setTexture(loadBitmap(width, height, index), 3);
                        page.setColor(Color.argb(127, 255, 255, 255), 2);
                        first_visit = false;
                    }
                } else isContent = false;
            } else {
                // A negative CurlView index clears the left end and draws nothing.
                setLeftEndIndex(ZERO_VALUE);
                isContent = false;
            }
            hideLoadingBar();
            // At the very start of the book with nothing drawn, the view is pinned to index 0.
            if (!isContent && rightStartIndexPortr == ZERO_VALUE && currentPagePosition == 0)
                mCurlView.setCurrentIndex(ZERO_VALUE);
        }

        /**
         * Taps toggle the bars; showing them also refreshes the bottom bar and restarts the hide
         * timer.
         */
        @Override
        public void onTap() {
            if (toolbar.getVisibility() == View.VISIBLE) {
                if (popupwindowObj != null && popupwindowObj.isShowing()) popupwindowObj.dismiss();
                hideToolbar();
            } else {
                showToolbar();
                updateBottomBar();
                delayedHide(hideTime);
            }
        }

        @Override
        public void isFirstPage(boolean prePage) {
        }

        @Override
        public void surfaceDestroyed() {
        }
    }


    /**
     * Keeps enough text around the cursor in four steps. It may prepend earlier pages, grows the
     * window forward to eight pages, makes sure at least the last three pages' worth of characters
     * follow rightBeginIndex, and drops the first page once the reader is well past it. Every
     * front add or drop shifts live and snapshot offsets by the same amount.
     */
    private void doInRightBackground() throws SQLiteException {
        try {
            // A window of one or two pages, or a first visit away from page 0, also fills to the
            // left.
            if (backPage - frontPage == 1 || backPage - frontPage == 0 || (frontPage != 0 && first_visit)) {
                doInLeftBackground_FillLeftBuffer();
            }
            // With frontPage 10 and backPage 14 this appends pages 15, 16 and 17, stopping earlier
            // at the last page.
            while ((backPage - frontPage) < 7 && backPage != (realBookPageCount - 1)) {
                CharSequence s = getPage(backPage + 1);
                backPage++;
                _map.put(backPage, s.length());
                buffer.setTextToBuffer(buffer.getTextBuffer().append(s));
            }

            int len = ZERO_VALUE;
            // len sums pages backPage down to backPage - 2, the last three pages of the window;
            // with fewer pages the loop stops above 0.
            int lastIndex = backPage - 3;
            if (lastIndex <= 0) {
                lastIndex = ZERO_VALUE;
            }
            for (int i = backPage; i > lastIndex; i--) {
                try {
                    len = len + _map.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("doInRightBackground", e.toString());
                }
            }

            // Appends pages while fewer than len characters follow the cursor, never past the last
            // page.
            while ((buffer.getTextBuffer().length() - rightBeginIndex) < len) {
                backPage++;
                if (backPage > (realBookPageCount - 1)) {
                    backPage--;
                    break;
                }
                CharSequence cs = getPage(backPage);
                buffer.setTextToBuffer(new SpannableStringBuilder(buffer.getTextBuffer()).append(cs));
                _map.put(backPage, cs.length());
            }


            int c = ZERO_VALUE;
            int endIndexTmp = ZERO_VALUE;
            int startIndexTmp = frontPage;
            // c is normally the first page's length, with y = frontPage + 1; when frontPage + 3
            // reaches the last page, it sums pages up to the last page index instead.
            int y = (frontPage) + 3;
            if (y >= (realBookPageCount - 1)) {
                y = (realBookPageCount - 1);
            } else {
                y = (frontPage) + 1;
            }
            for (int i = startIndexTmp; i < y; i++) {
                int j = _map.get(i);
                c = c + j;
            }
            // The first page is dropped only when four things hold: the cursor is past c and past
            // the first page, the buffer exceeds 15000 characters, and the left end lies more than
            // 3000 characters beyond the first page.
            if (c <= rightBeginIndex && ((buffer.getTextBuffer().length()) > 15000) &&
                    ((getLeftEndIndex() - _map.get(frontPage)) > 3000) && (rightBeginIndex > _map.get(frontPage))) {
                // The cut starts at the first page's last character, so every offset shifts by
                // that length minus one; with a 5000-character first page, cursor 12000 becomes
                // 7001.
                endIndexTmp = _map.get(frontPage) - 1;
                if (endIndexTmp < 0) {
                    endIndexTmp = 0;
                }
                buffer.setTextToBuffer((SpannableStringBuilder) buffer.getTextBuffer()
                        .subSequence(endIndexTmp, buffer.getTextBuffer().length()));

                temp.setLeftEndIndex(temp.getLeftEndIndex() - _map.get(frontPage) + 1);
                setLeftEndIndex(getLeftEndIndex() - _map.get(frontPage) + 1);
                temp.setRightBeginIndex(temp.getRightBeginIndex() - _map.get(frontPage) + 1);
                rightBeginIndex = rightBeginIndex - _map.get(frontPage) + 1;
                temp.setRightStartIndexPortr(temp.getRightStartIndexPortr() - _map.get(frontPage) + 1);
                rightStartIndexPortr = rightStartIndexPortr - _map.get(frontPage) + 1;

                frontPage++;
            }
        } catch (Exception e) {
            // Failures are only logged and can leave the window partly updated.
            Log.d("doInRightBackground", e.toString());
        }
    }

    /**
     * When the left end is within 3000 characters of the buffer start, the previous page is
     * prepended and every offset, live and snapshot, grows by its length. A second page is
     * prepended if the window still spans fewer than three pages or the left end is still under
     * 4000. For example, left end 1000 with a 3500-character previous page gives 4500, so a second
     * page is added only when the window is short. Errors are ignored.
     */
    private void doInLeftBackground_FillLeftBuffer() {
        try {
            if (getLeftEndIndex() < (3000)) {
                if (frontPage != 0) {
                    CharSequence cs = getPage(frontPage - 1);
                    frontPage--;
                    buffer.setTextToBuffer(new SpannableStringBuilder(cs).append(buffer.getTextBuffer()));
                    // add in map
                    _map.put(frontPage, cs.length());
                    // calculate absolute pointer from the rightbeginning pointer
                    temp.setRightBeginIndex(temp.getRightBeginIndex() + _map.get(frontPage));
                    rightBeginIndex = rightBeginIndex + _map.get(frontPage);
                    temp.setLeftEndIndex(temp.getLeftEndIndex() + _map.get(frontPage));
                    setLeftEndIndex(getLeftEndIndex() + _map.get(frontPage));
                    temp.setRightStartIndexPortr(temp.getRightStartIndexPortr() + _map.get(frontPage));
                    rightStartIndexPortr = rightStartIndexPortr + _map.get(frontPage);
                }
                if ((backPage - frontPage) < 3 && frontPage != 0 || (getLeftEndIndex() < (4000) && frontPage != 0)) {
                    CharSequence cs = getPage(frontPage - 1);
                    frontPage--;

                    buffer.setTextToBuffer(new SpannableStringBuilder(cs).append(buffer.getTextBuffer()));
                    // add in map
                    _map.put(frontPage, cs.length());
                    // calculate absolute pointer from the rightbeginning pointer

                    temp.setRightBeginIndex(temp.getRightBeginIndex() + _map.get(frontPage));
                    rightBeginIndex = rightBeginIndex + _map.get(frontPage);

                    temp.setLeftEndIndex(temp.getLeftEndIndex() + _map.get(frontPage));
                    setLeftEndIndex(getLeftEndIndex() + _map.get(frontPage));

                    temp.setRightStartIndexPortr(temp.getRightStartIndexPortr() + _map.get(frontPage));
                    rightStartIndexPortr = rightStartIndexPortr + _map.get(frontPage);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * The dialog's number becomes the window's start page, with the cursor at that page's start;
     * the window is rebuilt and redrawn.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, int number) {
        currentPagePosition = number;
        rightStartIndexPortr = 0;
        clearValues();
        fillBuffer();
        redrawPage();
        dialog.dismiss();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }


    /**
     * Refreshes the seek bar and chapter title, only while the toolbar is visible. Past 99 percent
     * it offers to mark the book as read when its read state is unknown, or when it is unread and
     * a login token is present.
     */
    private void updateBottomBar() {
        try {
            if (toolbar.getVisibility() == View.VISIBLE) { // if toolbar hided there no need to fill it
                final float pageCursor = getCurrentPageCursor();
                if(pageCursor > 99){
                    if(book.getRead() == null ||
                            (!book.getRead() && !"".equals(CommonPrefModel.INSTANCE.getToken())) ) {
                        writeAsRead();
                    }
                }
                currentIndexOfDBPage = getCurrentIndexOfDBPage();
                runOnUiThread(
                        new Runnable() {
                            public void run() {
                                if (isFinishing()) return;
                                // During an update pass only the first draw updates the seek bar.
                                if (mCurlView.updatingPage) {
                                    if (updateCounter == 0) {
                                        bottomNavigator.updateSeekBar(currentIndexOfDBPage, pageCursor);
                                    }
                                } else {
                                    bottomNavigator.updateSeekBar(currentIndexOfDBPage, pageCursor);
                                }
                                // The chapter shown is the last section in list order whose page
                                // is at or before the current page.
                                for (int i = 0; i < sections.size(); i++) {
                                    if (currentIndexOfDBPage >= Integer.valueOf(sections.get(i).getPageNumber())) {
                                        String str = sections.get(i).getName();
                                        bottomNavigator.setBookChapterText(str);
                                    }
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            Log.d("updateBottomBar", e.toString());
            e.printStackTrace();
        }

    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Built once and cached; a text size change sets documentLayout to null so the next call
     * rebuilds it with the new size and paddings.
     */
    private IDocumentLayout initDocumentLayout() {
        if (documentLayout != null) return documentLayout;

        documentLayout = new SpannableDocumentLayout(this, getTextPaint());
        documentLayout.getLayoutParams().setParentWidth(this.displayWidth);
        documentLayout.getLayoutParams().setInsetPaddingBottom(padding);
        documentLayout.getLayoutParams().setInsetPaddingTop(padding);
        documentLayout.getLayoutParams().setInsetPaddingLeft(side_padding);
        documentLayout.getLayoutParams().setInsetPaddingRight(side_padding);
        documentLayout.getLayoutParams().setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
        return documentLayout;
    }

    /**
     * Padding comes from a string preference with default 5, and side padding is three times it,
     * so 5 gives 15; text size defaults to 19.
     */
    private void setTextSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        padding = Integer.parseInt(sharedPref.getString("listPrefTextPadding", "5"));
        side_padding = padding * 3;
        this.textSize = sharedPref.getInt("listTextsize", 19);
    }

    /**
     * Moves to the next entry of the size array, which binarySearch needs sorted ascending. With
     * sizes 14, 16, 19, 22 and textSize 19, the search returns 2, so position 3 picks 22; that is
     * the last entry, so the increase button shows as disabled. Both buttons are set back to
     * enabled first.
     */
    private void increaseTextSize() {
        int[] textSizesArray = getResources().getIntArray(R.array.listTextsize);
        int position = Arrays.binarySearch(textSizesArray, textSize) + 1;
        if (position < textSizesArray.length) {
            textIncreaser.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_in, 0, 0, 0);
            textIncreaser.setPadding((int) dipToPixels(getApplicationContext(), 15), 0, 0, 0);
            textDecreaser.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_out, 0, 0, 0);
            textDecreaser.setPadding((int) dipToPixels(getApplicationContext(), 15), 0, 0, 0);

            textSize = textSizesArray[position];

            HilolManager.getInstance().setFrontPageAndTextSize(frontPage, textSize);

            // Drops the cached layout so the new size takes effect on redraw.
            documentLayout = null;

            redrawPage();

            if (position == (textSizesArray.length - 1)) {
                textIncreaser.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_in_disable, 0, 0, 0);
                textIncreaser.setPadding((int) dipToPixels(getApplicationContext(), 15), 0, 0, 0);
            }
        }
    }

    /**
     * Mirror of increaseTextSize; reaching position 0 shows the decrease button as disabled.
     */
    private void decreaseTextSize() {
        int[] textSizesArray = getResources().getIntArray(R.array.listTextsize);
        int position = Arrays.binarySearch(textSizesArray, textSize) - 1;
        if (position >= 0) {
            textIncreaser.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_in, 0, 0, 0);
            textIncreaser.setPadding((int) dipToPixels(getApplicationContext(), 15), 0, 0, 0);
            textDecreaser.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_out, 0, 0, 0);
            textDecreaser.setPadding((int) dipToPixels(getApplicationContext(), 15), 0, 0, 0);

            textSize = textSizesArray[position];

            HilolManager.getInstance().setFrontPageAndTextSize(frontPage, textSize);

            documentLayout = null;
            redrawPage();

            if (position == 0) {
                textDecreaser.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_out_disable, 0, 0, 0);
                textDecreaser.setPadding((int) dipToPixels(getApplicationContext(), 15), 0, 0, 0);
            }
        }
    }

    /**
     * For example, 15 dp at density 2.0 is 30 px.
     */
    public static float dipToPixels(Context context, float dextDips) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dextDips, metrics);
    }


    /**
     * Text size is applied in pixels here, while the layout params take it in sp.
     */
    private TextPaint getTextPaint() {
        TextPaint tp = new TextPaint();
        tp.setTypeface(Typeface.SANS_SERIF);
        tp.setTextSize(getTextSize());
        tp.setAntiAlias(true);
        tp.setLinearText(true);
        return tp;
    }

    public Long getTime(){
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Two-page spreads only on tablets that are wider than tall; phones in landscape keep single
     * full-width pages.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            if (w > h && isTablet(getApplicationContext())) {
                isLandscape = true;
                mCurlView.setViewMode(2);
                setDisplayMetrics(2);
                bitmapMetrics(2);
            } else {
                isLandscape = false;
                mCurlView.setViewMode(1);
                bitmapMetrics(1);
                setDisplayMetrics(1);
            }
        }
    }

    /**
     * Window and cursor saved when a seek starts and read back if the seek is cancelled.
     */
    private class Keeper {

        public int getRightStart() {
            return rightStart;
        }

        public void setRightStart(int rightStart) {
            this.rightStart = rightStart;
        }

        private int rightStart;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        private int currentPage;

        public int getBackPage() {
            return backPage;
        }

        public void setBackPage(int backPage) {
            this.backPage = backPage;
        }

        private int backPage;

        public int getFrontPage() {
            return frontPage;
        }

        public void setFrontPage(int frontPage) {
            this.frontPage = frontPage;
        }

        private int frontPage;
    }

    private Keeper keeper;

    /**
     * Reads sections on a background thread and attaches the adapter on the main thread; the
     * result replaces the list updateBottomBar scans.
     */
    class SectionLoader extends AsyncTask {
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            SectionAdapter sectionAdapter = new SectionAdapter(ContentReaderController.this,
                    R.layout.row_section, sections, book.getLang());
            sectionList.setAdapter(sectionAdapter);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            sections = dbAdapter.getSections();
            return sections;
        }

    }

    /**
     * Opened in init and closed in onDestroy, on back and before any re-open.
     */
    private CipherDbAdapter dbAdapter;
    /**
     * Maps a database page number to the character length of that page in the buffer; offsets are
     * mapped to pages by summing lengths from frontPage.
     */
    private Map<Integer, Integer> _map = new HashMap<>();

    /**
     * Requests the book's key using the current public key. Without a network connection nothing
     * happens and the reader stays empty. A 200 response with a body stores the first payload
     * token as the book key and re-runs init and the bottom bar. Other responses are ignored, and
     * a transport failure closes the activity.
     */
    public void downloadKey(BaseModel.Media b) {
        if (!CloudCommons.INSTANCE.isConnected(this)) return;
        new SerBuild()
                .getAPIService()
                .getDownload((int) b.getId(),
                        HilolManager.getInstance().getPublicKey())
                .enqueue(new Callback<DownloadBook>() {
                    @Override
                    public void onResponse(@NotNull Call<DownloadBook> call,
                                           @NotNull Response<DownloadBook> response) {
                        if (response != null) {
                            if (response.code() == 200) {
                                if (response.body() != null) {
                                    DownloadBook d = response.body();
                                    homeViewModel.insertkey(new bookKey(book.getId(), d.getPayload().get(0).getDbToken(), book.getIsfinished(), 1, new Date().getTime()));
                                    book.setKey(d.getPayload().get(0).getDbToken());
                                    init();
                                    initBottomNavigation();
                                } else {
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<DownloadBook> call, @NotNull Throwable t) {
                        finish();
                    }
                });
    }
    /**
     * Set once and never reset, so the finished prompt appears at most once per activity instance.
     */
    Boolean dialogOpened = Boolean.valueOf(false);
    /**
     * Asks whether to mark the book finished. On yes it posts the request with the bearer token;
     * on success it marks the book read locally, stores it and shows a toast, and on failure it
     * shows the error text. The dialog cannot be dismissed with back or an outside tap.
     */
    void writeAsRead() {
        if(dialogOpened)return;
        dialogOpened = Boolean.valueOf(true);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContentReaderController.this);
        alertDialogBuilder.setMessage(getString(R.string.mark_as_finished));
        alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        new SerBuild()
                                .getAPIService()
                                .writeAsRead("Bearer "+CommonPrefModel.INSTANCE.getToken(), (int) book.getId())
                                .enqueue(new Callback<WriteAsReadResponse>() {
                                    @Override
                                    public void onResponse(@NotNull Call<WriteAsReadResponse> call, @NotNull Response<WriteAsReadResponse> response) {
                                        if (!response.isSuccessful()) return;
                                        book.setRead(true);
                                        homeViewModel.insert(book);
                                        Toast.makeText(ContentReaderController.this,
                                                getString(R.string.marked_as_finished),Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<WriteAsReadResponse> call, @NotNull Throwable t) {
                                        Toast.makeText(ContentReaderController.this,t.toString(),Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }
}
