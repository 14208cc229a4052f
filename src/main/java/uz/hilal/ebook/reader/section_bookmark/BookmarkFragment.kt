/*
 * Opens the book's database with the friendly_url and key of the Media passed in arguments. It
 * then loads the bookmarks on a background AsyncTask, adding each one to the shared list and
 * refreshing the adapter. The binding, list, adapter, dbAdapter and book live as file-level
 * variables in BookmarkFragmentKt, and the click listener reads them too. onCreate must fill book
 * before onCreateView, and onCreateView sets activity1 and binding before the task or any tap uses
 * them. If opening fails or nothing loads, the "no bookmark" view is shown.
 */
package uz.hilal.ebook.reader.section_bookmark

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.adapter.BookmarkAdapterNew
import uz.hilal.ebook.database.CipherDbAdapter
import uz.hilal.ebook.database.DatabaseContext
import uz.hilal.ebook.databinding.FragmentBookmarkBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity
import uz.hilal.ebook.reader.ArabicUtilities
import uz.hilal.ebook.reader.bookmark.Bookmark

/**
 * A simple [Fragment] subclass.
 * Use the [BookmarkFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BookmarkFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Non-null cast: the param1 argument must be present, and a null value makes this cast
            // throw.
            book = it.getSerializable("param1") as BaseModel.Media
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The host must be a SectionBookmarkActivity or this cast throws. The file-level activity1
        // is what a bookmark tap reports to.
        activity1 =  requireActivity() as SectionBookmarkActivity
        binding = FragmentBookmarkBinding.inflate(inflater, container, false)

        // The adapter holds the same bookmarkList object, so later adds and removes show up once
        // notifyDataSetChanged is called.
        bookmarkAdapter = BookmarkAdapterNew(bookmarkList, mlistene)

        dbAdapter = CipherDbAdapter(DatabaseContext(requireActivity()))

        try {
            // If opening throws, the catch shows the empty view and the loader is never started.
            dbAdapter!!.open(DatabaseContext(requireActivity()), book!!.friendly_url, book!!.key)
            // bookmarkList is file-level and outlives this view, so without clearing it a
            // recreated view would list each bookmark twice.
            bookmarkList.clear()
            BookmarkRunner().execute()
        } catch (e: Exception) {
            e.printStackTrace()
            binding.noBookmark.visibility = View.VISIBLE
        }
        return binding.root
    }



    /*
    Bookmark list loader, newest bookmark first
    * */
    inner class BookmarkRunner : AsyncTask<Any, Any, Any?>() {
        override fun onPreExecute() {
            super.onPreExecute()

            // onPreExecute runs on the main thread before doInBackground, so the adapter is
            // attached before any progress update arrives.
            binding.recyclerBookmark.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerBookmark.adapter = bookmarkAdapter

        }


        override fun doInBackground(vararg objects: Any): Any? {
            // use closes the cursor when the block ends, even if reading throws.
            dbAdapter!!.bookmarks.use { cBookmark ->
            if (cBookmark.count > 0) {
                // Walks from the last row back to the first, so rows stored as 1, 2, 3 are
                // published as 3, 2, 1.
                if (cBookmark.moveToLast()) {
                    do {
                        val mBookmark = Bookmark()
                        val name = ArabicUtilities.repairArabicSentence(
                            MyApplication.context,
                            cBookmark.getString(cBookmark.getColumnIndex("name")), 0
                        )
                        mBookmark.bookName = (name)
                        // pageNumber is read as text and parsed, so a non-numeric value throws
                        // here.
                        mBookmark.pageNumber = Integer.valueOf(
                            cBookmark.getString(
                                cBookmark.getColumnIndex("pageNumber")
                            )
                        )
                        mBookmark.startIndex = (
                                cBookmark.getInt(cBookmark.getColumnIndex("startIndex")))

                        // The row's _id is kept so a long press can delete exactly this row.
                        mBookmark.columnIndex =
                            cBookmark.getString(cBookmark.getColumnIndex("_id"))
                        mBookmark.bookLanguage = (book?.lang)
                        // Each bookmark goes to onProgressUpdate on the main thread, so the list
                        // and adapter are changed only there.
                        publishProgress(mBookmark)
                    } while (cBookmark.moveToPrevious())
                }
            }
            }

            return null
        }

        override fun onProgressUpdate(vararg values: Any) {
            super.onProgressUpdate(*values)
            bookmarkList.add(values[0] as Bookmark)
            bookmarkAdapter.notifyDataSetChanged()
        }

        override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            // Runs after every progress update, so the size here is the final count.
            if (bookmarkList.size == 0) {
                binding.noBookmark.visibility = View.VISIBLE
            } else {
                binding.noBookmark.visibility = View.GONE

            }

        }

    }

    companion object {
        @JvmStatic
        fun newInstance(param1: BaseModel.Media, param2: String) =
            BookmarkFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
