/*
 * Binds R.layout.book_item, exposing thirteen child views under a ConstraintLayout root: a
 * CardView, a ShadowConstraintLayout, three ImageViews, a CheckBox, a LinearLayout, a Button and
 * five TextViews, plus the root again as constraintLayout. Both inflate overloads end in bind,
 * which resolves the thirteen child ids one after another and throws on the first one absent. Only
 * after every lookup succeeds does the private constructor run. All public fields are final, so
 * the references never change after construction.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import uz.hilal.ebook.R;

public final class BookItemBinding implements ViewBinding {
  /**
   * Private root, reachable through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPercent;

  /**
   * Same view as rootView, exposed as a public field.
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
  public final CheckBox multiBuy;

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
   * Private; bind is its only caller here, so every argument has either passed a null check or is
   * the root itself.
   */
  private BookItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardPercent,
      @NonNull ConstraintLayout constraintLayout, @NonNull ShadowConstraintLayout cvLastbookaa,
      @NonNull ImageView ivBookCover, @NonNull ImageView ivDownloadIcon, @NonNull ImageView ivMore,
      @NonNull CheckBox multiBuy, @NonNull LinearLayout priceLinear,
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

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than the parent; the
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.book_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // cardPercent is looked up first, so when several ids are missing the exception names
      // cardPercent.
      id = R.id.cardPercent;
      CardView cardPercent = ViewBindings.findChildViewById(rootView, id);
      if (cardPercent == null) {
        break missingId;
      }

      // The root itself fills constraintLayout, so no id is assigned and this step cannot trigger
      // the missing-view exception; id still holds R.id.cardPercent here, which is harmless
      // because no break follows.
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

      // A missing multiBuy stops binding just like any other view; none of these children is
      // optional.
      id = R.id.multiBuy;
      CheckBox multiBuy = ViewBindings.findChildViewById(rootView, id);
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

      // The cast throws ClassCastException after all thirteen lookups if the root is not a
      // ConstraintLayout.
      return new BookItemBinding((ConstraintLayout) rootView, cardPercent, constraintLayout,
          cvLastbookaa, ivBookCover, ivDownloadIcon, ivMore, multiBuy, priceLinear, purchasedBookBtn,
          tvAuthor, tvBookTitle, tvPercent, tvPrice, tvPriceOld);
    }
    // id is whatever was assigned just before the break; for example, if only tv_price_old is
    // absent, the message ends in id/tv_price_old.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first missing view only; later ids are never checked in that call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
