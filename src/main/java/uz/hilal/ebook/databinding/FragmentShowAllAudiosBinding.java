/*
 * Gives typed access to the views of the fragment_show_all_audios layout. inflate builds the tree
 * and passes it to bind; bind, also usable on a tree inflated elsewhere, looks up each required
 * child by id, stops at the first one missing, and otherwise builds the object through the private
 * constructor. The resulting fields, and getRoot, keep pointing at the views of that one tree.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

import uz.hilal.ebook.R;

public final class FragmentShowAllAudiosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as LinearLayout, so if the bottomBar id sits on another kind of container in the layout,
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button buttonDw;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * Two separate ProgressBar views, found under the progressBar and progressBottom ids; this class
   * holds them but never shows or hides either.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBottom;

  @NonNull
  public final RecyclerView rvBooks;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText1;

  private FragmentShowAllAudiosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw,
      @NonNull FragmentContainerView navHostFragment, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBottom, @NonNull RecyclerView rvBooks,
      @NonNull Toolbar toolbar, @NonNull TextView tvPrice, @NonNull TextView tvPriceText1) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonDw = buttonDw;
    this.navHostFragment = navHostFragment;
    this.progressBar = progressBar;
    this.progressBottom = progressBottom;
    this.rvBooks = rvBooks;
    this.toolbar = toolbar;
    this.tvPrice = tvPrice;
    this.tvPriceText1 = tvPriceText1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowAllAudiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowAllAudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root for bind rather than the
    // parent; attachment, when asked for, is done by addView on a parent that must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_show_all_audios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowAllAudiosBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a null result breaks out of this labeled block the
    // variable still names the failing view; with bottomBar and buttonDw present and
    // nav_host_fragment absent, id ends as R.id.nav_host_fragment.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buttonDw;
      Button buttonDw = ViewBindings.findChildViewById(rootView, id);
      if (buttonDw == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBottom;
      ProgressBar progressBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressBottom == null) {
        break missingId;
      }

      id = R.id.rv_books;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceText1;
      TextView tvPriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceText1 == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the root cast requires the layout's top
      // element to be a CoordinatorLayout.
      return new FragmentShowAllAudiosBinding((CoordinatorLayout) rootView, bottomBar, buttonDw,
          navHostFragment, progressBar, progressBottom, rvBooks, toolbar, tvPrice, tvPriceText1);
    }
    // The resource name, such as package:id/nav_host_fragment from the example, is appended to the
    // message, and the exception replaces any return value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
