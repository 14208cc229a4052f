/*
 * Binds the views of the fragment_home layout to typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind, and a
 * caller can also pass an already inflated root to bind directly. bind looks up each required
 * child by its R.id, stops at the first one that is absent, and otherwise hands every found view
 * to the private constructor. A returned binding therefore holds all of its views, and it keeps no
 * other state.
 */
package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import uz.hilal.ebook.R;

/**
 * Holds one final reference per required view of the layout. The constructor is private and only
 * bind calls it, so every instance comes from bind.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the passed view to CoordinatorLayout only after all the
   * lookups succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is set once in the constructor. bind passes only references it has already
   * checked for null, which is what makes the NonNull annotations hold.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button bnGoShop;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final TextView discounNoitem;

  @NonNull
  public final ImageView firstBanner;

  @NonNull
  public final ImageView icSearch;

  /**
   * Looked up with the same R.id.nav_host_fragment as the payments binding. Ids are app-wide
   * integers, but the lookup only searches below this binding's root, so it returns this layout's
   * container.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The seven ProgressBar fields are matched by id only. This class never changes their visibility
   * or links them to the RecyclerView fields.
   */
  @NonNull
  public final ProgressBar progressBarAuthor;

  @NonNull
  public final ProgressBar progressBarDisc;

  @NonNull
  public final ProgressBar progressBarFreeBooks;

  @NonNull
  public final ProgressBar progressBarNewBooks;

  @NonNull
  public final ProgressBar progressBarNewDisks;

  @NonNull
  public final ProgressBar progressBarOurApps;

  @NonNull
  public final ProgressBar progressBarRecomended;

  @NonNull
  public final RecyclerView rvAuthorsBooks;

  @NonNull
  public final RecyclerView rvDiscBooks;

  @NonNull
  public final RecyclerView rvFreeBooks;

  @NonNull
  public final RecyclerView rvNewBooks;

  @NonNull
  public final RecyclerView rvNewDisks;

  @NonNull
  public final RecyclerView rvOurApps;

  @NonNull
  public final RecyclerView rvRecomendedBooks;

  @NonNull
  public final ImageView secondBanner;

  @NonNull
  public final SwipeRefreshLayout srlHome;

  /**
   * Typed as the AppCompat Toolbar, so the view with this id must be that class or a subclass for
   * the typed lookup in bind to pass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCategoryAuthorsAll;

  @NonNull
  public final TextView tvCategoryAuthorsBooks;

  @NonNull
  public final TextView tvCategoryDiscAll;

  @NonNull
  public final TextView tvCategoryDiscBooks;

  @NonNull
  public final TextView tvCategoryFreeBooks;

  @NonNull
  public final TextView tvCategoryFreeBooksAll;

  @NonNull
  public final TextView tvCategoryNewBooks;

  @NonNull
  public final TextView tvCategoryNewBooksAll;

  @NonNull
  public final TextView tvCategoryNewDisks;

  @NonNull
  public final TextView tvCategoryNewDisksAll;

  @NonNull
  public final TextView tvCategoryOurApps;

  @NonNull
  public final TextView tvCategoryOurAppsAll;

  @NonNull
  public final TextView tvCategoryRecomended;

  @NonNull
  public final TextView tvCategoryRecomendedAll;

  /**
   * Takes the root first and then each view in field order, and bind must pass its arguments in
   * exactly this order. Many parameters share a type, such as seven RecyclerViews and fifteen
   * TextViews, so two swapped arguments would still compile and bind the wrong views.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button bnGoShop, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull TextView discounNoitem, @NonNull ImageView firstBanner, @NonNull ImageView icSearch,
      @NonNull FragmentContainerView navHostFragment, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBarAuthor, @NonNull ProgressBar progressBarDisc,
      @NonNull ProgressBar progressBarFreeBooks, @NonNull ProgressBar progressBarNewBooks,
      @NonNull ProgressBar progressBarNewDisks, @NonNull ProgressBar progressBarOurApps,
      @NonNull ProgressBar progressBarRecomended, @NonNull RecyclerView rvAuthorsBooks,
      @NonNull RecyclerView rvDiscBooks, @NonNull RecyclerView rvFreeBooks,
      @NonNull RecyclerView rvNewBooks, @NonNull RecyclerView rvNewDisks,
      @NonNull RecyclerView rvOurApps, @NonNull RecyclerView rvRecomendedBooks,
      @NonNull ImageView secondBanner, @NonNull SwipeRefreshLayout srlHome,
      @NonNull Toolbar toolbar, @NonNull TextView tvCategoryAuthorsAll,
      @NonNull TextView tvCategoryAuthorsBooks, @NonNull TextView tvCategoryDiscAll,
      @NonNull TextView tvCategoryDiscBooks, @NonNull TextView tvCategoryFreeBooks,
      @NonNull TextView tvCategoryFreeBooksAll, @NonNull TextView tvCategoryNewBooks,
      @NonNull TextView tvCategoryNewBooksAll, @NonNull TextView tvCategoryNewDisks,
      @NonNull TextView tvCategoryNewDisksAll, @NonNull TextView tvCategoryOurApps,
      @NonNull TextView tvCategoryOurAppsAll, @NonNull TextView tvCategoryRecomended,
      @NonNull TextView tvCategoryRecomendedAll) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bnGoShop = bnGoShop;
    this.collapsing = collapsing;
    this.discounNoitem = discounNoitem;
    this.firstBanner = firstBanner;
    this.icSearch = icSearch;
    this.navHostFragment = navHostFragment;
    this.nestedScrollView = nestedScrollView;
    this.progressBarAuthor = progressBarAuthor;
    this.progressBarDisc = progressBarDisc;
    this.progressBarFreeBooks = progressBarFreeBooks;
    this.progressBarNewBooks = progressBarNewBooks;
    this.progressBarNewDisks = progressBarNewDisks;
    this.progressBarOurApps = progressBarOurApps;
    this.progressBarRecomended = progressBarRecomended;
    this.rvAuthorsBooks = rvAuthorsBooks;
    this.rvDiscBooks = rvDiscBooks;
    this.rvFreeBooks = rvFreeBooks;
    this.rvNewBooks = rvNewBooks;
    this.rvNewDisks = rvNewDisks;
    this.rvOurApps = rvOurApps;
    this.rvRecomendedBooks = rvRecomendedBooks;
    this.secondBanner = secondBanner;
    this.srlHome = srlHome;
    this.toolbar = toolbar;
    this.tvCategoryAuthorsAll = tvCategoryAuthorsAll;
    this.tvCategoryAuthorsBooks = tvCategoryAuthorsBooks;
    this.tvCategoryDiscAll = tvCategoryDiscAll;
    this.tvCategoryDiscBooks = tvCategoryDiscBooks;
    this.tvCategoryFreeBooks = tvCategoryFreeBooks;
    this.tvCategoryFreeBooksAll = tvCategoryFreeBooksAll;
    this.tvCategoryNewBooks = tvCategoryNewBooks;
    this.tvCategoryNewBooksAll = tvCategoryNewBooksAll;
    this.tvCategoryNewDisks = tvCategoryNewDisks;
    this.tvCategoryNewDisksAll = tvCategoryNewDisksAll;
    this.tvCategoryOurApps = tvCategoryOurApps;
    this.tvCategoryOurAppsAll = tvCategoryOurAppsAll;
    this.tvCategoryRecomended = tvCategoryRecomended;
    this.tvCategoryRecomendedAll = tvCategoryRecomendedAll;
  }

  /**
   * Returns the top view of the layout: the view inflate created or the view bind received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes of the root produce no LayoutParams. Same
   * as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return the parent
    // rather than the layout root, and bind would search and cast the wrong view. Passing parent
    // still gives the root LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching by hand afterwards has the same effect as attaching during inflation, while root
    // keeps pointing at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here after root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Never inflates anything itself. findChildViewById searches only the descendants of rootView,
   * so the root's own id is never matched.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label gives every failed lookup one exit. break skips the return and goes to the error
    // path, where id still holds the R.id of the view that was not found.
    missingId: {
      // id is assigned before each lookup, so a break leaves it naming the view that was not
      // found. This is what lets the error message report the right id.
      id = R.id.appBar;
      // findChildViewById is generic, so the declared variable sets the type of its result. If the
      // view with this id has an incompatible class, this line throws a ClassCastException rather
      // than returning null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in alphabetical order of field name. With several views missing, only the
      // first in that order is reported; for example, appBar is reported if it is among them.
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bnGoShop;
      Button bnGoShop = ViewBindings.findChildViewById(rootView, id);
      if (bnGoShop == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      // The field drops the underscore of discoun_noitem and capitalizes the letter after it. The
      // error message shows the R.id name, which keeps the spelling of the id, not the field.
      id = R.id.discoun_noitem;
      TextView discounNoitem = ViewBindings.findChildViewById(rootView, id);
      if (discounNoitem == null) {
        break missingId;
      }

      id = R.id.firstBanner;
      ImageView firstBanner = ViewBindings.findChildViewById(rootView, id);
      if (firstBanner == null) {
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBarAuthor;
      ProgressBar progressBarAuthor = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAuthor == null) {
        break missingId;
      }

      id = R.id.progressBarDisc;
      ProgressBar progressBarDisc = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDisc == null) {
        break missingId;
      }

      id = R.id.progressBarFreeBooks;
      ProgressBar progressBarFreeBooks = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFreeBooks == null) {
        break missingId;
      }

      id = R.id.progressBarNewBooks;
      ProgressBar progressBarNewBooks = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNewBooks == null) {
        break missingId;
      }

      id = R.id.progressBarNewDisks;
      ProgressBar progressBarNewDisks = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNewDisks == null) {
        break missingId;
      }

      id = R.id.progressBarOurApps;
      ProgressBar progressBarOurApps = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOurApps == null) {
        break missingId;
      }

      id = R.id.progressBarRecomended;
      ProgressBar progressBarRecomended = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRecomended == null) {
        break missingId;
      }

      id = R.id.rv_authors_books;
      RecyclerView rvAuthorsBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvAuthorsBooks == null) {
        break missingId;
      }

      id = R.id.rv_disc_books;
      RecyclerView rvDiscBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscBooks == null) {
        break missingId;
      }

      id = R.id.rv_freeBooks;
      RecyclerView rvFreeBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvFreeBooks == null) {
        break missingId;
      }

      id = R.id.rv_newBooks;
      RecyclerView rvNewBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvNewBooks == null) {
        break missingId;
      }

      id = R.id.rv_newDisks;
      RecyclerView rvNewDisks = ViewBindings.findChildViewById(rootView, id);
      if (rvNewDisks == null) {
        break missingId;
      }

      id = R.id.rv_ourApps;
      RecyclerView rvOurApps = ViewBindings.findChildViewById(rootView, id);
      if (rvOurApps == null) {
        break missingId;
      }

      id = R.id.rv_recomended_books;
      RecyclerView rvRecomendedBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvRecomendedBooks == null) {
        break missingId;
      }

      id = R.id.secondBanner;
      ImageView secondBanner = ViewBindings.findChildViewById(rootView, id);
      if (secondBanner == null) {
        break missingId;
      }

      id = R.id.srlHome;
      SwipeRefreshLayout srlHome = ViewBindings.findChildViewById(rootView, id);
      if (srlHome == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_category_authors_all;
      TextView tvCategoryAuthorsAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAuthorsAll == null) {
        break missingId;
      }

      id = R.id.tv_category_authors_books;
      TextView tvCategoryAuthorsBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAuthorsBooks == null) {
        break missingId;
      }

      id = R.id.tv_category_disc_all;
      TextView tvCategoryDiscAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryDiscAll == null) {
        break missingId;
      }

      id = R.id.tv_category_disc_books;
      TextView tvCategoryDiscBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryDiscBooks == null) {
        break missingId;
      }

      id = R.id.tv_category_FreeBooks;
      TextView tvCategoryFreeBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryFreeBooks == null) {
        break missingId;
      }

      id = R.id.tv_category_FreeBooks_all;
      TextView tvCategoryFreeBooksAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryFreeBooksAll == null) {
        break missingId;
      }

      id = R.id.tv_category_newBooks;
      TextView tvCategoryNewBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryNewBooks == null) {
        break missingId;
      }

      id = R.id.tv_category_newBooks_all;
      TextView tvCategoryNewBooksAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryNewBooksAll == null) {
        break missingId;
      }

      id = R.id.tv_category_newDisks;
      TextView tvCategoryNewDisks = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryNewDisks == null) {
        break missingId;
      }

      id = R.id.tv_category_newDisks_all;
      TextView tvCategoryNewDisksAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryNewDisksAll == null) {
        break missingId;
      }

      id = R.id.tv_category_ourApps;
      TextView tvCategoryOurApps = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryOurApps == null) {
        break missingId;
      }

      id = R.id.tv_category_ourApps_all;
      TextView tvCategoryOurAppsAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryOurAppsAll == null) {
        break missingId;
      }

      id = R.id.tv_category_recomended;
      TextView tvCategoryRecomended = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryRecomended == null) {
        break missingId;
      }

      id = R.id.tv_category_recomended_all;
      TextView tvCategoryRecomendedAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryRecomendedAll == null) {
        break missingId;
      }

      // Reached only when all 39 lookups returned views. If rootView is not a CoordinatorLayout,
      // the cast here throws a ClassCastException, but only after every child was found.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, appBar, bnGoShop, collapsing,
          discounNoitem, firstBanner, icSearch, navHostFragment, nestedScrollView,
          progressBarAuthor, progressBarDisc, progressBarFreeBooks, progressBarNewBooks,
          progressBarNewDisks, progressBarOurApps, progressBarRecomended, rvAuthorsBooks,
          rvDiscBooks, rvFreeBooks, rvNewBooks, rvNewDisks, rvOurApps, rvRecomendedBooks,
          secondBanner, srlHome, toolbar, tvCategoryAuthorsAll, tvCategoryAuthorsBooks,
          tvCategoryDiscAll, tvCategoryDiscBooks, tvCategoryFreeBooks, tvCategoryFreeBooksAll,
          tvCategoryNewBooks, tvCategoryNewBooksAll, tvCategoryNewDisks, tvCategoryNewDisksAll,
          tvCategoryOurApps, tvCategoryOurAppsAll, tvCategoryRecomended, tvCategoryRecomendedAll);
    }
    // Turns the numeric id into its full name in package:type/entry form, for example
    // uz.hilal.ebook:id/appBar when appBar is missing, so the message names the view instead of
    // showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so the compiler never forces
    // callers of inflate or bind to handle a layout that does not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
