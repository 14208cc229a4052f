/*
 * Binds the horizontal_book_item_shimmer layout using the same eight view ids and types as the
 * plain horizontal book item: a CardView, a ShadowConstraintLayout, an ImageView and five
 * TextViews under a ConstraintLayout root. inflate turns the layout into views and calls bind.
 * bind searches the ids in a fixed order and returns a binding only when all eight are present;
 * otherwise it throws naming the missing one. Having its own class gives this layout a distinct
 * binding type even though the fields match.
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

public final class HorizontalBookItemShimmerBinding implements ViewBinding {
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

  /**
   * This field is looked up by R.id.tv_price, so a missing-view message shows tv_price rather than
   * this field name.
   */
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceOld;

  private HorizontalBookItemShimmerBinding(@NonNull ConstraintLayout rootView,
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
  public static HorizontalBookItemShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload uses no parent and no attaching, so the root comes back detached
    // and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalBookItemShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from HorizontalBookItemBinding.inflate. The attach handling
    // is the same, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.horizontal_book_item_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalBookItemShimmerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes id first, and the first null breaks out here with id pointing at that
    // view. For example, with cardPercent and cvLastbook present but ivBookCover missing, id
    // equals R.id.ivBookCover when the block exits.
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

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout; the
      // eight children have already been checked for null.
      return new HorizontalBookItemShimmerBinding((ConstraintLayout) rootView, cardPercent,
          cvLastbook, ivBookCover, tvAuthor, tvBookTitle, tvPercent, tvPrice, tvPriceOld);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
