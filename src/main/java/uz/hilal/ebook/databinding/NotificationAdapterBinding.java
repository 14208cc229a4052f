/*
 * Binds the notification_adapter layout, a ConstraintLayout root, to a typed object holding one
 * bound view, a ShadowLinearLayout. Either inflate method creates the tree and passes it to bind,
 * which needs only that one lookup to succeed.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

import uz.hilal.ebook.R;

public final class NotificationAdapterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by the id linearLayout beneath this root. LoginActivityBinding also resolves that id
   * name, but each lookup searches only its own tree.
   */
  public final ShadowLinearLayout linearLayout;

  private NotificationAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLinearLayout linearLayout) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, addView below attaches
    // the root and requires parent to be non-null.
    View root = inflater.inflate(R.layout.notification_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linearLayout;
      ShadowLinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new NotificationAdapterBinding((ConstraintLayout) rootView, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
