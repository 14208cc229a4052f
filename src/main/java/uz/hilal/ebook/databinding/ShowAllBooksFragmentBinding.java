/*
 * Binds the show_all_books_fragment layout, which has a coordinator layout root, to nine public
 * fields: a linear layout, a button, two text views, two progress bars, a recycler view, a toolbar
 * and a fragment container view. inflate inflates the layout and hands its root to bind. bind may
 * also be called on an already inflated view. bind checks the nine ids in order and builds the
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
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

public final class ShowAllBooksFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button buttonDw;

  /**
   * The container is held as a plain view reference. This class places no fragment into it and
   * sets up no navigation.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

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

  private ShowAllBooksFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button buttonDw,
      @NonNull FragmentContainerView navHostFragment, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBottom, @NonNull RecyclerView rvBooks, @NonNull Toolbar toolbar,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceText1) {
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

  /**
   * With no parent, the root is inflated detached and gets no container layout params.
   */
  @NonNull
  public static ShowAllBooksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowAllBooksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attaching happens through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.show_all_books_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowAllBooksFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The ids mix camelCase and snake_case, while the fields are always camelCase. So a renamed
      // id in the layout changes both the R constant used here and the field name.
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

      // The two ProgressBar fields come from the distinct ids progressBar and progressBottom.
      // Swapping those ids in the layout would swap which field refers to which bar.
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

      // This uses the same toolbar id as SearchwordBinding. Each bind searches only its own root,
      // so the shared name does not clash.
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

      // The cast requires a CoordinatorLayout root. A different root type throws a
      // ClassCastException after the lookups succeed.
      return new ShowAllBooksFragmentBinding((CoordinatorLayout) rootView, bottomBar, buttonDw,
          navHostFragment, progressBar, progressBottom, rvBooks, toolbar, tvPrice, tvPriceText1);
    }
    // id holds the lookup that failed. For example, if rv_books is absent, the five checks before
    // it passed and its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
