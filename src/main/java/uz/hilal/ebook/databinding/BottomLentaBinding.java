/*
 * Binds the bottom_lenta layout: a LinearLayout root holding three text views, a seek bar and a
 * cancel button. inflate builds the view tree, and bind resolves all five children by ID into
 * final fields. If a child is absent, bind throws a NullPointerException naming the first missing
 * one.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class BottomLentaBinding implements ViewBinding {
  /**
   * The root; bind casts its argument to LinearLayout when constructing, so the root must be of
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomLentaLeftText2;

  @NonNull
  public final TextView bottomLentaRightText2;

  @NonNull
  public final SeekBar bottomLentaSeekbar2;

  @NonNull
  public final Button btnLentaCancel;

  @NonNull
  public final TextView lentaBookName;

  private BottomLentaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomLentaLeftText2, @NonNull TextView bottomLentaRightText2,
      @NonNull SeekBar bottomLentaSeekbar2, @NonNull Button btnLentaCancel,
      @NonNull TextView lentaBookName) {
    this.rootView = rootView;
    this.bottomLentaLeftText2 = bottomLentaLeftText2;
    this.bottomLentaRightText2 = bottomLentaRightText2;
    this.bottomLentaSeekbar2 = bottomLentaSeekbar2;
    this.btnLentaCancel = btnLentaCancel;
    this.lentaBookName = lentaBookName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the root stays detached and has no layout params from a container.
   */
  @NonNull
  public static BottomLentaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent fails, because addView is then called on
   * null.
   */
  @NonNull
  public static BottomLentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so that inflate returns the LinearLayout itself, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.bottom_lenta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLentaBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out of the block with its ID set.
    int id;
    missingId: {
      // Checked first, so if it and btn_lenta_cancel were both missing, the message would cite
      // bottom_lenta_left_text2.
      id = R.id.bottom_lenta_left_text2;
      TextView bottomLentaLeftText2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomLentaLeftText2 == null) {
        break missingId;
      }

      id = R.id.bottom_lenta_right_text2;
      TextView bottomLentaRightText2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomLentaRightText2 == null) {
        break missingId;
      }

      id = R.id.bottom_lenta_seekbar2;
      SeekBar bottomLentaSeekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomLentaSeekbar2 == null) {
        break missingId;
      }

      id = R.id.btn_lenta_cancel;
      Button btnLentaCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnLentaCancel == null) {
        break missingId;
      }

      id = R.id.lenta_book_name;
      TextView lentaBookName = ViewBindings.findChildViewById(rootView, id);
      if (lentaBookName == null) {
        break missingId;
      }

      // The root cast happens only here, after all five lookups, so a missing child is reported
      // before any mismatch in the root's type.
      return new BottomLentaBinding((LinearLayout) rootView, bottomLentaLeftText2,
          bottomLentaRightText2, bottomLentaSeekbar2, btnLentaCancel, lentaBookName);
    }
    // Maps the ID recorded just before the failed lookup to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
