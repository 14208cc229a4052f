/*
 * Wraps one inflated book_item_shimmer layout and exposes its root and thirteen child views as
 * typed fields. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated view to bind. Both paths end in bind, which looks up every required child by ID
 * and fails at once if any is absent. Once built, the binding holds only final references, so the
 * same views stay reachable for the binding's whole life.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import uz.hilal.ebook.R;

public final class BookItemShimmerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts its argument to ConstraintLayout,
   * so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPercent;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field and getRoot refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ShadowConstraintLayout cvLastbookaa;

  @NonNull
  public final ImageView ivBookCover;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RadioButton multiBuy;

  @NonNull
  public final LinearLayout priceLinear;

  @NonNull
  public final Button purchasedBookBtn;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBookTitle;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceOld;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * construction.
   */
  private BookItemShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardPercent,
      @NonNull ConstraintLayout constraintLayout, @NonNull ShadowConstraintLayout cvLastbookaa,
      @NonNull ImageView ivBookCover, @NonNull ImageView ivDownloadIcon,
      @NonNull ImageView ivMore, @NonNull RadioButton multiBuy, @NonNull LinearLayout priceLinear,
      @NonNull Button purchasedBookBtn, @NonNull TextView tvAuthor, @NonNull TextView tvBookTitle,
      @NonNull TextView tvPercent, @NonNull TextView tvPrice, @NonNull TextView tvPriceOld) {
    this.rootView = rootView;
    this.cardPercent = cardPercent;
    this.constraintLayout = constraintLayout;
    this.cvLastbookaa = cvLastbookaa;
    this.ivBookCover = ivBookCover;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivMore = ivMore;
    this.multiBuy = multiBuy;
    this.priceLinear = priceLinear;
    this.purchasedBookBtn = purchasedBookBtn;
    this.tvAuthor = tvAuthor;
    this.tvBookTitle = tvBookTitle;
    this.tvPercent = tvPercent;
    this.tvPrice = tvPrice;
    this.tvPriceOld = tvPriceOld;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static BookItemShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the method calls addView on
   * it directly.
   */
  @NonNull
  public static BookItemShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets the parent supply layout params while this call still returns
    // the layout's own root; attaching here instead would make inflate return the parent, and bind
    // would receive the wrong view.
    View root = inflater.inflate(R.layout.book_item_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy matches the layout, for example one inflated elsewhere; id
   * is assigned before each lookup so the failure path after the block knows which view was
   * missing.
   */
  @NonNull
  public static BookItemShimmerBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out of the block with its ID set.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absence, so if both tvAuthor and
      // tvPrice were missing, the exception would name only tvAuthor.
      id = R.id.cardPercent;
      CardView cardPercent = ViewBindings.findChildViewById(rootView, id);
      if (cardPercent == null) {
        break missingId;
      }

      // This cast comes after the first lookup, so a wrong root type shows up as a
      // ClassCastException only when cardPercent was found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.cvLastbookaa;
      ShadowConstraintLayout cvLastbookaa = ViewBindings.findChildViewById(rootView, id);
      if (cvLastbookaa == null) {
        break missingId;
      }

      id = R.id.ivBookCover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      ImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.multiBuy;
      RadioButton multiBuy = ViewBindings.findChildViewById(rootView, id);
      if (multiBuy == null) {
        break missingId;
      }

      id = R.id.priceLinear;
      LinearLayout priceLinear = ViewBindings.findChildViewById(rootView, id);
      if (priceLinear == null) {
        break missingId;
      }

      id = R.id.purchased_book_btn;
      Button purchasedBookBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchasedBookBtn == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvBookTitle;
      TextView tvBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_old;
      TextView tvPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new BookItemShimmerBinding((ConstraintLayout) rootView, cardPercent, constraintLayout,
          cvLastbookaa, ivBookCover, ivDownloadIcon, ivMore, multiBuy, priceLinear,
          purchasedBookBtn, tvAuthor, tvBookTitle, tvPercent, tvPrice, tvPriceOld);
    }
    // Converts the numeric ID of the missing view into its resource name, in package:type/entry
    // form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never see a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
