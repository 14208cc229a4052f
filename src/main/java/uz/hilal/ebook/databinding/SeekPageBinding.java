/*
 * Binds the seek_page layout, which has a relative layout root, to twelve public fields: a
 * toolbar, a seek bar, an edit text, four buttons, three text views and two linear layouts.
 * Callers get an instance from inflate, which inflates the layout and then calls bind, or from
 * bind on an existing view. bind checks all twelve ids in a fixed order. The private constructor
 * runs only once every id has been found, so every field is non-null. The first missing id aborts
 * with a NullPointerException.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class SeekPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnPlus;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final TextView curTxtSeek;

  @NonNull
  public final SeekBar pageSeekbar;

  @NonNull
  public final TextView pagecountTxtSeek;

  @NonNull
  public final EditText seekEditText;

  @NonNull
  public final Toolbar seekToolbar;

  @NonNull
  public final LinearLayout textlayout;

  @NonNull
  public final TextView tvGotopage;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument was found.
   */
  private SeekPageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnMinus, @NonNull Button btnOk, @NonNull Button btnPlus,
      @NonNull LinearLayout controls, @NonNull TextView curTxtSeek, @NonNull SeekBar pageSeekbar,
      @NonNull TextView pagecountTxtSeek, @NonNull EditText seekEditText,
      @NonNull Toolbar seekToolbar, @NonNull LinearLayout textlayout,
      @NonNull TextView tvGotopage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnMinus = btnMinus;
    this.btnOk = btnOk;
    this.btnPlus = btnPlus;
    this.controls = controls;
    this.curTxtSeek = curTxtSeek;
    this.pageSeekbar = pageSeekbar;
    this.pagecountTxtSeek = pagecountTxtSeek;
    this.seekEditText = seekEditText;
    this.seekToolbar = seekToolbar;
    this.textlayout = textlayout;
    this.tvGotopage = tvGotopage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the page is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. addView below attaches only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.seek_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in the order written here, which is alphabetical by id name. This order
      // decides which id is reported when several are missing.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      Button btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.controls;
      LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.cur_txt_seek;
      TextView curTxtSeek = ViewBindings.findChildViewById(rootView, id);
      if (curTxtSeek == null) {
        break missingId;
      }

      // The seek bar is only located here. Its range and progress stay as the layout defines them.
      id = R.id.page_seekbar;
      SeekBar pageSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (pageSeekbar == null) {
        break missingId;
      }

      id = R.id.pagecount_txt_seek;
      TextView pagecountTxtSeek = ViewBindings.findChildViewById(rootView, id);
      if (pagecountTxtSeek == null) {
        break missingId;
      }

      id = R.id.seek_edit_text;
      EditText seekEditText = ViewBindings.findChildViewById(rootView, id);
      if (seekEditText == null) {
        break missingId;
      }

      id = R.id.seek_toolbar;
      Toolbar seekToolbar = ViewBindings.findChildViewById(rootView, id);
      if (seekToolbar == null) {
        break missingId;
      }

      id = R.id.textlayout;
      LinearLayout textlayout = ViewBindings.findChildViewById(rootView, id);
      if (textlayout == null) {
        break missingId;
      }

      id = R.id.tv_gotopage;
      TextView tvGotopage = ViewBindings.findChildViewById(rootView, id);
      if (tvGotopage == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. The twelve views are passed in the same order as
      // the constructor parameters, so reordering one list without the other would assign views to
      // the wrong fields.
      return new SeekPageBinding((RelativeLayout) rootView, btnCancel, btnMinus, btnOk, btnPlus,
          controls, curTxtSeek, pageSeekbar, pagecountTxtSeek, seekEditText, seekToolbar, textlayout,
          tvGotopage);
    }
    // id still holds the failed lookup. For example, if only tv_gotopage is missing, the eleven
    // earlier checks pass and the message names tv_gotopage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
