/*
 * Binds the our_apps layout, whose root is a ShadowLinearLayout, to a typed object with a text
 * view, an image view and the root itself. inflate creates the tree and calls bind. bind looks up
 * all and authorImage beneath the root, then reuses the root as the parent field.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

import uz.hilal.ebook.R;

public final class OurAppsBinding implements ViewBinding {
  private final ShadowLinearLayout rootView;

  public final TextView all;

  public final ImageView authorImage;

  /**
   * Refers to the same object as rootView. It is exposed as a public field, while rootView is
   * reached through getRoot.
   */
  public final ShadowLinearLayout parent;

  private OurAppsBinding(@NonNull ShadowLinearLayout rootView, @NonNull TextView all,
      @NonNull ImageView authorImage, @NonNull ShadowLinearLayout parent) {
    this.rootView = rootView;
    this.all = all;
    this.authorImage = authorImage;
    this.parent = parent;
  }

  @Override
  @NonNull
  public ShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OurAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OurAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.our_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OurAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.all;
      TextView all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.authorImage;
      ImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById checks only the root's
      // children and their descendants, never the root itself.
      ShadowLinearLayout parent = (ShadowLinearLayout) rootView;

      return new OurAppsBinding((ShadowLinearLayout) rootView, all, authorImage, parent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
