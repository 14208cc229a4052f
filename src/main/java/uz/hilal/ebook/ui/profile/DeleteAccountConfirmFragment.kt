/*
 * Shows the confirmation step for deleting an account, where the user types a code and submits it
 * to DeleteAccountConfirmViewModel. The submit button is enabled only while the field holds
 * exactly five characters. A submit hides the progress indicator when the callback returns; on
 * true it opens LoginActivity, tells the listener, and pops this fragment. Errors from
 * errorLiveData show a toast and hide the progress. An optional Listener is notified of onStart,
 * onStop and a successful deletion.
 */
package uz.hilal.ebook.ui.profile

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import uz.hilal.ebook.databinding.FragmentDeleteAccountConfirmBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.presentation.login.LoginActivity

class DeleteAccountConfirmFragment : Fragment() {
    lateinit var binding : FragmentDeleteAccountConfirmBinding
    val viewModel: DeleteAccountConfirmViewModel by viewModels()
    /**
     * Null until setListener is called; every call on it is a safe call, so a missing listener is
     * silently skipped.
     */
    var mListener : Listener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mListener?.onstart()
    }

    override fun onStop() {
        super.onStop()
        mListener?.onstop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeleteAccountConfirmBinding.inflate(inflater)
        binding.confirmationText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only length is checked: "1234" disables, "12345" enables, "123456" disables
                // again.
                binding.confirmationSubmit.isEnabled = (binding.confirmationText.text?.length == 5)
            }
        })

        // Tied to viewLifecycleOwner so toasts stop once the view is destroyed; submit stays
        // disabled after an error until afterTextChanged runs again.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            binding.smsProgress.gone()
        }
        binding.tvBack.setOnClickListener{
            parentFragmentManager.popBackStack()
        }
        binding.confirmationSubmit.setOnClickListener {
            // Disabled first so a second tap cannot send another request while one is pending.
            binding.confirmationSubmit.isEnabled = false
            binding.smsProgress.visible()

            viewModel.confirmDeletingAccount(binding.confirmationText.text.toString()) { tokenReceived ->
                binding.smsProgress.gone()
                // On false only the progress is hidden; the button stays disabled until the text
                // changes.
                if (!tokenReceived) return@confirmDeletingAccount
                startActivity(Intent(activity, LoginActivity::class.java))

                    mListener?.onDeleteAccount()
                    parentFragmentManager.popBackStack()


            }

        }

        return binding.root
    }


    /**
     * Must be called before onStart for the onstart notification to reach the listener.
     */
    fun setListener(lis: Listener) {
        mListener = lis
    }

    interface Listener {
        fun onstart()
        fun onstop()
        fun onDeleteAccount()

    }
}
