/*
 * Opens the book's database from the Media in its arguments and loads the section list on a
 * background AsyncTask. It then builds the adapter with the shared mlistener and the book's
 * language. The host must be a SectionBookmarkActivity, and the file-level activit is set in
 * onCreateView before any section can be tapped. The database is closed in onDestroyView.
 */
package uz.hilal.ebook.reader.section_bookmark

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import uz.hilal.ebook.adapter.SectionAdapterNew
import uz.hilal.ebook.database.CipherDbAdapter
import uz.hilal.ebook.database.DatabaseContext
import uz.hilal.ebook.databinding.FragmentSectionBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity
import uz.hilal.ebook.reader.section.Section

/**
 * A simple [Fragment] subclass.
 * Use the [SectionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SectionFragment : Fragment() {
    private var book: BaseModel.Media? = null
    private var param2: String? = null
    private var sections = ArrayList<Section>()
    private var dbAdapter: CipherDbAdapter? = null

    lateinit var binding: FragmentSectionBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Nullable cast, so a missing argument leaves book null. The book!! below then throws
            // inside the try, the error is logged, and no loader runs.
            book = it.getSerializable("param1") as BaseModel.Media?
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSectionBinding.inflate(inflater, container, false)
        // Sets the file-level activit that mlistener reports taps to.
        activit = requireActivity() as SectionBookmarkActivity

        dbAdapter = CipherDbAdapter(DatabaseContext(requireActivity()))

        try {
            dbAdapter!!.open(DatabaseContext(requireActivity()), book!!.friendly_url, book!!.key)
            // The loader starts only if open succeeded.
            SectionLoader().execute()

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("database", e.toString())
        }

        return binding.root
    }

    /**
     * Closes the database opened in onCreateView when the view goes away.
     */
    override fun onDestroyView() {
        dbAdapter?.close()
        super.onDestroyView()
    }

    /*
    *
    * Section list loader
    * */
    inner class SectionLoader : AsyncTask<Any, Any, Any?>() {
        override fun onPostExecute(o: Any?) {
            super.onPostExecute(o)
            // Returns without touching the view once the fragment is detached.
            if (isDetached) return
            // The book's lang must be non-null. The !! throws otherwise, and it sits outside the
            // try below.
            val san = SectionAdapterNew(sections, mlistener, book?.lang!!)
            try {
                binding.recyclerSection.layoutManager = LinearLayoutManager(requireActivity())
                binding.recyclerSection.adapter = san
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: Any): Any? {
            // Replaces the field with the list from the database. onPostExecute reads the field,
            // not the returned value.
            sections = dbAdapter?.sections!!
            return sections
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SectionFragment.
         */
        @JvmStatic
        fun newInstance(param1: BaseModel.Media, param2: String) =
            SectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
