/*
 * Declares callbacks for a click carrying an id and state, a seek bar change, and a long press by
 * id.
 */
package uz.hilal.ebook.ui.home;

import android.view.View;
import android.widget.SeekBar;

public interface ClickListener {
    void onViewClick(View view, int id, int state);

    void onItemSeek(SeekBar seekBar);

    void onLongClick(int id);
}
