/*
 * Shows the names in ApplicationHelper.list and opens a tapped name in ReaderControllerV1.
 * onCreateView creates the binding and gives the list a vertical layout manager. It also sets an
 * adapter whose click callback builds a file path and starts the reader activity. The toolbar's
 * navigation button pops this fragment off the back stack.
 */
package uz.hilal.ebook.testReader.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.databinding.FragmentTestReaderBinding
import uz.hilal.ebook.newReader.ReaderControllerV1
import uz.hilal.ebook.utils.ApplicationHelper

class TestReaderFragment : Fragment() {
   var binding: FragmentTestReaderBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTestReaderBinding.inflate(inflater)
        binding?.toolbar?.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding?.rvView?.layoutManager = LinearLayoutManager(requireActivity())
        binding?.rvView?.adapter = TestReaderAdapter(ApplicationHelper.list,
        object : TestReaderAdapter.ClickListener {
            override fun onClick(item: String) {
                startActivity(Intent(requireActivity(), ReaderControllerV1::class.java).apply {
                    // The reader gets the path in the "path" extra, built as the app's external
                    // "test" directory, a slash, and the tapped name. getExternalFilesDir returns
                    // null when that storage is unavailable, and the !! then throws.
                    putExtra("path", MyApplication.context.getExternalFilesDir("test")!!.path + "/" + item)
                })
            }

        })
        return binding?.root
    }


}
