/*
 * Car-mode player screen that mirrors the shared PlayerStateHelper state and sends its buttons and
 * seek bar to the same use cases as PlayerActivity. onCreateView inflates the binding, wires the
 * controls and starts collecting state on the view's lifecycle, and onDestroyView drops the
 * binding. Times and the seek position change only when the incoming values are non-null and
 * non-zero.
 */
package uz.hilal.ebook.ui.player.car_player

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import uz.hilal.ebook.R
import uz.hilal.ebook.databinding.FragmentCarPlayerBinding
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.player.player_use_case.Next10UseCase
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase
import uz.hilal.ebook.player.player_use_case.Prev10UseCase
import uz.hilal.ebook.player.player_use_case.SeekPlayerUseCase

@AndroidEntryPoint(Fragment::class)
class CarPlayerFragment : Hilt_CarPlayerFragment() {

    @Inject
    lateinit var playerState: PlayerStateHelper
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: FragmentCarPlayerBinding? = null

    @Inject
    lateinit var seekPlayerUseCase: SeekPlayerUseCase

    @Inject
    lateinit var playPauseUseCase: PlayPauseUseCase

    @Inject
    lateinit var prev10UseCase: Prev10UseCase

    @Inject
    lateinit var next10UseCase: Next10UseCase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCarPlayerBinding.inflate(inflater)
        // Use cases are called through their invoke operator; only seeking passes arguments.
        binding!!.prev10.setOnClickListener {
            prev10UseCase()
        }

        binding!!.forward10.setOnClickListener {
            next10UseCase()
        }

        binding!!.playPause.setOnClickListener {
            playPauseUseCase()
        }

        // The navigation icon pops this fragment off the back stack.
        binding?.toolbar?.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding!!.seekBarAudio.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress set by the state collector arrives with fromUser
                // false.
                if (fromUser) {
                    seekPlayerUseCase(progress, seekBar!!.max)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

        // Collected in the view's lifecycleScope, so updates stop when the view is
        // destroyed.
        playerState.state.onEach {
            changePlayPause(it.playing == true)

            // A zero or null value leaves the previous text in place.
            if (it.currentProgress != null && it.currentProgress != 0) {
                binding?.tvTime!!.text = DateUtils.formatElapsedTime((it.currentProgress!! / 1000).toLong())
            }

            if (it.duration != null && it.duration != 0) {
                binding?.tvTimeDuration!!.text = DateUtils.formatElapsedTime(it.duration!!.div(1000).toLong())
            }

            // Integer percent, e.g. 45000 of 180000 ms gives 25. Zero progress is skipped, so the
            // bar keeps its last position.
            if (it.duration != null && it.duration != 0 && it.currentProgress != null && it.currentProgress != 0) {
                binding!!.seekBarAudio.progress = (it.currentProgress!!*100)/it.duration!!
            }

            // Shows the title as stored, without the getTranslated call that PlayerActivity
            // applies.
            binding?.toolbar!!.title = it.title

        }.launchIn(viewLifecycleOwner.lifecycleScope)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Needs the binding, so it must run between onCreateView and onDestroyView.
     */
    fun changePlayPause(playing: Boolean) {
        binding?.playPause!!.apply {
            if (playing) {
                setImageResource(R.drawable.ic_pause_circle_filled)
            } else
                setImageResource(R.drawable.ic_baseline_play_circle_filled)
        }


    }
}
