/*
 * Holds a LinearLayout root from R.layout.authors_book_item together with its CircularImageView
 * and TextView children. inflate only builds the tree and hands it to bind, which resolves both
 * children by id and calls the private constructor only when both exist. Otherwise it throws
 * NullPointerException naming the absent id.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularimageview.CircularImageView;

import uz.hilal.ebook.R;

public final class AuthorsBookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularImageView authorImage;

  @NonNull
  public final TextView authorName;

  private AuthorsBookItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircularImageView authorImage, @NonNull TextView authorName) {
    this.rootView = rootView;
    this.authorImage = authorImage;
    this.authorName = authorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorsBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorsBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the LinearLayout root; attaching, if
    // requested, happens below and throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.authors_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorsBookItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.authorImage;
      // Checked first, so if both children are absent the error names authorImage.
      CircularImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new AuthorsBookItemBinding((LinearLayout) rootView, authorImage, authorName);
    }
    // The failing id is turned into its resource name, for example one ending in id/author_name
    // when only the TextView lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
