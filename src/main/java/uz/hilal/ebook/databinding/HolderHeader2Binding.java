/*
 * Gives typed access to the five views of the holder_header_2 layout, whose root is a
 * ConstraintLayout: two ImageViews, a SwitchCompat, a RecyclerView and a TextView. Callers either
 * inflate the layout, which runs bind on the new root, or call bind on an existing tree. bind
 * looks each view up once and stores it in a final field, so later access needs no search. A
 * missing view makes bind throw instead of returning a partly filled binding.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.hilal.ebook.R;

public final class HolderHeader2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imRecent;

  @NonNull
  public final SwitchCompat onlyDownladed;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final RecyclerView recyclerLast;

  @NonNull
  public final TextView tvRecent;

  private HolderHeader2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imRecent,
      @NonNull SwitchCompat onlyDownladed, @NonNull ImageView picture,
      @NonNull RecyclerView recyclerLast, @NonNull TextView tvRecent) {
    this.rootView = rootView;
    this.imRecent = imRecent;
    this.onlyDownladed = onlyDownladed;
    this.picture = picture;
    this.recyclerLast = recyclerLast;
    this.tvRecent = tvRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderHeader2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_header_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderHeader2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so when a lookup returns null and breaks out of this block,
    // id still names that view. For example, if imRecent and onlyDownladed are found but picture
    // is absent, the message names picture, and recyclerLast and tvRecent are never searched.
    missingId: {
      id = R.id.imRecent;
      ImageView imRecent = ViewBindings.findChildViewById(rootView, id);
      if (imRecent == null) {
        break missingId;
      }

      id = R.id.onlyDownladed;
      SwitchCompat onlyDownladed = ViewBindings.findChildViewById(rootView, id);
      if (onlyDownladed == null) {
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

      id = R.id.tvRecent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new HolderHeader2Binding((ConstraintLayout) rootView, imRecent, onlyDownladed, picture,
          recyclerLast, tvRecent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
