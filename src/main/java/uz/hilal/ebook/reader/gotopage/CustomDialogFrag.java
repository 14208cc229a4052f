/*
 * Builds a go-to-page dialog whose text field, seek bar, page label and plus and minus buttons are
 * kept in step. The starting page and page count come in through the arguments bundle set by
 * newInstance. OK reports the seek bar's progress to the listener, then dismisses. Cancel only
 * dismisses. setListener must be given an Activity that implements NoticeDialogListener; if it is
 * never called, OK just closes the dialog.
 */
package uz.hilal.ebook.reader.gotopage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import uz.hilal.ebook.R;
import uz.hilal.ebook.utils.Transliterator;

public class CustomDialogFrag extends DialogFragment {
	private NoticeDialogListener nlistener;
	private int page_count;

	/**
	 * Casting throws ClassCastException when the activity does not implement NoticeDialogListener.
	 */
	public void setListener(Activity listener) {
		nlistener = (NoticeDialogListener) listener;
	}

	public interface NoticeDialogListener {
		void onDialogNegativeClick(DialogFragment dialog);

		void onDialogPositiveClick(DialogFragment dialog, int page);
	}

	/**
	 * Values go into the arguments bundle, so onCreateDialog can read them back when the fragment
	 * is recreated.
	 */
	public static CustomDialogFrag newInstance(int current_page, int page_count) {
		CustomDialogFrag f = new CustomDialogFrag();
		Bundle bdl = new Bundle();
		bdl.putInt("current_page", current_page);
		bdl.putInt("page_count", page_count);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int current_page = getArguments().getInt("current_page");
		page_count = getArguments().getInt("page_count");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.seek_page, null);
		TextView header = (TextView) v.findViewById(R.id.tv_gotopage);
		header.setText(Transliterator.getInstance().getText(
                getResources().getString(R.string.goto_page)));
		final TextView curPage = (TextView) v.findViewById(R.id.cur_txt_seek);
		final SeekBar seekBar = (SeekBar) v.findViewById(R.id.page_seekbar);
		final EditText seek_edit_text = (EditText) v.findViewById(R.id.seek_edit_text);
		
		// The input filter is given the bounds 1 and page_count.
		seek_edit_text.setFilters(new InputFilter[]{ new MaxMinInputFilter (1, page_count)});
		seek_edit_text.setText("" + current_page);
		// If the field is still empty after the starting page is set, "0" is put in as a fallback.
		if("".equals(seek_edit_text.getText().toString())) seek_edit_text.setText("0");
		seek_edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text moves the seek bar and label and puts the cursor at the end,
				// while text that fails to parse is ignored.
				try {
					if(s.length() != 0) {
					 	int curProgress = Integer.parseInt(s.toString());
					 	seekBar.setProgress(curProgress);
						curPage.setText(s);
						seek_edit_text.setSelection(s.length());
					}
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		curPage.setText(String.valueOf(current_page));
		// The seek bar runs from 0 to page_count, and setProgress clamps values outside that
		// range.
		seekBar.setMax(page_count);
		seekBar.setProgress(current_page);
		TextView maxPage = (TextView) v.findViewById(R.id.pagecount_txt_seek);
		maxPage.setText(page_count+"");
		Button plus = (Button) v.findViewById(R.id.btn_plus);
		plus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty field only receives "0" and the click stops there.
				if("".equals(seek_edit_text.getText().toString())) {
					seek_edit_text.setText("0");
					return;
				}
				int cp = Integer.parseInt(seek_edit_text.getText().toString());
				// Wraps around: with page_count 10, a value of 4 becomes 5, and 10 becomes 0.
				if(cp < page_count)
					cp++;
				else
					cp = 0;
				curPage.setText(String.valueOf(cp));
				seek_edit_text.setText(String.valueOf(cp));
				seekBar.setProgress(cp);
			}
		});
		Button minus = (Button) v.findViewById(R.id.btn_minus);
		minus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if("".equals(seek_edit_text.getText().toString())) {
					seek_edit_text.setText("0");
					return;
				}
				int cp = Integer.parseInt(seek_edit_text.getText().toString());
				// Wraps the other way: with page_count 10, a value of 0 becomes 10.
				if(cp > 0)
					cp--;
				else
					cp = page_count;
				curPage.setText(String.valueOf(cp));
				seek_edit_text.setText(String.valueOf(cp));
				seekBar.setProgress(cp);
			}
		});

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int curProgress = seekBar.getProgress();
				seek_edit_text.setText(String.valueOf(curProgress));
				curPage.setText(String.valueOf(curProgress));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// setProgress called from code reports fromUser as false, so the text watcher's
				// own updates do not loop back into the field.
				if (fromUser) {
					seek_edit_text.setText(String.valueOf(progress));
					curPage.setText(String.valueOf(progress));
				}
			}
		});
		
		Button okButton = (Button) v.findViewById(R.id.btn_ok);
		setButtonText(getResources().getString(R.string.go), okButton);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nlistener != null) {
					// The seek bar's progress is sent rather than the field's text, so the page
					// given to the listener is always within 0 to page_count.
					nlistener.onDialogPositiveClick(CustomDialogFrag.this,
							seekBar.getProgress());
				}
				dismiss();
			}
		});
		
		Button cancelButton = (Button) v.findViewById(R.id.btn_cancel);
		setButtonText(getResources().getString(R.string.cancel), cancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		builder.setView(v);
		return builder.create();
	}

	/**
	 * Any exception from Transliterator is swallowed, and the button keeps its current text.
	 */
	protected void setButtonText(String text, Button btn) {
		try {
			CharSequence seq = Transliterator.getInstance().getText(text);
			btn.setText(seq);
		} catch (Exception e) {

		}
	}

	/**
	 * Runs after super.onStart(), which shows the dialog. The positive and negative buttons are
	 * given a fixed text colour and a white background.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.setTextColor(Color.parseColor("#33bb55"));
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
				.setTextColor(Color.parseColor("#33bb55"));
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.setBackgroundColor(Color.WHITE);
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
				.setBackgroundColor(Color.WHITE);
	}
}
