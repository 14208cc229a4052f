/*
 * Gives typed access to the CardView and cover ImageView of the ConstraintLayout-rooted
 * image_book_item layout. inflate builds the views and runs bind. bind resolves cvLastbook and
 * then ivBookCover, and either constructs the binding or throws naming whichever was missing
 * first. Unlike the horizontal book bindings that use the same cvLastbook id, here that view is
 * looked up as a plain CardView.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class ImageBookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvLastbook;

  @NonNull
  public final ImageView ivBookCover;

  private ImageBookItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvLastbook,
      @NonNull ImageView ivBookCover) {
    this.rootView = rootView;
    this.cvLastbook = cvLastbook;
    this.ivBookCover = ivBookCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBookItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When cvLastbook is missing, the block exits before ivBookCover is searched, so only the
    // first missing id is reported.
    missingId: {
      id = R.id.cvLastbook;
      CardView cvLastbook = ViewBindings.findChildViewById(rootView, id);
      if (cvLastbook == null) {
        break missingId;
      }

      id = R.id.ivBookCover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so binding a tree with another root type throws
      // ClassCastException.
      return new ImageBookItemBinding((ConstraintLayout) rootView, cvLastbook, ivBookCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
