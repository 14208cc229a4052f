/*
 * Binds the section_header layout, which has a linear layout root, to an author text view, a cover
 * image view and a name text view. inflate inflates the layout and passes the root to bind. bind
 * can also be called directly on a view inflated elsewhere. Each lookup must succeed before the
 * binding is built, so its three public fields are never null.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navDrawBookAuthor;

  @NonNull
  public final ImageView navDrawBookItemCover;

  @NonNull
  public final TextView navDrawBookName;

  private SectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navDrawBookAuthor, @NonNull ImageView navDrawBookItemCover,
      @NonNull TextView navDrawBookName) {
    this.rootView = rootView;
    this.navDrawBookAuthor = navDrawBookAuthor;
    this.navDrawBookItemCover = navDrawBookItemCover;
    this.navDrawBookName = navDrawBookName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it by addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.nav_draw_book_author;
      TextView navDrawBookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (navDrawBookAuthor == null) {
        break missingId;
      }

      // Lookups run in the order author, cover, name. When several views are missing, only the
      // first in this order is reported.
      id = R.id.nav_draw_book_item_cover;
      ImageView navDrawBookItemCover = ViewBindings.findChildViewById(rootView, id);
      if (navDrawBookItemCover == null) {
        break missingId;
      }

      id = R.id.nav_draw_book_name;
      TextView navDrawBookName = ViewBindings.findChildViewById(rootView, id);
      if (navDrawBookName == null) {
        break missingId;
      }

      // The cast requires the header's root to be a LinearLayout.
      return new SectionHeaderBinding((LinearLayout) rootView, navDrawBookAuthor,
          navDrawBookItemCover, navDrawBookName);
    }
    // Turns the numeric id into its resource name, in package:id/name form, so the error states
    // which view is missing, for example nav_draw_book_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
