/*
 * An ArrayAdapter that passes all six constructor forms straight to the platform adapter. It adds
 * two helpers that let subclasses set a TextView or Button label to Transliterator's output for a
 * string. Neither helper checks a language setting, so every string given to them is
 * transliterated.
 */
package uz.hilal.ebook.reader;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import uz.hilal.ebook.utils.Transliterator;

public class GeneralArrayAdapter<T> extends ArrayAdapter<T> {

    public GeneralArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public GeneralArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public GeneralArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public GeneralArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public GeneralArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public GeneralArrayAdapter(Context context, int textViewResourceId, T[] objects) {
        super(context, textViewResourceId, objects);
    }

    protected void setTextViewText(String text, TextView tv) {
        try {
            // Any exception from transliteration or setText is swallowed, leaving the view's
            // previous text; a null view also ends here without effect.
            tv.setText(Transliterator.getInstance().getText(text));
        } catch (Exception e) {

        }
    }

    protected void setButtonText(String text, Button btn) {
        try {
            // Same handling as setTextViewText: failures are swallowed and the button keeps its
            // old label.
            btn.setText(Transliterator.getInstance().getText(text));
        } catch (Exception e) {

        }
    }
}
