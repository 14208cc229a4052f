/*
 * Binds the horizontal_book_item layout: a ConstraintLayout root carrying a CardView, a
 * ShadowConstraintLayout, an ImageView and five TextViews, all exposed as final fields. inflate
 * creates the tree and delegates to bind, which fetches the eight views in a fixed order and
 * builds the binding only after all are found. Because every field is set in the constructor and
 * never reassigned, a binding object refers to the same view instances for its whole life.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import uz.hilal.ebook.R;

public final class HorizontalBookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPercent;

  @NonNull
  public final ShadowConstraintLayout cvLastbook;

  @NonNull
  public final ImageView ivBookCover;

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
   * The constructor is private, so bindings come only from bind, which has already checked that
   * each argument was found and is non-null.
   */
  private HorizontalBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPercent, @NonNull ShadowConstraintLayout cvLastbook,
      @NonNull ImageView ivBookCover, @NonNull TextView tvAuthor, @NonNull TextView tvBookTitle,
      @NonNull TextView tvPercent, @NonNull TextView tvPrice, @NonNull TextView tvPriceOld) {
    this.rootView = rootView;
    this.cardPercent = cardPercent;
    this.cvLastbook = cvLastbook;
    this.ivBookCover = ivBookCover;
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
  public static HorizontalBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false on the inflater so it returns the item root rather than the
    // parent, and bind receives the item root in both cases.
    View root = inflater.inflate(R.layout.horizontal_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalBookItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cardPercent;
      CardView cardPercent = ViewBindings.findChildViewById(rootView, id);
      if (cardPercent == null) {
        break missingId;
      }

      id = R.id.cvLastbook;
      ShadowConstraintLayout cvLastbook = ViewBindings.findChildViewById(rootView, id);
      if (cvLastbook == null) {
        break missingId;
      }

      id = R.id.ivBookCover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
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

      // The resource ids use underscores (tv_price, tv_price_old) while the fields are camel case,
      // so a missing-view message shows the underscore form rather than the field name.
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

      // The cast needs a ConstraintLayout root; the ShadowConstraintLayout cvLastbook was found as
      // a child, so it is not the root.
      return new HorizontalBookItemBinding((ConstraintLayout) rootView, cardPercent, cvLastbook,
          ivBookCover, tvAuthor, tvBookTitle, tvPercent, tvPrice, tvPriceOld);
    }
    // id holds the last id tried, which is the missing one. If ivBookCover were absent, the
    // exception would name ivBookCover, and the five TextView lookups after it would not run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
