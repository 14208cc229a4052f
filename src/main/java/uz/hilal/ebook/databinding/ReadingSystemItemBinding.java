/*
 * Gives typed access to a list item layout with a CheckBox, an author text and a book title text
 * under a ConstraintLayout root that is also exposed as constraintLayout. bind resolves the
 * children in order check, tvAuthor, tvBookTitle, takes the root by cast in between, and throws
 * naming the first missing ID. Both inflate methods route through bind, so the same checks apply
 * however the view was created.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class ReadingSystemItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBookTitle;

  private ReadingSystemItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tvAuthor,
      @NonNull TextView tvBookTitle) {
    this.rootView = rootView;
    this.check = check;
    this.constraintLayout = constraintLayout;
    this.tvAuthor = tvAuthor;
    this.tvBookTitle = tvBookTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingSystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingSystemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reading_system_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingSystemItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so a layout missing both the check box and a text view reports the check
      // box.
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // The cast sits after the check lookup, so a missing check box is reported as a missing view
      // before the root type is ever tested.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // The author and title texts are two separate required IDs; neither may be absent.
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

      // The root appears twice, once as the private rootView and once as the public
      // constraintLayout field.
      return new ReadingSystemItemBinding((ConstraintLayout) rootView, check, constraintLayout,
          tvAuthor, tvBookTitle);
    }
    // getResourceName turns the stored ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
