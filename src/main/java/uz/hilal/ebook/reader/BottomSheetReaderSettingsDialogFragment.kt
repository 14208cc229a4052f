/*
 * Shows the reader's settings as a bottom sheet for text size, background colour, brightness, font
 * and orientation. `init` reads the stored values from ReaderPrefModel into the `current*` fields
 * and marks the matching controls, then wires each control. On user input, text size, colour and
 * brightness are written back to ReaderPrefModel. Text size, colour and font are reported through
 * the listener. Orientation is only reported, and brightness is applied straight to the host
 * window. Set the listener before the sheet is used, or changes go unreported.
 */
package uz.hilal.ebook.reader

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import uz.hilal.ebook.R
import uz.hilal.ebook.newReader.FontAdapter
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.newReader.ReaderSettingsListener
import uz.hilal.ebook.prefmodel.ReaderPrefModel

class BottomSheetReaderSettingsDialogFragment : BottomSheetDialogFragment() {
    private var firstColorChanger:ImageButton? = null
    private var secondColorChanger:ImageButton? = null
    private var thirdColorChanger:ImageButton? = null
    private var tvTextSize:TextView? = null
    private var textSizeIncreaser:ImageButton? = null
    private var textSizeDecreaser:ImageButton? = null
    /**
     * Snapshots taken in `init`. Only currentTextSize keeps changing afterwards, as the running
     * value the +/- buttons step from; currentColor only picks the button highlighted on open.
     */
    private var currentColor = 0
    private var currentBrightness = 0f
    private var currentTextSize:Float = 0f
    private var currentFont:String? = null
    private var brightnessChanger:SeekBar? = null
    private var fontChanger: ViewPager2? = null
    private var orientation:ImageButton? = null
    private var tabLayout:TabLayout? =  null


    /**
     * Every call goes through `?.`, so with no listener the controls still update ReaderPrefModel
     * but nothing is notified.
     */
    private var listener:ReaderSettingsListener? = null

    fun setReadingSettingsChangeListener(ls: ReaderSettingsListener?){
        this.listener = ls
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opening expanded and skipping the collapsed state means the sheet shows fully and a drag
        // down dismisses it instead of stopping halfway.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.reader_bottom, container, false)
        return init(view)
    }

    private fun init(parent: View):View{
        currentColor = ReaderPrefModel.backgroundColor
        currentFont = ReaderPrefModel.typeFace
        currentTextSize = ReaderPrefModel.textSize
        currentBrightness = ReaderPrefModel.brightness.toFloat()

        tvTextSize = parent.findViewById(R.id.tv_text_size)
        tvTextSize?.text = ReaderPrefModel.textSize.toInt().toString()
        textSizeIncreaser = parent.findViewById(R.id.rb_img_increase_text_size)

        orientation = parent.findViewById(R.id.orientation)

        // Any stored value other than "landscape" requests landscape. The new orientation is only
        // passed to the listener; ReaderPrefModel.orientation is not written here.
        orientation?.setOnClickListener {
            if(ReaderPrefModel.orientation == "landscape") listener?.onOrientationChanged("portrait")
            else listener?.onOrientationChanged("landscape")
        }


        textSizeIncreaser?.setOnClickListener {
                // The check comes before adding 2, so the size can still pass 34 once: 34 → 36,
                // then 36 is refused; 33 → 35, then refused.
                if(currentTextSize > 34) return@setOnClickListener
               currentTextSize += 2f
               // toInt truncates, so a fractional stored size such as 15.5 shows as "15".
               tvTextSize?.text = currentTextSize.toInt().toString()
               ReaderPrefModel.textSize = (currentTextSize)
                listener?.onFontSizeChanged(currentTextSize, true)

        }
        textSizeDecreaser = parent.findViewById(R.id.rb_img_decrease_text_size)
        textSizeDecreaser?.setOnClickListener {
                // Mirrors the increaser: 14 → 12, then 12 is refused; 13 → 11 is still allowed
                // because 13 is not below 14.
                if(currentTextSize<14)  return@setOnClickListener
                currentTextSize -= 2
                tvTextSize?.text = currentTextSize.toInt().toString()
                ReaderPrefModel.textSize = (currentTextSize)
                listener?.onFontSizeChanged(currentTextSize, false)

        }



        firstColorChanger = parent.findViewById(R.id.rb_btn_background_color_first)
        // Compares the stored colour with the resolved resource colour; if it matches none of the
        // three, no button starts highlighted.
        if(currentColor == ContextCompat.getColor(requireActivity(), R.color.first_color)) firstColorChanger?.setBackgroundResource(R.drawable.first_btn_backgr_selected)
        // Stores the background and its paired text colour, reports only the background, then
        // re-highlights so exactly one button looks selected. The `!!` on the other buttons relies
        // on all three having been found; clicks only arrive after `init` has assigned them.
        firstColorChanger?.setOnClickListener {
            val c =  ContextCompat.getColor(
                requireActivity(),
                R.color.first_color)
            ReaderPrefModel.backgroundColor = (c)
            ReaderPrefModel.textColor = (ContextCompat.getColor(
                requireActivity(),
                R.color.first_color_text))
            listener?.onColorChanged(c)
            firstColorChanger?.setBackgroundResource(R.drawable.first_btn_backgr_selected)
            secondColorChanger!!.setBackgroundResource(R.drawable.second_btn_background)
            thirdColorChanger!!.setBackgroundResource(R.drawable.third_btn_background)
        }
        secondColorChanger = parent.findViewById(R.id.rb_btn_background_color_second)
        if(currentColor == ContextCompat.getColor(requireActivity(), R.color.second_color)) secondColorChanger?.setBackgroundResource(R.drawable.second_btn_background_selected)

        secondColorChanger?.setOnClickListener {
            val c =  ContextCompat.getColor(
                requireActivity(),
                R.color.second_color)
            ReaderPrefModel.backgroundColor = (c)
            ReaderPrefModel.textColor = (ContextCompat.getColor(
                requireActivity(),
                R.color.second_color_text))
            listener?.onColorChanged(c)
            firstColorChanger?.setBackgroundResource(R.drawable.first_btn_background)
            secondColorChanger?.setBackgroundResource(R.drawable.second_btn_background_selected)
            thirdColorChanger!!.setBackgroundResource(R.drawable.third_btn_background)
        }
        thirdColorChanger = parent.findViewById(R.id.rb_btn_background_color_third)
        if(currentColor == ContextCompat.getColor(requireActivity(), R.color.third_color)) thirdColorChanger?.setBackgroundResource(R.drawable.third_btn_background_selected)

        thirdColorChanger?.setOnClickListener {
            val c =  ContextCompat.getColor(
                requireActivity(),
                R.color.third_color)
            ReaderPrefModel.backgroundColor = (c)
            ReaderPrefModel.textColor = (ContextCompat.getColor(
                requireActivity(),
                R.color.third_color_text))
            listener?.onColorChanged(c)
            firstColorChanger?.setBackgroundResource(R.drawable.first_btn_background)
            secondColorChanger?.setBackgroundResource(R.drawable.second_btn_background)
            thirdColorChanger?.setBackgroundResource(R.drawable.third_btn_background_selected)
        }
        brightnessChanger = parent.findViewById(R.id.rb_pb_brightness_progress)
        // Progress is set before the change listener is attached, so opening the sheet neither
        // rewrites the window brightness nor re-saves the preference.
        brightnessChanger?.progress = currentBrightness.toInt()
        brightnessChanger?.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(s: SeekBar, progress: Int, fromUser: Boolean) {
               // fromUser is ignored: every progress change is applied to the window and saved.
               changeDisplayBrightness(s.progress)
                ReaderPrefModel.brightness = (s.progress)
            }

            override fun onStartTrackingTouch(s: SeekBar) {

            }

            override fun onStopTrackingTouch(s: SeekBar) {
            }

        })
        fontChanger = parent.findViewById(R.id.rb_vp_fonts)
        tabLayout = parent.findViewById(R.id.dotTabLayout)
        // Page positions index this list, and onFontChanged reports the name at the selected
        // position.
        val list = ArrayList<String>()
        list.add("Roboto")
        list.add("Serif.")
        list.add("Merriweather")
        list.add("Lato")
        list.add("Inter")

        val adapter = FontAdapter(activity as Context, list, )
        fontChanger?.adapter = adapter
        // The tab callback does nothing, so the mediator creates one unlabeled tab per adapter
        // page and keeps tab selection in step with the pager.
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout!!, fontChanger!!
        ) { tab: TabLayout.Tab?, position: Int -> }
        // The starting page is ReaderController.getFontId of the stored typeface, used as a
        // position in the list above.
        fontChanger?.setCurrentItem(ReaderController.getFontId(ReaderPrefModel.typeFace))

        tabLayoutMediator.attach()
        fontChanger?.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                listener?.onFontChanged(list[position])
            }

        })
        return parent
    }

    /**
     * Read-modify-write of the window attributes. The copy must be assigned back for the window to
     * apply it. Example: 128 → 128/255 ≈ 0.50. This sets only this window's brightness, not the
     * system setting.
     */
    private fun changeDisplayBrightness(nbr: Int) {
        val lp: WindowManager.LayoutParams = (activity as Activity).window.attributes
        // SeekBar progress 0..255 mapped to window brightness 0..1
        lp.screenBrightness = (nbr / 255.0f)

        (activity as Activity).window.attributes = lp
    }

}
