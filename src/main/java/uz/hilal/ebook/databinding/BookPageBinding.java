/*
 * Binds the book_page layout, a CardView root holding a page text view, a progress bar, a bookmark
 * button and the bookmark's container. The inflate overloads create the view and hand it to bind.
 * bind resolves the four children by ID and throws, naming the first one it cannot find.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class BookPageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView bookPage;

  @NonNull
  public final ProgressBar bookPageProgress;

  @NonNull
  public final ImageButton bookmark;

  @NonNull
  public final LinearLayout bookmarkLayout;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than searching for
   * it.
   */
  @NonNull
  public final CardView constraint;

  private BookPageBinding(@NonNull CardView rootView, @NonNull TextView bookPage,
      @NonNull ProgressBar bookPageProgress, @NonNull ImageButton bookmark,
      @NonNull LinearLayout bookmarkLayout, @NonNull CardView constraint) {
    this.rootView = rootView;
    this.bookPage = bookPage;
    this.bookPageProgress = bookPageProgress;
    this.bookmark = bookmark;
    this.bookmarkLayout = bookmarkLayout;
    this.constraint = constraint;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static BookPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned root is the card itself; attaching afterwards keeps
    // that view as what bind receives.
    View root = inflater.inflate(R.layout.book_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookPageBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out of the block with its ID set.
    int id;
    missingId: {
      // The order of lookups decides the reported ID: with bookPage and bookmark both absent, the
      // message names bookPage.
      id = R.id.bookPage;
      TextView bookPage = ViewBindings.findChildViewById(rootView, id);
      if (bookPage == null) {
        break missingId;
      }

      id = R.id.bookPageProgress;
      ProgressBar bookPageProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookPageProgress == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageButton bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bookmark_layout;
      LinearLayout bookmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkLayout == null) {
        break missingId;
      }

      // The cast runs only after all child lookups succeed, so a root that is not a CardView
      // raises a ClassCastException only once the children are present.
      CardView constraint = (CardView) rootView;

      return new BookPageBinding((CardView) rootView, bookPage, bookPageProgress, bookmark,
          bookmarkLayout, constraint);
    }
    // Turns the last stored ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
