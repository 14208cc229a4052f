/*
 * Holds direct references to the LinearLayout, ImageView and RecyclerView of the holder_header
 * layout under its ConstraintLayout root. inflate builds the tree from the layout and passes the
 * root to bind. bind resolves the three children in the order lin, picture, recyclerLast, then
 * either returns a complete binding or throws naming the first child it could not find.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class HolderHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final RecyclerView recyclerLast;

  private HolderHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lin,
      @NonNull ImageView picture, @NonNull RecyclerView recyclerLast) {
    this.rootView = rootView;
    this.lin = lin;
    this.picture = picture;
    this.recyclerLast = recyclerLast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attaching is done separately
    // by addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lin;
      LinearLayout lin = ViewBindings.findChildViewById(rootView, id);
      if (lin == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.recyclerLast;
      RecyclerView recyclerLast = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLast == null) {
        break missingId;
      }

      return new HolderHeaderBinding((ConstraintLayout) rootView, lin, picture, recyclerLast);
    }
    // This is reached only through break, with id left at the failing lookup's value.
    // getResourceName turns that id into the package-qualified resource name used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
