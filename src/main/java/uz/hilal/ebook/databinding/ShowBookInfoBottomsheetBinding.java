/*
 * Binds the show_book_info_bottomsheet layout to typed view references, so callers reach its views
 * as fields instead of looking them up by id. Callers use one of the two inflate methods, which
 * inflate the layout and pass its root to bind, or call bind directly on a view tree already
 * inflated from that layout. bind looks up each required child in a fixed order inside a labeled
 * block. On the first failed lookup it leaves the block with id still holding that view's id, so
 * one shared throw can name it. Only when every lookup succeeds does it call the private
 * constructor, which stores each view in a final field.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import uz.hilal.ebook.R;

/**
 * The constructor is private, so instances come only from bind. Every public field is therefore
 * non-null once a binding has been returned.
 */
public final class ShowBookInfoBottomsheetBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as linearLayout2, because bind passes the root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button buttonDw;

  @NonNull
  public final CardView cardPercent;

  @NonNull
  public final TextView currentBytes;

  @NonNull
  public final TextView currentPercentage;

  @NonNull
  public final ShadowConstraintLayout cvLastbook;

  @NonNull
  public final ImageView downloadCancel;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final SeekBar downloadProgress;

  @NonNull
  public final ConstraintLayout firLay;

  @NonNull
  public final ImageView ivBookCove;

  /**
   * Not found by id: bind fills it with the root view itself, so this field and getRoot() refer to
   * one LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final FrameLayout shopContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvBookTit;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceOld;

  @NonNull
  public final TextView tvPriceText1;

  @NonNull
  public final ViewPager viewpagerBottomsheet;

  /**
   * Only assigns fields and checks nothing; it relies on bind having already verified every view.
   */
  private ShowBookInfoBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw, @NonNull CardView cardPercent,
      @NonNull TextView currentBytes, @NonNull TextView currentPercentage,
      @NonNull ShadowConstraintLayout cvLastbook, @NonNull ImageView downloadCancel,
      @NonNull LinearLayout downloadLayout, @NonNull SeekBar downloadProgress,
      @NonNull ConstraintLayout firLay, @NonNull ImageView ivBookCove,
      @NonNull LinearLayout linearLayout2, @NonNull FrameLayout shopContainer,
      @NonNull TabLayout tabs, @NonNull TextView tvAuthorName, @NonNull TextView tvBookTit,
      @NonNull TextView tvPercent, @NonNull TextView tvPrice, @NonNull TextView tvPriceOld,
      @NonNull TextView tvPriceText1, @NonNull ViewPager viewpagerBottomsheet) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.buttonDw = buttonDw;
    this.cardPercent = cardPercent;
    this.currentBytes = currentBytes;
    this.currentPercentage = currentPercentage;
    this.cvLastbook = cvLastbook;
    this.downloadCancel = downloadCancel;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.firLay = firLay;
    this.ivBookCove = ivBookCove;
    this.linearLayout2 = linearLayout2;
    this.shopContainer = shopContainer;
    this.tabs = tabs;
    this.tvAuthorName = tvAuthorName;
    this.tvBookTit = tvBookTit;
    this.tvPercent = tvPercent;
    this.tvPrice = tvPrice;
    this.tvPriceOld = tvPriceOld;
    this.tvPriceText1 = tvPriceText1;
    this.viewpagerBottomsheet = viewpagerBottomsheet;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowBookInfoBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no LayoutParams built from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowBookInfoBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the parent only supplies LayoutParams for the root.
    // Attaching is done separately below, so bind still receives the layout's own root rather than
    // the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.show_book_info_bottomsheet, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws a NullPointerException,
    // so true must come with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowBookInfoBottomsheetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read the id of the
    // lookup that failed.
    int id;
    // A break is the only way to reach the throw below; a run with no break leaves only through
    // the return at the end of this block.
    missingId: {
      // Lookups run in this order, so if several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buttonDw;
      Button buttonDw = ViewBindings.findChildViewById(rootView, id);
      if (buttonDw == null) {
        break missingId;
      }

      id = R.id.cardPercent;
      CardView cardPercent = ViewBindings.findChildViewById(rootView, id);
      if (cardPercent == null) {
        break missingId;
      }

      id = R.id.current_bytes;
      TextView currentBytes = ViewBindings.findChildViewById(rootView, id);
      if (currentBytes == null) {
        break missingId;
      }

      id = R.id.current_percentage;
      TextView currentPercentage = ViewBindings.findChildViewById(rootView, id);
      if (currentPercentage == null) {
        break missingId;
      }

      id = R.id.cvLastbook;
      ShadowConstraintLayout cvLastbook = ViewBindings.findChildViewById(rootView, id);
      if (cvLastbook == null) {
        break missingId;
      }

      id = R.id.download_cancel;
      ImageView downloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (downloadCancel == null) {
        break missingId;
      }

      id = R.id.downloadLayout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.download_progress;
      SeekBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.firLay;
      ConstraintLayout firLay = ViewBindings.findChildViewById(rootView, id);
      if (firLay == null) {
        break missingId;
      }

      id = R.id.ivBookCove;
      ImageView ivBookCove = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCove == null) {
        break missingId;
      }

      // The root is reused instead of looked up. If the layout's root were not a LinearLayout,
      // this cast would throw ClassCastException instead of the missing-view error.
      LinearLayout linearLayout2 = (LinearLayout) rootView;

      id = R.id.shop_container;
      FrameLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvBookTit;
      TextView tvBookTit = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTit == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceOld;
      TextView tvPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld == null) {
        break missingId;
      }

      id = R.id.tvPriceText1;
      TextView tvPriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceText1 == null) {
        break missingId;
      }

      id = R.id.viewpager_bottomsheet;
      ViewPager viewpagerBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerBottomsheet == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view.
      return new ShowBookInfoBottomsheetBinding((LinearLayout) rootView, appBar, bottomBar,
          buttonDw, cardPercent, currentBytes, currentPercentage, cvLastbook, downloadCancel,
          downloadLayout, downloadProgress, firLay, ivBookCove, linearLayout2, shopContainer, tabs,
          tvAuthorName, tvBookTit, tvPercent, tvPrice, tvPriceOld, tvPriceText1,
          viewpagerBottomsheet);
    }
    // getResourceName gives the id in package:type/entry form. For example, a missing tabs view
    // yields the message Missing required view with ID: uz.hilal.ebook:id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception needs no throws clause, and a layout that does not match fails at
    // bind time rather than leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
