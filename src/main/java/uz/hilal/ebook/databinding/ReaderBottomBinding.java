/*
 * Gives typed access to the reader's bottom control panel, a ConstraintLayout root holding sixteen
 * required child views. The children cover brightness controls (two icons, a SeekBar and their
 * container), three background colour buttons and their container, and text size buttons with a
 * size label. The panel also holds a ViewPager2 of fonts with its dot TabLayout, an orientation
 * button and a LinearLayout. inflate builds the tree and passes the root to bind, which resolves
 * every child in a fixed order and stops at the first that is missing. Every field is final and
 * non-null once construction succeeds, so callers never need null checks on them.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import uz.hilal.ebook.R;

public final class ReaderBottomBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, while the sixteen children are public
   * final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brFull;

  @NonNull
  public final ImageView brLess;

  @NonNull
  public final TabLayout dotTabLayout;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageButton orientation;

  @NonNull
  public final RelativeLayout rbBrightnessControl;

  @NonNull
  public final ImageButton rbBtnBackgroundColorFirst;

  @NonNull
  public final ImageButton rbBtnBackgroundColorSecond;

  @NonNull
  public final ImageButton rbBtnBackgroundColorThird;

  @NonNull
  public final LinearLayout rbColorControl;

  @NonNull
  public final RelativeLayout rbFontControl;

  @NonNull
  public final ImageButton rbImgDecreaseTextSize;

  @NonNull
  public final ImageButton rbImgIncreaseTextSize;

  @NonNull
  public final SeekBar rbPbBrightnessProgress;

  @NonNull
  public final ViewPager2 rbVpFonts;

  @NonNull
  public final TextView tvTextSize;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found in
   * the same view tree.
   */
  private ReaderBottomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView brFull,
      @NonNull ImageView brLess, @NonNull TabLayout dotTabLayout,
      @NonNull LinearLayout linearLayout4, @NonNull ImageButton orientation,
      @NonNull RelativeLayout rbBrightnessControl, @NonNull ImageButton rbBtnBackgroundColorFirst,
      @NonNull ImageButton rbBtnBackgroundColorSecond,
      @NonNull ImageButton rbBtnBackgroundColorThird, @NonNull LinearLayout rbColorControl,
      @NonNull RelativeLayout rbFontControl, @NonNull ImageButton rbImgDecreaseTextSize,
      @NonNull ImageButton rbImgIncreaseTextSize, @NonNull SeekBar rbPbBrightnessProgress,
      @NonNull ViewPager2 rbVpFonts, @NonNull TextView tvTextSize) {
    this.rootView = rootView;
    this.brFull = brFull;
    this.brLess = brLess;
    this.dotTabLayout = dotTabLayout;
    this.linearLayout4 = linearLayout4;
    this.orientation = orientation;
    this.rbBrightnessControl = rbBrightnessControl;
    this.rbBtnBackgroundColorFirst = rbBtnBackgroundColorFirst;
    this.rbBtnBackgroundColorSecond = rbBtnBackgroundColorSecond;
    this.rbBtnBackgroundColorThird = rbBtnBackgroundColorThird;
    this.rbColorControl = rbColorControl;
    this.rbFontControl = rbFontControl;
    this.rbImgDecreaseTextSize = rbImgDecreaseTextSize;
    this.rbImgIncreaseTextSize = rbImgIncreaseTextSize;
    this.rbPbBrightnessProgress = rbPbBrightnessProgress;
    this.rbVpFonts = rbVpFonts;
    this.tvTextSize = tvTextSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the ConstraintLayout root; it is added to the parent
    // only through the addView call below.
    View root = inflater.inflate(R.layout.reader_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderBottomBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters; if, say, brFull is present
      // but brLess is not, the loop breaks at the second step and brLess is reported.
      id = R.id.brFull;
      ImageView brFull = ViewBindings.findChildViewById(rootView, id);
      if (brFull == null) {
        break missingId;
      }

      id = R.id.brLess;
      ImageView brLess = ViewBindings.findChildViewById(rootView, id);
      if (brLess == null) {
        break missingId;
      }

      id = R.id.dotTabLayout;
      // TabLayout comes from the Material Components library; the generic lookup casts to it, so a
      // view of another class under this ID throws ClassCastException instead of breaking out.
      TabLayout dotTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotTabLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.orientation;
      ImageButton orientation = ViewBindings.findChildViewById(rootView, id);
      if (orientation == null) {
        break missingId;
      }

      // The brightness container and its SeekBar are looked up separately, so each must carry its
      // own ID somewhere under the root.
      id = R.id.rb_brightness_control;
      RelativeLayout rbBrightnessControl = ViewBindings.findChildViewById(rootView, id);
      if (rbBrightnessControl == null) {
        break missingId;
      }

      // The three colour buttons are distinct required IDs; dropping any one of them from the
      // layout makes bind throw.
      id = R.id.rb_btn_background_color_first;
      ImageButton rbBtnBackgroundColorFirst = ViewBindings.findChildViewById(rootView, id);
      if (rbBtnBackgroundColorFirst == null) {
        break missingId;
      }

      id = R.id.rb_btn_background_color_second;
      ImageButton rbBtnBackgroundColorSecond = ViewBindings.findChildViewById(rootView, id);
      if (rbBtnBackgroundColorSecond == null) {
        break missingId;
      }

      id = R.id.rb_btn_background_color_third;
      ImageButton rbBtnBackgroundColorThird = ViewBindings.findChildViewById(rootView, id);
      if (rbBtnBackgroundColorThird == null) {
        break missingId;
      }

      id = R.id.rb_color_control;
      LinearLayout rbColorControl = ViewBindings.findChildViewById(rootView, id);
      if (rbColorControl == null) {
        break missingId;
      }

      id = R.id.rb_font_control;
      RelativeLayout rbFontControl = ViewBindings.findChildViewById(rootView, id);
      if (rbFontControl == null) {
        break missingId;
      }

      id = R.id.rb_img_decrease_text_size;
      ImageButton rbImgDecreaseTextSize = ViewBindings.findChildViewById(rootView, id);
      if (rbImgDecreaseTextSize == null) {
        break missingId;
      }

      id = R.id.rb_img_increase_text_size;
      ImageButton rbImgIncreaseTextSize = ViewBindings.findChildViewById(rootView, id);
      if (rbImgIncreaseTextSize == null) {
        break missingId;
      }

      id = R.id.rb_pb_brightness_progress;
      SeekBar rbPbBrightnessProgress = ViewBindings.findChildViewById(rootView, id);
      if (rbPbBrightnessProgress == null) {
        break missingId;
      }

      id = R.id.rb_vp_fonts;
      // ViewPager2 is the androidx pager widget, distinct from the older ViewPager class, and the
      // layout must use this exact type for the assignment to succeed.
      ViewPager2 rbVpFonts = ViewBindings.findChildViewById(rootView, id);
      if (rbVpFonts == null) {
        break missingId;
      }

      id = R.id.tv_text_size;
      TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null views; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ReaderBottomBinding((ConstraintLayout) rootView, brFull, brLess, dotTabLayout,
          linearLayout4, orientation, rbBrightnessControl, rbBtnBackgroundColorFirst,
          rbBtnBackgroundColorSecond, rbBtnBackgroundColorThird, rbColorControl, rbFontControl,
          rbImgDecreaseTextSize, rbImgIncreaseTextSize, rbPbBrightnessProgress, rbVpFonts,
          tvTextSize);
    }
    // Converts the numeric ID into its package:id/name form so the error names the view, for
    // example the form uz.hilal.ebook:id/tv_text_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
