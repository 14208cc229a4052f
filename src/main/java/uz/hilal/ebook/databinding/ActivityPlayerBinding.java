package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

/**
 * Holds the views of activity_player; the player controls and track list come from the included
 * content_scrolling layout (child).
 * Every field is non-null once bind returns.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar1;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final ContentScrollingBinding child;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPlayerBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar1,
      @NonNull ImageView bookImage, @NonNull ContentScrollingBinding child,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull FragmentContainerView navHostFragment,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar1 = appbar1;
    this.bookImage = bookImage;
    this.child = child;
    this.collapsing = collapsing;
    this.navHostFragment = navHostFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.appbar1;
      AppBarLayout appbar1 = ViewBindings.findChildViewById(rootView, id);
      if (appbar1 == null) {
        break missingId;
      }

      id = R.id.book_image;
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.child;
      // The root of the included layout; its own binding is built from it.
      View child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }
      ContentScrollingBinding binding_child = ContentScrollingBinding.bind(child);

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new ActivityPlayerBinding((CoordinatorLayout) rootView, appbar1, bookImage,
          binding_child, collapsing, navHostFragment, toolbar);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
