/*
 * Shows the send-notification layout; its only behaviour is popping the back stack when the
 * toolbar navigation icon is tapped.
 */
package uz.hilal.ebook.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import uz.hilal.ebook.databinding.FragmentSendNotificationBinding

class SendNotificationFragment : Fragment() {

    /**
     * Nullable and assigned in onCreateView, so every access uses safe calls.
     */
    var binding: FragmentSendNotificationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSendNotificationBinding.inflate(inflater)
        // Pops this fragment off the parent manager, returning to whatever screen added it.
        binding?.toolbar?.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        return binding?.root
    }
}
