/*
 * Binds the you_are_registered layout, whose root is a ConstraintLayout, to an ImageView
 * bookImage, a TextView con and a Button letsGo. The inflate overloads inflate the layout
 * unattached and pass the root to bind. bind resolves each child by ID and throws if any of them
 * is absent.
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

import uz.hilal.ebook.R;

public final class YouAreRegisteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView con;

  @NonNull
  public final Button letsGo;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it runs only
   * after all three views are confirmed to exist.
   */
  private YouAreRegisteredBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookImage,
      @NonNull TextView con, @NonNull Button letsGo) {
    this.rootView = rootView;
    this.bookImage = bookImage;
    this.con = con;
    this.letsGo = letsGo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouAreRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YouAreRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.you_are_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouAreRegisteredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup so that a break leaves the missing view's ID for the
    // message. For example, if book_image is found but con is not, the exception names con and
    // lets_go is never searched.
    missingId: {
      id = R.id.book_image;
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.con;
      TextView con = ViewBindings.findChildViewById(rootView, id);
      if (con == null) {
        break missingId;
      }

      id = R.id.lets_go;
      Button letsGo = ViewBindings.findChildViewById(rootView, id);
      if (letsGo == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new YouAreRegisteredBinding((ConstraintLayout) rootView, bookImage, con, letsGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
