/*
 * Keeps one shared TextBuffer holding a SpannableStringBuilder reference; serialization writes and
 * reads that shared instance, not this object's own state.
 */
package uz.hilal.ebook.reader.pagecurl;

import android.text.SpannableStringBuilder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TextBuffer extends SpannableStringBuilder implements Externalizable {
    private static TextBuffer instance;

    /**
     * Created on first call, then reused.
     */
    public static TextBuffer getInstance() {
        if (instance == null)
            instance = new TextBuffer();
        return instance;
    }

    private SpannableStringBuilder textBuffer;

    public void setTextToBuffer(SpannableStringBuilder text)
    {
        textBuffer = text;
    }
    public SpannableStringBuilder getTextBuffer() {
        // Never null: without set text, returns a fresh empty builder whose edits are not kept.
        return textBuffer == null? new SpannableStringBuilder(""): textBuffer;
    }


    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Replaces the shared instance; this receiver stays unchanged.
        instance = (TextBuffer)in.readObject() ;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(instance);
    }
}
