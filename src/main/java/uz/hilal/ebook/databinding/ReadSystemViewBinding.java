/*
 * Wraps a small layout whose CardView root holds one image view with the clipboard ID. bind is the
 * single place views are resolved; both inflate methods route through it.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class ReadSystemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView clipboard;

  private ReadSystemViewBinding(@NonNull CardView rootView, @NonNull ImageView clipboard) {
    this.rootView = rootView;
    this.clipboard = clipboard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadSystemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadSystemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, since addView would otherwise be
    // called on null.
    View root = inflater.inflate(R.layout.read_system_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadSystemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so the binding fails only if the clipboard image is
      // absent.
      id = R.id.clipboard;
      ImageView clipboard = ViewBindings.findChildViewById(rootView, id);
      if (clipboard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a CardView.
      return new ReadSystemViewBinding((CardView) rootView, clipboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing ID, not the bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
