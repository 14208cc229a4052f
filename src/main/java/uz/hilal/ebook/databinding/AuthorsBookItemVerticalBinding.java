/*
 * Binds R.layout.authors_book_item_vertical: a ConstraintLayout root, a ShadowConstraintLayout, an
 * ImageView, a Button and a TextView. Callers either inflate or pass an existing root to bind.
 * bind casts the root first and then looks up four children in order, throwing
 * NullPointerException with the resource name of the first one missing. The constructor is
 * private, so every instance comes from a successful bind.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import uz.hilal.ebook.R;

public final class AuthorsBookItemVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ShadowConstraintLayout cvLastbookaa;

  @NonNull
  public final ImageView ivAuthor;

  @NonNull
  public final Button purchasedBookBtn;

  @NonNull
  public final TextView tvAuthorName;

  private AuthorsBookItemVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ShadowConstraintLayout cvLastbookaa, @NonNull ImageView ivAuthor,
      @NonNull Button purchasedBookBtn, @NonNull TextView tvAuthorName) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.cvLastbookaa = cvLastbookaa;
    this.ivAuthor = ivAuthor;
    this.purchasedBookBtn = purchasedBookBtn;
    this.tvAuthorName = tvAuthorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorsBookItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorsBookItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root; a requested attach happens next
    // and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.authors_book_item_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorsBookItemVerticalBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The cast comes before any id is assigned and involves no break, so id is always set by the
      // time a break can reach the throw; a wrong root type fails here with ClassCastException
      // instead.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.cvLastbookaa;
      // First real lookup, so if several children are missing the message names cvLastbookaa.
      ShadowConstraintLayout cvLastbookaa = ViewBindings.findChildViewById(rootView, id);
      if (cvLastbookaa == null) {
        break missingId;
      }

      id = R.id.ivAuthor;
      ImageView ivAuthor = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthor == null) {
        break missingId;
      }

      id = R.id.purchased_book_btn;
      Button purchasedBookBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchasedBookBtn == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      // All four children were found; the root is cast again and passed alongside
      // constraintLayout, the same view.
      return new AuthorsBookItemVerticalBinding((ConstraintLayout) rootView, constraintLayout,
          cvLastbookaa, ivAuthor, purchasedBookBtn, tvAuthorName);
    }
    // For example, if only tvAuthorName is absent, id was last set to R.id.tvAuthorName and the
    // message ends in id/tvAuthorName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
