/*
 * Shows a book's contents and bookmarks as two swipeable tabs and returns the reader's pick to the
 * caller. onCreate reads the book from the launching intent, titles the toolbar and fills a
 * SectionsPagerAdapter. sectionResultOk and bookmarkResultOk put the book title, page and start
 * index into a result intent and finish, while the up button finishes with RESULT_CANCELED.
 */
package uz.hilal.ebook.newReader.section_bookmark

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.reader.bookmark.Bookmark
import uz.hilal.ebook.reader.section.Section
import uz.hilal.ebook.reader.section_bookmark.BookmarkFragment
import uz.hilal.ebook.reader.section_bookmark.SectionFragment
import uz.hilal.ebook.utils.Transliterator

class SectionBookmarkActivity : AppCompatActivity() {
    /**
     * Set in onCreate before anything reads it; both result methods take the title from it.
     */
    lateinit var book: BaseModel.Media
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_bookmark)
        // Locks to landscape only when the reader preference asks for it; otherwise the default
        // orientation stays.
        if (ReaderPrefModel.orientation == "landscape") requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The extra must hold a BaseModel.Media; a missing or different value makes this cast
        // throw.
        book = intent.getSerializableExtra("book") as BaseModel.Media
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The Cyrillic title is shown in Latin script only for non-Russian books when the app
        // language is "la".
        if (book?.lang != "ru" && CommonPrefModel.language == "la") {
            supportActionBar?.title = Transliterator.getInstance().convertCyrlToLatin(book?.title)
        } else {
            supportActionBar?.title = book?.title
        }
        //enable back button
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)
        val sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        // Order matters: the section fragment becomes tab 0 and the bookmark fragment tab 1,
        // matching the adapter's title order.
        sectionsPagerAdapter.addFragment(SectionFragment.newInstance(book, ""))
        sectionsPagerAdapter.addFragment(BookmarkFragment.newInstance(book, ""))
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun bookmarkResultOk(bookmark: Bookmark) {
        val intent = Intent()
        intent.putExtra("bookName", book.title)
        intent.putExtra("pageNumber", bookmark.pageNumber)
        intent.putExtra("startIndex", bookmark.startIndex)
        // The action tells the caller the result is a bookmark ("bo") rather than a section
        // ("se").
        intent.action = "bo"
        setResult(RESULT_OK, intent)
        finish()
    }

    fun sectionResultOk(section: Section) {
        val intent = Intent()
        intent.action = "se"
        intent.putExtra("bookName", book.title)
        // Unlike a bookmark, a section's page is shifted up by one, so pageNumber 4 is returned as
        // 5.
        intent.putExtra("pageNumber", section.pageNumber.toInt() + 1)
        intent.putExtra("startIndex", section.startIndex.toInt())
        setResult(RESULT_OK, intent)
        finish()
    }

    fun deleteBookmark(bookmark: Bookmark) {
    }
}
