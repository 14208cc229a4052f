/*
 * Wraps the inflated fragment_books view tree in one object whose final fields point at eight of
 * its child views. The two inflate methods build the tree from the layout resource and hand its
 * root to bind. bind can also be called on its own for a tree inflated elsewhere. It looks the
 * views up in a fixed order, then either builds the binding through the private constructor or
 * throws, naming the first id it could not find. The binding holds only these references and keeps
 * no other state.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

/**
 * Holds the views of fragment_books, the books tab.
 * Every field is non-null once bind returns.
 */
public final class FragmentBooksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TextView noDownloaded;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build one, and it passes in only views it has already
   * found.
   */
  private FragmentBooksBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull ImageView icSearch,
      @NonNull FragmentContainerView navHostFragment, @NonNull TextView noDownloaded,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBooks, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsing = collapsing;
    this.icSearch = icSearch;
    this.navHostFragment = navHostFragment;
    this.noDownloaded = noDownloaded;
    this.progressBar = progressBar;
    this.rvBooks = rvBooks;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_books, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or addView is called on null and
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBooksBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; only a full set of
    // views reaches the return.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the root's children rather than the root itself, and its
      // generic result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException here.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.ic_search;
      ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // For example, if the layout lacks noDownloaded, bind stops here with id equal to
      // R.id.noDownloaded, and progressBar, rvBooks and toolbar are never looked up.
      id = R.id.noDownloaded;
      TextView noDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (noDownloaded == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvBooks;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentBooksBinding((CoordinatorLayout) rootView, appBar, collapsing, icSearch,
          navHostFragment, noDownloaded, progressBar, rvBooks, toolbar);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind throws instead of returning null, a caller never gets a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
