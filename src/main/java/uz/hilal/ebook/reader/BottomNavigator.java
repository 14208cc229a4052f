/*
 * A seek panel for the reader that inflates a layout with a caption, a seek bar, a page counter, a
 * percentage label and a cancel button, and reports seek gestures through SeekEventListener.
 * Callers build it with the language, caption and page count, call setAnchorView to inflate the
 * content, then show and hide it. show adds the panel at the anchor's bottom edge and hide removes
 * it. updateSeekBar pushes the current page in from outside, while drags update the counter
 * locally. Captions are shown as given for the language ru and passed through Transliterator
 * otherwise.
 */
package uz.hilal.ebook.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import uz.hilal.ebook.R;
import uz.hilal.ebook.utils.Transliterator;

// view for displaying scrollbar and some details when user seeking position
public class BottomNavigator extends FrameLayout{
    private static final String TAG = "LentaView";
    private Context mContext;
    private ViewGroup mAnchor;
    private View mRoot;
    private SeekBar mProgress;
    private SeekEventListener seekListener;
    private TextView currPageFromAll;
    private TextView percentage;
    private TextView bookNameText;
    private String bookChapterText;
    private Button cancel_btn;
    private static final int sDefaultTimeout = 5000;
    /**
     * Keeps show from adding the view to the anchor twice; hide clears it.
     */
    private boolean mShowing;
    /**
     * Seek bar maximum and denominator of the page counter; only the four-argument constructor
     * sets it, so it is 0 otherwise.
     */
    private int max;
    private String lang;
    /**
     * Cancel button state: set true when a drag ends with a listener attached, and false when
     * cancel is pressed.
     */
    private boolean enabled;

    public BottomNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = null;
        mContext = context;
        Log.i(TAG, "LentaView");
    }

    public BottomNavigator(Context context) {
        super(context);
        mContext = context;
        Log.i(TAG, "LentaView");
    }

    public BottomNavigator(Context context, String lang, String bookChapterText, int max) {
        this(context);
        this.lang = lang;
        this.bookChapterText = bookChapterText;
        this.max = max;
        Log.i(TAG, "LentaView");
    }

    @Override
    public void onFinishInflate() {
        // Only rebinds widgets if makeControllerView already ran; for a view inflated from XML,
        // mRoot is still null here and nothing is bound.
        if (mRoot != null)
            initControllerView(mRoot);
        super.onFinishInflate();
    }

    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        LayoutParams frameParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Clears earlier content so repeated calls do not stack several inflated layouts.
        removeAllViews();

        View v = makeControllerView();
        addView(v, frameParams);

    }

    /**
     * Inflates the seek bar layout and binds its widgets.
     *
     * @return The inflated view.
     */
    protected View makeControllerView() {
        // Inflated without a parent, so the layout's root parameters are dropped and setAnchorView
        // supplies MATCH_PARENT ones through addView.
        mRoot = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.bottom_lenta, null);
        initControllerView(mRoot);
        return mRoot;
    }

    private void initControllerView(View v) {
        bookNameText = v.findViewById(R.id.lenta_book_name);
        // lang and bookChapterText must be set before this runs; with the short constructors lang
        // is null, so the caption is transliterated.
        if ("ru".equals(lang))
            bookNameText.setText(bookChapterText);
        else
            bookNameText.setText(Transliterator.getInstance().getText(bookChapterText));
        mProgress = v.findViewById(R.id.bottom_lenta_seekbar2);

        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The cancel button becomes usable only after a drag ends and a listener is set.
                if (seekListener != null) {
                    seekListener.onSeekStopped(seekBar.getProgress());
                    enabled = true;
                    changeButtonState();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekListener != null) {
                    seekListener.onSeekStarted();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromuser) {
                // Only user drags write the counter here; updateSeekBar writes it for programmatic
                // moves. Dragging to 12 with max 300 shows 12/300.
                if (fromuser) {
                    currPageFromAll.setText(seekBar.getProgress() + "/"
                            + mProgress.getMax());
                }
            }
        });
        // Programmatic changes pass fromuser as false, so this call cannot reach currPageFromAll,
        // which is bound only on the next line.
        mProgress.setMax(max);
        currPageFromAll = v.findViewById(R.id.bottom_lenta_left_text2);
        percentage = v.findViewById(R.id.bottom_lenta_right_text2);
        cancel_btn = v.findViewById(R.id.btn_lenta_cancel);
        if ("ru".equals(lang))
            cancel_btn.setText(getResources().getString(R.string.cancel));
         else
            cancel_btn.setText(Transliterator.getInstance().getText(
                    getResources().getString(R.string.cancel)));


        // Reports the cancel, then disables the button until the next drag ends.
        cancel_btn.setOnClickListener(view -> {
            if (seekListener != null)
                seekListener.onCancelSeek();
            enabled = false;
            changeButtonState();
        });
    }

    private void changeButtonState() {
        if (enabled)
            cancel_btn.setTextColor(ContextCompat.getColor(mContext, R.color.bottom_nav_button_enabled));
        else
            cancel_btn.setTextColor(ContextCompat.getColor(mContext, R.color.bottom_nav_button_disabled));
        cancel_btn.setEnabled(enabled);
    }

    /**
     * Attaches the navigator to the bottom of the anchor view.
     */
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Attaches the navigator to the bottom of the anchor view if it is not shown yet.
     *
     * @param timeout Not used.
     */
    public void show(int timeout) {

        // Adds the panel at most once until hide runs; before setAnchorView there is no anchor and
        // nothing happens.
        if (!mShowing && mAnchor != null) {
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            mAnchor.addView(this, tlp);
            mShowing = true;

        }
    }

    /**
     * Remove the navigator from the screen.
     */
    public void hide() {
        if (mAnchor == null)
            return;

        try {
            // Clearing the anchor's layout transition makes the removal immediate rather than
            // animated.
            mAnchor.setLayoutTransition(null);

            mAnchor.removeView(this);
        } catch (IllegalArgumentException ex) {
            // A removal that throws IllegalArgumentException is only logged, and mShowing is reset
            // either way.
            Log.w("MediaController", "already removed");
        }
        mShowing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches on the panel call show again and are consumed here.
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball events also call show but return false, so they count as unhandled.
        show(sDefaultTimeout);
        return false;
    }

    public interface OnHideListener {
        public void hiding(boolean hide);
    }

    public void setBookChapterText(String bookChapterText) {
        // The caption is stored even before the layout exists so that initControllerView picks it
        // up; the label changes at once only when already bound.
        this.bookChapterText = bookChapterText;
        if (bookNameText != null)
            if ("ru".equals(lang))
                bookNameText.setText(bookChapterText);
            else
                bookNameText.setText(Transliterator.getInstance().getText(bookChapterText));
    }

    public void updateSeekBar(int index, float percent) {
        // For index 45, max 300 and percent 15.0 the labels read 45/300 and 15.0%. The cancel
        // button's current enabled state is reapplied too.
        currPageFromAll.setText(index + "/" + max);
        mProgress.setProgress(index);
        percentage.setText(percent + "%");
        changeButtonState();
    }

    public void setSeekEventListener(SeekEventListener ls) {
        this.seekListener = ls;
    }

    public interface SeekEventListener {
        public void onSeekStopped(int index);

        public void onSeekStarted();

        public void onCancelSeek();
    }
}
